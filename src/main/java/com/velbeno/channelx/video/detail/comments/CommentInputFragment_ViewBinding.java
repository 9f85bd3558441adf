/*
 * Connects CommentInputFragment to its inflated view. The constructor looks up the editor and send
 * button by id, stores them in the fragment's fields and routes debounced clicks on the send
 * button to sendComment. unbind clears those fields and the listener, and a second unbind throws.
 */
package com.velbeno.channelx.video.detail.comments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.BackPressedEditText;

/**
 * ViewBinding of CommentInputFragment.
 *
 */
public class CommentInputFragment_ViewBinding implements Unbinder {
    private CommentInputFragment target;
    private View sendView;

    public CommentInputFragment_ViewBinding(CommentInputFragment target, View source) {
        this.target = target;
        target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", BackPressedEditText.class);
        View sendBtn = Utils.findRequiredView(source, R.id.iv_comment_send, "field 'mSendBtn' and method 'sendComment'");
        target.mSendBtn = Utils.castView(sendBtn, R.id.iv_comment_send, "field 'mSendBtn'", TextView.class);
        // The send view is kept here so unbind can remove its click listener after the fragment's
        // fields are cleared.
        sendView = sendBtn;
        sendBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.sendComment();
            }
        });

    }

    @Override
    public void unbind() {
        CommentInputFragment target = this.target;

        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mEditor = null;
        target.mSendBtn = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
