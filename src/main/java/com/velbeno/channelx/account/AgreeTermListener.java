package com.velbeno.channelx.account;

import android.widget.CompoundButton;

/**
 * Next step follows the terms checkbox while a code is typed.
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
        fragment.nextStepView.setEnabled(isChecked && fragment.verifyCodeText.length() > 0);
    }
}
