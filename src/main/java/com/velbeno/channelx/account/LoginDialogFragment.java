/*
 * Dialog fragment for logging in with a phone number and an SMS code. After ButterKnife binds the
 * views, the next-step button's enabled state is driven by the code field, the terms checkbox
 * (through AgreeTermListener), nextStep and EnableNextStepAction. A successful code request starts
 * the countdown held in countDownTimer through SendCodeConsumer. A login passes the response to
 * AccountManager.reset, loads the user info, and closes the dialog through LoginSuccessConsumer.
 */
package com.velbeno.channelx.account;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ApiUrls;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.entity.MobileLoginResponse;
import com.velbeno.channelx.rx.RxFunctions;

public class LoginDialogFragment extends BaseDialogFragment
{
    @BindView(com.velbeno.channelx.R.id.phoneNumberText)
    TextInputEditText phoneNumberText;

    @BindView(com.velbeno.channelx.R.id.verifyCodeText)
    TextInputEditText verifyCodeText;

    @BindView(com.velbeno.channelx.R.id.sendCodeView)
    TextView sendCodeButton;

    @BindView(com.velbeno.channelx.R.id.agreeUserTermView)
    AppCompatCheckBox agreeUserTermView;

    @BindView(com.velbeno.channelx.R.id.nextStepView)
    ImageView nextStepView;

    CountDownTimer countDownTimer;
    protected View rootView;
    public static final String CLASS_NAME = LoginDialogFragment.class.getSimpleName();

    @android.support.annotation.NonNull
    @Override
    public Dialog onCreateDialog(@android.support.annotation.Nullable Bundle savedInstanceState)
    {
        setTheme(R.style.AppTheme_Dialog_Transparent);
        return super.onCreateDialog(savedInstanceState);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Without a container, the layout is inflated into a new FrameLayout so that the root's
        // XML layout params are resolved against a parent. With a container, it is inflated
        // without being attached.
        if (container == null) {
            FrameLayout wrapContent = new FrameLayout(getContext());
            inflater.inflate(com.velbeno.channelx.R.layout.dialog_login, wrapContent, true);
            rootView = wrapContent;
        } else {
            rootView = inflater.inflate(com.velbeno.channelx.R.layout.dialog_login, container, false);
        }

        // The bound fields stay null until this call, so it must come before any of the listener
        // setup below.
        ButterKnife.bind(this, rootView);
        setWindowWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        agreeUserTermView.setOnCheckedChangeListener(new AgreeTermListener(this));
        // The button starts disabled. Only AgreeTermListener and the code watcher turn it back on.
        nextStepView.setEnabled(false);

        phoneNumberText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Editing the number cancels a running countdown and re-enables sending, so a code
                // can be requested for the new number. Nulling the timer makes this run only once
                // per countdown.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    sendCodeButton.setText(getString(R.string.text_verify_code_resend));
                    sendCodeButton.setEnabled(true);
                }
            }
        });

        verifyCodeText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty code turns next step off. Otherwise it is turned on only while the
                // terms checkbox is ticked.
                if (s == null || s.length() == 0) {
                    nextStepView.setEnabled(false);
                } else {
                    if (agreeUserTermView.isChecked()) {
                        nextStepView.setEnabled(true);
                    }
                }
            }
        });
        return rootView;
    }

    @OnClick(R.id.userTermView)
    void openUserTerm()
    {
        Uri uri = Uri.parse(ApiUrls.apiHost + "/m/userterm.html");
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        startActivity(it);
    }


    @OnClick(R.id.sendCodeView)
    void sendVerifyCode()
    {
        // The button stays disabled until SendCodeConsumer's countdown finishes or the error
        // handler below turns it back on.
        sendCodeButton.setEnabled(false);
        ApiClients.getIdApiService().requestSmsCode(
                107,
                "+86",
                phoneNumberText.getText().toString()
        )
                .map(new ItemsExtractor<>())
                .subscribe(new SendCodeConsumer(this), new ErrorConsumer()
                {
                    @Override
                    public void handleError(Throwable throwable)
                    {
                        // The base error handling runs first, then the button is re-enabled so the
                        // user can retry.
                        super.handleError(throwable);
                        sendCodeButton.setEnabled(true);
                    }
                });
    }

    @OnClick(R.id.closeDialogView)
    void closeDialog()
    {
        // Allowing state loss avoids the exception that a plain dismiss throws once the fragment's
        // state has been saved.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.nextStepView)
    void nextStep()
    {
        // The login proceeds when the button is enabled, or when the checkbox itself is disabled.
        // For example, with the button disabled and the checkbox enabled, the tap does nothing.
        // The button is disabled at once, so repeat taps are ignored until doFinally.
        if (nextStepView.isEnabled() || !agreeUserTermView.isEnabled()) {
            nextStepView.setEnabled(false);
            // The account is reset and saved before the user info is fetched. The getUserInfo
            // observable is built here, when nextStep runs.
            ApiClients.getIdApiService().loginByMobileCode("+86",
                    phoneNumberText.getText().toString(), "suo.api",
                    verifyCodeText.getText().toString()
            )
                    .map(new ItemsExtractor<>())
                    .concatMap((MobileLoginResponse response) -> AccountManager.getInstance().reset(response))
                    .concatMap(RxFunctions.switchTo(AccountManager.getInstance().getUserInfo()))
                    .doFinally(new EnableNextStepAction(this))
                    .subscribe(new LoginSuccessConsumer(this), new ErrorConsumer());
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from touching the views after they are destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
