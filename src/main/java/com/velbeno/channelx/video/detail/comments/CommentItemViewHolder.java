/*
 * Row holder for one comment, exposing the avatar image and the user name and content text views
 * for CommentAdapter to fill.
 */
package com.velbeno.channelx.video.detail.comments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

public class CommentItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.avatarView)
    JoyoDraweeView avatarView;
    @BindView(R.id.userNameView)
    FastTextView userNameView;
    @BindView(R.id.commentContentView)
    FastTextView commentContentView;

    public CommentItemViewHolder(View rootView) {
        super(rootView);
        // Binding runs in the constructor, so all three fields are set before any bind.
        ButterKnife.bind(this, rootView);
    }
}
