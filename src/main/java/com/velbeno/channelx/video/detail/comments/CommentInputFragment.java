/*
 * Floating comment editor that restores its hint and text from its Arguments when the content view
 * is built. It keeps the send button enabled only while the text is non-empty, and it hands the
 * text to submitListener on send. The caller sets submitListener and the Arguments before showing
 * it, and a back press in the editor dismisses the fragment. Text of 100 characters or more only
 * triggers a toast and leaves the button as it was.
 */
package com.velbeno.channelx.video.detail.comments;

import android.support.v4.app.FloatWithKeyboardFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.widget.BackPressedEditText;

/**
 * Floating editor for writing a video comment.
 */
public class CommentInputFragment extends FloatWithKeyboardFragment {

    @BindView(R.id.editor)
    BackPressedEditText mEditor;
    @BindView(R.id.iv_comment_send)
    TextView mSendBtn;


    /**
     * callback for user submit the comment
     */
    public interface OnCommentSubmitListener {

        /**
         * user submit the comment
         */
        void onSubmit(String text);
    }

    /**
     * Holds the hint and initial text for the editor; each setter returns this so calls can be
     * chained.
     */
    public static class Arguments extends FloatWithKeyboardFragment.Arguments {

        String mHintText;
        String mText;

        public Arguments setHintText(String hintText) {
            mHintText = hintText;
            return this;
        }

        public Arguments setText(String text) {
            mText = text;
            return this;
        }
    }

    /**
     * The opener assigns this field directly; while it is null, sending does nothing.
     */
    OnCommentSubmitListener submitListener;
    View rootView;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.comment_editor,  container, false);
        ButterKnife.bind(this, rootView);
        // resume states
        String hintText = ((Arguments) arguments).mHintText;
        // The base class arguments must be this Arguments subclass, or the cast fails. When the
        // opener set no hint or text, both are null, so the editor starts empty and
        // updateSendButton(null) disables send.
        final String text = ((Arguments) arguments).mText;
        mEditor.setHint(hintText);
        mEditor.setText(text);
        updateSendButton(text);
        mEditor.setOnBackPressedListener(this::dismiss);
        mEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // At 100 characters or more the text is not cut; only the toast shows, and send
                // keeps its last state.
                if (inputText.length() >= 100) {
                    ToastUtils.showText("最多只能输入一百个文字");
                } else {
                    updateSendButton(inputText);
                }
            }
        });

        return rootView;
    }

    private void updateSendButton(String text) {
        if (TextUtils.isEmpty(text)) {
            mSendBtn.setEnabled(false);
        } else {
            mSendBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.iv_comment_send)
    void sendComment() {
        //发送评论
        Editable text = mEditor.getText();
        if (text != null) {
            String s = text.toString();
            if (!TextUtils.isEmpty(s)) {
                // Whitespace-only input such as three spaces passes the isEmpty check but trims to
                // length 0, so it is not submitted.
                if (submitListener != null && s.trim().length() > 0 ) {
                    submitListener.onSubmit(s);
                }
            }
        }
    }

    @Override
    public final View getFocusView() {
        return mEditor;
    }
}
