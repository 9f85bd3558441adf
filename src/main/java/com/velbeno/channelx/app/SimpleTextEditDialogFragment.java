/*
 * Shows a dialog for editing a channel name. Its title and current text come from the fragment
 * args, and the keyboard is raised shortly after the view is built. The next-step view stores the
 * entered text and result code in the args before dismissing, while the close view dismisses
 * without storing anything. SimpleTextEditDialogFragment_ViewBinding wires the views and clicks.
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

import com.velbeno.channelx.R;

/**
 * modifyChannel DialogFragment
 */
public class SimpleTextEditDialogFragment extends BaseDialogFragment {
    /**
     * The view returned from onCreateView, which is the wrapping FrameLayout when no container is
     * given.
     */
    protected View rootView;

    @BindView(R.id.dialogTitle)
    TextView dialogTitle;

    @BindView(R.id.channelNameEditText)
    TextInputEditText channelNameEditText;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setWindowWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null container gets a FrameLayout parent so LayoutInflater keeps the layout root's
        // layout params.
        if (container == null) {
            ViewGroup vg = new FrameLayout(getContext());
            inflater.inflate(R.layout.dialog_edit_channel_name, vg, true);
            rootView = vg;
        } else {
            rootView = inflater.inflate(R.layout.dialog_edit_channel_name, container, false);
        }
        // The binding must run before the fields below are read, and before the delayed keyboard
        // task reads channelNameEditText.
        ButterKnife.bind(this, rootView);
        // Absent or empty args keep the layout's defaults.
        String title = getArgs().get("title", "");
        String name = getArgs().get("text", "");
        if (!TextUtils.isEmpty(name)) {
            channelNameEditText.setText(name);
        }
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        // The keyboard request runs 200 ms later. KeyboardShowTask acts only if the fragment is
        // still added by then.
        channelNameEditText.postDelayed(new KeyboardShowTask(this), 200);
        return rootView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.closeDialogView)
    void closeDialog() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.nextStepView)
    public void onViewClicked(View view) {
        // A null Editable is stored as an empty string, and both results are in the args before
        // the dismissal.
        Editable editable = channelNameEditText.getText();
        getArgs().put("outputResultCode", Activity.RESULT_OK);
        getArgs().put("outputResultData", editable == null ? "" : editable.toString());
        dismissAllowingStateLoss();
    }

}
