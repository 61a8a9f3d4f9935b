/*
 * Sends the order request in initData, with payHandler as the reply target, then fills in the
 * title and the price line in initView. The reply arrives later as a Message on the main looper.
 * When it carries a non-empty order string, the handler stores the trade number in AppPrefs, draws
 * the order string as a QR code and shows the number with a scan hint.
 */
package com.brineria.czyydctbx.alipay;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import lib.app.common.pay.PayOrder;
import valrovex.util.AppPrefs;

/**
 * 扫码支付: creates an Alipay order for the current book and shows its order string as a QR code
 * to scan with another phone. The trade number is stored like PayDemoActivity stores it, so the
 * payment screen checks the order when it is shown again.
 */
@ContentView(R.layout.activity_pay_by_qrcode)
public class PayByQrcodeActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv2)
    private TextView tv2;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        // No value comes back here; the result is delivered to payHandler, which already exists
        // because field initializers run before onCreate calls this hook.
        ApiClient.getInstance(payHandler).createUnifiedOrder(AppPrefs.getUnid(this),
                AppPrefs.getUserId(this), AppPrefs.getBookId(this), "70");
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("扫码支付");
        BookInfo book = JsonUtil.fromJson(AppPrefs.getBook(this), BookInfo.class);
        // A book that fails to parse leaves the price line as the layout has it. For a stored
        // price of "1990", parseFloat gives 1990.0 and dividing by 100 shows ￥19.90; a price that
        // is not a number throws.
        if (book != null) {
            // The price is kept in fen.
            tv.setText(book.getName() + "  " + String.format(Locale.getDefault(), "￥%.2f", Float.parseFloat(book.getPrice()) / 100.0));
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

    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Only message 9 is read as an order; every other what value shows the order
                    // error toast.
                    case 9:
                        PayOrder payOrder = (PayOrder) msg.obj;
                        // A null or empty order string does nothing: no QR code, no saved trade
                        // number and no toast.
                        if (payOrder.getOrderString() != null && !payOrder.getOrderString().equals("")) {
                            AppPrefs.setOutTradeNo(PayByQrcodeActivity.this, payOrder.getOutTradeNo());
                            // The QR bitmap is encoded synchronously on the main thread, 480
                            // pixels wide, in black.
                            iv.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(payOrder.getOrderString(), 480, Color.BLACK));
                            tv2.setText("订单号：" + payOrder.getOutTradeNo() + "\n请用支付宝扫一扫付款，付款后返回上一页查看激活状态。");
                        }
                        break;
                    default:
                        ToastUtil.show("订单异常！");
                        break;
                }
            }
        }
    };
}
