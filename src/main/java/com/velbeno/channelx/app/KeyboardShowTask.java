package com.velbeno.channelx.app;

import com.velbeno.utility.KeyboardUtils;

/**
 * Shows the keyboard for the channel name field.
 */
final class KeyboardShowTask implements Runnable {
    private final SimpleTextEditDialogFragment fragment;

    KeyboardShowTask(SimpleTextEditDialogFragment simpleTextEditDialogFragment) {
        fragment = simpleTextEditDialogFragment;
    }

    /**
     * Runs after a delay, so the fragment may have changed state. The keyboard is requested only
     * when q() is true.
     */
    @Override
    public final void run() {
        SimpleTextEditDialogFragment target = fragment;
        if (target.q()) {
            KeyboardUtils.showKeyboard(target.n(), target.channelNameEditText, false);
        }
    }
}
