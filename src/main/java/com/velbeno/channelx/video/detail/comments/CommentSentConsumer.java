package com.velbeno.channelx.video.detail.comments;

import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.Comment;
import com.velbeno.channelx.entity.UserInfo;

import io.reactivex.functions.Consumer;

final class CommentSentConsumer implements Consumer {

    private final CommentsDialogFragment fragment;
    private final String content;

    CommentSentConsumer(CommentsDialogFragment fragment0, String s) {
        fragment = fragment0;
        content = s;
    }

    /**
     * Builds a local Comment from the sent text and the refreshed user info, then inserts it at
     * the top of the list without reloading from the server.
     */
    @Override
    public final void accept(Object obj) {
        String text = content;
        UserInfo userInfo = (UserInfo)obj;
        ToastUtils.showText("发送成功");

        CommentAdapter adapter = fragment.commentAdapter;
        Comment comment = new Comment();
        comment.content = text;
        comment.userId = String.valueOf(AccountManager.getInstance().getUserId());
        comment.userName = userInfo.userName;
        comment.avatarUrl = userInfo.avatarUrl;
        adapter.add(0,comment);
        fragment.commentAdapter.notifyDataSetChanged();

    }
}
