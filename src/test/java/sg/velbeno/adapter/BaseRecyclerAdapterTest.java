/*
 * Drives a String subclass of BaseRecyclerAdapter inside a real RecyclerView under Robolectric.
 * After a removal, an insertion and a move above rows already on screen, it checks that the holder
 * the adapter reports for each position shows that position's item. It also checks that a click
 * reports the clicked row's current item. Each change is followed by a notify call and by idle(),
 * which runs the main looper so that layout and item animations finish before the checks.
 */
package sg.velbeno.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    static final class Adapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows are a fixed 100 px tall, so the 800 px list lays out all four items and every
            // position has a bound holder.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ((TextView) holder.itemView).setText(getItem(position));
        }

        /** The item each bound position's holder shows. */
        List<String> shown() {
            // A position without a holder yields null, so a lost holder shows up as a mismatch
            // against the expected list.
            List<String> shown = new ArrayList<>();
            for (int position = 0; position < getItemCount(); position++) {
                RecyclerView.ViewHolder holder = getViewHolder(position);
                shown.add(holder == null ? null : ((TextView) holder.itemView).getText().toString());
            }
            return shown;
        }
    }

    @Test
    public void holdersAndClicksFollowTheirItemsWhenItemsAreRemovedInsertedAndMovedAbove() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        Adapter adapter = new Adapter();
        adapter.setItems(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        List<String> clicked = new ArrayList<>();
        // The listener maps the clicked position back to an item, so clicked records which item
        // the adapter believes that row holds.
        adapter.itemClickListener = (view, position, holder) -> clicked.add(adapter.getItem(position));
        list.setAdapter(adapter);
        idle();

        // Removing b at index 1 moves c and d up from positions 2 and 3 to 1 and 2.
        adapter.remove("b").notifyItemRangeRemoved(1, 1);
        idle();
        assertEquals(Arrays.asList("a", "c", "d"), adapter.shown());
        // "c" was bound at 2 and is not bound again
        list.getChildAt(1).performClick();

        // After the insert, a sits at position 1, so clicking the second row must report a, which
        // makes clicked equal to [c, a].
        adapter.add(0, "x").notifyItemRangeInserted(0, 1);
        idle();
        assertEquals(Arrays.asList("x", "a", "c", "d"), adapter.shown());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("c", "a"), clicked);

        // The items list is edited in place, moving d from index 3 to 0, so notifyItemMoved must
        // follow for the view to catch up.
        adapter.items.add(0, adapter.items.remove(3));
        adapter.notifyItemMoved(3, 0);
        idle();
        assertEquals(Arrays.asList("d", "x", "a", "c"), adapter.shown());
    }

    private static void idle() {
        // Advances the paused main looper's clock by a second, so that posted frames, including
        // the item animations each notify starts, run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
