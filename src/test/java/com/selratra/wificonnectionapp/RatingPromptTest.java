/*
 * launch simulates several app launches in a row and reports whether the last one left a dialog
 * showing. rate sets the stars, presses a button and returns the intent that was started. The
 * tests expect the prompt on the third launch, the store page for five stars, a mail for two
 * stars, and no intent at all for Not now.
 */
package com.selratra.wificonnectionapp;

import static com.selratra.wificonnectionapp.Device.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /** Launches the app as often as given and returns the dialog the last launch showed, if any. */
    private static AlertDialog launch(int times) {
        // Clears dialogs from earlier launches, so getLatestDialog only reports one shown during
        // these launches.
        ShadowDialog.reset();
        for (int i = 0; i < times; i++) {
            startMain();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static Intent rate(AlertDialog dialog, int stars, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void everyThirdLaunchAsksUntilAHighRatingOpensTheStorePage() {
        assertNull(launch(2));
        AlertDialog dialog = launch(1);
        assertNotNull(dialog);

        Intent store = rate(dialog, 5, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selratra.wificonnectionapp", store.getDataString());
        // Once the store page has opened, the rated flag is saved, so three more launches show
        // nothing.
        assertNull(launch(3));
    }

    @Test
    public void aLowRatingMailsTheSupportAddress() {
        assertNull(launch(2));
        Intent mail = rate(launch(1), 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void notNowKeepsAsking() {
        assertNull(launch(2));
        assertNull(rate(launch(1), 5, DialogInterface.BUTTON_NEGATIVE));
        assertNull(launch(2));
        assertNotNull(launch(1));
    }

    @Test
    public void aScreenCreatedAgainInTheSameProcessDoesNotAsk() {
        assertNull(launch(1));
        // Built without startMain, so the launch flag set by the previous launch is kept, as it
        // would be for a screen created again in the same process.
        Robolectric.buildActivity(WifiConnectActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
