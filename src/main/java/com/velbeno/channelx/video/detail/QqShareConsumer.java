/*
 * RxJava consumer for a completed QQ share. It ignores the emitted value. It reports the share of
 * the dialog's video to the API with the "QQ" type, logs a "suo_share_qq" custom statistics event
 * with the common parameters, and shows a success toast.
 */
package com.velbeno.channelx.video.detail;

import com.tencent.stat.StatService;
import com.velbeno.channelx.Application;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.rx.EmptyConsumer;
import com.velbeno.channelx.stat.StatParams;
import io.reactivex.functions.Consumer;

final class QqShareConsumer implements Consumer
{
    private final ShareDialogFragment shareDialog;

    QqShareConsumer(ShareDialogFragment shareDialog)
    {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void accept(Object obj)
    {
        // The report request is started and left to run: success is discarded and a failure only
        // prints its stack trace.
        ApiClients.getApiService().addChannelPhotoShare(shareDialog.videoInfo.getId(), "QQ")
                .subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
        StatService.trackCustomKVEvent(Application.getInstance(), "suo_share_qq", StatParams.commonParams());
        // The toast is shown at once and does not wait for the share report to finish or succeed.
        ToastUtils.showResource(R.string.share_success);
    }
}
