/*
 * Runs when the SMS-code request succeeds. It starts a 60-second countdown that ticks every second
 * on the send button and stores it in the fragment, so that phone-number edits and onDestroyView
 * can cancel it. onFinish restores the resend text and re-enables the button.
 */
package com.velbeno.channelx.account;

import android.os.CountDownTimer;

import com.velbeno.channelx.R;

import io.reactivex.functions.Consumer;

final class SendCodeConsumer implements Consumer<Object>
{
    private final LoginDialogFragment fragment;

    SendCodeConsumer(LoginDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o)
    {
        fragment.countDownTimer = new CountDownTimer(60000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Rounding shows whole seconds: for example, 59987 ms gives 59.987, which displays
                // as 60.
                fragment.sendCodeButton.setText(fragment.getString(R.string.text_verify_code_count_down, Math.round(millisUntilFinished / 1000.0F)));
            }

            @Override
            public void onFinish()
            {
                fragment.sendCodeButton.setText(fragment.getString(R.string.text_verify_code_resend));
                fragment.sendCodeButton.setEnabled(true);
            }
        };
        fragment.countDownTimer.start();
    }
}
