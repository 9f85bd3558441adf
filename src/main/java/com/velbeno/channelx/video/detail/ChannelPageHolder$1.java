package com.velbeno.channelx.video.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical layout manager that always lays out 50 extra pixels; the orientation and reverse
 * arguments are ignored.
 */
final class ChannelPageHolder$1 extends LinearLayoutManager
{
final ChannelPageHolder holder;
ChannelPageHolder$1(ChannelPageHolder pageHolder, Context context, int orientation, boolean reverseLayout)
{
    // 1 is vertical orientation and reverseLayout is forced false.
    super(context, 1, false);
    this.holder = pageHolder;
}

@Override
protected final int getExtraLayoutSpace(RecyclerView.State state)
{
    return 50;
}
}
