/*
 * Shows a minimal FloatWithKeyboardFragment with no arguments under Robolectric and checks the
 * defaults it falls back to. It sits in the fragment's own package, naming the class without an
 * import and reading its arguments field directly.
 */
package android.support.v4.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velbeno.channelx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatWithKeyboardFragmentTest {

    /**
     * Supplies an EditText as both the content view and the view to focus, the two hooks the base
     * fragment asks for.
     */
    public static class Editor extends FloatWithKeyboardFragment {
        EditText editText;

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container) {
            editText = new EditText(inflater.getContext());
            return editText;
        }

        @Override
        public View getFocusView() {
            return editText;
        }
    }

    @Test
    public void shownWithoutArgumentsItUsesTheDefaults() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Editor editor = new Editor();
        editor.show(activity.getSupportFragmentManager(), "editor");
        // Runs the queued fragment transaction so the dialog exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.getDialog().isShowing());
        assertEquals(R.style.Theme_FloatEdit, editor.arguments.mTheme);
        assertTrue(editor.arguments.mShowKeyBoardFirst);
    }
}
