package app.main.core.util;

import android.util.Log;
import android.widget.Toast;

import com.brineria.czyydctbx.application.MyApplication;

/**
 * Toasts with the application context, so any class can show one.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void log(String msg) {
        Log.d("ToastUtil", msg);
    }
}
