/*
 * Shows an optional icon, a title, a message, a close button and up to two buttons in a dialog
 * fragment. Its package fields are read during the lifecycle: onCreateDialog applies cancelability
 * and the translucent style, onCreateView inflates the icon layout, onViewCreated binds and fills
 * the views using ButtonColors defaults, and onActivityCreated picks the window animation. Every
 * button, close included, only dismisses the dialog, so the only callbacks to outside code are the
 * dismiss and cancel listeners.
 */
package com.velbeno.gifshow.design.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.gifshow.design.DesignContext;
import com.velbeno.gifshow.design.DesignResourceIds;
import com.velbeno.gifshow.design.color.ColorStateUtils;
import com.velbeno.gifshow.design.drawable.BackgroundStateDrawable;
import com.velbeno.gifshow.design.drawable.IconStateDrawable;
import sg.velbeno.util.Logger;
import android.text.TextUtils;

public final class DesignIconDialog extends DialogFragment {
    boolean cancelable;
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;
    /**
     * An icon drawable takes priority over iconUri; if both are null, the icon view is hidden.
     */
    Drawable iconDrawable;
    /**
     * Chooses the close button style in onViewCreated: 0 hides the button, 1 and 2 pick two
     * drawable variants, and any other value leaves the view as the layout inflated it.
     */
    int iconType;
    Uri iconUri;
    @BindView(DesignResourceIds.ViewIds.close_iv)
    ImageView mCloseView;
    @BindView(DesignResourceIds.ViewIds.icon_iv)
    SimpleDraweeView mIconView;
    @BindView(DesignResourceIds.ViewIds.message_tv)
    TextView mMessageView;
    @BindView(DesignResourceIds.ViewIds.negative_btn)
    TextView mNegativeView;
    @BindView(DesignResourceIds.ViewIds.positive_btn)
    TextView mPositiveView;
    @BindView(DesignResourceIds.ViewIds.title_tv)
    TextView mTitleView;
    CharSequence message;
    CharSequence title;
    /**
     * If null, the positive button gets a BackgroundStateDrawable built from
     * ButtonColors.primaryColor and cornerRadius.
     */
    Drawable positiveBackground;
    CharSequence negativeText;
    CharSequence positiveText;
    int windowAnimations;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        setCancelable(this.cancelable);
        setStyle(STYLE_NO_TITLE, DesignResourceIds.StyleIds.Design_Widget_Dialog_Translucent);
        return super.onCreateDialog(bundle);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Unlike DesignAlertDialog, this dialog keeps the window size its theme and layout
            // give it; only the animation style is set, and 0 falls back to
            // TextColors.windowAnimations.
            if (this.windowAnimations != 0) {
                window.setWindowAnimations(this.windowAnimations);
            } else {
                window.setWindowAnimations(DesignContext.getTextColors().windowAnimations);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(DesignResourceIds.LayoutIds.design_icon_dialog, viewGroup, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        if (TextUtils.isEmpty(this.message)) {
            this.mMessageView.setVisibility(View.GONE);
        } else {
            this.mMessageView.setText(this.message);
        }
        if (TextUtils.isEmpty(this.title)) {
            this.mTitleView.setVisibility(View.GONE);
        } else {
            this.mTitleView.setText(this.title);
        }
        if (TextUtils.isEmpty(this.positiveText)) {
            this.mPositiveView.setVisibility(View.GONE);
        } else {
            this.mPositiveView.setText(this.positiveText);
        }
        // The negative text color is set only when the button is shown, and it comes from
        // ButtonColors.disabledColor rather than from TextColors.
        if (TextUtils.isEmpty(this.negativeText)) {
            this.mNegativeView.setVisibility(View.GONE);
        } else {
            this.mNegativeView.setText(this.negativeText);
            this.mNegativeView.setTextColor(ColorStateUtils.createColorStateList(DesignContext.getButtonColors().disabledColor));
        }
        if (this.iconDrawable == null && this.iconUri == null) {
            this.mIconView.setVisibility(View.GONE);
        } else if (this.iconDrawable != null) {
            this.mIconView.setImageDrawable(this.iconDrawable);
        } else {
            this.mIconView.setImageURI(this.iconUri);
        }
        // A close icon resource of 0 or less hides the button whatever iconType says; INVISIBLE
        // rather than GONE keeps its space so the views around it do not shift.
        if (this.iconType == 0 || DesignContext.getButtonColors().closeIcon <= 0) {
            this.mCloseView.setVisibility(View.INVISIBLE);
        } else if (this.iconType == 1) {
            // Type 1 uses the single-argument IconStateDrawable on a gray background; bringToFront
            // draws the button above any siblings that overlap it.
            this.mCloseView.setImageDrawable(new IconStateDrawable(DesignContext.getButtonColors().closeIcon));
            this.mCloseView.setVisibility(View.VISIBLE);
            this.mCloseView.setBackgroundColor(Color.GRAY);
            this.mCloseView.bringToFront();
        } else if (this.iconType == 2) {
            // Type 2 passes color_000000_alpha_24 as the normal color, with no selected color and
            // no disabled state, and sets no background of its own.
            this.mCloseView.setImageDrawable(new IconStateDrawable(DesignContext.getButtonColors().closeIcon, DesignResourceIds.ColorIds.color_000000_alpha_24, 0, false));
            this.mCloseView.bringToFront();
            this.mCloseView.setVisibility(View.VISIBLE);
        }
        // The caller's drawable is used as given; the fallback adds a pressed layer over the
        // primary-color shape.
        if (this.positiveBackground != null) {
            this.mPositiveView.setBackgroundDrawable(this.positiveBackground);
        } else {
            this.mPositiveView.setBackground(new BackgroundStateDrawable(DesignContext.getButtonColors().primaryColor, DesignContext.getButtonColors().cornerRadius));
        }
        // Uses the same line-count rule as DesignAlertDialog: below 16 lines the listener removes
        // itself and sets minLines to the count capped at 8, so a 5-line message gets minLines 5.
        this.mMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Logger.log("DesignIconDialog", "line count: " + DesignIconDialog.this.mMessageView.getLineCount());
                if (DesignIconDialog.this.mMessageView.getLineCount() < 16) {
                    DesignIconDialog.this.mMessageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    DesignIconDialog.this.mMessageView.setMinLines(Math.min(DesignIconDialog.this.mMessageView.getLineCount(), 8));
                    DesignIconDialog.this.mMessageView.getParent().requestLayout();
                }
            }
        });
        this.mMessageView.setMaxLines(8);
        this.mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A tap on close, positive or negative triggers onDismiss and therefore dismissListener, not
     * cancelListener.
     */
    @OnClick({DesignResourceIds.ViewIds.close_iv})
    final void dismissDialog(View view) {
        dismiss();
    }

    @OnClick({DesignResourceIds.ViewIds.positive_btn})
    final void positive(View view) {
        dismiss();
    }

    @OnClick({DesignResourceIds.ViewIds.negative_btn})
    final void negative(View view) {
        dismiss();
    }
}
