/*
 * Connects CommentsDialogFragment to its inflated layout. The constructor finds the title, data
 * container, send view and tips view by id, stores them in the fragment's fields, and routes
 * debounced clicks on the send view to openInputCommentDialog. unbind reverses this by nulling all
 * four fields and removing the click listener; it throws IllegalStateException if called again.
 */
package com.velbeno.channelx.video.detail.comments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

/**
 * ViewBinding of CommentsDialogFragment.
 *
 */
public class CommentsDialogFragment_ViewBinding implements Unbinder {
    private CommentsDialogFragment target;
    private View sendView;

    public CommentsDialogFragment_ViewBinding(CommentsDialogFragment target, View source) {
        this.target = target;

        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", FastTextView.class);
        target.dialogDataContainer = Utils.findRequiredViewAsType(source, R.id.dialogDataContainer, "field 'dialogDataContainer'", TipsRecyclerViewContainer.class);
        // Looked up as a plain View, so no cast is needed; the description names both the field
        // and the click method for the failure message.
        View sendCommentView = Utils.findRequiredView(source, R.id.sendCommentView, "field 'sendCommentView' and method 'openInputCommentDialog'");
        target.sendCommentView = sendCommentView;
        // A second reference is held so unbind can detach the listener after target's fields are
        // nulled.
        sendView = sendCommentView;
        sendCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.openInputCommentDialog();
            }
        });

        target.sendCommentTipsView = Utils.findRequiredViewAsType(source, R.id.sendCommentTipsView, "field 'sendCommentTipsView'", FastTextView.class);
    }

    @Override
    public void unbind() {
        CommentsDialogFragment target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.dialogTitle = null;
        target.dialogDataContainer = null;
        target.sendCommentView = null;
        target.sendCommentTipsView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
