/*
 * Inflates the single-line input dialog, fills its title and field from the fragment args, and
 * handles both buttons in one click handler that InputDialogFragment_ViewBinding wires up. The
 * dialog sizes its window to its content through the base class setters.
 */
package com.velbeno.channelx.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.BaseDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

/**
 * Dialog asking for one line of text. On OK it writes "outputResultCode" and "outputResultData"
 * through getArgs(); cancel writes nothing.
 */
public class InputDialogFragment extends BaseDialogFragment {

    /**
     * The view returned from onCreateView. With no container this is the wrapping FrameLayout, not
     * the layout's own root.
     */
    protected View rootView;

    @BindView(R.id.dialogTitle)
    FastTextView dialogTitle;

    @BindView(R.id.channelNameEditText)
    TextInputEditText channelNameEditText;

    @BindView(R.id.guideLine)
    View guideLine;

    @BindView(R.id.cancelButton)
    TextView cancelButton;

    @BindView(R.id.okButton)
    TextView okButton;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setWindowWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no parent, LayoutInflater would drop the layout root's layout params, so the layout
        // is inflated into a new FrameLayout instead.
        if (container == null) {
            ViewGroup vg = new FrameLayout(getContext());
            inflater.inflate(R.layout.dialog_input, vg, true);
            rootView = vg;
        } else {
            rootView = inflater.inflate(R.layout.dialog_input, container, false);
        }
        // Binding must follow inflation, since it looks views up under rootView; the bound fields
        // are null before this.
        ButterKnife.bind(this, rootView);
        // Both args default to an empty string, and empty values leave the layout's own title and
        // text in place.
        String title = getArgs().get("title", "");
        String name = getArgs().get("text", "");
        if (!TextUtils.isEmpty(name)) {
            channelNameEditText.setText(name);
        }
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        return rootView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One handler serves both buttons, which it tells apart by view id. Cancel dismisses without
     * touching the args.
     */
    @OnClick({R.id.cancelButton, R.id.okButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelButton:
                dismissAllowingStateLoss();
                break;
            case R.id.okButton:
                // The result code and text are both stored before dismissAllowingStateLoss() runs. A
                // null Editable is stored as an empty string.
                Editable editable = channelNameEditText.getText();
                getArgs().put("outputResultCode", Activity.RESULT_OK);
                getArgs().put("outputResultData", editable == null ? "" : editable.toString());
                // dismissAllowingStateLoss lets the dismissal go through even after the host has
                // saved its state.
                dismissAllowingStateLoss();
                break;
        }

    }
}
