/*
 * ButterKnife view binding for LoginDialogFragment. The constructor looks up each required view by
 * id, assigns the fragment's fields, and routes clicks through debouncing listeners to the
 * fragment's click methods. It keeps the four clickable views so that unbind can detach their
 * listeners and clear the fragment's fields.
 */
package com.velbeno.channelx.account;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;

public class LoginDialogFragment_ViewBinding implements Unbinder
{
    private LoginDialogFragment target;

    private View sendCodeView;
    private View nextStepView;
    private View userTermView;
    private View closeDialogView;

    public LoginDialogFragment_ViewBinding(final LoginDialogFragment target, View source)
    {
        this.target = target;

        // ButterKnife throws if the view is missing or has the wrong type. The quoted text names
        // the field in that error.
        target.phoneNumberText = Utils.findRequiredViewAsType(source, R.id.phoneNumberText, "field 'phoneNumberText'", TextInputEditText.class);
        target.verifyCodeText = Utils.findRequiredViewAsType(source, R.id.verifyCodeText, "field 'verifyCodeText'", TextInputEditText.class);
        View view;
        // This view is both a field and a click target, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.sendCodeView, "field 'sendCodeButton' and method 'sendVerifyCode'");
        target.sendCodeButton = Utils.castView(view, R.id.sendCodeView, "field 'sendCodeButton'", TextView.class);
        sendCodeView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.sendVerifyCode();
            }
        });
        target.agreeUserTermView = Utils.findRequiredViewAsType(source, R.id.agreeUserTermView, "field 'agreeUserTermView'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.nextStepView, "field 'nextStepView' and method 'nextStep'");
        target.nextStepView = Utils.castView(view, R.id.nextStepView, "field 'nextStepView'", ImageView.class);
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.nextStep();
            }
        });
        // The fragment has no field for this view, so it is kept only here, for unbind.
        view = Utils.findRequiredView(source, R.id.userTermView, "method 'openUserTerm'");
        userTermView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.openUserTerm();
            }
        });
        view = Utils.findRequiredView(source, R.id.closeDialogView, "method 'closeDialog'");
        closeDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.closeDialog();
            }
        });
    }

    @Override
    public void unbind()
    {
        LoginDialogFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNumberText = null;
        target.verifyCodeText = null;
        target.sendCodeButton = null;
        target.agreeUserTermView = null;
        target.nextStepView = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // reference the fragment.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        userTermView.setOnClickListener(null);
        userTermView = null;
        closeDialogView.setOnClickListener(null);
        closeDialogView = null;
    }
}
