/*
 * Handles a successful comment post. It shows a toast, builds a Comment from the sent text and the
 * current user's id, name and avatar, and puts it at the top of the dialog's comment list.
 */
package com.velbeno.channelx.video.detail.comments;

import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.Comment;
import com.velbeno.channelx.entity.UserInfo;

import io.reactivex.functions.Consumer;

final class CommentSentConsumer implements Consumer {

    private final CommentsDialogFragment fragment;
    private final String content;

    CommentSentConsumer(CommentsDialogFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public final void accept(Object obj) {
        // The value must be a UserInfo; in CommentsDialogFragment it is what RxFunctions.switchTo
        // yields.
        UserInfo userInfo = (UserInfo)obj;
        ToastUtils.showText("发送成功");

        Comment comment = new Comment();
        comment.content = content;
        comment.userId = String.valueOf(AccountManager.getInstance().getUserId());
        comment.userName = userInfo.userName;
        comment.avatarUrl = userInfo.avatarUrl;
        fragment.commentAdapter.add(0,comment);
        fragment.commentAdapter.notifyDataSetChanged();

    }
}
