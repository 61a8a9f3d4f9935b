/*
 * Shows a book's activation screen, takes payment through the Alipay PayTask or the WeChat IWXAPI,
 * and confirms the purchase afterwards. onCreate asks ApiClient for the book: logged-in users get
 * a list, which goes to bookHandler code 1 and then init() and getBookStatus; guests get a detail
 * array, which goes to bookHandler code 106. Button clicks create orders whose replies reach
 * payHandler or payHandler2. Those replies start the pay SDKs, and SDK results come back to
 * mHandler on the main thread. Order queries then reach activeHandler or activeHandler3, which set
 * the book status in AppPrefs to "1" and either move on through bookHandler2 or send the user to
 * login. AppPrefs holds the shared state (book JSON, book id, book status, pending out trade no)
 * that onResume and the click handlers read again at each use.
 */
package com.brineria.czyydctbx.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.Main2Activity;
import com.brineria.czyydctbx.Main5Activity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.application.NewUserInfo;
import com.brineria.czyydctbx.DataSave;
import com.brineria.czyydctbx.view.DialogMaker;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import valrovex.util.AppPrefs;
import lib.app.common.SessionUtil;
import app.main.core.util.ToastUtil;
import app.main.core.AppConfig;
import app.main.core.net.ApiClient;
import lib.app.common.pay.PayOrder;
import lib.app.common.pay.PayResultInfo;
import study.app.core.bean.PayResult;
import lib.app.common.wxpay.WxOrder;
import app.main.core.book.BookInfo;
import app.common.json.JsonUtil;

/**
 * The layout comes from the ContentView annotation and the views from the ViewInject fields below;
 * onCreate and setListener read those fields directly.
 */
@ContentView(R.layout.activity_pay_main)
public class PayDemoActivity extends BaseActivity {

    /**
     * what code for mHandler. payV2 and the payHandler code 110 thread send SDK_PAY_FLAG with the
     * PayTask result map as obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * classBook is set only by bookHandler code 1 (the logged-in path) and is read by init,
     * bookStatusHander, bookHandler2, activeHandler, activeHandler3, payHandler2 and onResume.
     * thisBook is built by bookHandler code 106 (the guest path) from the saved book JSON plus the
     * server array.
     */
    private BookInfo classBook, thisBook;
    /**
     * Set by payHandler code 9; mHandler reads its out trade no when querying a logged-in user's
     * Alipay order.
     */
    private PayOrder payOrder;

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    /**
     * tv1 holds the course title, tv3 the struck-through list price, tv4 the selling price and tv5
     * the HTML intro; tv2 is only hidden.
     */
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv3)
    private TextView tv3;
    @ViewInject(R.id.tv4)
    private TextView tv4;
    @ViewInject(R.id.tv5)
    private TextView tv5;
    /**
     * bt1 and bt4 start the two order flows and bt6 opens QR payment or the store page. Which
     * request each sends depends on which of setListener, bookStatusHander code -14 or bookHandler
     * code 106 set the listener last.
     */
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt4)
    private Button bt4;
    @ViewInject(R.id.bt6)
    private Button bt6;

    /**
     * One row per feature line; bookHandler code 106 shows a row only when the split feature text
     * has that many lines.
     */
    @ViewInject(R.id.llfeature1)
    private LinearLayout llfeature1;
    @ViewInject(R.id.llfeature2)
    private LinearLayout llfeature2;
    @ViewInject(R.id.llfeature3)
    private LinearLayout llfeature3;
    @ViewInject(R.id.llfeature4)
    private LinearLayout llfeature4;
    @ViewInject(R.id.llfeature5)
    private LinearLayout llfeature5;
    @ViewInject(R.id.sale_des_tv)
    private TextView sale_des_tv;

    @ViewInject(R.id.tvfeaturetitle)
    private TextView tvfeaturetitle;
    @ViewInject(R.id.tvfeature1)
    private TextView tvfeature1;
    @ViewInject(R.id.tvfeature2)
    private TextView tvfeature2;
    @ViewInject(R.id.tvfeature3)
    private TextView tvfeature3;
    @ViewInject(R.id.tvfeature4)
    private TextView tvfeature4;
    @ViewInject(R.id.tvfeature5)
    private TextView tvfeature5;

    /**
     * Hidden whenever the book counts as bought, together with the pay buttons.
     */
    @ViewInject(R.id.price_ll)
    private LinearLayout price_ll;

    /**
     * Holds the object MyApplication.m_User referred to when this activity was constructed. A
     * later replacement of that static field is not seen here.
     */
    private final NewUserInfo userInfo = MyApplication.m_User;

    /**
     * Makes the toolbar act as the status bar's title bar and switches the status bar to dark
     * icons; init() applies those settings.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.titleBar(R.id.toolbar);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    /**
     * genPayReq fills this request and sendPayReq sends it, so the two must run in that order.
     * payHandler code 109 builds its own local PayReq and leaves this field alone.
     */
    public PayReq req;
    // Made from the application: this activity has no context yet while its fields are set.
    public final IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);

    /**
     * Shown by mHandler while a successful Alipay result is being confirmed; dismissed by the
     * delayed runnable before the order query is sent.
     */
    private Dialog dialog2;

    /**
     * Bound to the main looper, so the result maps posted from the background pay threads are
     * handled on the UI thread, where dialogs and toasts are allowed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The order is not queried at once; the wait dialog stays for 3 seconds
                        // first. After that, logged-in users query by payOrder's out trade no
                        // through queryOrder3 and guests query by userInfo.curBook. Both replies
                        // reach activeHandler3.
                        dialog2 = showWaitDialog("支付结果确认中...", false, null);
                        // This Handler has no looper argument, so it takes the current thread's
                        // looper; that is the main looper, because this code runs inside mHandler.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if ((dialog2 != null) && dialog2.isShowing()) {
                                    dialog2.dismiss();
                                }
                                if (userInfo.isLoaded) {
                                    ApiClient.getInstance(activeHandler3).queryOrder3(AppPrefs.getUnid(PayDemoActivity.this),
                                            AppPrefs.getUserId(PayDemoActivity.this), AppPrefs.getBookId(PayDemoActivity.this),
                                            "70", payOrder.getOutTradeNo());
                                } else {
                                    ApiClient.getInstance(activeHandler3).queryAliPayByBook(userInfo.curBook);
                                }
                            }
                        }, 3000);//3秒后执行Runnable中的run方法
                    } else {
                        // Every status other than "9000" ends here with the same cancel toast and
                        // no order query.
                        ToastUtil.show("您取消了支付");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(PayDemoActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(PayDemoActivity.this, getString(R.string.auth_failed) + authResult);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Receives the reply to getBookList or getBookDetail sent from onCreate. Code 1 carries a list
     * of BookInfo and code 106 a JSONArray; any other code shows a failure toast.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // The loading dialog from onCreate is closed before the switch, so every reply
                // closes it, including failures and ignored lists.
                if ((PayDemoActivity.this.dialog != null) && PayDemoActivity.this.dialog.isShowing()) {
                    PayDemoActivity.this.dialog.dismiss();
                }
                switch (msg.what) {
                    case 1:
                        List<BookInfo> books = (List<BookInfo>) msg.obj;
                        // Only a list of exactly one book is used. An empty list or a longer one
                        // leaves classBook null and the views unfilled, with no message.
                        if (books.size() == 1) {
                            classBook = books.get(0);
                            AppPrefs.setBook(PayDemoActivity.this, JsonUtil.toJson(classBook));
                            AppPrefs.setBookId(PayDemoActivity.this.getBaseContext(), classBook.getBookId());
                            // init returns at once when classBook is null, so it must run after
                            // classBook has been assigned.
                            PayDemoActivity.this.init();
                        }
                        break;
                    case 106:
                        // Array layout read below: 0 grade, 1 list price, 2 selling price, 3 sale
                        // text, 4 description, 5 paid amount in fen, 6 pay time, 7 effective date.
                        // Element 0 also works as the success check: if optInt gives 0 there
                        // (zero, missing or not numeric), the toast is shown and nothing changes.
                        JSONArray bookInfo = (JSONArray) msg.obj;
                        if (bookInfo != null) {
                            if (bookInfo.optInt(0, 0) == 0) {
                                ToastUtil.show("获取书本信息失败！");
                                return;
                            }
                            // These were set INVISIBLE in onCreate so that they keep their space
                            // until the data arrives.
                            PayDemoActivity.this.tvfeature1.setVisibility(View.VISIBLE);
                            PayDemoActivity.this.tvfeature2.setVisibility(View.VISIBLE);
                            PayDemoActivity.this.tvfeature3.setVisibility(View.VISIBLE);
                            PayDemoActivity.this.tvfeature4.setVisibility(View.VISIBLE);
                            PayDemoActivity.this.tvfeature5.setVisibility(View.VISIBLE);
                            // The saved book JSON supplies the id, series, level, intro and
                            // features; the array below overwrites only grade, prices and texts.
                            // If there is no usable saved JSON, an empty BookInfo is used.
                            PayDemoActivity.this.thisBook = JsonUtil.fromJson(AppPrefs.getBook(PayDemoActivity.this), BookInfo.class);
                            if (PayDemoActivity.this.thisBook == null) {
                                PayDemoActivity.this.thisBook = new BookInfo();
                            }
                            PayDemoActivity.this.thisBook.setGrade(bookInfo.optString(0, "0"));
                            PayDemoActivity.this.thisBook.setOriginalPrice(bookInfo.optString(1, "0"));
                            PayDemoActivity.this.thisBook.setPrice(bookInfo.optString(2, "9999"));
                            PayDemoActivity.this.thisBook.setSaleDesc(bookInfo.optString(3, ""));
                            PayDemoActivity.this.thisBook.setDesc(bookInfo.optString(4, ""));
                            int orderCost = bookInfo.optInt(5, -1);
                            String payTime = bookInfo.optString(6, "");
                            String effectDate = bookInfo.optString(7, "");
                            // A missing element 5 gives -1, so only a paid amount of 0 or more
                            // marks the book as bought. For example, 1990 becomes "支付金额：￥19.90" in
                            // a description that replaces the one from element 4.
                            if (orderCost >= 0) {
                                PayDemoActivity.this.thisBook.setDesc(String.format(Locale.getDefault(), "本书您已购买。\r\n支付金额：￥%.2f\r\n支付时间：%s\r\n有效日期：%s", orderCost / 100.0, payTime, effectDate));
                                PayDemoActivity.this.thisBook.setBought(true);
                            }
                            // The status is written from isBought here, so the checks at 293 and
                            // in the click listeners agree with it until another handler changes
                            // the preference.
                            AppPrefs.setBookStatus(PayDemoActivity.this, PayDemoActivity.this.thisBook.isBought() ? "1" : "0");


                            // Saving the merged book back means the next fromJson on this path
                            // starts from these values.
                            AppPrefs.setBook(PayDemoActivity.this, JsonUtil.toJson(PayDemoActivity.this.thisBook));
                            AppPrefs.setBookId(PayDemoActivity.this, PayDemoActivity.this.thisBook.getBookId());
                            String featureTitle = PayDemoActivity.this.thisBook.getGrade() + " " + PayDemoActivity.this.thisBook.getSeries() + " " + PayDemoActivity.this.thisBook.getLevel();
                            PayDemoActivity.this.tvfeaturetitle.setText(featureTitle);
                            PayDemoActivity.this.tv1.setVisibility(View.GONE);
                            PayDemoActivity.this.tv2.setVisibility(View.GONE);
                            // The struck list price shows only when it exceeds the selling price
                            // by 50 fen or more. List "3980" and price "2990": 3980 > 3039, so
                            // "定价：￥39.80" is shown. List "3000" and price "2990": 3000 > 3039 is
                            // false, so tv3 is hidden.
                            if (Integer.parseInt(PayDemoActivity.this.thisBook.getOriginalPrice()) > (Integer.parseInt(PayDemoActivity.this.thisBook.getPrice()) + 49)) {
                                PayDemoActivity.this.tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
                                PayDemoActivity.this.tv3.setText(String.format(Locale.getDefault(), "定价：￥%.2f", Float.parseFloat(PayDemoActivity.this.thisBook.getOriginalPrice()) / 100.0));
                                PayDemoActivity.this.tv3.setVisibility(View.VISIBLE);
                            } else {
                                PayDemoActivity.this.tv3.setVisibility(View.GONE);
                            }
                            // Prices are integer strings in fen; "2990" becomes "￥29.90".
                            PayDemoActivity.this.tv4.setText(String.format(Locale.getDefault(), "￥%.2f", Float.parseFloat(PayDemoActivity.this.thisBook.getPrice()) / 100.0));
                            if (PayDemoActivity.this.thisBook.getIntro() != null) {
                                PayDemoActivity.this.tv5.setText(Html.fromHtml(PayDemoActivity.this.thisBook.getIntro()));
                            }
                            // Features are split on CRLF into at most five rows, and any lines
                            // after the fifth are not shown. An empty features string splits into
                            // one empty element, so row 1 shows with no text.
                            String[] fs = PayDemoActivity.this.thisBook.getFeatures().split("\r\n");
                            if (fs.length > 0) {
                                PayDemoActivity.this.llfeature1.setVisibility(View.VISIBLE);
                                PayDemoActivity.this.tvfeature1.setText(fs[0]);
                            } else {
                                PayDemoActivity.this.llfeature1.setVisibility(View.GONE);
                            }
                            if (fs.length > 1) {
                                PayDemoActivity.this.llfeature2.setVisibility(View.VISIBLE);
                                PayDemoActivity.this.tvfeature2.setText(fs[1]);
                            } else {
                                PayDemoActivity.this.llfeature2.setVisibility(View.GONE);
                            }
                            if (fs.length > 2) {
                                PayDemoActivity.this.llfeature3.setVisibility(View.VISIBLE);
                                PayDemoActivity.this.tvfeature3.setText(fs[2]);
                            } else {
                                PayDemoActivity.this.llfeature3.setVisibility(View.GONE);
                            }
                            if (fs.length > 3) {
                                PayDemoActivity.this.llfeature4.setVisibility(View.VISIBLE);
                                PayDemoActivity.this.tvfeature4.setText(fs[3]);
                            } else {
                                PayDemoActivity.this.llfeature4.setVisibility(View.GONE);
                            }
                            if (fs.length > 4) {
                                PayDemoActivity.this.llfeature5.setVisibility(View.VISIBLE);
                                PayDemoActivity.this.tvfeature5.setText(fs[4]);
                            } else {
                                PayDemoActivity.this.llfeature5.setVisibility(View.GONE);
                            }

                            // Unpaid: bt6 becomes the QR payment button and the price row shows.
                            // Bought: bt1 is greyed out as activated, bt4 is hidden and bt6
                            // becomes the store-rating button.
                            if (!AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") && !PayDemoActivity.this.thisBook.isBought()) {
                                PayDemoActivity.this.bt6.setText("扫码支付");
                                PayDemoActivity.this.price_ll.setVisibility(View.VISIBLE);
                            } else {
                                PayDemoActivity.this.bt1.setBackgroundColor(PayDemoActivity.this.getResources().getColor(R.color.light_gray));
                                PayDemoActivity.this.bt1.setText("已激活");
                                PayDemoActivity.this.bt4.setVisibility(View.GONE);
                                PayDemoActivity.this.bt6.setText("打分支持");
                                PayDemoActivity.this.price_ll.setVisibility(View.GONE);
                            }

                            // The bought check is repeated at click time because activeHandler3 or
                            // bookStatusHander may have set the preference to "1" since these
                            // listeners were attached. Both payment types send their reply to
                            // payHandler.
                            bt1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") && !PayDemoActivity.this.thisBook.isBought()) {
                                        ApiClient.getInstance(payHandler).createPayment(1,PayDemoActivity.this.thisBook.getBookId(),
                                                PayDemoActivity.this.thisBook.getPrice());
                                    } else {
                                        ToastUtil.show("本用户已经购买此书，请勿重复购买。");
                                    }
                                }
                            });
                            bt4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") && !PayDemoActivity.this.thisBook.isBought()) {
                                        ApiClient.getInstance(payHandler).createPayment(0,PayDemoActivity.this.thisBook.getBookId(),
                                                PayDemoActivity.this.thisBook.getPrice());
                                    } else {
                                        ToastUtil.show("本用户已经购买此书，请勿重复购买。");
                                    }
                                }
                            });
                            // The current label of bt6 decides its action, so the text set at 294
                            // or 300 is what switches between QR payment and the store page.
                            bt6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if ("扫码支付".equals(PayDemoActivity.this.bt6.getText().toString())) {
                                        if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") || PayDemoActivity.this.thisBook.isBought()) {
                                            ToastUtil.show("本用户已经购买此书，请勿重复购买。");
                                        } else {
                                            startActivity(new Intent(PayDemoActivity.this, PayByQrcodeActivity.class));
                                        }
                                    } else {
                                        // If no app can open the market URI, startActivity throws;
                                        // the catch turns that into a toast.
                                        try {
                                            Uri uri = Uri.parse("market://details?id=com.brineria.czyydctbx");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            ToastUtil.show("您的手机没有安装Android应用市场");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        ToastUtil.show("获取课本失败！");
                        break;
                }
            }
        }
    };

    /**
     * Receives the reply to getBookStatus sent from init. Code 14 with a successful result marks
     * the book activated and hides the pay controls. Code -14 marks it unpaid, queries any pending
     * order, and attaches the pay listeners. Other codes are ignored.
     */
    public Handler bookStatusHander = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 14:
                        PayResult result = (PayResult) msg.obj;
                        if (result != null) {
                            // A code-14 result that is null or not successful leaves both the UI
                            // and the listeners as they were.
                            if (result.isSuccess()) {
                                AppPrefs.setBookStatus(PayDemoActivity.this, "1");
                                bt1.setBackgroundColor(getResources().getColor(R.color.light_gray));
                                bt1.setText("已激活");
                                bt4.setVisibility(View.GONE);
                                bt6.setVisibility(View.GONE);
                                price_ll.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case -14:
                        AppPrefs.setBookStatus(PayDemoActivity.this, "0");
                        // An empty stored out trade no means no order is pending, so nothing is
                        // queried. One containing "ali" goes to queryOrder3 and activeHandler3,
                        // any other to queryOrder and activeHandler; onResume uses the same rule.
                        if (AppPrefs.getOutTradeNo(PayDemoActivity.this).length() > 0) {
                            if (AppPrefs.getOutTradeNo(PayDemoActivity.this).contains("ali")) {
                                ApiClient.getInstance(activeHandler3).queryOrder3(AppPrefs.getUnid(PayDemoActivity.this),
                                        AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId(),
                                        "70", AppPrefs.getOutTradeNo(PayDemoActivity.this));
                            } else {
                                ApiClient.getInstance(activeHandler).queryOrder(AppPrefs.getUnid(PayDemoActivity.this),
                                        AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId(),
                                        "70", AppPrefs.getOutTradeNo(PayDemoActivity.this));
                            }
                        }
                        // These replace the listeners from setListener and use classBook's id
                        // instead of the book id stored in preferences.
                        bt1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApiClient.getInstance(payHandler).createUnifiedOrder(AppPrefs.getUnid(PayDemoActivity.this),
                                        AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId(),
                                        "70");
                            }
                        });
                        bt4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApiClient.getInstance(payHandler2).createOrder(AppPrefs.getUnid(PayDemoActivity.this),
                                        AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId(),
                                        "70");
                            }
                        });
                        break;
                }
            }
        }
    };

    /**
     * Receives order-creation replies. Code 9 carries a PayOrder for the Alipay SDK, code 109 a
     * JSONArray with WeChat pay fields, and code 110 a JSONArray with an Alipay order string. Any
     * other code shows the order error toast.
     */
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 9:
                        PayDemoActivity.this.payOrder = (PayOrder) msg.obj;
                        // The out trade no is saved only when an order string exists, so an empty
                        // order leaves the previously pending trade no in place. onResume and
                        // bookStatusHander later use the saved value to query the order.
                        if ((PayDemoActivity.this.payOrder.getOrderString() != null)
                                && !PayDemoActivity.this.payOrder.getOrderString().equals("")) {
                            AppPrefs.setOutTradeNo(PayDemoActivity.this, PayDemoActivity.this.payOrder.getOutTradeNo());
                            PayDemoActivity.this.payV2(PayDemoActivity.this.payOrder.getOrderString());
                        }
                        break;
                    case 109:
                        // Layout: 0 status code, 1 result text, 2 trade no, 3 a JSON object with
                        // the WeChat pay fields. Only status 0 together with "success" goes on;
                        // anything else falls through silently.
                        JSONArray orderRlt = (JSONArray) msg.obj;
                        int statusCode = orderRlt.optInt(0, -1);
                        String result = orderRlt.optString(1, "");
                        if (statusCode == 0 && result.equals("success")) {
                            // Stored on the shared user object held in userInfo.
                            PayDemoActivity.this.userInfo.m_CurTradeNo = orderRlt.optString(2, "");
                            JSONObject orderObj = orderRlt.optJSONObject(3);
                            if (orderObj == null) {
                                return;
                            }
                            // Both codes default to "SUCCESS", so a missing field counts as
                            // success; only an explicit other value shows the server's error text.
                            if (orderObj.optString("return_code", "SUCCESS").equals("SUCCESS")) {
                                if (orderObj.optString("result_code", "SUCCESS").equals("SUCCESS")) {
                                    // Stops with a toast before building the request when the
                                    // WeChat app is not installed. The request itself relies on
                                    // registerApp having been called in onCreate.
                                    if (!PayDemoActivity.this.msgApi.isWXAppInstalled()) {
                                        ToastUtil.show("您尚未安装微信，请安装微信后再试。");
                                        return;
                                    }
                                    PayReq req = new PayReq();
                                    req.appId = orderObj.optString("appid");
                                    req.nonceStr = orderObj.optString("noncestr");
                                    req.packageValue = orderObj.optString("package");
                                    req.partnerId = orderObj.optString("partnerid");
                                    req.prepayId = orderObj.optString("prepayid");
                                    req.timeStamp = orderObj.optString("timestamp");
                                    req.sign = orderObj.optString("sign");
                                    PayDemoActivity.this.msgApi.sendReq(req);
                                } else {
                                    String errorMsg = orderObj.optString("err_code_des", "微信支付失败。");
                                    ToastUtil.show(errorMsg);
                                }

                            } else {
                                String errorMsg = orderObj.optString("return_msg", "微信支付调用返回错误。");
                                ToastUtil.show(errorMsg);
                            }
                        }
                        break;
                    case 110:
                        JSONArray orderRlt2 = (JSONArray) msg.obj;
                        String bookTitle = orderRlt2.optString(0, "");
                        // Layout: 0 is stored as the current trade no and 1 is the order string. A
                        // missing element 1 defaults to "FAIL", which skips payment. This path
                        // does not save an out trade no to preferences.
                        String orderInfo = orderRlt2.optString(1, "FAIL");
                        if (!orderInfo.equals("FAIL")) {
                            PayDemoActivity.this.userInfo.m_CurTradeNo = bookTitle;
                            // Same pattern as payV2: the SDK call runs on a new thread, and its
                            // result map goes back to mHandler as SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayDemoActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    PayDemoActivity.this.mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);

                            payThread.start();

                        }
                        break;
                    default:
                        ToastUtil.show("订单异常！");
                        break;
                }
            }
        }
    };

    /**
     * Receives the createOrder reply. Code 24 carries a WxOrder, which is used only once classBook
     * is loaded; code -24 shows an error; other codes are ignored.
     */
    public Handler payHandler2 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 24:
                        WxOrder order = (WxOrder) msg.obj;
                        if (PayDemoActivity.this.classBook != null) {
                            if (order != null) {
                                // The out trade no is saved before sending, so that onResume can
                                // query the order when the user returns from the WeChat app.
                                AppPrefs.setOutTradeNo(PayDemoActivity.this, order.getOutTradeNo());
                                PayDemoActivity.this.genPayReq(order);
                            }
                        }
                        break;
                    case -24:
                        ToastUtil.show("订单异常！");
                        break;
                }
            }
        }
    };

    /**
     * Copies the server-signed fields into the shared req. The package value is fixed and the
     * timestamp is turned into a string, as PayReq's fields are strings.
     */
    private void genPayReq(WxOrder wxOrder) {
        req = new PayReq();
        req.appId = wxOrder.getAppId();
        req.partnerId = wxOrder.getPartnerId();
        req.prepayId = wxOrder.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxOrder.getNonceStr();
        req.timeStamp = "" + wxOrder.getTimeStamp();
        req.sign = wxOrder.getSign();

        sendPayReq();
    }

    /**
     * Registers the app id again before each send, then sends whatever req currently holds;
     * genPayReq must have filled it.
     */
    private void sendPayReq() {
        msgApi.registerApp(AppConfig.wxAppId);
        msgApi.sendReq(req);
    }

    private static void showAlert(Context context, String info) {
        showAlert(context, info, null);
    }

    /**
     * Shows a message with a confirm button that only closes the dialog; a null onDismiss listener
     * means nothing runs on dismiss.
     */
    private static void showAlert(Context context, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(context).setMessage(info).setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss).show();
    }

    /**
     * Reloads the purchased book and moves to the main screen. Code 1 with exactly one book uses
     * that book; any other code uses classBook. The screen is HomeActivity when the open-new flag
     * is 1, otherwise chosen by series "新概念" and edition "青少版". This activity then finishes.
     */
    public Handler bookHandler2 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Intent intent2;
                switch (msg.what) {
                    case 1:
                        List<BookInfo> books = (List<BookInfo>) msg.obj;
                        // Any list size other than one returns without navigating, so this
                        // activity stays open.
                        if (books.size() != 1) {
                            return;
                        }
                        BookInfo book = books.get(0);
                        AppPrefs.setBook(PayDemoActivity.this, JsonUtil.toJson(book));
                        AppPrefs.setBookId(PayDemoActivity.this, book.getBookId());
                        if (AppPrefs.getOpenNew(PayDemoActivity.this) == 1) {
                            intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), HomeActivity.class);
                        } else if (book.getSeries().contains("新概念")) {
                            if (book.getEdition().contains("青少版")) {
                                intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), Main5Activity.class);
                            } else {
                                intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), Main2Activity.class);
                            }
                        } else {
                            intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), MainActivity.class);
                        }

                        break;
                    default:
                        if (AppPrefs.getOpenNew(PayDemoActivity.this) == 1) {
                            intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), HomeActivity.class);
                        } else if (PayDemoActivity.this.classBook.getSeries().contains("新概念")) {
                            if (PayDemoActivity.this.classBook.getEdition().contains("青少版")) {
                                intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), Main5Activity.class);
                            } else {
                                intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), Main2Activity.class);
                            }
                        } else {
                            intent2 = new Intent(PayDemoActivity.this.getApplicationContext(), MainActivity.class);
                        }

                        break;
                }
                // Finishing after the start keeps the back button from returning to this payment
                // screen.
                PayDemoActivity.this.startActivity(intent2);
                PayDemoActivity.this.finish();
            }
        }
    };

    /**
     * Receives the queryOrder reply for non-"ali" trade numbers. Code 37 marks the book activated
     * and reloads it through getBooks into bookHandler2, which leaves this screen; any other code
     * shows a retry toast.
     */
    public Handler activeHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 37:
                        AppPrefs.setBookStatus(PayDemoActivity.this, "1");
                        ToastUtil.showLong("已成功激活，感谢您的使用！");
                        ApiClient.getInstance(bookHandler2).getBooks(AppPrefs.getUnid(PayDemoActivity.this),
                                AppPrefs.getUserId(PayDemoActivity.this), "", "", PayDemoActivity.this.classBook.getBookId());
                        break;
                    default:
                        ToastUtil.showLong("支付返回数据出错，请稍后再试。");
                        break;
                }
            }
        }
    };

    /**
     * Receives order queries from mHandler, onResume and bookStatusHander for "ali" trade numbers.
     * Code 10 behaves like activeHandler's 37. Code 108 carries a status array, and every outcome
     * of it leads to the login screen.
     */
    public Handler activeHandler3 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 10:
                        AppPrefs.setBookStatus(PayDemoActivity.this, "1");
                        ToastUtil.showLong("已成功激活，感谢您的使用！");
                        ApiClient.getInstance(bookHandler2).getBooks(AppPrefs.getUnid(PayDemoActivity.this),
                                AppPrefs.getUserId(PayDemoActivity.this), "", "", PayDemoActivity.this.classBook.getBookId());
                        break;
                    case 108:
                        // Layout: 0 trade status, 1 needToLogin flag, 2 dialog title, 3 dialog
                        // content. Only the three listed status strings count as paid; a null
                        // array counts as failure.
                        JSONArray orderStatus = (JSONArray) msg.obj;
                        String result = "";
                        int isSuccess = 0;
                        int needToLogin = 0;
                        String title = "";
                        String content = "";
                        if (orderStatus != null) {
                            result = orderStatus.optString(0, "");
                            needToLogin = orderStatus.optInt(1, 0);
                            title = orderStatus.optString(2, "");
                            content = orderStatus.optString(3, "");
                            if (result.equals("TRADE_SUCCESS") || result.equals("TRADE_FINISHED") || result.equals("SUCCESS")) {
                                AppPrefs.setBookStatus(PayDemoActivity.this, "1");
                                ToastUtil.showLong("已成功激活，感谢您的使用！");
                                isSuccess = 1;
                            }
                        }
                        // Failure goes to login after 2.5 s. A success with needToLogin 1 and both
                        // texts non-empty shows the dialog. Any other success goes to login after
                        // 2 s.
                        if (isSuccess == 0) {
                            ToastUtil.showLong("支付出现问题，请稍后再试。");
                            PayDemoActivity.this.gotoLoginActivity(2500);
                        } else if (needToLogin == 1 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                            String[] buttonTitles = {"取消", "去商店好评"};
                            DialogMaker.showCommonAlertDialog(PayDemoActivity.this, title, content, buttonTitles
                                    , new DialogMaker.DialogCallBack() {
                                        @Override
                                        public void onButtonClicked(Dialog dialog, int index, Object data) {
                                            // Button 1 only sets the shouldGoLogin flag and
                                            // refreshes the session; the next onResume sees the
                                            // flag and sends the user to login. Button 0 and
                                            // cancelling go to login after 1 s.
                                            if (index == 1) {
                                                AppPrefs.setShouldGoLogin(PayDemoActivity.this, 1);
                                                SessionUtil.refresh(PayDemoActivity.this);
                                            } else {
                                                PayDemoActivity.this.gotoLoginActivity(1000);
                                            }
                                        }

                                        @Override
                                        public void onCancelDialog(Dialog dialog, Object data) {
                                            PayDemoActivity.this.gotoLoginActivity(1000);
                                        }
                                    }, false, true, null);
                        } else {
                            PayDemoActivity.this.gotoLoginActivity(2000);
                        }
                        break;
                    default:
                        ToastUtil.showLong("支付返回数据出错，请稍后再试。");
                        break;
                }
            }
        }
    };

    /**
     * Posts on the caller's looper, which is the main one for every caller in this class. After
     * the delay it clears the app-ads preference, logs out through MyApplication and opens
     * LoginActivity.
     */
    private void gotoLoginActivity(int millis) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppPrefs.setAppAds(PayDemoActivity.this, "");
                MyApplication.getInstance().logout();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }, millis);
    }

    /**
     * Fills null fields of classBook with defaults so that the concatenation and parseInt calls
     * below get strings, then shows the logged-in view. It finishes by asking for the book status,
     * which bookStatusHander handles.
     */
    private void init() {
        if (PayDemoActivity.this.classBook == null) return;

        if (PayDemoActivity.this.classBook.getSeries() == null) {
            PayDemoActivity.this.classBook.setSeries("");
        }

        if (PayDemoActivity.this.classBook.getLevel() == null) {
            PayDemoActivity.this.classBook.setLevel("");
        }

        if (PayDemoActivity.this.classBook.getEdition() == null) {
            PayDemoActivity.this.classBook.setEdition("");
        }

        if (PayDemoActivity.this.classBook.getFeatures() == null) {
            PayDemoActivity.this.classBook.setDesc("");
        }

        if (PayDemoActivity.this.classBook.getIntro() == null) {
            PayDemoActivity.this.classBook.setDesc("");
        }

        if (PayDemoActivity.this.classBook.getOriginalPrice() == null) {
            PayDemoActivity.this.classBook.setOriginalPrice("0");
        }

        if (PayDemoActivity.this.classBook.getPrice() == null) {
            PayDemoActivity.this.classBook.setPrice("0");
        }

        if (PayDemoActivity.this.classBook.getSaleDesc() != null) {
            PayDemoActivity.this.sale_des_tv.setText(PayDemoActivity.this.classBook.getSaleDesc() + ":");
        }
        PayDemoActivity.this.tv1.setText(PayDemoActivity.this.classBook.getSeries() + PayDemoActivity.this.classBook.getLevel() + PayDemoActivity.this.classBook.getEdition() + "课程");
        // indexOf must be above 0, so the substring has to come after the start of the text. An
        // edition of exactly "青少版" gives 0 and gets the three-year text.
        if ((PayDemoActivity.this.classBook.getEdition() != null) && (PayDemoActivity.this.classBook.getEdition().indexOf("青少版") > 0)) {
            PayDemoActivity.this.tvfeature3.setText("一年超长使用期，当下购买即刻生效。");
        } else {
            PayDemoActivity.this.tvfeature3.setText("三年超长使用期，当下购买即刻生效。");
        }
        PayDemoActivity.this.tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
        // 价格以分为单位，分部分补足两位
        PayDemoActivity.this.tv3.setText("定价:" + Integer.parseInt(PayDemoActivity.this.classBook.getOriginalPrice()) / 100 + "." + String.format(Locale.getDefault(), "%02d", Integer.parseInt(PayDemoActivity.this.classBook.getOriginalPrice()) % 100));
        // "1999" gives 1999 / 100 = 19 and 1999 % 100 = 99, so "19.99"; "5" gives "0.05".
        PayDemoActivity.this.tv4.setText(Integer.parseInt(PayDemoActivity.this.classBook.getPrice()) / 100 + "." + String.format(Locale.getDefault(), "%02d", Integer.parseInt(PayDemoActivity.this.classBook.getPrice()) % 100));
        if (PayDemoActivity.this.classBook.getIntro() != null) {
            PayDemoActivity.this.tv5.setText(DataSave.fromHtml(PayDemoActivity.this.classBook.getIntro()));
        }
        // Runs last, so bookStatusHander's code -14 listeners replace the ones from setListener
        // only after the views are filled.
        ApiClient.getInstance(bookStatusHander).getBookStatus(AppPrefs.getUnid(PayDemoActivity.this),
                AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the app id before any WeChat request can be sent from the pay handlers.
        msgApi.registerApp(AppConfig.wxAppId);

        this.title_tv.setText("APP激活");
        // Stored in the inherited dialog field, which bookHandler closes when the book reply
        // arrives.
        dialog = showWaitDialog("数据加载中...", false, null);
        tvfeature1.setVisibility(View.INVISIBLE);
        tvfeature2.setVisibility(View.INVISIBLE);
        tvfeature3.setVisibility(View.INVISIBLE);
        tvfeature4.setVisibility(View.INVISIBLE);
        tvfeature5.setVisibility(View.INVISIBLE);

        // Logged-in users load the list for the book id stored in preferences. Guests need a
        // curBook above 0 to load its details; otherwise only a toast is shown.
        if (userInfo.isLoaded) {
            ApiClient.getInstance(bookHandler).getBookList(AppPrefs.getUnid(PayDemoActivity.this),
                    AppPrefs.getUserId(PayDemoActivity.this), "", "", AppPrefs.getBookId(PayDemoActivity.this));
        } else {
            if (userInfo.curBook > 0) {
                ApiClient.getInstance(bookHandler).getBookDetail(String.valueOf(userInfo.curBook));
            } else {
                ToastUtil.show("书本信息无效，请退出App后重试。");
            }
        }
    }

    /**
     * Runs again after the user comes back from an external pay app. If a trade no is still
     * pending and the status is not "1", the order is queried again so that activation can
     * complete. Guests have no classBook, so this check is skipped for them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.classBook != null) {
            if (this.classBook.isBought()) {
                AppPrefs.setBookStatus(PayDemoActivity.this, "1");
            } else if (!AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") && (AppPrefs.getOutTradeNo(PayDemoActivity.this).length() > 0)) {
                if (AppPrefs.getOutTradeNo(PayDemoActivity.this).contains("ali")) {
                    ApiClient.getInstance(activeHandler3).queryOrder3(AppPrefs.getUnid(PayDemoActivity.this),
                            AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId(),
                            "70", AppPrefs.getOutTradeNo(PayDemoActivity.this));
                } else {
                    ApiClient.getInstance(activeHandler).queryOrder(AppPrefs.getUnid(PayDemoActivity.this),
                            AppPrefs.getUserId(PayDemoActivity.this), classBook.getBookId(),
                            "70", AppPrefs.getOutTradeNo(PayDemoActivity.this));
                }
            }
        }
        // Set by button 1 of activeHandler3's dialog, so returning from the store page ends in
        // logout and login.
        if (AppPrefs.getShouldGoLogin(PayDemoActivity.this) == 1) {
            PayDemoActivity.this.gotoLoginActivity(1000);
        }
    }

    /**
     * 支付宝支付业务示例
     */
    public void payV2(final String orderInfo) {
        // The result map is logged under "msp" and sent back to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDemoActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在后台线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only logged-in users get bt1, bt4 and bt6 listeners here, and those use the book id stored in
     * preferences. A status of "1" hides the pay controls instead. Guests get their listeners from
     * bookHandler code 106.
     */
    @Override
    public void setListener() {
        super.setListener();
        // The back area only closes this activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDemoActivity.this.finish();
            }
        });
        if (userInfo.isLoaded) {
            // When the status is "1", no pay listeners are attached and bt6 is hidden, unlike the
            // guest path, which relabels bt6 for store rating.
            if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1")) {
                bt1.setBackgroundColor(getResources().getColor(R.color.light_gray));
                bt1.setText("已激活");
                bt4.setVisibility(View.GONE);
                bt6.setVisibility(View.GONE);
                price_ll.setVisibility(View.GONE);
            } else {
                this.bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reply goes to payHandler; bt4's createOrder reply goes to
                        // payHandler2.
                        ApiClient.getInstance(payHandler).createUnifiedOrder(AppPrefs.getUnid(PayDemoActivity.this),
                                AppPrefs.getUserId(PayDemoActivity.this), AppPrefs.getBookId(PayDemoActivity.this),
                                "70");
                    }
                });

                this.bt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApiClient.getInstance(payHandler2).createOrder(AppPrefs.getUnid(PayDemoActivity.this),
                                AppPrefs.getUserId(PayDemoActivity.this), AppPrefs.getBookId(PayDemoActivity.this),
                                "70");
                    }
                });

                // 扫码支付, as the guest branch (bookHandler 106) wires it for an unpaid book.
                this.bt6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(PayDemoActivity.this, PayByQrcodeActivity.class));
                    }
                });
            }
        }

    }

}
