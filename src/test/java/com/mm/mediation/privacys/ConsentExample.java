/*
 * A runnable example that stands in for a game. It registers its activity with initSDK, launches
 * PrivacyActivity through a launcher intent, and lets the dialog's delay pass. It then prints the
 * text of the consent dialog's title, body and both buttons.
 */
package com.mm.mediation.privacys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's example: plays the game's part, then prints what the consent screen shows.
 * Run it by name (see README.md); the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentExample {

    /** The game's own activity, started once the user agrees. */
    public static class GameActivity extends Activity {
    }

    @Test
    public void showConsentScreen() {
        // What a game does before its launcher starts PrivacyActivity.
        PrivacyActivity.initSDK(GameActivity.class, 1);
        // The MAIN/LAUNCHER intent matches how the system starts PrivacyActivity from the home
        // screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(PrivacyActivity.class, launcher).setup();
        // The dialog appears only after a 100 ms delay on the main looper, so the clock is
        // advanced before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : new String[]{"privacy_title", "privacy_content", "privacy_yes", "privacy_no"}) {
            // Views are found by resource name through getId with type "id", not through generated
            // R constants.
            TextView view = dialog.findViewById(PrivacyActivity.getId(dialog.getContext(), name, "id"));
            System.out.println("[" + name + "] " + view.getText());
        }
    }
}
