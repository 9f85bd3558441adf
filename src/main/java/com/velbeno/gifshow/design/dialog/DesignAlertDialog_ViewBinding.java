/*
 * Connects DesignAlertDialog's annotated fields and click methods to the inflated layout. The
 * constructor looks up the four text views by id, stores them in the dialog, and routes clicks on
 * the positive and negative buttons to the dialog's positive and negative methods. unbind undoes
 * all of this once; the button views are kept here so their click listeners can be removed.
 */
package com.velbeno.gifshow.design.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.design.DesignResourceIds;

public final class DesignAlertDialog_ViewBinding implements Unbinder {
    private DesignAlertDialog target;
    private View negativeButton;
    private View positiveButton;

    public DesignAlertDialog_ViewBinding(final DesignAlertDialog designAlertDialog, View view) {
        this.target = designAlertDialog;
        // If the layout lacks the id or the view has the wrong type, the lookup fails with a
        // message naming the field, so the field is never left null.
        designAlertDialog.mMessageView = Utils.findRequiredViewAsType(view, DesignResourceIds.ViewIds.message_tv, "field 'mMessageView'", TextView.class);
        designAlertDialog.mTitleView = Utils.findRequiredViewAsType(view, DesignResourceIds.ViewIds.title_tv, "field 'mTitleView'", TextView.class);
        // The button view is looked up once and used for both the field cast and the click
        // listener, so unbind clears the listener on that same view.
        View positiveView = Utils.findRequiredView(view, DesignResourceIds.ViewIds.positive_btn, "field 'mPositiveView' and method 'positive'");
        designAlertDialog.mPositiveView = Utils.castView(positiveView, DesignResourceIds.ViewIds.positive_btn, "field 'mPositiveView'", TextView.class);
        this.positiveButton = positiveView;
        // DebouncingOnClickListener hands each accepted click to doClick, which forwards it to the
        // dialog's package-private positive method; the negative button is wired the same way
        // below.
        positiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                designAlertDialog.positive(view);
            }
        });
        View negativeView = Utils.findRequiredView(view, DesignResourceIds.ViewIds.negative_btn, "field 'mNegativeView' and method 'negative'");
        designAlertDialog.mNegativeView = Utils.castView(negativeView, DesignResourceIds.ViewIds.negative_btn, "field 'mNegativeView'", TextView.class);
        this.negativeButton = negativeView;
        negativeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                designAlertDialog.negative(view);
            }
        });
    }

    @Override
    public final void unbind() {
        DesignAlertDialog designAlertDialog = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (designAlertDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        designAlertDialog.mMessageView = null;
        designAlertDialog.mTitleView = null;
        designAlertDialog.mPositiveView = null;
        designAlertDialog.mNegativeView = null;
        // Removing the click listeners drops the views' references to the anonymous listeners that
        // hold the dialog.
        this.positiveButton.setOnClickListener(null);
        this.positiveButton = null;
        this.negativeButton.setOnClickListener(null);
        this.negativeButton = null;
    }
}
