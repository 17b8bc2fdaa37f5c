/*
 * Robolectric tests of the consent flow. Each test first calls initSDK, then launch() starts
 * PrivacyActivity as the launcher does and waits out the dialog's delay. The tests cover the
 * dialog's text, its link spans and its size per orientation, and what the two buttons do. Consent
 * is checked through the sp_privacy and sp_version_code keys that SPUtil reads. The helpers launch
 * and view are package-level so WebViewActivityTest can reuse them.
 */
package com.mm.mediation.privacys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Consent: a game joins the module with initSDK, then the launcher starts PrivacyActivity. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /** The game's activity, started once consent is given. */
    public static class GameActivity extends Activity {
    }

    /**
     * The preferences that SPUtil reads in the assertions live under this application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void joinGame() {
        // Runs before every test, so PrivacyActivity knows which game activity to start, with type
        // 1.
        PrivacyActivity.initSDK(GameActivity.class, 1);
    }

    /** Launches PrivacyActivity as the launcher does and waits out the dialog's 100 ms delay. */
    static PrivacyActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // Without this the dialog is still pending and getLatestDialog would not return it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static TextView view(Dialog dialog, String name) {
        return dialog.findViewById(PrivacyActivity.getId(dialog.getContext(), name, "id"));
    }

    private void agree() {
        view(ShadowDialog.getLatestDialog(), "privacy_yes").performClick();
    }

    private void assertGameStarted(PrivacyActivity activity) {
        // The next started activity is the game's, proving consent led on to GameActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "port")
    public void asksForConsentSizedForPortrait() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议及隐私政策", view(dialog, "privacy_title").getText().toString());
        assertEquals("同意并继续", view(dialog, "privacy_yes").getText().toString());
        assertEquals("不同意", view(dialog, "privacy_no").getText().toString());

        // The body text is a Spanned: each document title is a clickable link with a colour span.
        Spanned content = (Spanned) view(dialog, "privacy_content").getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            int start = content.getSpanStart(links[i]);
            assertEquals(titles[i], content.subSequence(start, content.getSpanEnd(links[i])).toString());
            // Each title such as 《用户协议》 is 6 characters long, so exactly one colour span must
            // cover it from its start.
            assertEquals(1, content.getSpans(start, start + 6, ForegroundColorSpan.class).length);
        }

        // The back key must not dismiss the dialog, so the user has to choose a button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // In portrait the dialog takes 90% of the screen width and 55% of its height.
        assertSize(dialog, 0.9, 0.55);
    }

    @Test
    @Config(qualifiers = "land")
    public void sizesTheDialogForLandscapeAndPinsItToTheTop() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Landscape swaps the ratios to 55% width and 90% height.
        assertSize(dialog, 0.55, 0.9);
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
    }

    private void assertSize(Dialog dialog, double width, double height) {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The int cast truncates, for example 1080 × 0.55 = 594.0 gives 594, matching the pixel
        // size set on the window.
        assertEquals((int) (metrics.widthPixels * width), lp.width);
        assertEquals((int) (metrics.heightPixels * height), lp.height);
        // Each button's minimum width is half the dialog width, so the two buttons share the row
        // evenly.
        assertEquals(lp.width / 2, view(dialog, "privacy_yes").getMinWidth());
        assertEquals(lp.width / 2, view(dialog, "privacy_no").getMinWidth());
    }

    @Test
    public void agreeingStoresConsentAndStartsTheGame() {
        PrivacyActivity activity = launch();
        agree();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Agreeing writes the version code under sp_version_code and true under sp_privacy, and
        // the next launch compares against these.
        assertEquals(1L, SPUtil.get(app, "sp_version_code", 0L));
        assertEquals(true, SPUtil.get(app, "sp_privacy", false));
        assertGameStarted(activity);
    }

    @Test
    public void goesStraightToTheGameOnceAgreed() {
        PrivacyActivity first = launch();
        agree();
        assertGameStarted(first);
        PrivacyActivity again = launch();
        // Only the first launch showed a dialog; the second saw the stored consent and went
        // straight on.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertGameStarted(again);
    }

    @Test
    public void asksAgainAfterAnUpdate() {
        launch();
        agree();
        Dialog first = ShadowDialog.getLatestDialog();
        // Raising the installed version to 2 makes the stored version code stale, so consent must
        // be asked again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        PrivacyActivity again = launch();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The new launch waits on the dialog instead of finishing.
        assertFalse(again.isFinishing());
    }

    @Test
    public void refusingEndsTheProcessAndStoresNothing() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        // The security manager turns System.exit into a SecurityException that records the exit
        // code. checkPermission is a no-op so every other check passes, including the later reset
        // of the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            view(dialog, "privacy_no").performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so the JVM running the tests can exit normally afterwards.
            System.setSecurityManager(previous);
        }
        // Refusing exits with status 0 and leaves both preference keys at their defaults.
        assertEquals(0, status[0]);
        assertFalse(dialog.isShowing());
        assertEquals(0L, SPUtil.get(app, "sp_version_code", 0L));
        assertEquals(false, SPUtil.get(app, "sp_privacy", false));
    }
}
