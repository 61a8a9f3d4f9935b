/*
 * Reads the installed package's version code from the package manager, returning 0 when the lookup
 * fails.
 */
package com.brineria.czyydctbx.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppInfoUtils {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup and a real version code of 0 give the same result to callers.
            return 0;
        }
    }
}
