/*
 * Reaches window and keyboard state through system services and resources. The status bar height
 * comes from the platform dimension resource, and the keyboard height from an InputMethodManager
 * method that MethodInvoker finds by name. The soft input is shown on a chosen view or hidden for
 * a whole window.
 */
package com.velbeno.utility;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.velbeno.utility.reflect.MethodInvoker;

/**
 * Window, status bar and soft keyboard helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static View getContentView(Window window) {
        return window.findViewById(android.R.id.content);
    }

    /**
     * The height the input method window shows now, or -1 when the system does not tell.
     */
    public static int getKeyboardHeight(Context context) {
        Object height = MethodInvoker.invoke(context.getSystemService(Context.INPUT_METHOD_SERVICE),
                "getInputMethodWindowVisibleHeight", new Object[0]);
        return height instanceof Integer ? (Integer) height : -1;
    }

    /**
     * Opens the keyboard on view; delayed waits for the window to take focus first.
     */
    public static void showKeyboard(Context context, final View view, boolean delayed) {
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Focus is requested first so that the keyboard opens for this view.
                view.requestFocus();
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        if (delayed) {
            // Runs 200 ms later through the view's own message queue, on the thread that drives
            // the view.
            view.postDelayed(show, 200);
        } else {
            show.run();
        }
    }

    public static void hideKeyboard(Window window) {
        InputMethodManager manager = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }
}
