/*
 * Drives MainActivity under Robolectric to check its start-up password prompt. With a stored
 * password an alert dialog with a text field appears; a wrong entry raises a toast, empties the
 * field and keeps the dialog open, and the right entry closes it. Without a password, setup shows
 * no dialog. Each test starts from reset statics and a kg profile stored through Fixtures.
 */
package com.obdevia.trackweight;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdevia.trackweight.Activity.MainActivity;
import com.obdevia.trackweight.Utils.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The password lock on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Fixtures.resetStatics();
        Fixtures.profileKg(context);
    }

    /**
     * Depth-first search of the view tree that returns the first EditText it meets, or null if
     * there is none. It reaches the password field inside the dialog's decor view without relying
     * on an id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storedPasswordIsAskedAndWrongOneRefused() {
        // The password is stored before the activity is built, so that setup (create, start,
        // resume) finds it and shows the prompt.
        AppPref.setPassword(context, "1234");
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText field = findEditText(dialog.getWindow().getDecorView());

        // On a mismatch the positive button must not dismiss the dialog, and the field must come
        // back empty for the next try.
        field.setText("0000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", field.getText().toString());

        field.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPasswordAsksNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No password was stored, so the shadow recorded no dialog at all and returns null.
        assertNull(dialog);
    }
}
