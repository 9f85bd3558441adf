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

    /** Same item when the ids match; same content when the texts match too. */
    static final class Item implements Identifiable {
        final int id;
        final String text;

        Item(int id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Item && ((Item) other).id == id;
        }

        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public boolean isContentSame(Object other) {
            return text.equals(((Item) other).text);
        }
    }

    static final class Adapter extends BaseRecyclerAdapter<Item, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new AssertionError("not attached");
        }
    }

    @Test
    public void onlyTheChangesBetweenTheOldAndNewItemsReachTheAdapter() {
        Adapter adapter = new Adapter();
        adapter.setItems(Arrays.asList(new Item(1, "a"), new Item(2, "b"), new Item(3, "c")));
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

        List<Item> newItems = Arrays.asList(new Item(1, "a"), new Item(3, "c2"), new Item(4, "d"));
        DiffDispatcher.dispatchDiff(adapter, newItems);

        assertEquals(newItems, adapter.items);
        assertEquals(Arrays.asList("inserted 3+1", "changed 2+1", "removed 1+1"), events);
        events.clear();
        DiffDispatcher.dispatchDiff(adapter, Arrays.asList(new Item(1, "a"), new Item(3, "c2"), new Item(4, "d")));
        assertEquals(new ArrayList<String>(), events);
    }
}
