package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;

/**
 * The app's base bottom sheet: an h whose dialog slides up from the bottom.
 */
public class w extends h {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }
}
