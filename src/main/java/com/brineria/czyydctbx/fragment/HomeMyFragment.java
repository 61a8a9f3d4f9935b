/*
 * Builds the user-centre screen. initData shows the app version. If a user JSON is stored, it also
 * shows the avatar and name and fills the first list with fixed menu entries, whose stored class
 * names are opened by reflection on tap. It then asks ApiClient for shared-app entries, which
 * appShareHandler saves in preferences and shows in the second list. The logout button asks for
 * confirmation before sending a cancel request. If that request succeeds, userOffHandler clears
 * the stored user data, logs out and starts LoginActivity.
 */
package com.brineria.czyydctbx.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.DialogMaker;
import com.brineria.czyydctbx.view.ListViewForScrollView;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import app.ui.module.model.TextPair;
import study.app.core.bean.PayAccount;
import study.app.core.bean.PayParams;
import valrovex.util.AppPrefs;

@ContentView(R.layout.fragment_user_center)
public class HomeMyFragment extends BaseFragment  {

    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.listview2)
    ListViewForScrollView listview2;
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.logo_iv)
    private ImageView logo_iv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;

    /**
     * Parsed from the stored book JSON in initData. Its name, and sometimes its grade, label the
     * change-book entry, and isBought decides whether the other-phone entry is shown.
     */
    private BookInfo book;
    /**
     * Parsed from the stored user JSON. getNonce gives the avatar image source and getPrepayId
     * gives the displayed name.
     */
    private PayParams userInfo;
    /**
     * Options for the avatar: corners rounded by 20 dp converted to pixels, and the launcher icon
     * shown if loading fails.
     */
    private ImageOptions imageOptions;
    /**
     * Options for the share-list icons: same scaling and failure icon as the avatar, but without
     * rounding.
     */
    private ImageOptions imageOptions2;
    private ListViewAdapter listViewAdapter;
    private String versionName;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;
    @ViewInject(R.id.useroff_bt)
    private Button useroff_bt;

    @Override
    protected void initData() {
        super.initData();
        title_tv.setText("个人中心");
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(20))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        imageOptions2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        try {
           // Reads the versionName of the app's own package. On NameNotFoundException only the
           // stack trace is printed and the version label keeps its layout text.
           versionName = getContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version_tv.setText("v"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        book = JSON.parseObject(AppPrefs.getBook(getActivity()), BookInfo.class);
        String str=AppPrefs.getUser(getActivity());
        // With no stored user, the avatar, name, menu and share request are all skipped, and both
        // lists stay empty.
        if(!str.equals("")) {
            userInfo = JSON.parseObject(str, PayParams.class);
            x.image().bind(logo_iv, userInfo.getNonce(), imageOptions, null);
            name_tv.setText(userInfo.getPrepayId());

            // Each PayAccount here is a menu record holding a title, an optional subtitle and the
            // class name of the activity to open on tap. Entries appear in the order they are
            // added.
            UserCenterItems = new ArrayList<>();

            PayAccount activateItem = new PayAccount();
            activateItem.setTitle("APP激活");
            activateItem.setTitle2("");
            activateItem.setClassname("com.brineria.czyydctbx.alipay.PayDemoActivity");
            UserCenterItems.add(activateItem);

            PayAccount bookItem = new PayAccount();
            bookItem.setTitle("更换课本");
            // When myuser.isLoaded is true the subtitle is only the book name; otherwise the grade
            // is appended after a space.
            if(myuser.isLoaded){
                bookItem.setTitle2(book.getName());
            }else{
                bookItem.setTitle2(book.getName()+" "+book.getGrade());
            }
            bookItem.setClassname("com.brineria.czyydctbx.book.BookDetailActivity");
            UserCenterItems.add(bookItem);

            // The other-phone entry is added when the book is bought, or when the book status is
            // "1" and free mode is not 1. So while free mode is 1, an unbought book hides the
            // entry even if its status is "1".
            if(book.isBought()||(AppPrefs.getBookStatus(getActivity()).equals("1")&&AppPrefs.getIfFree(getActivity())!=1)){
                PayAccount otherPhoneItem = new PayAccount();
                otherPhoneItem.setTitle("免费在另一个手机上使用");
                otherPhoneItem.setTitle2("");
                otherPhoneItem.setClassname("com.brineria.czyydctbx.user.UserVcodeActivity");
                UserCenterItems.add(otherPhoneItem);
            }

            PayAccount ordersItem = new PayAccount();
            ordersItem.setTitle("我的订单");
            ordersItem.setTitle2("");
            ordersItem.setClassname("com.brineria.czyydctbx.user.UserOrderActivity");
            UserCenterItems.add(ordersItem);

            PayAccount recoverItem = new PayAccount();
            recoverItem.setTitle("找回用户");
            recoverItem.setTitle2("");
            recoverItem.setClassname("com.brineria.czyydctbx.user.ActiveByQCodeActivity");
            UserCenterItems.add(recoverItem);

            PayAccount agreementItem = new PayAccount();
            agreementItem.setTitle("用户服务协议");
            agreementItem.setTitle2("");
            agreementItem.setClassname("com.brineria.czyydctbx.user.UserXieyiActivity");
            UserCenterItems.add(agreementItem);

            PayAccount privacyItem = new PayAccount();
            privacyItem.setTitle("用户隐私政策");
            privacyItem.setTitle2("");
            privacyItem.setClassname("com.brineria.czyydctbx.user.UserYinsiActivity");
            UserCenterItems.add(privacyItem);

            PayAccount audioSettingsItem = new PayAccount();
            audioSettingsItem.setTitle("用户练习音频设置");
            audioSettingsItem.setTitle2("");
            audioSettingsItem.setClassname("com.brineria.czyydctbx.set.SettingsActivity");
            UserCenterItems.add(audioSettingsItem);

            // This entry sets neither a class name nor a link, so the tap handler finds nothing to
            // open. It only shows its subtitle text.
            PayAccount contactItem = new PayAccount();
            contactItem.setTitle("联系我们");
            contactItem.setTitle2("客服支持QQ:100000000");
           UserCenterItems.add(contactItem);

            PayAccount aboutItem = new PayAccount();
            aboutItem.setTitle("关于我们");
            aboutItem.setTitle2("");
            aboutItem.setClassname("com.brineria.czyydctbx.user.AboutUsActivity");
            UserCenterItems.add(aboutItem);

            // The adapter is given the menu list built above.
            listViewAdapter = new ListViewAdapter(getActivity(),UserCenterItems);
            listview.setAdapter(listViewAdapter);

            // The share request is sent on each initData that finds a stored user. Its reply goes
            // to appShareHandler.
            ApiClient.getInstance(appShareHandler).shareApp(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()));

        }

    }

    /**
     * Menu entries for the first list, rebuilt on each initData that finds a stored user.
     */
    private ArrayList<PayAccount> UserCenterItems;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The dialog's positive action sends the cancel request, and its negative action only
        // dismisses the dialog.
        useroff_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMaker.showConfirmDialog(getActivity(), "注销账号", "将删除用户所有购买信息及学习记录，并退出应用，确定要注销账号吗",
                        null, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after confirmation and sends the stored union id and
                                // user id. The outcome comes back through userOffHandler.
                                ApiClient.getInstance(userOffHandler).cancelUser(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()));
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
    /**
     * Row holder used by both adapters; both row layouts are looked up for the same four view ids.
     */
    public class TextViewTag {
        public TextView titleView;
        public TextView subtitleView;
        public TextView extraView;
        public ImageView iconView;

        public TextViewTag(TextView titleView, TextView subtitleView, TextView extraView, ImageView iconView) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.extraView = extraView;
            this.iconView = iconView;
        }
    }

    private class ListViewAdapter extends BaseListAdapter<PayAccount> {


        public ListViewAdapter(Context context, ArrayList<PayAccount> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag viewTag = null;
            if (convertView == null) {
                // The row is inflated with a null parent and is attached by the ListView once
                // returned.
                convertView = inflater.inflate(R.layout.userceter_list_item, null);
                TextView titleView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                TextView extraView = convertView.findViewById(R.id.tv3);
                ImageView iconView = convertView.findViewById(R.id.icon_iv);
                viewTag = new TextViewTag(titleView, subtitleView, extraView, iconView);
                convertView.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) convertView.getTag();
            }
            final PayAccount userCenterItem = dataList.get(position);
            viewTag.titleView.setText(userCenterItem.getTitle());
            viewTag.subtitleView.setText(userCenterItem.getTitle2());
            // initData sets no title3, so the extra line appears only if PayAccount supplies one.
            // Otherwise the line is cleared and hidden, so a recycled row does not keep an older
            // value.
            if(userCenterItem.getTitle3()!=null&&!userCenterItem.getTitle3().equals("")) {
                viewTag.extraView.setText(userCenterItem.getTitle3());
                viewTag.extraView.setVisibility(View.VISIBLE);
            }else{
                viewTag.extraView.setText("");
                viewTag.extraView.setVisibility(View.GONE);
            }
            // The icon is chosen by exact title text. A title that matches none of these strings
            // gets the generic app icon.
            if(userCenterItem.getTitle().equals("APP激活")){
                viewTag.iconView.setImageResource(R.mipmap.user_active);
            }else if(userCenterItem.getTitle().equals("更换课本")){
                viewTag.iconView.setImageResource(R.mipmap.user_kb);
            }else if(userCenterItem.getTitle().equals("免费在另一个手机上使用")){
                viewTag.iconView.setImageResource(R.mipmap.user_code);
            }else if(userCenterItem.getTitle().equals("我的订单")){
                viewTag.iconView.setImageResource(R.mipmap.user_order);
            }else if(userCenterItem.getTitle().equals("关于我们")){
                viewTag.iconView.setImageResource(R.mipmap.user_us);
            }else if(userCenterItem.getTitle().equals("联系我们")){
                viewTag.iconView.setImageResource(R.mipmap.user_lx);
            }else if(userCenterItem.getTitle().equals("用户服务协议")){
                viewTag.iconView.setImageResource(R.mipmap.user_xy);
            }else if(userCenterItem.getTitle().equals("用户隐私政策")){
                viewTag.iconView.setImageResource(R.mipmap.user_yinsi);
            }else if(userCenterItem.getTitle().equals("找回用户")){
                viewTag.iconView.setImageResource(R.mipmap.user_zhaohui);
            }else if(userCenterItem.getTitle().equals("用户练习音频设置")){
                viewTag.iconView.setImageResource(R.mipmap.user_lx_audio);
            }else {
                viewTag.iconView.setImageResource(R.mipmap.user_app);
            }

            // A new listener on every bind keeps the captured entry in step with the row's current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Items open an activity by class name, otherwise a link in the browser
                        if (userCenterItem.getClassname() != null && !userCenterItem.getClassname().equals("")) {
                            // Class.forName resolves the stored fully qualified name. An unknown
                            // name is caught below, so the tap only prints a stack trace.
                            Class<?> c = Class.forName(userCenterItem.getClassname());
                            Intent intent = new Intent(getActivity(), c);
                            startActivity(intent);
                        } else if (userCenterItem.getLink() != null && !userCenterItem.getLink().equals("")) {
                            Uri uri = Uri.parse(userCenterItem.getLink());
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

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Adapter for the shared-app list. Each TextPair gives the row title from getSecond and the
     * icon source from getFirst.
     */
    private class ListViewAdapter2 extends BaseListAdapter<TextPair> {

        public ListViewAdapter2(Context context, ArrayList<TextPair> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag viewTag = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.userceter_list_item2, null);
                TextView titleView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                TextView extraView = convertView.findViewById(R.id.tv3);
                ImageView iconView = convertView.findViewById(R.id.icon_iv);
                viewTag = new TextViewTag(titleView, subtitleView, extraView, iconView);
                convertView.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) convertView.getTag();
            }
            final TextPair appShare = dataList.get(position);
            viewTag.titleView.setText(appShare.getSecond());
            // Loads the icon from getFirst into the recycled ImageView, with the share-list
            // options.
            x.image().bind(viewTag.iconView, appShare.getFirst(), imageOptions2, null);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void initImmersionBar() {
        // Sets up the status bar through ImmersionBar, with colour transform and keyboard handling
        // turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * what 48 means the cancel request succeeded: the stored user fields are cleared, the
     * application logs out and LoginActivity starts. what -48 only shows a failure toast, and
     * other codes are ignored.
     */
    Handler userOffHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 48) {
                    // Clearing the stored user string means any later initData finds it empty and
                    // skips the user block.
                    AppPrefs.setUser(getActivity(), "");
                    AppPrefs.setUserId(getActivity(), "");
                    AppPrefs.setBookStatus(getActivity(),"");
                    AppPrefs.setUserId(getActivity(),"");
                    AppPrefs.setUnid(getActivity(),"");
                    AppPrefs.setDataBookId(getActivity(),"");
                    AppPrefs.setAppAds(getActivity(),"");
                    MyApplication.getInstance().logout();
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                    ToastUtil.show("已注销账户，需重新授权登录，创建新用户！");
                } else if (msg.what == -48) {
                    ToastUtil.show("注销账户失败！");
                }
            }
        }
    };
    /**
     * what 38 carries a list of TextPair in obj. A null or empty list leaves both the second list
     * and the stored shares unchanged.
     */
    Handler appShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 38) {
                   ArrayList<TextPair> appShares=(ArrayList<TextPair>) msg.obj;
                   if(appShares!=null&&appShares.size()>0) {
                       // The shares are saved to preferences as JSON before the second list is
                       // bound to them.
                       AppPrefs.setAppShares(getActivity(),JSON.toJSONString(appShares));
                       ListViewAdapter2 listViewAdapter2 = new ListViewAdapter2(getActivity(), appShares);
                       listview2.setAdapter(listViewAdapter2);
                   }
                }
            }
        }
    };
}
