/*
 * RxJava consumer for a channel list result that, besides appending the channels, hides the list's
 * tips and shows the swipe gesture hint once. Whether the hint is still needed is kept in
 * SettingsStore under "needSwipeTips", which defaults to true and is set to false when the hint is
 * first shown.
 */
package com.velbeno.channelx.video.detail;

import com.prefs.store.SettingsStore;
import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.utility.VisibilityAnimator;
import io.reactivex.functions.Consumer;

final class ChannelListSwipeTipsConsumer implements Consumer
{
    private final CrossFeedsFragment fragment;

    ChannelListSwipeTipsConsumer(CrossFeedsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj)
    {
        ChannelListResponse channelListResponse = (ChannelListResponse)obj;
        fragment.appendChannels(channelListResponse.channels);
        // Tips are hidden on every result, whether or not the gesture hint follows.
        fragment.tipsRecyclerViewContainer.hideTips();
        // show the swipe gesture tips only once
        if(SettingsStore.Holder.INSTANCE.get("needSwipeTips", Boolean.class, true).booleanValue())
        {
            // Stored before the animation starts, so a second result arriving right after still
            // skips the hint.
            SettingsStore.Holder.INSTANCE.put("needSwipeTips", false);
            // 0 is View.VISIBLE; the fade lasts the platform's medium animation time, and no end
            // callback is passed.
            VisibilityAnimator.setVisibility(fragment.gestureTipsView, 0, fragment.gestureTipsView.getResources().getInteger(android.R.integer.config_mediumAnimTime), null);
        }
    }
}
