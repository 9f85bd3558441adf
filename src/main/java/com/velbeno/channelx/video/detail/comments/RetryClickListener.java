/*
 * Click handler for the comments retry tip that calls the fragment's loadComments again with its
 * current cursor.
 */
package com.velbeno.channelx.video.detail.comments;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private final CommentsDialogFragment fragment;

    RetryClickListener(CommentsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadComments();
    }
}
