/*
 * Full-screen page that loads one of the two policy URLs in a WebView, picked from
 * Consts.PRIVATA_URLPATH by Consts.POLICY_TYPE. The layout is inflated by name and added at the
 * display size. Its close button restarts PrivacyActivity, which reruns the consent check and
 * shows the dialog again unless consent for this version is already stored. Links tapped inside
 * the page keep loading in the same WebView.
 */
package com.mm.mediation.privacys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.Nullable;

public class WebViewActivity extends Activity {

    private Button webBtnClose;
    public static WebViewActivity mActivity;
    public static WebView browser;
    public static View webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        showWebViewDialog(this);
    }

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 初始化隐私政策协议界面
     */
    private void showWebViewDialog(final Context context) {
        // Resolves the layout through PrivacyActivity.getId, which does the same lookup as the
        // getId in this class.
        webView = LayoutInflater.from(context).inflate(
                PrivacyActivity.getId(context, "webview_dialog", "layout"),
                null);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sized to the full display in pixels, taken from the current display metrics.
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = metrics.heightPixels;
        addContentView(webView, layoutParams);

        //关闭webview按钮
        webBtnClose = webView.findViewById(getId(context, "btn_close", "id"));
        webBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebViewActivity.this, PrivacyActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //获取Webview控件并设置链接
        browser = webView.findViewById(getId(context, "Toweb", "id"));
        // POLICY_TYPE must be 0 or 1 here, the two slots of the URL pair.
        browser.loadUrl(Consts.PRIVATA_URLPATH[Consts.POLICY_TYPE]);
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the url itself keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
