/*
 * Robolectric tests of the document screen. openDocument calls initSDK with a type that picks the
 * address array. It then taps one link span in the consent dialog and builds the WebViewActivity
 * from the intent that the tap started. The tests check the loaded address, the view width, link
 * handling inside the page, and the close button's return to PrivacyActivity.
 */
package com.mm.mediation.privacys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Documents: initSDK's address set, reading a document from the dialog, closing it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** Taps document index in the consent dialog and opens the WebViewActivity that it starts. */
    private WebViewActivity openDocument(int type, int index) {
        // Type 1 selects the Consts.MMHY addresses and type 2 the Consts.HNLL ones, as the
        // assertions below show.
        PrivacyActivity.initSDK(PrivacyActivityTest.GameActivity.class, type);
        PrivacyActivity privacy = PrivacyActivityTest.launch();
        TextView content = PrivacyActivityTest.view(ShadowDialog.getLatestDialog(), "privacy_content");
        Spanned text = (Spanned) content.getText();
        // The span index picks the document: 0 is the first link in the text and 1 the second.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(content);
        // PrivacyActivity finishes when it hands over to the document, and closing the document
        // relaunches it.
        assertTrue(privacy.isFinishing());
        Intent intent = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheChosenDocumentFromTheChosenAddressSet() {
        openDocument(1, 0);
        assertEquals(Consts.MMHY[0], shadowOf(WebViewActivity.browser).getLastLoadedUrl());
        // The web view's layout width is set to the full screen width in pixels.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                WebViewActivity.webView.getLayoutParams().width);

        openDocument(2, 1);
        assertEquals(Consts.HNLL[1], shadowOf(WebViewActivity.browser).getLastLoadedUrl());
        String link = "https://app.example/privacy/b/more.html";
        // Returning true means links inside a document are loaded into the same view rather than
        // handed to another app.
        assertTrue(shadowOf(WebViewActivity.browser).getWebViewClient()
                .shouldOverrideUrlLoading(WebViewActivity.browser, link));
        assertEquals(link, shadowOf(WebViewActivity.browser).getLastLoadedUrl());
    }

    @Test
    public void closingTheDocumentReturnsToTheConsentCheck() {
        WebViewActivity web = openDocument(1, 1);
        // The close button starts PrivacyActivity again, so the consent check runs once more.
        web.findViewById(WebViewActivity.getId(web, "btn_close", "id")).performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
