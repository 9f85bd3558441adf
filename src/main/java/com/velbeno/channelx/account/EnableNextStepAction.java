/*
 * Re-enables the login dialog's next-step button. nextStep hands it to doFinally, so it runs after
 * success, error or disposal.
 */
package com.velbeno.channelx.account;

import io.reactivex.functions.Action;

final class EnableNextStepAction implements Action
{
    private final LoginDialogFragment fragment;

    EnableNextStepAction(LoginDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.nextStepView.setEnabled(true);
    }
}
