package com.velbeno.channelx.app;

import com.velbeno.utility.ViewUtils;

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
     * when the fragment is still added.
     */
    @Override
    public final void run() {
        if (fragment.isAdded()) {
            ViewUtils.showKeyboard(fragment.getContext(), fragment.channelNameEditText, false);
        }
    }
}
