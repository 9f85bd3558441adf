/*
 * Supplies the default ToastFactory, which builds each toast with the platform Toast.makeText from
 * the given context, text and duration.
 */
package com.velbeno.channelx.app;

import android.content.Context;
import android.widget.Toast;

final class DefaultToastFactory implements ToastUtils.ToastFactory {
    @Override
    public final Toast makeToast(Context context, CharSequence charSequence, int duration) {
        return Toast.makeText(context, charSequence, duration);
    }
}
