/*
 * Reads the installed app's version code from the package manager, and returns 0 if the package
 * lookup fails.
 */
package com.mm.mediation.privacys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class AppUtil {

    /**
     * Version code of the installed app, from its manifest. 0 when the package cannot be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android P the long version code is read, because it also carries the major
            // version that the int field drops.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Consts.TAG, "getAppVersionCode", e);
            return 0;
        }
    }
}
