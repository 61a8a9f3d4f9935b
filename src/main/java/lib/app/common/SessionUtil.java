package lib.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.main.core.util.ToastUtil;

/**
 * The "去商店好评" action of the payment screen: opens the app's page in the phone's app market,
 * as that screen's own "打分支持" button does.
 */
public class SessionUtil {

    public static void refresh(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("您的手机没有安装Android应用市场");
        }
    }
}
