/*
 * Success handler for nextStep's login chain. It shows the login-success toast and dismisses the
 * dialog, allowing state loss.
 */
package com.velbeno.channelx.account;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;

import io.reactivex.functions.Consumer;

final class LoginSuccessConsumer implements Consumer<Object>
{
    private final LoginDialogFragment fragment;

    LoginSuccessConsumer(LoginDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o)
    {
        ToastUtils.showResource(R.string.login_success);
        fragment.dismissAllowingStateLoss();
    }
}
