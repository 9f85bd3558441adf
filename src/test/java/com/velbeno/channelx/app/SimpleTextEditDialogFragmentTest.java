/*
 * Checks under Robolectric that SimpleTextEditDialogFragment takes its title and starting text
 * from its args. After the next-step view is clicked, the result code and the edited text must be
 * in those same args by the time the dismiss listener runs, and the fragment must be gone from the
 * manager.
 */
package com.velbeno.channelx.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.velbeno.channelx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleTextEditDialogFragmentTest {

    @Test
    public void argumentsGoInAndTheResultComesBackInTheDismissListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SimpleTextEditDialogFragment dialog = new SimpleTextEditDialogFragment();
        // The args must be filled before show, because the dialog's views are filled from them
        // while it is being created.
        dialog.getArgs().put("title", "Rename").put("text", "Cats");
        // The lambda can only capture effectively final locals, so it writes into this two-slot
        // array: slot 0 holds the result code and slot 1 holds the data.
        final Object[] result = new Object[2];
        dialog.setOnDismissListener(d -> {
            result[0] = dialog.getArgs().getInt("outputResultCode");
            result[1] = dialog.getArgs().getData();
        });
        dialog.show(activity.getSupportFragmentManager(), "input");
        // Runs the work that show posted to the main looper, so the dialog and its views exist
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Rename", ((TextView) dialog.getDialog().findViewById(R.id.dialogTitle)).getText().toString());
        EditText name = dialog.getDialog().findViewById(R.id.channelNameEditText);
        assertEquals("Cats", name.getText().toString());
        name.setText("Kittens");
        dialog.getDialog().findViewById(R.id.nextStepView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The result is read only inside the dismiss listener, so the args must still hold -1 and
        // the edited text at dismiss time.
        assertEquals(-1, result[0]);
        assertEquals("Kittens", result[1]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("input"));
    }
}
