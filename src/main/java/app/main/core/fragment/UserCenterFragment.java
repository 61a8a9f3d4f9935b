/*
 * Builds the user-centre screen: a header with the user's name and a version line, a fixed menu, a
 * second list of share items fetched from the server, and an account-deletion button. initData
 * reads the stored user and book from AppPrefs, fills MenuAdapter with menu rows, and asks
 * ApiClient for share items. Those items arrive on appShareHandler, which hands them to listview2
 * through InfoListAdapter. The deletion button confirms in a dialog and then calls ApiClient with
 * userOffHandler, which on success clears the stored session and opens the login screen. Both
 * adapters reuse row views through a ViewHolder kept in each row's tag.
 */
package app.main.core.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.view.DialogMaker;
import com.brineria.czyydctbx.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.common.json.JsonUtil;
import com.gyf.barlibrary.ImmersionBar;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.net.ApiClient;
import app.main.core.adapter.BaseListAdapter;
import app.ui.module.model.TextPair;
import study.app.core.bean.PayAccount;
import study.app.core.bean.PayParams;
import app.main.core.book.BookInfo;

@ContentView(R.layout.fragment_user_center)
public class UserCenterFragment extends BaseFragment {

   
    /**
     * listview shows the fixed menu rows and listview2 shows the share items returned by the
     * server.
     */
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.listview2)
    public ListViewForScrollView listview2;
   
    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;
    @ViewInject(R.id.useroff_bt)
    private Button useroff_bt;

    /**
     * Both options fall back to the launcher icon when loading fails; only imageOptions rounds the
     * corners, and InfoListAdapter uses imageOptions2.
     */
    private ImageOptions imageOptions;
    private ImageOptions imageOptions2;
    /**
     * Built only when a stored user exists, and stays null otherwise.
     */
    private ArrayList<PayAccount> UserCenterItems;
    private MenuAdapter listViewAdapter;

    /**
     * Parsed from the stored user JSON; its prepay id is what the header shows as the name.
     */
    private PayParams userInfo;
    private BookInfo book;

 
    @ViewInject(R.id.title_tv)
    public TextView title_tv;

 
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs there and can touch views directly.
     */
    public Handler userOffHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {

                switch (msg.what) {
                    case 0x30:// 注销账号成功
                        // On success every stored id, book and ad value is overwritten with an
                        // empty string, and the application is logged out before the login screen
                        // opens, so no earlier session is left behind.
                        AppPrefs.setUser(getActivity(), "");
                        AppPrefs.setUserId(getActivity(), "");

                        AppPrefs.setBookStatus(getActivity(), "");
                        AppPrefs.setUserId(getActivity(), "");
                        AppPrefs.setUnid(getActivity(), "");
                        AppPrefs.setDataBookId(getActivity(), "");
                        AppPrefs.setAppAds(getActivity(), "");
                        MyApplication.getInstance().logout();

                        // 返回登录页
                        startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));

                        ToastUtil.show("已注销账户，需重新授权登录，创建新用户！");
                        break;
                    // On failure nothing stored is changed and the user stays on this screen.
                    case -0x30:// 注销账户失败
                        ToastUtil.show("注销账户失败！");

                        break;
                }
            }

        }
    };
    /**
     * Receives the reply to the shareApp request sent at the end of initData.
     */
    public Handler appShareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {

                switch (msg.what) {
                    case 0x26:
                        // The cast relies on ApiClient putting an ArrayList<TextPair> in obj for
                        // this code; a null or empty list leaves listview2 without an adapter and
                        // the saved shares untouched.
                        ArrayList<TextPair> list = (ArrayList<TextPair>) msg.obj;

                        if (list != null && list.size() > 0) {

                            // The list is saved as JSON before it is bound, so the app-shares
                            // preference always holds the latest non-empty reply.
                            AppPrefs.setAppShares(getActivity(), JsonUtil.toJson(list));
                            InfoListAdapter infoAdapter = new InfoListAdapter(getActivity(), list);
                            listview2.setAdapter(infoAdapter);
                        }
                        break;
                }
            }

        }
    };

   
  

    @Override
    public void initImmersionBar() {
        // Keeps light text on the status bar and leaves the navigation bar unstyled.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.navigationBarEnable(false);
        mImmersionBar.init();

    }

    @Override
    public void initView() {
        super.initView();


    }

    /**
     * Left empty, so showing or hiding the fragment does not reload anything; data is loaded only
     * in initData.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {


    }

    @Override
    public void setListener() {
        super.setListener();

        // Only the confirm button sends the deletion request and cancel just dismisses; nothing is
        // cleared locally until the server's reply reaches userOffHandler.
        useroff_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMaker.showConfirmDialog(getActivity(), "注销账号",
                        "将删除用户所有购买信息及学习记录，并退出应用，确定要注销账号吗", null, "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the stored union id and user id (those of the stored user,
                                // or empty when none is stored, which the server refuses).
                                ApiClient.getInstance(userOffHandler).cancelUser(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()));

                                // The dialog closes at once because the result arrives later on
                                // userOffHandler.
                                dialog.dismiss();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        title_tv.setText("个人中心");

        // dip2px turns 20 dp into pixels for the screen density, for example 60 px at density 3.0.
        imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(20)).setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(R.mipmap.ic_launcher).build();
        imageOptions2 = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(R.mipmap.ic_launcher).build();

        // The version line uses fixed strings rather than package info, giving
        // "版本：com.brineria.czyydctbx  V2.5.7".
        version_tv.setText(String.format(Locale.getDefault(), "版本：%s  V%s",
                "com.brineria.czyydctbx", "2.5.7"));


        // The book parsed here is used only for the subtitle of the change-textbook row.
        book = JsonUtil.fromJson(AppPrefs.getBook(getActivity()), BookInfo.class);

        String user = AppPrefs.getUser(getActivity());
        // When no user is stored, the header, menu and share list keep their layout defaults and
        // no request is sent.
        if (!user.equals("")) {
            //用户信息
            userInfo = JsonUtil.fromJson(user, PayParams.class);

            logo_iv.setImageResource(R.mipmap.ic_launcher);
            name_tv.setText(userInfo.getPrepayId());


            //菜单

            UserCenterItems = new ArrayList<PayAccount>();

            {
                PayAccount info = new PayAccount();
                info.setAppId("APP激活");
                info.setReturnUrl("");
                info.setActivityName("com.brineria.czyydctbx.alipay.PayDemoActivity");
                UserCenterItems.add(info);
            }


            {
                PayAccount info = new PayAccount();
                info.setAppId("更换课本");
                // The subtitle shows the current textbook, either as its display name or as
                // bookName and bookVersion joined by one space.
                info.setReturnUrl(myuser.isLoaded ? book.getDisplayName()
                        : book.bookName + " " + book.bookVersion);
                info.setActivityName("com.brineria.czyydctbx.book.BookDetailActivity");
                UserCenterItems.add(info);
            }

            {
                PayAccount info = new PayAccount();
                info.setAppId("我的订单");
                info.setReturnUrl("");
                info.setActivityName("com.brineria.czyydctbx.user.UserOrderActivity");
                UserCenterItems.add(info);
            }

            {
                PayAccount info = new PayAccount();
                info.setAppId("用户服务协议");
                info.setReturnUrl("");
                info.setActivityName("com.brineria.czyydctbx.user.UserXieyiActivity");
                UserCenterItems.add(info);
            }
            {
                PayAccount info = new PayAccount();
                info.setAppId("用户隐私政策");
                info.setReturnUrl("");
                info.setActivityName("com.brineria.czyydctbx.user.UserYinsiActivity");
                UserCenterItems.add(info);
            }
            {
                PayAccount info = new PayAccount();
                info.setAppId("用户练习音频设置");
                info.setReturnUrl("");
                info.setActivityName("com.brineria.czyydctbx.set.SettingsActivity");
                UserCenterItems.add(info);
            }
            {
                // This row gets no activity name, only a text subtitle.
                PayAccount info = new PayAccount();
                info.setAppId("联系我们");
                info.setReturnUrl("客服支持QQ:1234567890");
                UserCenterItems.add(info);
            }
            {
                PayAccount info = new PayAccount();
                info.setAppId("关于我们");
                info.setReturnUrl("");
                info.setActivityName("com.brineria.czyydctbx.user.AboutUsActivity");
                UserCenterItems.add(info);
            }

            // The adapter keeps this list, so the rows appear in the order they were added.
            listViewAdapter = new MenuAdapter(getActivity(), UserCenterItems);
            listview.setAdapter(listViewAdapter);


            // Uses the same stored union id and user id as the deletion request; the reply is
            // handled by the 0x26 case of appShareHandler.
            ApiClient.getInstance(appShareHandler).shareApp(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()));

        }


    }

    /**
     * Renders PayAccount rows with a title, a subtitle, an optional hint and an icon chosen by the
     * title text.
     */
    public class MenuAdapter extends BaseListAdapter {
        public MenuAdapter(Context context, ArrayList<PayAccount> list) {
            super(context, list);

        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id because the rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Child views are looked up once when a row is inflated and kept in the tag, so a
            // recycled row skips findViewById.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.userceter_list_item,
                        null);

                TextView text1 = convertView.findViewById(R.id.tv);
                TextView text2 = convertView.findViewById(R.id.tv2);
                TextView text3 = convertView.findViewById(R.id.tv3);
                ImageView icon = convertView.findViewById(R.id.icon_iv);
                viewholder = new ViewHolder(text1, text2, text3, icon);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            final PayAccount item = (PayAccount) dataList.get(position);

            viewholder.title.setText(item.getAppId());

            viewholder.subtitle.setText(item.getReturnUrl());
            // The hint is reset in the else branch because a recycled row could still show the
            // previous item's hint.
            if (item.getSecret() != null && !item.getSecret().equals("")) {
                viewholder.hint.setText(item.getSecret());
                viewholder.hint.setVisibility(View.VISIBLE);
            } else {
                viewholder.hint.setText("");
                viewholder.hint.setVisibility(View.GONE);
            }
            // The icon is chosen by an exact match on the title; any other title, including an
            // empty one, gets user_app.
            if (item.getAppId().equals("APP激活"))
                viewholder.icon.setImageResource(R.mipmap.user_active);
            else if (item.getAppId().equals("免费在另一个手机上使用"))
                viewholder.icon.setImageResource(R.mipmap.user_code);
            else if (item.getAppId().equals("更换课本"))
                viewholder.icon.setImageResource(R.mipmap.user_kb);
            else if (item.getAppId().equals("用户服务协议"))
                viewholder.icon.setImageResource(R.mipmap.user_xy);
            else if (item.getAppId().equals("用户隐私政策"))
                viewholder.icon.setImageResource(R.mipmap.user_yinsi);
            else if (item.getAppId().equals("用户练习音频设置"))
                viewholder.icon.setImageResource(R.mipmap.user_lx_audio);
            else if (item.getAppId().equals("我的订单"))
                viewholder.icon.setImageResource(R.mipmap.user_order);
            else if (item.getAppId().equals("找回用户"))
                viewholder.icon.setImageResource(R.mipmap.user_zhaohui);
            else if (item.getAppId().equals("关于我们"))
                viewholder.icon.setImageResource(R.mipmap.user_us);
            else if (item.getAppId().equals("联系我们"))
                viewholder.icon.setImageResource(R.mipmap.user_lx);
            else
                viewholder.icon.setImageResource(R.mipmap.user_app);

            // A new listener is set on every bind so that a recycled row opens its current item
            // rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 有页面类名时打开页面，否则打开链接
                    try {
                        // A class name from getNotifyUrl takes priority; otherwise getPartnerId is
                        // parsed as a URI and opened with ACTION_VIEW. If both are empty, the
                        // click does nothing.
                        if (item.getNotifyUrl() != null
                                && !item.getNotifyUrl().equals("")) {
                            Class activityClass = Class.forName(item.getNotifyUrl());

                            Intent intent = new Intent(getActivity(), activityClass);
                            startActivity(intent);
                        } else if (item.getPartnerId() != null
                                && !item.getPartnerId().equals("")) {
                            Uri uri = Uri.parse(item.getPartnerId());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Renders share items, with the second text as the title and the first text as the image
     * address.
     */
    public class InfoListAdapter extends BaseListAdapter {

        public InfoListAdapter(Context context, ArrayList<TextPair> list) {
            super(context, list);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.userceter_list_item2,
                        null);

                TextView text1 = convertView.findViewById(R.id.tv);
                TextView text2 = convertView.findViewById(R.id.tv2);
                TextView text3 = convertView.findViewById(R.id.tv3);
                ImageView icon = convertView.findViewById(R.id.icon_iv);
                viewholder = new ViewHolder(text1, text2, text3, icon);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            final TextPair item = (TextPair) dataList.get(position);

            viewholder.title.setText(item.getSecond());


            // xUtils loads the image asynchronously into this view, so a recycled icon is replaced
            // with the new item's image and shows the launcher icon if loading fails.
            x.image().bind(viewholder.icon, item.getFirst(), imageOptions2, null);


            return convertView;
        }
    }

    /**
     * Both adapters use this holder, because both row layouts provide the same four view ids.
     */
    public class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView hint;
        public ImageView icon;

        public ViewHolder(TextView text1, TextView text2, TextView text3,
                          ImageView image) {
            this.title = text1;
            this.subtitle = text2;
            this.hint = text3;
            this.icon = image;
        }
    }
}
