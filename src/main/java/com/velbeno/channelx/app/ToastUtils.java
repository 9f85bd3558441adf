/*
 * Shows toasts through one path, displayToast. It cancels the toast on screen, drops any show
 * still waiting, and posts a runnable that builds and shows the new toast with the application
 * context. Every public method passes duration 1, which is Toast.LENGTH_LONG. The overloads differ
 * only in whether the text comes from a string resource and which factory builds the toast.
 */
package com.velbeno.channelx.app;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.velbeno.channelx.Application;
import com.velbeno.utility.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class ToastUtils {
    private static final Map<Class<? extends Activity>, Object> activityCache = new HashMap<>();
    /**
     * The last toast built by a posted runnable, cancelled when the next toast is requested.
     */
    private static Toast currentToast;
    /**
     * The last runnable posted. Example: two calls before the handler runs leave only the second
     * text to appear, because the first runnable is removed.
     */
    private static Runnable pendingShow;

    public interface ToastFactory {
        Toast makeToast(Context context, CharSequence charSequence, int duration);
    }

    public static void showResource(int resId, Object... formatArgs) {
        showToast(Application.getInstance().getString(resId, formatArgs), 1, 0);
    }

    public static void showText(CharSequence charSequence) {
        showToast(charSequence, 1, 0);
    }

    public static void showTextWithFactory(CharSequence charSequence, ToastFactory toastFactory) {
        displayToast(charSequence, 1, 0, toastFactory);
    }

    public static void showResourceWithFactory(int resId, ToastFactory toastFactory, Object... formatArgs) {
        displayToast(Application.getInstance().getString(resId, formatArgs), 1, 0, toastFactory);
    }

    public static void showResourceDefault(int resId, Object... formatArgs) {
        showToast(Application.getInstance().getString(resId, formatArgs), 1, 0);
    }

    public static void showTextCustom(CharSequence charSequence, ToastFactory toastFactory) {
        displayToast(charSequence, 1, 0, toastFactory);
    }

    /**
     * Ignores its duration and reserved arguments and always uses a new DefaultToastFactory with
     * duration 1.
     */
    private static void showToast(CharSequence charSequence, int duration, int reserved) {
        displayToast(charSequence, 1, 0, new DefaultToastFactory());
    }

    private static void displayToast(CharSequence charSequence, int duration, int reserved, ToastFactory toastFactory) {
        // A null text is ignored and leaves any current toast on screen.
        if (charSequence != null) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            Preconditions.mainHandler.removeCallbacks(pendingShow);
            try {
                pendingShow = new Runnable() {
                    @Override
                    public final void run() {
                        currentToast = toastFactory.makeToast(Application.getInstance(), charSequence, duration);
                        // Only the Toast length constants 0 and 1 are shown; any other duration
                        // builds the toast without showing it.
                        if (duration == 1 || duration == 0) {
                            currentToast.show();
                        }
                    }
                };
                Preconditions.post(pendingShow);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static ToastFactory createToastFactory() {
        return new DefaultToastFactory();
    }
}
