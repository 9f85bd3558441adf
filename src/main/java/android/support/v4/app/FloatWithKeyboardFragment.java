/*
 * A bottom-anchored dialog fragment that keeps a subclass's content view above the soft keyboard
 * and tracks the keyboard's height. onCreateDialog reads the Arguments options and builds a themed
 * dialog. onCreateView inflates a placeholder over a content container and, after the first
 * pre-draw, attaches a layout listener that debounces and re-polls a check until the content's Y
 * stops moving. That check derives the keyboard height from the decor height, content Y and
 * focus-view height, may correct it with a measured value and the navigation-bar size, then stores
 * it, may dismiss, and lets the placeholder fill the space above. onDestroyView passes the height
 * to the next instance through a static field.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velbeno.channelx.R;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.reflect.MethodInvoker;
import com.velbeno.utility.utils.RomUtils;

import java.io.Serializable;

/**
 * A bottom dialog whose content sits above the soft keyboard. A placeholder fills the space above
 * it, and touching the placeholder dismisses through dismiss().
 */
public abstract class FloatWithKeyboardFragment extends BaseDialogFragment {

    /**
     * offsetY is the content's screen Y, or -1 when built in onDestroyView().
     */
    public static final class KeyboardInfo {
        public final int offsetY;
        public final int keyboardHeight;

        public KeyboardInfo(int offsetY, int keyboardHeight) {
            this.offsetY = offsetY;
            this.keyboardHeight = keyboardHeight;
        }
    }

    /**
     * Stored whole as a Serializable under "ARGUMENTS" and read back in onCreateDialog.
     */
    public static class Arguments implements Serializable {
        // 启动是否显示键盘
        boolean mShowKeyBoardFirst = true;
        // 键盘收起后是否cancelable
        boolean mCancelWhenKeyboardHidden;
        boolean mInterceptEvents;
        // status修改为透明
        boolean mShowTransparentStatus = true;
        /**
         * Zero means unset, and onCreateDialog then replaces it with Theme_FloatEdit.
         */
        int mTheme;

        /**
         * Each setter returns this, so calls can be chained before build().
         */
        public Arguments setShowTransparentStatus(boolean showTransparentStatus) {
            mShowTransparentStatus = showTransparentStatus;
            return this;
        }

        public Arguments setInterceptEvent(boolean interceptEvents) {
            mInterceptEvents = interceptEvents;
            return this;
        }

        public Arguments setShowKeyBoardFirst(boolean showKeyBoardFirst) {
            mShowKeyBoardFirst = showKeyBoardFirst;
            return this;
        }

        public Arguments setCancelWhileKeyboardHidden(boolean cancelWhenKeyboardHidden) {
            mCancelWhenKeyboardHidden = cancelWhenKeyboardHidden;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARGUMENTS", this);
            return bundle;
        }
    }

    /**
     * Shared by all instances. It is written in onDestroyView() so the next instance starts with the last
     * known keyboard height.
     */
    private static int savedKeyboardHeight = 0;

    /**
     * Bound to the main looper, so the polling check always runs on the UI thread where the views
     * are read and changed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When non-null, the check compares new values against lastContentY and lastKeyboardHeight and
     * refreshes those fields on any change.
     */
    protected KeyboardListener listener;

    protected View rootView;
    protected View placeholder;
    protected ViewGroup contentLayout;

    protected boolean pendingLayout;

    /**
     * Both start at 0, so the first settled sample with a non-zero screen Y or height counts as a
     * change.
     */
    protected int lastContentY;
    protected int lastKeyboardHeight;

    /**
     * Starts from the static value, so the first instance in a process begins at 0 and later ones
     * begin at the last stored height.
     */
    protected int keyboardHeight = savedKeyboardHeight;

    public Arguments arguments;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.float_with_keyboard, container, false);
        placeholder = rootView.findViewById(R.id.placeholder);
        // The listener returns false so the touch is not consumed, and only ACTION_DOWN dismisses,
        // once per gesture.
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });

        contentLayout = rootView.findViewById(R.id.content_layout);
        // The listener removes itself first, so the layout listener below is added only once;
        // returning false cancels that first draw.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    // The previous sampled content Y; it starts at 0, so unless the content sits
                    // at Y 0 the first run only records a sample and polls again.
                    int pendingY;

                    Runnable checkRunnable = new Runnable() {
                        @Override
                        public void run() {
                            FragmentActivity activity = getActivity();
                            if (activity == null || getDialog() == null) {
                                return;
                            }
                            // getContentY is relative to the parent and drives the settled test,
                            // while location holds screen coordinates that only feed the listener
                            // comparison.
                            int contentY = getContentY();
                            int[] location = new int[2];
                            contentLayout.getLocationOnScreen(location);
                            Window w = getDialog().getWindow();
                            int decorHeight = w.getDecorView().getHeight();
                            int statusHeight = ViewUtils.getStatusBarHeight(activity);
                            // From Lollipop on, the status height is taken as the part of the
                            // decor lying outside the content view, replacing the value from
                            // ViewUtils.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                statusHeight = decorHeight - ViewUtils.getContentView(w).getHeight();
                            }
                            // Layout is treated as settled only when the content Y matches the
                            // previous sample. Until then the runnable polls again every 50 ms,
                            // and stops early if the activity or the dialog is null.
                            if (contentY == pendingY) {
                                int measuredKeyboardHeight = ViewUtils.getKeyboardHeight(getContext());
                                // The height below a band of input height starting at the
                                // content's Y. Decor 2214, content Y 1200 and input 150 give 864.
                                int panelHeight = decorHeight - contentY - getInputHeight();
                                // A negative measured height skips the correction and keeps the
                                // derived panelHeight.
                                if (measuredKeyboardHeight >= 0) {
                                    boolean isFlyme;
                                    // RomUtils.sName is cached once detected; otherwise system
                                    // properties are tried in order, storing the matching version
                                    // and name, with the manufacturer as the last fallback.
                                    if (RomUtils.sName != null) {
                                        isFlyme = RomUtils.sName.equals("FLYME");
                                    } else {
                                        if (!TextUtils.isEmpty(RomUtils.sVersion = RomUtils.getProp("ro.miui.ui.version.name"))) {
                                            RomUtils.sName = "MIUI";
                                        } else if (!TextUtils.isEmpty(RomUtils.sVersion = RomUtils.getProp("ro.build.version.emui"))) {
                                            RomUtils.sName = "EMUI";
                                        } else if (!TextUtils.isEmpty(RomUtils.sVersion = RomUtils.getProp("ro.build.version.opporom"))) {
                                            RomUtils.sName = "OPPO";
                                        } else if (!TextUtils.isEmpty(RomUtils.sVersion = RomUtils.getProp("ro.vivo.os.version"))) {
                                            RomUtils.sName = "VIVO";
                                        } else if (!TextUtils.isEmpty(RomUtils.sVersion = RomUtils.getProp("ro.smartisan.version"))) {
                                            RomUtils.sName = "SMARTISAN";
                                        } else if ((RomUtils.sVersion = Build.DISPLAY).toUpperCase().contains("FLYME")) {
                                            RomUtils.sName = "FLYME";
                                        } else {
                                            RomUtils.sVersion = "unknown";
                                            RomUtils.sName = Build.MANUFACTURER.toUpperCase();
                                        }
                                        isFlyme = RomUtils.sName.contains("FLYME");
                                    }
                                    // The correction is skipped only on Flyme when the measured
                                    // height is 0 and the panel already exceeds the status height.
                                    if (!isFlyme || measuredKeyboardHeight != 0 || panelHeight <= statusHeight) {
                                        // Space the derived panel holds beyond the measured
                                        // keyboard, compared next against the navigation bar's
                                        // size.
                                        int remaining = panelHeight - measuredKeyboardHeight;
                                        Context context = getContext();
                                        Display display = ((WindowManager) context.getSystemService("window"))
                                                .getDefaultDisplay();
                                        Point usableSize = new Point();
                                        display.getSize(usableSize);
                                        Display realDisplay = ((WindowManager) context.getSystemService("window"))
                                                .getDefaultDisplay();
                                        Point realSize = new Point();
                                        // getRealSize exists from API 17; on 14 to 16 the raw size
                                        // is read by reflection, and below that realSize stays
                                        // 0,0, so no bar is found.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            realDisplay.getRealSize(realSize);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                            realSize.x = (Integer) MethodInvoker.invoke(realDisplay, "getRawWidth", new Object[0]);
                                            realSize.y = (Integer) MethodInvoker.invoke(realDisplay, "getRawHeight", new Object[0]);
                                        }
                                        Point barSize;
                                        // barSize.y estimates the bar lying outside the usable display.
                                        // Real 1080x2340 with usable 1080x2214 gives 126. If the
                                        // bar is at the side, barSize.y is the full usable height. With
                                        // no bar it is 0.
                                        if (usableSize.x < realSize.x) {
                                            barSize = new Point(realSize.x - usableSize.x, usableSize.y);
                                        } else if (usableSize.y < realSize.y) {
                                            barSize = new Point(usableSize.x, realSize.y - usableSize.y);
                                        } else {
                                            barSize = new Point();
                                        }
                                        // A remaining of 130 against a 126 bar differs by 4, so
                                        // the derived height stands. A remaining of 300 means more
                                        // than a bar is left, so the measured height is used, and
                                        // statusHeight becomes 0 so any positive value counts as
                                        // shown.
                                        if (Math.abs(remaining - barSize.y) >= 5) {
                                            // 剩余空间不只是导航栏时，使用测得的键盘高度
                                            panelHeight = measuredKeyboardHeight;
                                            statusHeight = 0;
                                        }
                                    }
                                }
                                // pendingLayout is set in onStart() and cleared after the first shown
                                // layout. This stops the dialog from cancelling before the
                                // keyboard has first appeared.
                                if (panelHeight > statusHeight) {
                                    if (pendingLayout) {
                                        contentLayout.requestLayout();
                                        pendingLayout = false;
                                    }
                                    // Updated only while the keyboard counts as shown, so a hidden
                                    // keyboard leaves the last shown height in place.
                                    keyboardHeight = panelHeight;
                                } else if (!pendingLayout && arguments.mCancelWhenKeyboardHidden) {
                                    dismiss();
                                    return;
                                }
                                if (listener != null && (lastContentY != location[1] || lastKeyboardHeight != keyboardHeight)) {
                                    lastContentY = location[1];
                                    lastKeyboardHeight = keyboardHeight;
                                    new KeyboardInfo(location[1], keyboardHeight);
                                }
                                // On the first settled pass the placeholder switches to height 0
                                // with weight 1, so it takes all space above the content; later
                                // passes leave it so.
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) placeholder.getLayoutParams();
                                if (lp.weight == 0) {
                                    lp.height = 0;
                                    lp.weight = 1;
                                }
                                placeholder.requestLayout();
                            } else {
                                // Reached while content Y is still moving; the listener values are
                                // compared only once the input's bottom reaches or passes the
                                // decor's bottom.
                                if (getInputHeight() + contentY >= decorHeight) {
                                    if (listener != null && (lastContentY != location[1] || lastKeyboardHeight != keyboardHeight)) {
                                        lastContentY = location[1];
                                        lastKeyboardHeight = keyboardHeight;
                                        new KeyboardInfo(location[1], keyboardHeight);
                                    }
                                }
                                // Store this sample and check again in 50 ms; the loop stops once
                                // two samples match or the activity or dialog is gone.
                                pendingY = contentY;
                                handler.postDelayed(this, 50);
                            }
                        }
                    };

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removing before posting debounces a burst of layout changes into one
                        // check, 20 ms after the last of them.
                        handler.removeCallbacks(checkRunnable);
                        handler.postDelayed(checkRunnable, 20);
                    }
                });
                return false;
            }
        });
        contentLayout.addView(createContentView(inflater, contentLayout));

        return rootView;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        // Without an arguments bundle, or without arguments under "ARGUMENTS", the defaults of
        // Arguments apply.
        arguments = getArguments() == null ? null : (Arguments) getArguments().getSerializable("ARGUMENTS");
        if (arguments == null) {
            arguments = new Arguments();
        }
        // The chosen theme is written back into arguments, so the dialog, the style and the theme
        // all use the same value.
        arguments.mTheme = arguments.mTheme == 0 ? R.style.Theme_FloatEdit : arguments.mTheme;
        setStyle(STYLE_NO_FRAME, arguments.mTheme);
        setTheme(arguments.mTheme);
        Dialog dialog = new Dialog(getActivity(), getTheme());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && arguments.mShowTransparentStatus) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Touches outside the window cancel the dialog regardless of the arguments.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // All key events go through handleBackKey; a false return leaves normal dialog
                // handling in place.
                return handleBackKey(event);
            }
        });
        return dialog;
    }

    final boolean handleBackKey(KeyEvent event) {
        // Back dismisses here only when mCancelWhenKeyboardHidden is set; otherwise false lets the
        // dialog handle it as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && arguments.mCancelWhenKeyboardHidden) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        super.onActivityCreated(savedInstanceState);
        // 键盘弹出时调整布局
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Slide animations and bottom, horizontally centred gravity place the window along the
            // screen's lower edge.
            window.setWindowAnimations(R.style.Theme_Slide);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set on every start, so each showing must reach a shown keyboard layout before a hidden
        // keyboard can trigger a dismiss.
        pendingLayout = true;
        // Focus comes first, so the keyboard is opened for the subclass's input view.
        getFocusView().requestFocus();
        ViewUtils.showKeyboard(getActivity(), getFocusView(), true);
    }

    @Override
    public final void onStop() {
        // The keyboard is hidden before super.onStop() while the dialog window still exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            ViewUtils.hideKeyboard(getDialog().getWindow());
        }
        super.onStop();
    }

    @Override
    public final void dismiss() {
        // The keyboard is hidden before the dialog goes, so it does not linger over the activity.
        if (getDialog() != null && getDialog().getWindow() != null) {
            ViewUtils.hideKeyboard(getDialog().getWindow());
        }
        // FragmentManager throws IllegalStateException for a dismissal it cannot commit at this
        // point, such as after state is saved; it is printed and dropped.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismissAllowingStateLoss() {
        // Same keyboard hiding and exception handling as dismiss(), but through the state-loss
        // variant.
        if (getDialog() != null && getDialog().getWindow() != null) {
            ViewUtils.hideKeyboard(getDialog().getWindow());
        }
        try {
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            new KeyboardInfo(-1, keyboardHeight);
        }
        // Stored in the static field so the next instance's keyboardHeight starts from this value.
        savedKeyboardHeight = keyboardHeight;
    }

    public interface KeyboardListener {
    }

    /**
     * Height of the focus view, used as the input band in the panel height and settled checks.
     */
    protected final int getInputHeight() {
        return getFocusView().getHeight();
    }

    /**
     * getY is relative to the parent and includes any translation, truncated to int.
     */
    protected final int getContentY() {
        return (int) contentLayout.getY();
    }

    /**
     * Called once from onCreateView; the returned view is added as the only child the code puts
     * into the content container.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * Called in onStart and on every check through getInputHeight, so it must return a non-null
     * view from the content.
     */
    public abstract View getFocusView();
}
