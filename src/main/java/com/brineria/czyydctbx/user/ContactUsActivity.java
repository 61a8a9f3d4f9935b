/*
 * Shows a contact screen with three parts: a list of rows built in onCreate, a collapsible report
 * text and a WeChat QR panel. One main-thread Handler receives the ApiClient replies for all
 * three. When the user is not synced, onCreate requests the QR data. Its reply fills in the public
 * account name, caches a QR image in the app files directory, and stores the company ID and
 * service URL that goWX needs later. The adapter picks each row's icon and click action by
 * matching its app id text, so the labels set in onCreate and the adapter branches must stay in
 * step.
 */
package com.brineria.czyydctbx.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.ListViewForScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.barlibrary.ImmersionBar;
import app.main.core.AppConfig;
import app.main.core.util.ToastUtil;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import study.app.core.bean.PayAccount;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

@ContentView(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;

    @ViewInject(R.id.llWX)
    public LinearLayout llWX;
    @ViewInject(R.id.qc_iv)
    public ImageView qc_iv;
    @ViewInject(R.id.tv2)
    public TextView tv2;

    @ViewInject(R.id.llReport)
    public LinearLayout llReport;
    @ViewInject(R.id.tvReport)
    public TextView tvReport;
    @ViewInject(R.id.ivReportArrow)
    public ImageView ivReportArrow;

    /**
     * Only the QR reply (case 155) fills these. Until it arrives, or when the user is synced and
     * the request is never sent, goWX shows an error toast instead of opening the chat.
     */
    private String wx_service_URL, wx_company_ID;


    /**
     * These rows are kept as fields so the Handler can rewrite them after replies. The service
     * row's subtitle receives the code, and the WeChat row's label receives the account name.
     */
    public PayAccount m_useritemservice,m_useritemwx;



    /**
     * 设置 immersionBar
     */
    @Override
    public void initImmersionBar() {
        // The toolbar is registered as the title bar, the status bar text is set dark, and init
        // applies the settings.
        ImmersionBar styler = ImmersionBar.with(this);
        styler.titleBar(R.id.toolbar);
        styler.statusBarDarkFont(true);
        styler.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Row order is: about, then either the email row or the WeChat account row, then the
        // service-code row, then a contact row only when not synced. That gives three or four
        // rows.
        ArrayList<PayAccount>splist = new ArrayList<PayAccount>();

        PayAccount m_useritemus = new PayAccount();
        m_useritemus.setAppId("关于我们");
        m_useritemus.setReturnUrl("");
        // The notify URL holds a fully qualified activity class name, which the click handler
        // loads with Class.forName. If the class cannot be found, the exception is only printed
        // and nothing opens.
        m_useritemus.setNotifyUrl("com.brineria.czyydctbx.user.AboutUsActivity");
        splist.add(m_useritemus);




        // With isSynced set (WeChat hidden), an email row replaces the account row. No QR request is sent, and
        // no "联系微信客服" row is added.
        if(MyApplication.m_User.isSynced){
            llWX.setVisibility(View.GONE);
            m_useritemwx = new PayAccount();
            // The label comes from a string resource. The adapter gives it the user_lx icon only
            // if the text contains 客服邮箱; otherwise it gets the default app icon.
            m_useritemwx.setAppId(getString(R.string.contact_email));
            m_useritemwx.setReturnUrl("");
            splist.add(m_useritemwx);
        }else {
            llWX.setVisibility(View.VISIBLE);
            m_useritemwx = new PayAccount();
            // The label starts with an eight-character prefix. The adapter uses it both to
            // recognise this row and as the start index of its highlight spans, and the QR reply
            // appends the account name after it.
            m_useritemwx.setAppId("客服微信公众号：");
            m_useritemwx.setReturnUrl("");
            splist.add(m_useritemwx);

            ApiClient.getInstance(ServiceCodeHandler).getQCode();
        }



        m_useritemservice = new PayAccount();
        m_useritemservice.setAppId("点击并复制服务码");
        m_useritemservice.setReturnUrl("");
        splist.add(m_useritemservice);



        if(!MyApplication.m_User.isSynced) {
            PayAccount m_useritemlx = new PayAccount();
            m_useritemlx.setAppId("联系微信客服");
            // The subtitle asks the user to paste the copied code, so this row is meant to follow
            // the service-code row. goWX itself never reads the code.
            m_useritemlx.setReturnUrl("请将服务码粘贴发送给客服。");
            splist.add(m_useritemlx);
        }


        listViewAdapter = new ItemAdapter(
                this, splist);
        listview.setAdapter(listViewAdapter);




    }



    @Override
    public void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The report starts collapsed. Tapping the row collapses it locally when it is open and
        // fetches the text when it is closed.
        tvReport.setVisibility(View.GONE);
        llReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvReport.getVisibility()==View.VISIBLE){
                    tvReport.setVisibility(View.GONE);
                    ivReportArrow.setImageResource(R.drawable.ic_arrow_down);
                }else {
                    // Each expand fetches the HTML again. The case 96 branch fills and shows
                    // tvReport and turns the arrow up.
                    ApiClient.getInstance(ServiceCodeHandler).getHtml(getString(R.string.file_report));
                }
            }
        });
    }



    // 接口数据回调
    public Handler ServiceCodeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // The three requests are told apart by msg.what, and any unmatched value ends at
                // the default toast.
                switch(msg.what){
                    case 96: {  // 获取文件内容
                        JSONArray dataJson = (JSONArray)msg.obj;
                        if(dataJson!=null){
                            // Only the first element is used. An empty string still expands the
                            // panel, just with empty text.
                            String filecons  = dataJson.optString(0,"");

                            tvReport.setText(Html.fromHtml(filecons));
                            tvReport.setVisibility(View.VISIBLE);

                            ivReportArrow.setImageResource(R.drawable.ic_arrow_up);

                        }
                        break;
                    }
                    case 126: {  // 获取服务码
                        JSONArray dataJson = (JSONArray)msg.obj;
                        if(dataJson!=null){
                            String serviceCode  = dataJson.optString(0);

                            // getView shows returnUrl as the subtitle, so the notifyDataSetChanged
                            // below makes the code appear under this row.
                            m_useritemservice.setReturnUrl(serviceCode);

                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("ServiceCode", serviceCode));

                            ToastUtil.show("客服码已复制到剪贴板。");
                            listViewAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.show("解析服务码失败。");
                        }
                        break;
                    }
                    case 155:  // 获取微信QCode 图片
                    {
                        JSONArray dataJson = (JSONArray)msg.obj;
                        if(dataJson!=null){
                            // The array is read as: 0 account name, 1 QR file name, 2 service
                            // code, 3 company ID, 4 service URL. Missing entries read as empty
                            // strings.
                            String wx_public_account_name  = dataJson.optString(0,"");
                            String QCode_stream  = dataJson.optString(1,"");
                            String ServiceCode  = dataJson.optString(2,"");
                            // The company ID and URL are stored before the emptiness check, so
                            // goWX can work even when the title and image steps below are skipped.
                            wx_company_ID = dataJson.optString(3,"");
                            wx_service_URL = dataJson.optString(4,"");

                            if(TextUtils.isEmpty(QCode_stream) || TextUtils.isEmpty(ServiceCode)){
                                // Returning here skips the list title and the image, so the WeChat
                                // row keeps showing only its prefix.
                                return;
                            }
                            tv2.setText(wx_public_account_name);
                            m_useritemwx.setAppId("客服微信公众号："+wx_public_account_name);
                            listViewAdapter.notifyDataSetChanged();


                            //保存二维码图片到本地

                            String image_file = MyApplication.getInstance().getFilesDir() + "/" + QCode_stream;
                            // The file name from the reply acts as a cache key. A name already on
                            // disk is decoded directly; a new one is drawn and saved once.
                            File QRCode_file = new File(image_file);
                            if (!QRCode_file.exists()) {

                                try {
                                    // If createNewFile returns false, nothing is drawn and qc_iv
                                    // keeps whatever it showed before.
                                    if(QRCode_file.createNewFile()){

                                        // The service code, not the account name, is encoded as a
                                        // 240-pixel black QR code, with the launcher icon passed
                                        // as its logo.
                                        Bitmap map= QRCodeEncoder.syncEncodeQRCode(ServiceCode, 240, Color.BLACK,
                                                BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));

                                        FileOutputStream fos = new FileOutputStream(QRCode_file);
                                        boolean written = map.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        // compress reports a failed write by returning false;
                                        // that file goes too, as a half-written one does below.
                                        if (!written) QRCode_file.delete();

                                        // The in-memory bitmap is shown even when the write
                                        // failed, so this visit still shows the code.
                                        qc_iv.setImageBitmap(map);
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A half-written file would be decoded as is on every later
                                    // visit, so it goes and the next visit draws the image again.
                                    QRCode_file.delete();
                                }
                            }else{   //图片存在
                                // decodeFile returns null for a file it cannot decode, which
                                // leaves the image view empty.
                                qc_iv.setImageBitmap(BitmapFactory.decodeFile(image_file));
                            }




                        }
                        break;
                    }
                    default:
                        ToastUtil.show("获取服务码失败失败。");
                        break;
                }

            }

        }
    };


    private ItemAdapter listViewAdapter;
    /**
     * The title comes from appId, the subtitle from returnUrl, and the optional detail line from
     * secret.
     */
    public class ItemAdapter extends BaseListAdapter<PayAccount> {

        public ItemAdapter(Context context,ArrayList<PayAccount> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;

            // A new row inflates its views and caches them in an ItemViewHolder tag; a recycled
            // row reads them back from the tag.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.userceter_list_item, parent, false);

                TextView title = convertView.findViewById(R.id.tv);
                TextView subtitle = convertView.findViewById(R.id.tv2);
                TextView detail = convertView.findViewById(R.id.tv3);

                ImageView icon = convertView.findViewById(R.id.icon_iv);

                holder = new ItemViewHolder(title,subtitle,detail,icon);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            final PayAccount item = dataList.get(position);


            holder.subtitle.setText(item.getReturnUrl());

            // The detail line is hidden when secret is null. None of the rows built in onCreate
            // sets a secret.
            if(item.getSecret()!=null){
                holder.detail.setText(item.getSecret());
                holder.detail.setVisibility(View.VISIBLE);
            }else {
                holder.detail.setVisibility(View.GONE);
            }
            final String label = item.getAppId();
            if(item.getAppId().equals("关于我们")){
                holder.title.setText(label);
                holder.icon.setImageResource(R.mipmap.user_us);
            }else if(item.getAppId().contains("客服微信公众号")){
                // 跳过前缀“客服微信公众号：”，只突出显示公众号名称
                Spannable wordtoSpan = new SpannableString(label);
                // Index 8 skips the eight-character prefix. Before the QR reply the label length
                // is also 8, so all three spans cover an empty range and nothing is highlighted.
                wordtoSpan.setSpan(new RelativeSizeSpan(1.1f), 8, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 8, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                Resources r = getResources();
                int color=r.getColor(R.color.colorPrimary);
                wordtoSpan.setSpan(new ForegroundColorSpan(color), 8, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.title.setText(wordtoSpan);
                holder.icon.setImageResource(R.mipmap.user_lx);
            }else if(item.getAppId().equals("点击并复制服务码")){
                holder.title.setText(label);
                holder.icon.setImageResource(R.mipmap.user_service);
            }else if(item.getAppId().equals("联系微信客服")) {
                holder.title.setText(label);
                holder.icon.setImageResource(R.drawable.ic_wechatg);
            }else if(item.getAppId().contains("客服邮箱")){
                holder.title.setText(label);
                holder.icon.setImageResource(R.mipmap.user_lx);
            }else {
                holder.title.setText(label);
                holder.icon.setImageResource(R.mipmap.user_app);
            }

            // The listener is reset on every bind so that a recycled view acts on the item now at
            // its position, not on the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Actions are tried in this order: activity class name, then partner id
                        // opened as a VIEW URI, then the two label matches. A row matching none of
                        // these does nothing when tapped.
                        if(item.getNotifyUrl()!=null && !item.getNotifyUrl().equals("")){
                            Class<?> clx = Class.forName(item.getNotifyUrl());
                            Intent intent = new Intent(ContactUsActivity.this, clx);
                            startActivity(intent);

                        }else if(item.getPartnerId()!=null && !item.getPartnerId().equals("")){
                            Uri urix = Uri.parse(item.getPartnerId());
                            Intent scanIntent = new Intent(Intent.ACTION_VIEW, urix);
                            startActivity(scanIntent);
                        }else if(item.getAppId().equals("点击并复制服务码")){
                            // The case 126 reply writes the code to this row's subtitle and to the
                            // clipboard.
                            ApiClient.getInstance(ServiceCodeHandler).getServiceCode();
                        }else if(item.getAppId().equals("联系微信客服")) {
                            goWX();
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
     * Being static, it holds no reference to the activity and only caches one row's four views.
     */
    public static class ItemViewHolder {

        public TextView title;
        public TextView subtitle;
        public TextView detail;
        public ImageView icon;

        public ItemViewHolder(TextView title, TextView subtitle, TextView detail, ImageView icon) {

            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
            this.icon = icon;
        }
    }






    private void goWX() {
        if(TextUtils.isEmpty(wx_service_URL)||TextUtils.isEmpty(wx_company_ID)){
            ToastUtil.show("微信客服信息有误，请退出App后重试。");
        }else {
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
            // When the installed WeChat reports a supported API level below the fixed threshold,
            // no request is sent and the user is told to scan or search instead.
            int wxSdkVersion = msgApi.getWXAppSupportAPI();
            //判断当前版本是否支持
            if (wxSdkVersion >= 671090490) {
                // 发起请求
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = wx_company_ID; // 企业ID
                req.url = wx_service_URL; // 客服URL
                // WeChat opens the customer-service chat named by corpId and url.
                msgApi.sendReq(req);
            } else {
                ToastUtil.show("当前微信版本不支持微信客服，请扫码或搜索关注微信公众号。");
            }
        }


    }


}
