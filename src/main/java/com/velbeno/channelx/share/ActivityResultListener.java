/*
 * Receives activity results and, when the request code matches the one derived from the file's
 * hash, turns the outcome into stream events. On RESULT_OK it emits the file and then completes;
 * any other result code ends the stream with an error carrying that code as its message.
 */
package com.velbeno.channelx.share;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.ObservableEmitter;

import java.io.File;

import sg.velbeno.ActivityResultCallback;

final class ActivityResultListener implements ActivityResultCallback {

    private final File    file;
    private final ObservableEmitter emitter;

    ActivityResultListener(File file, ObservableEmitter emitter) {
        this.file = file;
        this.emitter = emitter;
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Intent data) {
        // same request code as used when starting the chooser
        if (requestCode == Math.abs(file.hashCode() % 32767)) {
            if (resultCode == Activity.RESULT_OK) {
                emitter.onNext(file);
                emitter.onComplete();
            } else {
                // The message is just the decimal result code, for example "0" for
                // RESULT_CANCELED.
                Exception error = new Exception("" + resultCode);
                emitter.onError(error);
            }
        }
    }
}
