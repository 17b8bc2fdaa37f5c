/*
 * Span that draws its link text in its own colour with no underline, and on tap stores its type in
 * Consts.POLICY_TYPE and replaces PrivacyActivity with WebViewActivity.
 */
package com.mm.mediation.privacys;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class textClick extends ClickableSpan {

    private int mType;

    public textClick(int mType) {
        this.mType = mType;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#62839A"));
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Set before the intent is sent so that WebViewActivity reads the right URL index when it
        // loads.
        Consts.POLICY_TYPE = mType;
        Intent intentWeb = new Intent(PrivacyActivity.mActivity, WebViewActivity.class);
        PrivacyActivity.mActivity.startActivity(intentWeb);
        PrivacyActivity.mActivity.finish();
    }
}
