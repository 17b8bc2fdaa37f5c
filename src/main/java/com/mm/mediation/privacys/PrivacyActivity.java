/*
 * Gates entry to the game activity behind a consent dialog. initSDK must run first to set the
 * target activity class and the URL pair. onCreate then compares the stored consent flag and
 * stored version code with the installed version, and either starts the game at once or shows
 * PrivacyDialog. Accepting stores both values so the dialog is skipped until the version changes;
 * declining exits the process. The static mActivity lets textClick start WebViewActivity from this
 * screen.
 */
package com.mm.mediation.privacys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.annotation.Nullable;

public class PrivacyActivity extends Activity {

    /**
     * Set in onCreate and read by textClick, so it holds the most recently created instance.
     */
    public static PrivacyActivity mActivity = null;
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    private long currentVersionCode;
    private long versionCode;
    private boolean isCheckPrivacy = false;
    public static Class gameActivityClass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getId(this,"splash","layout"));
        currentVersionCode = AppUtil.getAppVersionCode(PrivacyActivity.this);
        // Defaults of 0L and false are returned when nothing has been stored yet, as on a first
        // launch.
        versionCode = (long) SPUtil.get(PrivacyActivity.this, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(PrivacyActivity.this, SP_PRIVACY, false);
        Log.i(Consts.TAG, "currentVersionCode:" + currentVersionCode +
                " versionCode:" + versionCode +
                "  isCheckPrivacy:" + isCheckPrivacy);
        // Both checks are needed: after an update the stored code differs (for example stored 5,
        // installed 6), so the dialog reappears even though the flag is still true.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            enterGame();
        } else {
            showPrivacyDialog(PrivacyActivity.this);
        }
    }

    /**
     * Looks up a resource id by name in the app package; getIdentifier returns 0 when no such
     * resource exists.
     */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void showPrivacyDialog(final Context context) {
        String allContent = "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n       " +
                "1.用户协议中关于个人设备用户信息的收集和使用的说明。\n       " +
                "2.隐私政策中与第三方SDK类服务商数据共享、相关信息收集和使用说明。\n\n用户协议和隐私政策说明:\n       阅读完整的《用户协议》和《隐私政策》了解详细内容。";
        // Each link covers 6 characters, the bracketed title including both brackets; the second
        // search starts past the first link so that it finds the second title.
        int index1 = allContent.indexOf("《");
        SpannableStringBuilder builder = new SpannableStringBuilder(allContent);
        // The argument 0 or 1 becomes Consts.POLICY_TYPE on tap, which selects the agreement or
        // the policy URL.
        builder.setSpan(new textClick(0), index1, index1 + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e582ab")), index1, index1 + 6,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int index2 = allContent.indexOf("《", index1 + 6);
        builder.setSpan(new textClick(1), index2, index2 + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e582ab")), index2, index2 + 6,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder cancelBtnText = new SpannableStringBuilder("不同意");
        cancelBtnText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3,  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        final PrivacyDialog privacyDialog = new PrivacyDialog(context, "用户协议及隐私政策", builder, "同意并继续", cancelBtnText);
        privacyDialog.show();
        // Not cancelable, so Back and outside taps cannot close it; the only way on is one of the
        // two buttons.
        privacyDialog.setCancelable(false);
        privacyDialog.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override
            public void doConfirm() {
                privacyDialog.dismiss();
                // The version is stored together with the flag so that the check in onCreate skips
                // the dialog only for this same version.
                SPUtil.put(PrivacyActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(PrivacyActivity.this, SP_PRIVACY, true);
                enterGame();
            }

            @Override
            public void doCancel() {
                privacyDialog.dismiss();
                // Declining ends the whole process, not just this activity.
                System.exit(0);
            }
        });
    }

    /**
     * Must be called before this activity starts, because enterGame uses gameActivityClass; type 1
     * selects MMHY and any other value selects HNLL.
     */
    public static void initSDK(Class gameActivityClass, int type){
        PrivacyActivity.gameActivityClass = gameActivityClass;
        if(type == 1){
            Consts.PRIVATA_URLPATH = Consts.MMHY;
        }else{
            Consts.PRIVATA_URLPATH = Consts.HNLL;
        }
    }

    /**
     * finish removes this screen so that Back from the game does not return to it.
     */
    public void enterGame() {
        startActivity(new Intent(PrivacyActivity.this, gameActivityClass));
        finish();
    }

}
