package com.velbeno.channelx.video.detail.comments;

import com.velbeno.channelx.entity.Comment;
import com.velbeno.channelx.entity.CommentResponse;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CommentsResponseConsumer implements Consumer {

    private final CommentsDialogFragment fragment;

    CommentsResponseConsumer(CommentsDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing when isAdded() is false. Otherwise it stores the next cursor and replaces the whole
     * list with this response's items instead of appending them.
     */
    @Override
    public final void accept(Object obj) {
        CommentResponse response = (CommentResponse)obj;
        if (fragment.isAdded()) {
            fragment.cursor = response.getCursor();
            List<Comment>  itemList = response.getItems();
            fragment.commentAdapter.setItems(itemList);
            fragment.commentAdapter.notifyDataSetChanged();
            fragment.dialogDataContainer.hideLoading();
        }
    }


}
