/*
 * Shows a dialog holding a WeChat sign-in QR code from the OpenSDK different-device OAuth. The
 * constructor builds the view, starts auth at once with the caller's nonce, timestamp and
 * signature, and adds a dismiss listener that tears the OAuth session down; showDialog must then
 * be called to size and show it. QrAuthListener drives the rest: the QR image replaces the
 * spinner, a scan brings a toast, and completion stores the code, dismisses the dialog and
 * forwards the result to AuthCallback.
 */
package study.app.core.bean;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.brineria.czyydctbx.R;

import study.app.core.AppConfig;
import study.app.core.DisplayUtil.UserInfo;

public class QrCodeDialog {

    public final Dialog dialog;
    public final View dialogView;
    public final ImageView qrImage;
    public final ProgressBar progressBar;
    public final TextView tipText;
    /**
     * Holds the AuthCallback passed in; when it is null, the result of a finished sign-in is
     * dropped.
     */
    public final AuthCallback fragment;
    public final IDiffDevOAuth oauth;
    /**
     * Starts as "" and is overwritten by onAuthFinish with whatever code the SDK reports,
     * including on failure.
     */
    public String authCode;
    public Context context;

    @SuppressLint("InflateParams")
    public QrCodeDialog(Context context, String nonceStr, String timeStamp, String signature, AuthCallback callback) {
        this.context = context;
        this.fragment = callback;
        this.dialog = new Dialog(context, R.style.DialogTools);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);
        progressBar = dialogView.findViewById(R.id.pbCode);
        tipText = dialogView.findViewById(R.id.tvTitle);
        qrImage = dialogView.findViewById(R.id.ivQRCode);
        authCode = "";
        // Auth starts here, before showDialog, so QR callbacks may arrive while the dialog is not
        // yet shown; they only update views, which works either way.
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
        //引导显示二维码
        oauth.auth(AppConfig.WX_APP_ID, "snsapi_userinfo", nonceStr, timeStamp, signature, new QrAuthListener());
        // Because showDialog makes the dialog non-cancelable, this button and a finished sign-in
        // are the only ways it closes, and both go through the dismiss listener.
        dialogView.findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        tipText.setText("正在生成二维码...");
        //添加Dialog监听
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Listeners are removed before stopping and detaching, so QrAuthListener gets no
                // further calls once the dialog is gone. Dismissal from onAuthFinish runs this
                // too.
                oauth.removeAllListeners();
                oauth.stopAuth();
                oauth.detach();
            }
        });
    }

    public void showDialog() {
        if (null != dialog && null != dialog.getWindow()) {
            // Used only when no WindowManager is found: the dialog is then 648 px wide. On a 1080
            // px screen it is 972 px, since 1080 * 0.9 is truncated to int.
            int screenWidth = 720; // 默认设为720P
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
            }
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().setLayout((int) (screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Back presses and outside taps will not close it, which keeps the OAuth session alive
            // until the close button or completion.
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.show();
        }
    }

    public interface AuthCallback {
        void onAuthResult(OAuthErrCode code, String authCode);
    }

    public class QrAuthListener implements OAuthListener {

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            // The code is stored before dismissing, and the callback gets the stored value after
            // the dismiss listener has already stopped the session.
            QrCodeDialog.this.authCode = authCode;
            //取消Dialog
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (fragment != null) {
                fragment.onAuthResult(errCode, QrCodeDialog.this.authCode);
            }
        }

        @Override
        public void onAuthGotQrcode(String s, byte[] bytes) {
            // A null image leaves the spinner and the "generating" text showing.
            if (bytes != null) {
                Bitmap viewBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Bitmap iconBitmap = UserInfo.loadBitmap(context, R.drawable.ic_wechatg,
                        400, 400, true); // 取得微信logo
                Bitmap scaledAndCroppedLogo = UserInfo.addLogo(viewBitmap,
                        iconBitmap, 0.2f); // 按0.2的比例把logo叠加到二维码上
                viewBitmap.recycle(); // 释放二维码原图的bitmap内存
                iconBitmap.recycle(); // 释放icon的bitmap内存
                qrImage.setImageBitmap(scaledAndCroppedLogo);
                progressBar.setVisibility(View.GONE);
                // Shown only once a QR image is set, replacing the "generating" tip from the
                // constructor.
                tipText.setText("扫码完成前请勿退出此页面");
            }
        }

        @Override
        public void onQrcodeScanned() {
            // Fires once the code is scanned and before sign-in finishes, so the user is told to
            // approve on the phone.
            Toast.makeText(context, "请同意微信授权。", Toast.LENGTH_SHORT).show();
        }
    }

}
