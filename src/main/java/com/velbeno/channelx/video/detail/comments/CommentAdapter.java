/*
 * Lists the comments of a video, one CommentItemViewHolder per Comment held by the base adapter.
 * Every row uses the same layout, and ids come from each comment's hashCode with stable ids on.
 * Binding sets the avatar, user name and text from the comment's fields.
 */
package com.velbeno.channelx.video.detail.comments;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.Comment;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.util.Logger;

/**
 * Adapter for video comments.
 */
public final class CommentAdapter extends BaseRecyclerAdapter<Comment, RecyclerView.ViewHolder> {

    CommentAdapter() {
        // This is set in the constructor, before any RecyclerView attaches, because the flag
        // cannot change once the adapter has observers.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        Comment comment = getItem(position);
        // A null item gets id 0.
        return comment == null ? 0 : comment.hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log(TAG, "onCreateViewHolder create:" + viewType);
        // The row is not attached to parent here; RecyclerView adds it when it lays the row out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
        return new CommentItemViewHolder(view);
    }

    /**
     * The avatar is cleared when the URL is empty, so a reused row shows no previous image. Name
     * and content are always set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Logger.log(TAG, "Channel onBindViewHolder:" + position);
        Comment itemData = getItem(position);
        if (holder instanceof CommentItemViewHolder) {
            CommentItemViewHolder itemHolder = (CommentItemViewHolder) holder;
            if (!TextUtils.isEmpty(itemData.avatarUrl)) {
                // Uri.parse runs only on a non-empty string; a null URL takes the other branch.
                itemHolder.avatarView.setImageURI(Uri.parse(itemData.avatarUrl));
            } else {
                // The cast selects the Uri overload of setImageURI, since a bare null would match
                // more than one overload.
                itemHolder.avatarView.setImageURI((Uri) null);
            }
            itemHolder.userNameView.setText(itemData.userName);
            itemHolder.commentContentView.setText(itemData.content);
        }
    }
}
