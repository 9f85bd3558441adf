package com.velbeno.channelx.entity;

import java.util.List;

/**
 * A page of a video's comments and the cursor of the next page.
 */
public class CommentResponse {
    String pcursor;
    List<Comment> comments;

    public String getCursor() {
        return pcursor;
    }

    public List<Comment> getItems() {
        return comments;
    }
}
