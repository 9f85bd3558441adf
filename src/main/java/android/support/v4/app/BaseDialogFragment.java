package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

/**
 * The app's base dialog fragment: theme, window size, the arguments helper and a dismiss
 * listener. It sits in this package to set DialogFragment's theme field.
 */
public class BaseDialogFragment extends DialogFragment {
    private int windowWidth;
    private int windowHeight;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * The theme of the dialog made by onCreateDialog.
     */
    public final void setTheme(int theme) {
        mTheme = theme;
    }

    /**
     * Window width, applied when the dialog starts; 0 keeps the theme's.
     */
    public final void setWindowWidth(int width) {
        windowWidth = width;
    }

    /**
     * Window height, applied when the dialog starts; 0 keeps the theme's.
     */
    public final void setWindowHeight(int height) {
        windowHeight = height;
    }

    public FragmentArgs<? extends BaseDialogFragment> getArgs() {
        return FragmentArgs.of(this);
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && (windowWidth != 0 || windowHeight != 0)) {
            window.setLayout(windowWidth != 0 ? windowWidth : window.getAttributes().width,
                    windowHeight != 0 ? windowHeight : window.getAttributes().height);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
