package com.velbeno.channelx.account;

import android.widget.CompoundButton;

/**
 * Next step can only follow the checkbox while it is on; once off, checking the box does not turn
 * it back on.
 */
final class AgreeTermListener implements CompoundButton.OnCheckedChangeListener
{
    private final LoginDialogFragment fragment;

    AgreeTermListener(LoginDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        LoginDialogFragment fragment = this.fragment;
        if (fragment.nextStepView.isEnabled()) {
            fragment.nextStepView.setEnabled(isChecked);
        }
    }
}
