package com.velbeno.channelx.video.detail;

import android.content.DialogInterface;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.video.detail.channel.ChannelDetailDialogFragment;
import org.greenrobot.eventbus.EventBus;

/**
 * On dialog dismissal, posts a ChannelDataEvent pairing the presenter's bundle with the data
 * chosen in the dialog.
 */
final class ChannelDismissListener
    implements DialogInterface.OnDismissListener
{

    private final FeedsGroupPresenter presenter;
    private final ChannelDetailDialogFragment dialogFragment;

    ChannelDismissListener(FeedsGroupPresenter presenter, ChannelDetailDialogFragment dialogFragment1)
    {
        this.presenter = presenter;
        dialogFragment = dialogFragment1;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        FeedsGroupPresenter presenter = this.presenter;
        ChannelDetailDialogFragment dialogFragment1 = this.dialogFragment;
        // Only a result code of -1 counts; any other code leaves the dismissal silent.
        if(dialogFragment1.loaderHelper.getInt("outputResultCode") != -1)
            return;
        ChannelDataBundle channelDataBundle = (ChannelDataBundle) dialogFragment1.loaderHelper.getData();
        // A -1 result without a data bundle also posts nothing.
        if(channelDataBundle != null)
        {
            ChannelDataEvent dataEvent = new ChannelDataEvent();
            dataEvent.primary = presenter.bundle;
            dataEvent.secondary = channelDataBundle;
            EventBus.getDefault().post(dataEvent);
        }
    }

}
