/*
 * Tests DiffDispatcher.dispatchDiff on a BaseRecyclerAdapter that is never attached to a view.
 * Each test seeds the adapter's items and then registers an observer that records every insert,
 * remove and change notice as text. It then checks that the adapter ends up with the new list and
 * that only the differences were announced, in the expected order. Plain strings are compared by
 * equality, while Row items keep Object's identity and report their own content change through
 * Identifiable.
 */
package com.velbeno.channelx.diff;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.velbeno.adapter.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class DiffDispatcherTest {

    /**
     * Creating a view holder fails the test, so any attempt to lay the adapter out would show up.
     * Only the notices are under test.
     */
    static final class Adapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new AssertionError("not attached");
        }
    }

    /**
     * Row keeps Object's identity equals, so two Rows match only when they are the same object.
     * contentSame then decides whether a matched row counts as changed.
     */
    static final class Row implements Identifiable {
        boolean contentSame = true;

        @Override
        public boolean isContentSame() {
            return contentSame;
        }
    }

    /**
     * Returns a list that keeps growing as the adapter sends notices. It is registered after
     * setItems, so the seeding notices are not counted.
     */
    private static List<String> events(RecyclerView.Adapter<?> adapter) {
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("changed " + start + "+" + count);
            }
        });
        return events;
    }

    @Test
    public void onlyTheChangesBetweenTheOldAndNewItemsReachTheAdapter() {
        Adapter<String> adapter = new Adapter<>();
        adapter.setItems(Arrays.asList("a", "b", "c"));
        List<String> events = events(adapter);

        List<String> newItems = Arrays.asList("a", "c", "d");
        DiffDispatcher.dispatchDiff(adapter, newItems);

        assertEquals(newItems, adapter.items);
        // From a,b,c to a,c,d, the new d is inserted at 3 (after c) before b is removed at 1. The
        // unchanged "a" and "c" produce no change notice.
        assertEquals(Arrays.asList("inserted 3+1", "removed 1+1"), events);
        events.clear();
        // A second dispatch with an equal list must produce no notices at all.
        DiffDispatcher.dispatchDiff(adapter, Arrays.asList("a", "c", "d"));
        assertEquals(new ArrayList<String>(), events);
    }

    @Test
    public void identifiableItemsMatchOnlyThemselvesAndTellTheirOwnChange() {
        Row a = new Row(), b = new Row(), c = new Row(), d = new Row();
        Adapter<Row> adapter = new Adapter<>();
        adapter.setItems(Arrays.asList(a, b, c));
        List<String> events = events(adapter);

        c.contentSame = false;
        DiffDispatcher.dispatchDiff(adapter, Arrays.asList(a, c, d));
        // c is still the same object, so it matches, but contentSame is false, so it is reported
        // as changed at 2. That is its index before b's removal is announced.
        assertEquals(Arrays.asList("inserted 3+1", "changed 2+1", "removed 1+1"), events);
    }
}
