/*
 * Recovers a user account on this screen in one of three ways. It can show the user's own proof QR
 * code, read a proof QR code from the camera scanner or from a picked image, or start an Alipay or
 * WeChat payment whose order is then used to look the user up. Each ApiClient call reports back
 * through a Handler chosen by msg.what, and the handlers chain into one another until
 * getBookStatus runs and a home screen opens. State is shared through AppPrefs: the stored user,
 * unid, user id, book JSON, book id, book status and pending out-trade number.
 */
package com.brineria.czyydctbx.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.Main2Activity;
import com.brineria.czyydctbx.Main5Activity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.AuthResult;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.qrcode.ScanActivity;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import lib.app.common.pay.PayOrder;
import lib.app.common.pay.PayResultInfo;
import lib.app.common.wxpay.WxOrder;
import study.app.core.bean.PayParams;
import study.app.core.bean.PayResult;
import valrovex.util.AppPrefs;

/**通过购买凭证二维码找回用户
 */
@ContentView(R.layout.activity_acitve_byqcode)
public class ActiveByQCodeActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    private Dialog dialog;
    /**
     * Request codes for startActivityForResult are 0 for the scanner and 1 for the album. The
     * permission codes 1 and 2 come back through onRequestPermissionsResult instead, so the shared
     * value 1 lands in a different callback each time.
     */
    private int SCANNIN_GREQUEST_CODE = 0;
    private int SCANNIN_GREQUEST_CODE2 = 1;
    private int CODE_FOR_CAMERA = 1;
    private int CODE_FOR_File = 2;
    /**
     * Parsed from the stored user JSON. Its getSign value is saved as the unid and its
     * getMerchantId value as the user id, both here and in the lookup handlers.
     */
    private PayParams userInfo;
    /**
     * The current book is loaded from stored JSON in onCreate and replaced by userHandler or
     * bookHandler. onResume and the lookup handlers need it to be non-null before they ask for the
     * book status.
     */
    private BookInfo thisbook;
    /**
     * The Alipay order from payHandler. mHandler reads its out-trade number after a successful
     * payment to look up the user.
     */
    private PayOrder paymian;
    private WxOrder wxPay;
    /**
     * Created and registered in onCreate, so doWXLoginReq depends on onCreate having run.
     */
    public static IWXAPI WXapi;
    /**
     * Filled from a scanned or decoded proof QR code, whose format is first part # second part.
     * book_id keeps its value for userHandler after registerUser replies.
     */
    private String unionid="";
    private String book_id="";
    /**
     * Text encoded into the user's own QR code, built in onCreate as sign, then "#", then the book
     * id.
     */
    private String code="";

    @ViewInject(R.id.iv)
    private ImageView iv;

    @ViewInject(R.id.wx_ll)
    private LinearLayout wx_ll;

    @ViewInject(R.id.pone_ll)
    private LinearLayout pone_ll;

    @ViewInject(R.id.code_ll)
    private LinearLayout code_ll;

    @ViewInject(R.id.bt)
    private Button bt;

    @ViewInject(R.id.bt2)
    private Button bt2;

    @ViewInject(R.id.bt3)
    private Button bt3;

    @ViewInject(R.id.bt4)
    private Button bt4;

    @ViewInject(R.id.wx_button)
    private Button wx_button;
    private ImageOptions imageOptions;
    /**
     * A second WeChat API handle with no app id at creation. sendPayReq registers the app id on it
     * just before each pay request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(),null);


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("找回用户");

        WXapi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId,false);
        WXapi.registerApp(AppConfig.wxAppId);//注册一个AppID到微信
        String bookjson =  AppPrefs.getBook(ActiveByQCodeActivity.this);
        if(!bookjson.equals("")){
            thisbook = JSON.parseObject(bookjson, BookInfo.class);
        }
        imageOptions= new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // The own QR code is offered only when a sign is stored, the tried count is below 2 and
        // the book status is "1". For example, tried 1 with status "1" shows it, while tried 2
        // hides code_ll.
        userInfo = JSON.parseObject(AppPrefs.getUser(ActiveByQCodeActivity.this),PayParams.class);
        if(userInfo!=null&&
        userInfo.getSign()!=null&&userInfo.getTried()<2&& AppPrefs.getBookStatus(this).equals("1")){

                // With sign S and book id 12 the text is "S#12". Without a book it is "S#", which
                // uses the same # separator that onActivityResult parses.
                code+=userInfo.getSign()+"#";
                if(thisbook!=null){
                    code+=thisbook.getId();
                }
                // Encoding runs on payThread and mmHandler puts the bitmap on screen. A Thread
                // object can be started only once, and onCreate runs once per activity instance.
                payThread.start();

        }else {
            // code_ll stays hidden unless mmHandler later makes it visible.
            code_ll.setVisibility(View.GONE);
            if (userInfo != null) {
                userInfo.getTried();
            }
        }


        // An open-new flag of 1 shows the WeChat and phone sections. The same flag makes
        // bookStatusHander open HomeActivity.
        if(AppPrefs.getOpenNew(this)==1){
            wx_ll.setVisibility(View.VISIBLE);
            pone_ll.setVisibility(View.VISIBLE);

        }else{
            wx_ll.setVisibility(View.GONE);
            pone_ll.setVisibility(View.GONE);
        }



    }

    @Override
    protected void initView() {
        super.initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (thisbook != null) {
            // After the user returns from WeChat pay, a non-empty stored out-trade number without
            // "ali" in it is looked up as a WeChat order. activeHandler clears that number on its
            // 69 and -69 replies, so the same order is not queried again on the next resume.
            if(AppPrefs.getOutTradeNo(this).length()>0&&!AppPrefs.getOutTradeNo(this).contains("ali")) {
                ApiClient.getInstance(activeHandler).findUserByWxOrder(AppPrefs.getUnid(this), AppPrefs.getUserId(this), thisbook.getId(), "70",AppPrefs.getOutTradeNo(this));
            }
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
        // The scanner opens only after the camera permission is granted, through
        // checkCameraPermission.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCameraPermission();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhotoAlbum();
            }
        });
        // createUnifiedOrder replies to payHandler, which starts an Alipay payment with payV2.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance(payHandler).createUnifiedOrder(AppPrefs.getUnid(ActiveByQCodeActivity.this),AppPrefs.getUserId(ActiveByQCodeActivity.this),AppPrefs.getBookId(ActiveByQCodeActivity.this),"70");


            }
        });
        // createOrder replies to payHandler2, which builds and sends a WeChat PayReq.
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance(payHandler2).createOrder(AppPrefs.getUnid(ActiveByQCodeActivity.this), AppPrefs.getUserId(ActiveByQCodeActivity.this), AppPrefs.getBookId(ActiveByQCodeActivity.this), "70");

            }
        });
        wx_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is dismissed as soon as sendReq returns, so it covers only the
                // hand-off to WeChat.
                dialog = ActiveByQCodeActivity.this.showWaitDialog("正在打开微信...",true,null);
                doWXLoginReq();

                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true only when WeChat is installed and its API level reaches
     * Build.PAY_SUPPORTED_SDK_INT. Otherwise it shows a toast and returns false.
     */
    private static boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        if(!sIsWXAppInstalledAndSupported){
            ToastUtil.show("微信客户端未安装，请确认");
        }

        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Builds a WeChat auth request with the snsapi_userinfo scope and a fixed state string. WeChat
     * returns the state string unchanged with its reply.
     */
    private void doWXLoginReq(){


        SendAuth.Req req =new SendAuth.Req();

        req.scope = "snsapi_userinfo";

        req.state = "kaouyu_brineria";

         WXapi.sendReq(req);



    }


    /**
     * The picked image comes back in onActivityResult under SCANNIN_GREQUEST_CODE2, where it is
     * decoded as a QR code.
     */
    private void goPhotoAlbum(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,SCANNIN_GREQUEST_CODE2);
    }

    /**
     * Opens the album directly when write-storage access is granted. Otherwise it asks for that
     * access under CODE_FOR_File, and onRequestPermissionsResult continues from there.
     */
    public void checkSDPermissions(){
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            goPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_File);
        }
    }

    /**
     * Opens ScanActivity when the camera is granted. Otherwise it requests the camera under
     * CODE_FOR_CAMERA, and onRequestPermissionsResult opens the scanner once access is granted.
     */
    private void checkCameraPermission(){
         if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
             Intent intent1 = new Intent();
             intent1.setClass(ActiveByQCodeActivity.this, ScanActivity.class);
             // CLEAR_TOP removes any activities above an existing ScanActivity in the task before
             // it is reused.
             intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             startActivityForResult(intent1, SCANNIN_GREQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_FOR_CAMERA) {
            // An interrupted request answers with empty arrays.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Intent intent1 = new Intent();
                intent1.setClass(ActiveByQCodeActivity.this, ScanActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent1, SCANNIN_GREQUEST_CODE);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                // 用户拒绝了申请权限，提示需要拍照权限
                new AlertDialog.Builder(this).setMessage("应用需要获得拍照权限，否则无法正常使用！")
                        .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 授权 asks for the permission again; the scanner opens once it is granted.
                                checkCameraPermission();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            }
        }

        if (requestCode == CODE_FOR_File) {
            // A denial goes back through checkSDPermissions, which requests storage access again.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    goPhotoAlbum();

                }else{
                    checkSDPermissions();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled scan or pick, which may carry no
        // data, is ignored.
        if (resultCode == RESULT_OK){
            if (requestCode == SCANNIN_GREQUEST_CODE){
                Bundle bundle = data.getExtras();
                // 二维码内容格式：unionid#book_id
                if(bundle.getString("result")!=null && !bundle.getString("result").equals("")){
                    String string = bundle.getString("result");
                    // indexOf greater than 0 rejects text that is empty before the #. split drops
                    // trailing empty strings, so a length of 2 means both parts are present. For
                    // example, "abc#12" gives unionid "abc" and book_id "12", "abc#" splits into
                    // one part and shows the second error, "#12" shows the first error, and
                    // "a#b#c" splits into three parts and shows the second error.
                    if(string.indexOf("#")>0){
                        String[] temp_array=string.split("#");
                        if(temp_array.length==2){
                            if(temp_array[0]!=null&&temp_array[0].length()>0) {
                                unionid=string.split("#")[0];
                                if(temp_array[1]!=null&&temp_array[1].length()>0) {
                                    book_id=temp_array[1];
                                }
                                // registerUser replies to userHandler with what 12 on success or
                                // -12 on failure.
                                ApiClient.getInstance(userHandler).registerUser(unionid,"70");


                            }else{
                                ToastUtil.showLong("未识别到正确的购买凭证信息！");
                            }
                        }else{
                            ToastUtil.showLong("错误的购买凭证二维码2！");
                        }
                    }else{
                        ToastUtil.showLong("错误的购买凭证二维码1！");
                    }
                }else{
                    ToastUtil.show("二维码识别失败请重试！");
                }
            }else if (requestCode == SCANNIN_GREQUEST_CODE2){
                Uri fileUri = data.getData();
                Bitmap bmp = null;
                try {
                    // A failure to read the image throws IOException, which shows the pick-failed
                    // toast below.
                    bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);
                    if (bmp != null){
                        // The decoder can return null for an image without a readable code, and
                        // the null check below turns that into the first format error.
                        String string = QRCodeDecoder.syncDecodeQRCode(bmp);
                        // Applies the same format rules as a camera scan, so the same three error
                        // toasts apply.
                        if(string!=null&&string.indexOf("#")>0){
                            String[] temp_array=string.split("#");
                            if(temp_array.length==2){
                                if(temp_array[0]!=null&&temp_array[0].length()>0) {
                                    unionid=string.split("#")[0];
                                    if(temp_array[1]!=null&&temp_array[1].length()>0) {
                                        book_id=temp_array[1];
                                    }
                                    ApiClient.getInstance(userHandler).registerUser(unionid,"70");
                                }else{
                                    ToastUtil.showLong("未识别到正确的购买凭证信息！");
                                }
                            }else{
                                ToastUtil.showLong("错误的购买凭证二维码2！");
                            }
                        }else{
                            ToastUtil.showLong("错误的购买凭证二维码1！");
                        }
                    }
                } catch (IOException e) {
                    ToastUtil.show("二维码选取失败");;
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Handles the getBookStatus reply with what 14 or -14, then stores the book and its id and
     * leaves for the matching home screen. It reads thisbook, so the caller must have set it
     * first.
     */
    Handler bookStatusHander=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // An unpaid book (an unsuccessful status) goes the -14 way: status "0" and the book's home.
                if(msg.what==14 && msg.obj!=null && ((PayResult) msg.obj).isSuccess()){
                    PayResult bookStatus=(PayResult) msg.obj;
                    if(bookStatus!=null){
                        if(bookStatus.isSuccess()){

                            // Status "1" is the value onCreate checks before offering the user's
                            // own QR code on a later visit.
                            AppPrefs.setBookStatus(ActiveByQCodeActivity.this,"1");
                            AppPrefs.setBook(ActiveByQCodeActivity.this, JSON.toJSONString(thisbook));
                            AppPrefs.setBookId(getBaseContext(),thisbook.getId());
                            //跳转教材内页
                            if(AppPrefs.getOpenNew(ActiveByQCodeActivity.this)==1){
                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                if(thisbook.getGrade().contains("新概念")){
                                    if(thisbook.getEdition().contains("青少版")){
                                        Intent intent = new Intent(getApplicationContext(), Main5Activity.class);
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                                        startActivity(intent);
                                    }
                                    finish();
                                }else{
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                }else if(msg.what==-14 || msg.what==14){
                    // Status "0" makes onCreate hide the own QR code next time.
                    AppPrefs.setBookStatus(ActiveByQCodeActivity.this,"0");
                    AppPrefs.setBook(ActiveByQCodeActivity.this, JSON.toJSONString(thisbook));
                    AppPrefs.setBookId(getBaseContext(),thisbook.getId());
                    //跳转教材内页
                    if(AppPrefs.getOpenNew(ActiveByQCodeActivity.this)==1){
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        if(thisbook.getGrade().contains("新概念")){
                            if(thisbook.getEdition().contains("青少版")){
                                Intent intent = new Intent(getApplicationContext(), Main5Activity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                                startActivity(intent);
                            }
                            finish();
                        }else{
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }
            }
        }
    };

    /**
     * Handles the registerUser reply. On 12 it stores the user, the user id and the unid, then
     * decides how to reach a book. A stored book with a different scanned id fetches that book,
     * and a matching id asks for its status. With no stored book, a scanned id fetches that book
     * and no id opens BookDetailActivity. A stored book with an empty book_id triggers no further
     * call.
     */
    Handler userHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if(msg.what==12){
                    userInfo=(PayParams) msg.obj;
                    if(userInfo!=null) {
                        AppPrefs.setUser(ActiveByQCodeActivity.this, JSON.toJSONString(userInfo));
                        AppPrefs.setUserId(ActiveByQCodeActivity.this, userInfo.getMerchantId());
                        AppPrefs.setUnid(ActiveByQCodeActivity.this, userInfo.getSign());
                        String bookjson = AppPrefs.getBook(ActiveByQCodeActivity.this);
                        if(!bookjson.equals("")){
                            thisbook = JSON.parseObject(bookjson, BookInfo.class);
                        if (thisbook != null&&book_id.length()>0) {
                            if(!thisbook.getId().equals(book_id)){
                                // Fetches the book named in the QR code; bookHandler takes the
                                // reply.
                                ApiClient.getInstance(bookHandler).getBooks(userInfo.getSign(), userInfo.getMerchantId(), "", "", book_id);

                            }else{
                                ApiClient.getInstance(bookStatusHander).getBookStatus(userInfo.getSign(), userInfo.getMerchantId(), thisbook.getId());
                            }
                        }

                        }else{
                            if(book_id.length()>0){
                                ApiClient.getInstance(bookHandler).getBooks(userInfo.getSign(), userInfo.getMerchantId(), "", "", book_id);
                            }else{
                                //跳转教材模块
                                Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }else if(msg.what==-12){
                    // The -12 reply only shows a toast, so the user stays on this screen and can
                    // scan again.
                    ToastUtil.showLong("找回凭证验证失败或找回次数超限限！");

                }
            }
        }
    };

    /**
     * Handles the getBooks reply. Exactly one book becomes thisbook and its status is queried.
     * Zero or several books, or a -1 reply, open BookDetailActivity so the user can choose.
     */
    Handler bookHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if(msg.what==1){
                    List<BookInfo> useinfoadd=(List<BookInfo>) msg.obj;

                    if(useinfoadd.size()==1){
                        thisbook=useinfoadd.get(0);
                        ApiClient.getInstance(bookStatusHander).getBookStatus(userInfo.getSign(), userInfo.getMerchantId(), thisbook.getId());
                    }else{
                        Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else if(msg.what==-1){
                    Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }
    };

    /**
     * Sends the req field, so genPayReq must have filled it first.
     */
    private void sendPayReq() {
        msgApi.registerApp(AppConfig.wxAppId);
        msgApi.sendReq(req);
    }

    PayReq req;
    /**
     * Copies the server's WeChat order into a PayReq with the fixed package value "Sign=WXPay".
     * The sign comes from the server order and is not computed here.
     */
    private void genPayReq(WxOrder resultunifiedorder) {

        req = new PayReq();
        req.appId = resultunifiedorder.getAppId();
        req.partnerId = resultunifiedorder.getPartnerId();
        req.prepayId = resultunifiedorder.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = resultunifiedorder.getNonceStr();
        // Appending "" turns the order's timestamp into the string PayReq expects.
        req.timeStamp = resultunifiedorder.getTimeStamp()+"";
        //微信支付
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = resultunifiedorder.getSign();

        sendPayReq();
    }

    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After status 9000 the Alipay order's out-trade number is used to look up
                        // the user, and activeHandler3 takes the reply.
                        ApiClient.getInstance(activeHandler3).findUserByAliOrder(AppPrefs.getUnid(ActiveByQCodeActivity.this),AppPrefs.getUserId(ActiveByQCodeActivity.this),AppPrefs.getBookId(ActiveByQCodeActivity.this),"70",paymian.getOutTradeNo());

                    } else {
                        // 其他值按支付未完成处理
                        ToastUtil.show("您取消了支付");
                    }
                    break;
                }
                // Success needs both status "9000" and result code "200". Each outcome shows an
                // alert that includes the whole AuthResult.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(ActiveByQCodeActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(ActiveByQCodeActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Encodes code into a 300-pixel black QR bitmap off the main thread and posts it to mmHandler
     * as what 0, because views may only be touched on the main thread.
     */
    final Runnable payRunnable=new Runnable(){

        @Override
        public void run() {
            Bitmap b = QRCodeEncoder.syncEncodeQRCode(code, 300, Color.BLACK);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = b;
            mmHandler.sendMessage(msg);


        }

    };
    /**
     * Started once from onCreate. payV2 uses its own local thread with the same name.
     */
    Thread payThread = new Thread(payRunnable);
    private Handler mmHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The bitmap arrives before code_ll is made visible, so the section never
                    // shows an empty image.
                    iv.setImageBitmap((Bitmap) msg.obj);
                    code_ll.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    /**
     * Handles the Alipay lookup reply. On 71 with a user it stores the user, shows a toast and
     * asks for the book status of thisbook. A null user only shows a toast and keeps the stored
     * out-trade number. A -71 reply clears that number.
     */
    Handler activeHandler3=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if(msg.what==71){
                    PayParams useraddinfo=(PayParams) msg.obj;
                    if(useraddinfo!=null){
                        AppPrefs.setUser(ActiveByQCodeActivity.this, JSON.toJSONString(useraddinfo));
                        AppPrefs.setUserId(ActiveByQCodeActivity.this, useraddinfo.getMerchantId());
                        AppPrefs.setUnid(ActiveByQCodeActivity.this, useraddinfo.getSign());
                        ToastUtil.showLong("已成功找回用户，感谢您的使用！");

                        ApiClient.getInstance(bookStatusHander).getBookStatus(useraddinfo.getSign(), useraddinfo.getMerchantId(), thisbook.getId());

                    }else{
                        ToastUtil.showLong("抱歉未能帮您找回用户，请使用其他支付宝账户重试！");


                    }


                }else if(msg.what==-71){
                    AppPrefs.setOutTradeNo(ActiveByQCodeActivity.this,"");
                    ToastUtil.showLong("抱歉未能帮您找回用户，请使用其他支付宝账户重试！");


                }

            }

        }
    };

    /**
     * Handles the WeChat lookup sent from onResume. Each 69 or -69 branch clears the stored
     * out-trade number so the lookup is not repeated. Only a non-null user on 69 goes on to the
     * book status.
     */
    Handler activeHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if(msg.what==69){
                    PayParams useraddinfo=(PayParams) msg.obj;
                    if(useraddinfo!=null){
                        AppPrefs.setUser(ActiveByQCodeActivity.this, JSON.toJSONString(useraddinfo));
                        AppPrefs.setUserId(ActiveByQCodeActivity.this, useraddinfo.getMerchantId());
                        AppPrefs.setUnid(ActiveByQCodeActivity.this, useraddinfo.getSign());
                        ToastUtil.showLong("已成功找回用户，感谢您的使用！");
                        AppPrefs.setOutTradeNo(ActiveByQCodeActivity.this,"");
                        ApiClient.getInstance(bookStatusHander).getBookStatus(useraddinfo.getSign(), useraddinfo.getMerchantId(), thisbook.getId());
                    }else{
                        AppPrefs.setOutTradeNo(ActiveByQCodeActivity.this,"");
                        ToastUtil.showLong("抱歉未能帮您找回用户，请使用其他微信账号尝试！");
                    }
                }else if(msg.what==-69){
                    AppPrefs.setOutTradeNo(ActiveByQCodeActivity.this,"");
                    ToastUtil.showLong("抱歉未能帮您找回用户，请使用其他微信账号尝试！");
                }

            }
        }
    };

    /**
     * Handles the Alipay order reply. On 9 it keeps the order in paymian, stores its out-trade
     * number and starts payV2 with the order string.
     */
    Handler payHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if(msg.what==9){
                    paymian=(PayOrder) msg.obj;
                    if(paymian.getOrderString()!=null&&!paymian.getOrderString().equals("")){

                    }
                    AppPrefs.setOutTradeNo(ActiveByQCodeActivity.this,paymian.getOutTradeNo());
                    payV2(paymian.getOrderString());
                }else if(msg.what==-9){
                    ToastUtil.show("订单异常！");
                }
            }
        }
    };

    /**
     * Handles the WeChat order reply. On 24 it stores the out-trade number, which onResume looks
     * up once WeChat returns to this screen, then builds and sends the PayReq.
     */
    Handler payHandler2=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if(msg.what==24){
                    wxPay=(WxOrder) msg.obj;
                    if(wxPay!=null){

                        AppPrefs.setOutTradeNo(ActiveByQCodeActivity.this,wxPay.getOutTradeNo());

                        genPayReq(wxPay);
                    }
                }else if(msg.what==-24){
                    ToastUtil.show("订单异常！");
                }
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param payInfo 服务端返回的订单信息
     */
    public void payV2(String payInfo) {
        // PayTask.payV2 waits for the Alipay flow to finish before it returns the result map. That
        // map is posted to mHandler as SDK_PAY_FLAG.
        final String orderInfo =payInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ActiveByQCodeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        //在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shows an alert with a confirm button and no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss).show();
    }

    /**
     * Shows a long toast through Toast directly, unlike the ToastUtil calls used elsewhere in this
     * class.
     */
    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

}
