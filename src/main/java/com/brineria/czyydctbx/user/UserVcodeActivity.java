/*
 * Picks one of two states from the stored book status. For "1" it encodes the unid and book id
 * into a QR bitmap and shows the scanning hint. For any other value it hides the code block and
 * explains that activation must come first. Nothing is fetched from the server; every value is
 * read from AppPrefs.
 */
package com.brineria.czyydctbx.user;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import valrovex.util.AppPrefs;

/**
 * 免费在另一个手机上使用: shows the purchase voucher of the current book as a QR code,
 * "unionid#book_id", which 找回用户 (ActiveByQCodeActivity) on the other phone scans. Only an
 * activated book has a voucher.
 */
@ContentView(R.layout.activity_user_vcode)
public class UserVcodeActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.code_ll)
    private LinearLayout code_ll;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv)
    private TextView tv;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("免费在另一个手机上使用");
        if (AppPrefs.getBookStatus(this).equals("1")) {
            // For unid abc and book id 7 the encoded text is abc#7, with # separating the two
            // parts for the scanning phone.
            String code = AppPrefs.getUnid(this) + "#" + AppPrefs.getBookId(this);
            // Encodes on the main thread into a 480-pixel square in black.
            iv.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(code, 480, Color.BLACK));
            tv.setText("在另一个手机上安装本应用，打开“找回用户”，扫描上面的二维码，即可在那个手机上使用本课本。");
        } else {
            // GONE also frees the block's space, so the hint text moves up into it.
            code_ll.setVisibility(View.GONE);
            tv.setText("本课本激活后，才能在另一个手机上使用。");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
