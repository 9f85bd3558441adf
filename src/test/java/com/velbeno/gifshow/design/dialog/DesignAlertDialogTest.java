/*
 * Shows DesignAlertDialog instances built with AlertBuilder in a Robolectric FragmentActivity and
 * idles the main looper so the fragment transaction runs. It then clicks the dialog's buttons,
 * found by view id. The first test checks that the positive button's listener gets the dialog only
 * after the dialog has been dismissed and removed from the fragment manager. The second checks
 * each button's text and colour and that the negative listener runs.
 */
package com.velbeno.gifshow.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velbeno.channelx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesignAlertDialogTest {

    @Test
    public void confirmButtonClosesTheDialogThenCallsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element arrays let the click lambda hand its results back to the test.
        final DesignAlertDialog[] clicked = new DesignAlertDialog[1];
        final boolean[] shownWhenClicked = new boolean[1];
        DesignAlertDialog dialog = new DesignAlertDialog.AlertBuilder()
                .setNegativeColor(R.color.color_177fe2)
                .setPositiveColor(R.color.color_e52556)
                .setTitle(R.string.button_text_confirm)
                .setNegativeButton(R.string.button_text_cancel, null)
                .setPositiveButton(R.string.button_text_confirm, d -> {
                    clicked[0] = d;
                    // Records whether the dialog was still on screen at the moment the listener
                    // ran.
                    shownWhenClicked[0] = d.getDialog() != null && d.getDialog().isShowing();
                })
                .create();
        dialog.show(activity.getSupportFragmentManager(), "delete_confirm");
        // show commits a fragment transaction; idling the main looper runs it so getDialog returns
        // the created dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The ids the binding annotations write out are the ones the layout holds.
        TextView positive = dialog.getDialog().findViewById(2131492984);
        assertEquals(activity.getString(R.string.button_text_confirm), positive.getText().toString());
        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(dialog, clicked[0]);
        // false here means the dialog had closed before its listener was called.
        assertFalse(shownWhenClicked[0]);
        // The fragment added under the show tag is gone after the click.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("delete_confirm"));
    }

    @Test
    public void eachButtonShowsTheTextAndColourItIsGivenAndCancelRunsItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DesignAlertDialog[] cancelled = new DesignAlertDialog[1];
        DesignAlertDialog dialog = new DesignAlertDialog.AlertBuilder()
                .setNegativeColor(R.color.color_e52556)
                .setPositiveColor(R.color.color_177fe2)
                .setNegativeButton(R.string.button_text_close, d -> cancelled[0] = d)
                .setPositiveButton(R.string.button_text_delete, null)
                .create();
        dialog.show(activity.getSupportFragmentManager(), "close_or_delete");
        shadowOf(Looper.getMainLooper()).idle();

        // The same two view ids serve as the positive and negative buttons in both tests.
        TextView positive = dialog.getDialog().findViewById(2131492984);
        TextView negative = dialog.getDialog().findViewById(2131492973);
        assertEquals(activity.getString(R.string.button_text_delete), positive.getText().toString());
        assertEquals(activity.getString(R.string.button_text_close), negative.getText().toString());
        // The colours are swapped compared with the first test, so each button must take the
        // colour set for it rather than a fixed one.
        assertEquals(activity.getColor(R.color.color_177fe2), positive.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.color_e52556), negative.getCurrentTextColor());
        negative.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(dialog, cancelled[0]);
    }
}
