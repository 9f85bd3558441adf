/*
 * On subscription, registers a result listener on the activity and launches a system chooser for
 * the given intent, with a request code derived from the file's hash. The listener later emits the
 * file or an error to the same emitter.
 */
package com.velbeno.channelx.share;

import android.content.Intent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import sg.velbeno.BaseActivity;

public final class ShareChooserSubscriber implements ObservableOnSubscribe {

    private final BaseActivity activity;
    private final File         file;
    private final Intent       intent;

    public ShareChooserSubscriber(BaseActivity activity, File file, Intent intent) {
        this.activity = activity;
        this.file = file;
        this.intent = intent;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        ActivityResultListener listener = new ActivityResultListener(file, emitter);
        if (!activity.activityResultListeners.contains(listener)) {
            activity.activityResultListeners.add(listener);
        }
        Intent shareIntent = Intent.createChooser(intent, "发送");
        // This must match ActivityResultListener's formula; the value always lies in 0..32766, for
        // example a hashCode of -40000 gives -7233, then 7233.
        int requestCode = Math.abs(file.hashCode() % 32767);
        activity.startActivityForResult(shareIntent, requestCode);
    }
}
