/*
 * Picks the app's external or internal cache directory from the storage state and returns its
 * absolute path.
 */
package valrovex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirHelper {
    public CacheDirHelper() {
    }

    public static String getCachePath(Context context) {
        // Internal cache only when external storage is unmounted and removable
        File cacheDir = (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) ? context.getCacheDir() : context.getExternalCacheDir();
        return cacheDir.getAbsolutePath();
    }
}
