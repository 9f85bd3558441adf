/*
 * Fills the three view fields of a CommentItemViewHolder by id from its root view, and clears them
 * in unbind. No listeners are attached, so unbind only nulls fields; calling it twice throws
 * IllegalStateException.
 */
package com.velbeno.channelx.video.detail.comments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

/**
 * ViewBinding of CommentItemViewHolder.
 *
 */
public class CommentItemViewHolder_ViewBinding implements Unbinder {
    private CommentItemViewHolder target;

    public CommentItemViewHolder_ViewBinding(CommentItemViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, makes the lookup fail
        // with the field name in the message.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", JoyoDraweeView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.userNameView, "field 'userNameView'", FastTextView.class);
        target.commentContentView = Utils.findRequiredViewAsType(source, R.id.commentContentView, "field 'commentContentView'", FastTextView.class);
    }

    @Override
    public void unbind() {
        CommentItemViewHolder target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.avatarView = null;
        target.userNameView = null;
        target.commentContentView = null;
    }
}
