/*
 * Shows a title, a message and up to two buttons in a full-width dialog fragment. AlertBuilder
 * resolves text and color resources through DesignContext, and create copies its fields into a new
 * dialog. The dialog reads those fields during the fragment lifecycle: onCreateDialog applies
 * cancelability and the translucent style, onCreateView inflates the layout, onViewCreated binds
 * and fills the views, and onActivityCreated sizes the window and picks its animation. Empty texts
 * hide their views, and each button dismisses the dialog before calling its listener.
 */
package com.velbeno.gifshow.design.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.design.DesignContext;
import com.velbeno.gifshow.design.DesignResourceIds;
import com.velbeno.gifshow.design.color.ColorStateUtils;
import sg.velbeno.util.Logger;

public final class DesignAlertDialog extends DialogFragment {
    /**
     * These fields are set by AlertBuilder.create and read later by the fragment's lifecycle
     * callbacks.
     */
    boolean cancelable;
    DialogInterface.OnCancelListener cancelListener;
    boolean canceledOnTouchOutside;
    DialogInterface.OnDismissListener dismissListener;
    /**
     * Filled by DesignAlertDialog_ViewBinding when onViewCreated calls ButterKnife.bind, and set
     * back to null by its unbind.
     */
    @BindView(DesignResourceIds.ViewIds.message_tv)
    TextView mMessageView;
    @BindView(DesignResourceIds.ViewIds.negative_btn)
    TextView mNegativeView;
    @BindView(DesignResourceIds.ViewIds.positive_btn)
    TextView mPositiveView;
    @BindView(DesignResourceIds.ViewIds.title_tv)
    TextView mTitleView;
    /**
     * A null color makes onViewCreated fall back to TextColors: primaryColor for the positive
     * button and disabledColor for the negative one.
     */
    ColorStateList negativeColor;
    ButtonClickListener negativeListener;
    CharSequence negativeText;
    CharSequence message;
    ColorStateList positiveColor;
    ButtonClickListener positiveListener;
    CharSequence positiveText;
    CharSequence title;
    /**
     * 0 makes onActivityCreated use the shared TextColors.windowAnimations instead.
     */
    int windowAnimations;

    /**
     * Receives the dialog itself, after the dialog has already been asked to dismiss.
     */
    public interface ButtonClickListener {
        void onClick(DesignAlertDialog designAlertDialog);
    }

    /**
     * The dialog is cancelable by default. Every setter resolves its resource immediately, so
     * DesignContext must already hold a config when the setter is called.
     */
    public static final class AlertBuilder {
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnDismissListener dismissListener;
        private CharSequence message;
        private ColorStateList negativeColor;
        private ButtonClickListener negativeListener;
        private CharSequence negativeText;
        private ColorStateList positiveColor;
        private ButtonClickListener positiveListener;
        private CharSequence positiveText;
        public CharSequence title;
        private int windowAnimations;

        public final AlertBuilder setTitle(int titleRes) {
            this.title = DesignContext.getContext().getText(titleRes);
            return this;
        }

        /**
         * Goes through ColorStateUtils, so a plain color gets a dimmed pressed state while a
         * stateful color list is kept as it is.
         */
        public final AlertBuilder setPositiveColor(int colorRes) {
            this.positiveColor = ColorStateUtils.createColorStateList(colorRes);
            return this;
        }

        /**
         * Text and listener are set together; if this is never called, the positive text stays
         * null and onViewCreated hides the button.
         */
        public final AlertBuilder setPositiveButton(int textRes, ButtonClickListener buttonClickListener) {
            this.positiveText = DesignContext.getContext().getText(textRes);
            this.positiveListener = buttonClickListener;
            return this;
        }

        public final AlertBuilder setNegativeColor(int colorRes) {
            this.negativeColor = ColorStateUtils.createColorStateList(colorRes);
            return this;
        }

        public final AlertBuilder setNegativeButton(int textRes, ButtonClickListener buttonClickListener) {
            this.negativeText = DesignContext.getContext().getText(textRes);
            this.negativeListener = buttonClickListener;
            return this;
        }

        /**
         * Copies every builder field, listeners included, into a new fragment, so each call gives
         * a new dialog built from the builder's current values.
         */
        public final DesignAlertDialog create() {
            DesignAlertDialog designAlertDialog = new DesignAlertDialog();
            designAlertDialog.message = this.message;
            designAlertDialog.title = this.title;
            designAlertDialog.positiveColor = this.positiveColor;
            designAlertDialog.negativeColor = this.negativeColor;
            designAlertDialog.negativeText = this.negativeText;
            designAlertDialog.positiveText = this.positiveText;
            designAlertDialog.negativeListener = this.negativeListener;
            designAlertDialog.positiveListener = this.positiveListener;
            designAlertDialog.dismissListener = this.dismissListener;
            designAlertDialog.cancelListener = this.cancelListener;
            designAlertDialog.windowAnimations = this.windowAnimations;
            designAlertDialog.cancelable = this.cancelable;
            designAlertDialog.canceledOnTouchOutside = this.canceledOnTouchOutside;
            return designAlertDialog;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // setStyle runs before super.onCreateDialog so the Dialog that super builds uses the
        // no-title translucent theme.
        setCancelable(this.cancelable);
        setStyle(STYLE_NO_TITLE, DesignResourceIds.StyleIds.Design_Widget_Dialog_Translucent);
        return super.onCreateDialog(bundle);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getDialog may return null, so the window is checked before use.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full width and content height replace the theme's window size, so the dialog spans
            // the screen horizontally.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            if (this.windowAnimations != 0) {
                window.setWindowAnimations(this.windowAnimations);
            } else {
                window.setWindowAnimations(DesignContext.getTextColors().windowAnimations);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(DesignResourceIds.LayoutIds.design_dialog, viewGroup, false);
    }

    /**
     * The fragment's own dismiss handling runs first, then the optional caller listener; onCancel
     * below follows the same order.
     */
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
        // Each of the four texts hides its view with GONE when null or empty, so a missing title
        // or button takes no layout space.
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
        if (TextUtils.isEmpty(this.negativeText)) {
            this.mNegativeView.setVisibility(View.GONE);
        } else {
            this.mNegativeView.setText(this.negativeText);
        }
        // Without a builder color, both buttons take TextColors resource ids run through
        // ColorStateUtils, so the defaults get the same dimmed pressed state.
        if (this.positiveColor != null) {
            this.mPositiveView.setTextColor(this.positiveColor);
        } else {
            this.mPositiveView.setTextColor(ColorStateUtils.createColorStateList(DesignContext.getTextColors().primaryColor));
        }
        if (this.negativeColor != null) {
            this.mNegativeView.setTextColor(this.negativeColor);
        } else {
            this.mNegativeView.setTextColor(ColorStateUtils.createColorStateList(DesignContext.getTextColors().disabledColor));
        }
        // After each layout, once the message has fewer than 16 lines the listener removes itself,
        // sets minLines to the line count capped at 8 and lays out the parent again. With 3 lines
        // minLines becomes 3, and with 12 it becomes 8. With 20 lines the listener stays
        // registered and checks again on the next layout.
        this.mMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Logger.log("DesignAlertDialog", "line count: " + DesignAlertDialog.this.mMessageView.getLineCount());
                if (DesignAlertDialog.this.mMessageView.getLineCount() < 16) {
                    DesignAlertDialog.this.mMessageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    DesignAlertDialog.this.mMessageView.setMinLines(Math.min(DesignAlertDialog.this.mMessageView.getLineCount(), 8));
                    DesignAlertDialog.this.mMessageView.getParent().requestLayout();
                }
            }
        });
        // At most 8 lines show at once; the scrolling movement method lets longer messages scroll
        // inside the text view.
        this.mMessageView.setMaxLines(8);
        this.mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick({DesignResourceIds.ViewIds.positive_btn})
    final void positive(View view) {
        // Dismissal is requested first, so the listener runs after that request and still receives
        // this instance; negative below uses the same order.
        dismiss();
        if (this.positiveListener != null) {
            this.positiveListener.onClick(this);
        }
    }

    @OnClick({DesignResourceIds.ViewIds.negative_btn})
    final void negative(View view) {
        dismiss();
        if (this.negativeListener != null) {
            this.negativeListener.onClick(this);
        }
    }
}
