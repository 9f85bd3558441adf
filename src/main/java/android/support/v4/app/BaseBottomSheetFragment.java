package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;

/**
 * The app's base bottom sheet: a BaseDialogFragment whose dialog slides up from the bottom.
 */
public class BaseBottomSheetFragment extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }
}
