/*
 * Lays out a 100 by 200 vertical RecyclerView with three 20-pixel rows and a SpacingItemDecoration
 * of 10. It then checks the gap the decoration leaves between rows and that the rows keep the full
 * width.
 */
package com.velbeno.channelx.widget;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpacingItemDecorationTest {

    @Test
    public void aVerticalListGetsItsGapsBetweenRows() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new SpacingItemDecoration(LinearLayoutManager.VERTICAL, 10));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Measuring and laying out with exact specs makes the layout manager create and place the
        // child rows that the asserts read.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);

        // The space between the bottom of row 0 and the top of row 1 equals the 10 given to the
        // decoration.
        assertEquals(10, list.getChildAt(1).getTop() - list.getChildAt(0).getBottom());
        // The row spans the whole 100-pixel width, so a vertical decoration adds no left or right
        // inset.
        assertEquals(100, list.getChildAt(1).getWidth());
    }
}
