/*
 * Listens for the channel detail dialog closing and passes its result on over the default
 * EventBus. It acts only when the dialog's arguments carry an "outputResultCode" of -1 and a
 * non-null data object. It then posts a ChannelDataEvent pairing the presenter's bundle with the
 * bundle from the dialog, so subscribers see both the old and the returned channel.
 */
package com.velbeno.channelx.video.detail;

import android.content.DialogInterface;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.video.detail.channel.ChannelDetailDialogFragment;
import org.greenrobot.eventbus.EventBus;

final class ChannelDismissListener
    implements DialogInterface.OnDismissListener
{

    private final FeedsGroupPresenter presenter;
    private final ChannelDetailDialogFragment dialogFragment;

    ChannelDismissListener(FeedsGroupPresenter presenter, ChannelDetailDialogFragment dialogFragment)
    {
        this.presenter = presenter;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // Any other result code, such as a cancel, ends here and nothing is posted.
        if(dialogFragment.args.getInt("outputResultCode") != -1)
            return;
        // The cast assumes the dialog stores a ChannelDataBundle as its data; any other type would
        // throw here.
        ChannelDataBundle channelDataBundle = (ChannelDataBundle) dialogFragment.args.getData();
        if(channelDataBundle != null)
        {
            ChannelDataEvent dataEvent = new ChannelDataEvent();
            dataEvent.primary = presenter.bundle;
            dataEvent.secondary = channelDataBundle;
            EventBus.getDefault().post(dataEvent);
        }
    }

}
