/*
 * Builds the personal-centre screen from stored preferences and fills two lists. initData reads
 * the free flag, the stored book and the stored user. From these it sets the header and builds the
 * menu of PayAccount rows for listview. When the user is loaded, it asks the server for share
 * entries. Otherwise it shows a local QR-code entry in listview2. Each menu row's click either
 * opens an activity by class name, opens a URL, or sends a WeChat share. Account cancellation and
 * share-list results come back asynchronously on two main-looper handlers.
 */
package com.brineria.czyydctbx.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.application.NewUserInfo;
import com.brineria.czyydctbx.util.RandomUtil;
import com.brineria.czyydctbx.view.DialogMaker;
import com.brineria.czyydctbx.view.ListViewForScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import valrovex.util.AppPrefs;
import app.main.core.adapter.BaseListAdapter;
import app.ui.module.model.TextPair;
import app.main.core.net.ApiClient;
import study.app.core.bean.PayAccount;
import study.app.core.bean.PayParams;
import app.main.core.book.BookInfo;
import app.main.core.util.ToastUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * The layout comes from the xUtils ContentView annotation, and each ViewInject field is bound to
 * the view with the matching id.
 */
@ContentView(R.layout.activity_user_center)
public class HomeMyActivity extends BaseActivity {
    /**
     * listview holds the menu rows built in initData, while listview2 below holds the share
     * entries from ShareItemAdapter.
     */
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.listview2)
    public ListViewForScrollView listview2;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.logout_bt)
    private Button logout_bt;
    @ViewInject(R.id.useroff_bt)
    private Button useroff_bt;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;

    /**
     * These are filled only in initData, and only when a user string is stored, so they stay null
     * otherwise.
     */
    private UserCenterAdapter listViewAdapter;
    private ArrayList<PayAccount> UserCenterItems;
    private PayParams userInfo;
    private BookInfo book;

    /**
     * Captured once, when the activity is constructed. Its isLoaded and isSynced flags decide
     * which rows and share sources appear, and the share click writes m_WXstate back into this
     * same shared object.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * The avatar uses the first option set, which has rounded corners; share-entry icons use the
     * second, which has no radius. Both stretch with FIT_XY and fall back to the launcher icon
     * when loading fails.
     */
    private ImageOptions imageOptions;
    private ImageOptions imageOptions2;

    @Override
    public void initData() {
        super.initData();

        title_tv.setText("个人中心");

        // The corner radius is given in dp and converted to pixels, so 20 dp becomes 40 px on a
        // density-2 screen.
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(20))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        imageOptions2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // The version line shows the package name followed by "V2.5.7".
        version_tv.setText(String.format(Locale.getDefault(), "版本：%s  V%s", "com.brineria.czyydctbx", "2.5.7"));

        // The free flag is stored as an int, and only the value 1 counts as free. Free mode hides
        // the activation, order and re-login rows.
        boolean isF = AppPrefs.getIfFree(this) == 1;
        // The stored book is JSON parsed into BookInfo; it supplies the subtitle of the book row.
        book = JsonUtil.fromJson(AppPrefs.getBook(this), BookInfo.class);

        String userStr = AppPrefs.getUser(this);
        // The whole menu, the header name and the share list are built only when a user JSON
        // string is stored. The name shown is "E", the merchant id, "-B" and the timestamp; for
        // example, 12 and 34 give "E12-B34".
        if (!userStr.equals("")) {
            userInfo = JsonUtil.fromJson(userStr, PayParams.class);

            //显示头像
            if (myuser.isLoaded) {
                // For a loaded user, the avatar is fetched from the URL returned by getNonce, with
                // rounded corners; otherwise the launcher icon stands in.
                x.image().bind(logo_iv,
                        userInfo.getNonce(),
                        imageOptions, null);
            } else {
                logo_iv.setImageResource(R.mipmap.ic_launcher);
            }

            //显示姓名等信息
            name_tv.setText("E" + userInfo.getMerchantId() + "-B" + userInfo.getTimestamp());

            UserCenterItems = new ArrayList<>();

            //1.APP激活

            if (!isF) {
                // Row order follows insertion order: activation first, but only when not free.
                PayAccount app_active = new PayAccount();
                app_active.setAppId("APP激活");
                app_active.setReturnUrl("");
                app_active.setTargetClassName("com.brineria.czyydctbx.alipay.PayDemoActivity");
                UserCenterItems.add(app_active);
            }

            //2.更换课本
            PayAccount app_book = new PayAccount();
            // The subtitle shows the book's display name for a loaded user, otherwise the book
            // number and book name joined by a space.
            app_book.setAppId("更换课本");
            app_book.setReturnUrl(myuser.isLoaded ? book.getDisplayName() : book.bookNo + " " + book.bookName);
            app_book.setTargetClassName("com.brineria.czyydctbx.book.BookDetailActivity");
            UserCenterItems.add(app_book);

            // Orders and re-login are both skipped together in free mode.
            if (!isF) {
                //3.我的订单
                PayAccount app_order = new PayAccount();
                app_order.setAppId("我的订单");
                app_order.setReturnUrl("");
                app_order.setTargetClassName("com.brineria.czyydctbx.user.UserOrderActivity");
                UserCenterItems.add(app_order);

                //4.重新登录
                PayAccount app_login = new PayAccount();
                app_login.setAppId("重新登录");
                app_login.setReturnUrl("");
                app_login.setTargetClassName("com.brineria.czyydctbx.user.ReloginActivity");
                UserCenterItems.add(app_login);
            }

            // The agreement, privacy, audio settings, contact and clear-cache rows are always
            // added, in this order.
            PayAccount app_xieyi = new PayAccount();
            app_xieyi.setAppId("用户服务协议");
            app_xieyi.setReturnUrl("");
            app_xieyi.setTargetClassName("com.brineria.czyydctbx.user.UserXieyiActivity");
            UserCenterItems.add(app_xieyi);

            PayAccount app_yinsi = new PayAccount();
            app_yinsi.setAppId("用户隐私政策");
            app_yinsi.setReturnUrl("");
            app_yinsi.setTargetClassName("com.brineria.czyydctbx.user.UserYinsiActivity");
            UserCenterItems.add(app_yinsi);

            PayAccount app_settings = new PayAccount();
            app_settings.setAppId("用户练习音频设置");
            app_settings.setReturnUrl("");
            app_settings.setTargetClassName("com.brineria.czyydctbx.set.SettingsActivity");
            UserCenterItems.add(app_settings);

            //6.联系
            PayAccount app_lx = new PayAccount();
            app_lx.setAppId("联系我们");
            app_lx.setReturnUrl("");
            app_lx.setTargetClassName("com.brineria.czyydctbx.user.ContactUsActivity");
            UserCenterItems.add(app_lx);

            //7.缓存
            PayAccount app_clear = new PayAccount();
            app_clear.setAppId("清除缓存");
            app_clear.setReturnUrl("");
            app_clear.setTargetClassName("com.brineria.czyydctbx.set.ClearActivity");
            UserCenterItems.add(app_clear);

            // The download row has no target class. It carries a signed URL in its partner id
            // instead, so its click opens a browser view.
            if (!myuser.isSynced) {
                PayAccount app_down = new PayAccount();
                app_down.setAppId("下载更新");
                app_down.setReturnUrl("");

                // A 6-character random nonce goes into the signed parameter map along with the
                // version, user and function fields.
                String nonce = RandomUtil.randomString(6);
                Map<String, String> mdata = new HashMap<String, String>();
                mdata.put("innerversion", "20500700");
                mdata.put("appid", "com.brineria.czyydctbx");
                mdata.put("userid", String.valueOf(myuser.m_ID));
                mdata.put("appversion", String.valueOf(205007));
                mdata.put("api", "3");
                // The time parameter is in whole seconds, cut to int: a value of 1500 ms gives
                // "1".
                mdata.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
                mdata.put("funcid", String.valueOf(99));
                mdata.put("nonce", nonce);

                //签名后的下载参数
                String sign = "";
                // If signing throws, sign stays empty and the bare download URL is used.
                try {
                    sign = RandomUtil.getSign(mdata, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The signature string is appended directly to the path, with no separator added
                // here.
                app_down.setPartnerId("https://app.vendor.example/v3/Ufiles/downloadmax" + sign);

                UserCenterItems.add(app_down);
            }

            if (!myuser.isSynced) {
                // This row sets no partner id or target class; the click handler's last branch
                // recognises it by its title and sends a WeChat share.
                PayAccount app_share = new PayAccount();
                app_share.setAppId("推荐给朋友");
                app_share.setReturnUrl("");
                UserCenterItems.add(app_share);
            }

            // The adapter keeps this list; rows added later would need a notify call to appear.
            listViewAdapter = new UserCenterAdapter(this, UserCenterItems);
            listview.setAdapter(listViewAdapter);

            // A loaded user gets share entries from the server, and they arrive as message 38 in
            // appShareHandler. An unloaded, unsynced user gets one local entry whose icon is a
            // generated QR code.
            if (myuser.isLoaded) {
                ApiClient.getInstance(appShareHandler).shareApp(AppPrefs.getUnid(this), AppPrefs.getUserId(this));
            } else {
                if (!myuser.isSynced) {
                    // The single local entry is titled with the app name plus "App" and has an
                    // empty image field, since its icon is read from the QR file.
                    ArrayList<TextPair> dataList = new ArrayList<>();
                    TextPair item = new TextPair();
                    item.setSecond(String.format("%sApp", getString(R.string.app_name)));
                    item.setFirst("");

                    String filePath = "";
                    try {
                        // The QR image lives in app-private files storage, at the same path
                        // ShareItemAdapter decodes.
                        filePath = this.getApplicationContext().getFilesDir() + "/img_appqcode.jpg";
                        //首次生成分享二维码图片
                        final File qrFile = new File(filePath);
                        // The QR code is generated only once: if the file already exists, it is
                        // reused. If an IOException occurs, the entry is still added but its icon
                        // decodes to nothing.
                        if (!qrFile.exists()) {
                            if (qrFile.createNewFile()) {
                                String shareUrl = "https://app.vendor.example/Ufiles/wxlink?appid=com.brineria.czyydctbx&source=com.brineria.czyydctbx";
                                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                // The code is 300 px square, drawn in black, with the launcher
                                // icon as its centre logo.
                                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(shareUrl, 300, Color.BLACK, bm);
                                FileOutputStream fos = new FileOutputStream(qrFile);
                                // The bitmap is written as JPEG at quality 100 into the file that
                                // createNewFile just made.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                            }
                        }
                    } catch (IOException ignored) {

                    }

                    dataList.add(item);

                    ShareItemAdapter adp = new ShareItemAdapter(this, dataList);
                    listview2.setAdapter(adp);

                }
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // The left header area closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeMyActivity.this.finish();
            }
        });

        useroff_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMaker.showConfirmDialog(HomeMyActivity.this,
                        "注销账号",
                        "将删除用户所有信息及学习激活记录等，并退出应用，确定要注销账号吗",
                        null,
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                // A loaded account is cancelled on the server, and cleanup happens
                                // in userOffHandler, with the stored union id and user id (empty
                                // when no user is stored, which the server refuses). Otherwise
                                // local prefs are cleared at once and the app exits one second later.
                                if (myuser.isLoaded) {
                                    ApiClient.getInstance(userOffHandler).cancelUser(AppPrefs.getUnid(HomeMyActivity.this), AppPrefs.getUserId(HomeMyActivity.this));
                                } else {
                                    AppPrefs.clearAll(HomeMyActivity.this);
                                    // The no-argument Handler binds to the looper of the thread
                                    // running the click, which is the main thread here.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyApplication.getInstance().exit();
                                        }
                                    }, 1000);
                                }
                            }
                        },
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // Exiting only closes the app through MyApplication; stored data is left untouched.
        logout_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMaker.showConfirmDialog(HomeMyActivity.this,
                        "退出App",
                        "确定要退出吗",
                        null,
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                MyApplication.getInstance().exit();
                            }
                        },
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

    }

    /**
     * Receives the server's reply to cancelUser on the main looper, so view and toast calls are
     * allowed here. A null message is ignored.
     */
    public Handler userOffHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Message code 48 means cancellation succeeded and -48 means it failed. Any
                    // other code is ignored.
                    case 48:
                        //注销本地账号
                        AppPrefs.setUser(HomeMyActivity.this, "");
                        // Clears the stored user, ids, book status, agreement flag and ad data so
                        // that the next start needs a fresh login.
                        AppPrefs.setUserId(HomeMyActivity.this, "");
                        AppPrefs.setBookStatus(HomeMyActivity.this, "");
                        AppPrefs.setUserId(HomeMyActivity.this, "");
                        AppPrefs.setUnid(HomeMyActivity.this, "");
                        AppPrefs.setXieyi(HomeMyActivity.this, 0);
                        AppPrefs.setAppAds(HomeMyActivity.this, "");

                        // After the in-memory logout, the login screen is opened with the
                        // application context.
                        MyApplication.getInstance().logout();

                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        ToastUtil.show("已注销账户，需重新授权登录，创建新用户！");
                        break;
                    case -48:
                        ToastUtil.show("注销账户失败！");
                        break;
                }
            }
        }
    };

    /**
     * Receives the share list requested in initData; codes other than 38 are ignored.
     */
    public Handler appShareHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 38:
                        // The payload is cast unchecked to a TextPair list, so the sender must
                        // post that type in msg.obj for code 38.
                        ArrayList<TextPair> response = (ArrayList<TextPair>) msg.obj;
                        // An empty or null list keeps the current listview2 contents. A non-empty
                        // one is saved as JSON in prefs and then shown.
                        if (response != null && response.size() > 0) {
                            AppPrefs.setAppShares(HomeMyActivity.this, JsonUtil.toJson(response));
                            ShareItemAdapter adp = new ShareItemAdapter(HomeMyActivity.this, response);
                            listview2.setAdapter(adp);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Caches a row's four views in the row's tag, so recycled rows skip findViewById. Both
     * adapters share it, so both layouts need the same four ids.
     */
    public static class UserCenterViewHolder {

        public TextView titleTv;
        public TextView subtitleTv;
        public TextView valueTv;
        public ImageView iconIv;

        public UserCenterViewHolder(TextView titleTv, TextView subtitleTv, TextView valueTv, ImageView iconIv) {
            this.titleTv = titleTv;
            this.subtitleTv = subtitleTv;
            this.valueTv = valueTv;
            this.iconIv = iconIv;
        }
    }

    /**
     * Renders PayAccount rows: the title from getAppId, the subtitle from getReturnUrl, an
     * optional value from getSecret, and an icon picked by title. Click routing comes from the
     * item's fields.
     */
    public class UserCenterAdapter extends BaseListAdapter<PayAccount> {

        public UserCenterAdapter(Context context, ArrayList<PayAccount> dataList) {
            super(context, dataList);
        }

        /**
         * Appends the current epoch milliseconds. A null input yields only the digits, and
         * "webpage" yields "webpage" followed by the digits, so each share transaction gets a
         * distinct id.
         */
        private String appendTimestamp(String str) {
            return str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis();
        }

        /**
         * Item ids are just positions; no stable id comes from the data.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            UserCenterViewHolder viewHolder = null;

            // A null convertView means a new row must be inflated and tagged with its holder.
            // Otherwise the recycled row's tag holds the holder.
            if (null == convertView) {

                convertView = inflater.inflate(R.layout.userceter_list_item,
                        parent, false);

                TextView titleTv = convertView.findViewById(R.id.tv);
                TextView subtitleTv = convertView.findViewById(R.id.tv2);
                TextView valueTv = convertView.findViewById(R.id.tv3);
                ImageView focusImg = convertView.findViewById(R.id.icon_iv);

                viewHolder = new UserCenterViewHolder(titleTv, subtitleTv, valueTv, focusImg);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (UserCenterViewHolder) convertView.getTag();
            }

            final PayAccount item = dataList.get(position);

            viewHolder.titleTv.setText(item.getAppId());
            viewHolder.subtitleTv.setText(item.getReturnUrl());

            // A null or empty secret hides the value view with GONE, so the row takes no space for
            // it. Recycled rows are reset either way.
            if (item.getSecret() == null || item.getSecret().equals("")) {
                viewHolder.valueTv.setText("");
                viewHolder.valueTv.setVisibility(View.GONE);
            } else {
                viewHolder.valueTv.setText(item.getSecret());
                viewHolder.valueTv.setVisibility(View.VISIBLE);
            }

            // Icons are matched on the exact title text. Titles with no match, such as the share
            // row, get the generic app icon; clear-cache reuses the audio-settings icon.
            if (item.getAppId().equals("APP激活")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_active);
            } else if (item.getAppId().equals("更换课本")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_kb);
            } else if (item.getAppId().equals("重新登录")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_zhaohui);
            } else if (item.getAppId().equals("免费在另一个手机上使用")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_code);
            } else if (item.getAppId().equals("我的订单")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_order);
            } else if (item.getAppId().equals("关于我们")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_us);
            } else if (item.getAppId().equals("联系我们")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_lx);
            } else if (item.getAppId().equals("用户服务协议")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_xy);
            } else if (item.getAppId().equals("用户隐私政策")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_yinsi);
            } else if (item.getAppId().equals("用户练习音频设置")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_lx_audio);
            } else if (item.getAppId().equals("清除缓存")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_lx_audio);
            } else if (item.getAppId().equals("下载更新")) {
                viewHolder.iconIv.setImageResource(R.mipmap.user_download);
            } else {
                viewHolder.iconIv.setImageResource(R.mipmap.user_app);
            }

            // The listener is replaced on every bind, so a recycled row always acts on its current
            // item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Routing order is: a non-empty notify URL is loaded as a class name and
                        // started as an activity; otherwise a non-empty partner id is opened as a
                        // URI with ACTION_VIEW; otherwise only the share title does anything.
                        if (item.getNotifyUrl() != null && !item.getNotifyUrl().equals("")) {
                            Class<?> targetClass = Class.forName(item.getNotifyUrl());
                            Intent intent = new Intent(HomeMyActivity.this, targetClass);
                            startActivity(intent);
                        } else if (item.getPartnerId() != null && !item.getPartnerId().equals("")) {
                            Uri uri = Uri.parse(item.getPartnerId());
                            Intent webAction = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(webAction);
                        } else {
                            // Registers the app id with WeChat before building a webpage message
                            // with a title, description and thumbnail.
                            if (item.getAppId().equals("推荐给朋友")) {
                                IWXAPI api = WXAPIFactory.createWXAPI(HomeMyActivity.this,
                                        AppConfig.wxAppId, true);

                                // 将应用的appId注册到微信
                                api.registerApp(AppConfig.wxAppId);

                                WXWebpageObject webpage = new WXWebpageObject();
                                // 设置要分享的链接地址
                                webpage.webpageUrl = "https://mp.weixin.qq.com/s/021VDM95Y_T03NvuuEKNxw";

                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                msg.title = "推荐下载 ";
                                msg.description = "推荐下载" + getString(R.string.app_name) + "App";
                                // The launcher icon is scaled to 96×96 with filtering; the scaled
                                // copy is recycled by bitmapToPngBytes after encoding.
                                Bitmap thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(HomeMyActivity.this.getResources(), R.mipmap.ic_launcher), 96, 96, true);
                                msg.thumbData = bitmapToPngBytes(thumb, true);

                                // 构造一个Req
                                String random = RandomUtil.randomString(8);
                                // A fresh 8-character random state, prefixed with "Share", is
                                // stored on the shared user object before the request is sent.
                                myuser.m_WXstate = "Share" + random;

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = appendTimestamp("webpage");
                                // WXSceneSession sends to a chat conversation rather than to
                                // moments or favourites.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                req.message = msg;
                                // 调用api接口
                                api.sendReq(req);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        /**
         * Encodes a bitmap to PNG bytes, optionally recycling it. Recycling happens only after
         * compress has written everything to the stream, so the returned bytes are unaffected.
         */
        private byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bitmap.recycle();
            }
            byte[] result = output.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out
                // by toByteArray.
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Renders share entries with the second row layout, using the TextPair's second value as the
     * title and its first as the image URL.
     */
    public class ShareItemAdapter extends BaseListAdapter<TextPair> {

        public ShareItemAdapter(Context context, ArrayList<TextPair> dataList) {
            super(context, dataList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Uses the same inflate-or-reuse pattern as UserCenterAdapter, including the same four
            // view ids.
            UserCenterViewHolder viewHolder = null;

            if (null == convertView) {

                convertView = inflater.inflate(R.layout.userceter_list_item2,
                        parent, false);

                TextView titleTv = convertView.findViewById(R.id.tv);
                TextView subtitleTv = convertView.findViewById(R.id.tv2);
                TextView valueTv = convertView.findViewById(R.id.tv3);
                ImageView focusImg = convertView.findViewById(R.id.icon_iv);

                viewHolder = new UserCenterViewHolder(titleTv, subtitleTv, valueTv, focusImg);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (UserCenterViewHolder) convertView.getTag();
            }

            final TextPair item = dataList.get(position);

            viewHolder.titleTv.setText(item.getSecond());

            // A loaded user's icon is fetched from the URL without rounded corners. Otherwise the
            // local QR file is decoded on every bind; if the file is missing or empty, decodeFile
            // returns null and the icon is cleared.
            if (myuser.isLoaded) {
                x.image().bind(viewHolder.iconIv,
                        item.getFirst(), imageOptions2, null);
            } else {
                String filePath = HomeMyActivity.this.getApplicationContext().getFilesDir() + "/img_appqcode.jpg";
                viewHolder.iconIv.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }

            return convertView;
        }
    }

}
