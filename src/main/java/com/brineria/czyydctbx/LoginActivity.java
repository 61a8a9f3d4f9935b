/*
 * Runs the launch-time gate that collects agreement acceptance, signs in or registers the user,
 * restores the current book, checks for a newer app version and then opens the next screen. The
 * chain is asynchronous: each ApiClient request names one of the main-looper handlers below, and
 * that handler persists the reply to AppPrefs before issuing the next request or navigating. With
 * a loaded user, the path is login or register, then the book list, then the book status, then the
 * version check, then a 2000 ms delayed launch chosen from the book's name. Otherwise a single
 * book is fetched by MyApplication.m_User.curBook and popUpdateDlg opens HomeActivity. The fields
 * userInfo and book carry state between these steps, and failures mostly fall back to
 * BookDetailActivity.
 */
package com.brineria.czyydctbx;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.application.NewUserInfo;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.user.UserXieyiActivity;
import com.brineria.czyydctbx.user.UserYinsiActivity;
import com.brineria.czyydctbx.util.AppInfoUtils;
import com.brineria.czyydctbx.view.DialogMaker;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.common.json.JsonUtil;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.net.ApiClient;
import study.app.core.bean.PayParams;
import study.app.core.bean.PayResult;
import study.app.core.bean.VersionInfo;
import app.main.core.book.BookInfo;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    /**
     * Agreement panel; it stays visible until the stored agreement flag is 1.
     */
    @ViewInject(R.id.xieyi_rl)
    private RelativeLayout xieyi_rl;
    /**
     * Checkbox image: R.mipmap.radio when unchecked, R.mipmap.radio2 when checked.
     */
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    /**
     * Book card; it stays hidden until a book reply fills in the cover and both text lines.
     */
    @ViewInject(R.id.book_ll)
    private LinearLayout book_ll;
    /**
     * Decline button; it shuts the whole application down.
     */
    @ViewInject(R.id.bty_bt)
    private Button bty_bt;
    /**
     * Accept button; it is the only control that moves past the agreement panel.
     */
    @ViewInject(R.id.ty_bt)
    private Button ty_bt;
    /**
     * xieyi_tv and xieyi3_tv both open UserYinsiActivity, while xieyi2_tv and xieyi4_tv both open
     * UserXieyiActivity.
     */
    @ViewInject(R.id.xieyi_tv)
    private TextView xieyi_tv;
    @ViewInject(R.id.xieyi2_tv)
    private TextView xieyi2_tv;
    @ViewInject(R.id.xieyi3_tv)
    private TextView xieyi3_tv;
    @ViewInject(R.id.xieyi4_tv)
    private TextView xieyi4_tv;
    /**
     * book_tv and book_tv2 are filled differently depending on which handler shows the card.
     */
    @ViewInject(R.id.book_tv)
    private TextView book_tv;
    @ViewInject(R.id.book_tv2)
    private TextView book_tv2;
    @ViewInject(R.id.book_img)
    private ImageView book_img;
    /**
     * Agreement flag mirrored to AppPrefs: 0 means not accepted and 1 means accepted.
     */
    private int xieyi;
    /**
     * Current user, either parsed from the saved JSON or taken from a login or register reply; its
     * sign is sent as the login token and its merchant id as the user id.
     */
    private PayParams userInfo;
    /**
     * Book shared across the handlers and read by the delayed routing runnables; bookHandler sets
     * it before bookStatusHander and versionHandler use it.
     */
    private BookInfo book;
    /**
     * Raw saved user JSON; both "" and "{}" count as no saved user.
     */
    private String users;
    /**
     * Shared MyApplication.m_User. This screen reads isLoaded, curBook, m_apkType and m_apkDetail
     * from it.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * The dialog appears only when m_apkType is positive, and its message text is myuser.m_apkDetail.
     * "马上更新" opens a fixed link without leaving this screen. Cancelling, or having no dialog,
     * opens HomeActivity after 2000 ms.
     */
    private void popUpdateDlg() {
        if (myuser.m_apkType > 0) {
            DialogMaker.showConfirmDialog(LoginActivity.this,
                    "新版本更新内容", myuser.m_apkDetail, null,
                    "马上更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The link opens in an external viewer and this activity is not
                            // finished, so the user comes back to this screen.
                            Uri uri = Uri.parse("https://download.example/Ufiles/wxlink?appid=YOUR_APP_ID&source=YOUR_APP_ID");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                            dialog.dismiss();
                        }
                    },
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed first, and then the launch is scheduled on
                            // the current (main) thread's looper.
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    Intent intent = new Intent(LoginActivity.this.getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }
                    }).show();
        }
        else {
            // With no update flagged, the same 2000 ms delayed move to HomeActivity runs straight
            // away.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    Intent intent = new Intent(LoginActivity.this.getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The should-go-login flag is reset to 0 every time this screen initialises.
        AppPrefs.setShouldGoLogin(this,0);
        users = AppPrefs.getUser(this);
        xieyi = AppPrefs.getXieyi(this);
        // When the flag is 0 the checkbox is shown unchecked with the panel, and no request is
        // sent until ty_bt is pressed.
        if(xieyi==0){
            iv1.setImageResource(R.mipmap.radio);
            xieyi_rl.setVisibility(View.VISIBLE);
        }else{
            xieyi_rl.setVisibility(View.GONE);
            iv1.setImageResource(R.mipmap.radio2);
            // isLoaded chooses the account path (login or register, then the book list) over the
            // direct single-book path.
            if(myuser.isLoaded){
                // Login is tried only when the saved string is real JSON and parses with a sign;
                // the return stops registration from also running. For example, a saved "{}" falls
                // through to registerUser.
                if(!users.equals("") && !users.equals("{}")){
                    userInfo = JsonUtil.fromJson(users, PayParams.class);
                    if (userInfo!=null&&userInfo.getSign()!=null) {
                        ApiClient.getInstance(userHandler).loginUser(userInfo.getSign());
                        return;
                    }
                }
                // A reply to this call arrives in regHandler as code 12 on success or -12 on
                // failure.
                ApiClient.getInstance(regHandler).registerUser(null, null);
            }else{
                // A positive curBook fetches that book, and the reply arrives in bookHandler as
                // code 102. A value of 0 or less sends the user to the book picker.
                if (myuser.curBook > 0)
                    ApiClient.getInstance(bookHandler).getBookInfo(myuser.curBook);
                else{
                    Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // The status bar is padded under R.id.toolbar and given dark icons.
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.titleBar(R.id.toolbar);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onButtonClicked(Dialog dialog, int fromWhich, Object model) {
        super.onButtonClicked(dialog, fromWhich, model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared by both cover bindings: images are aligned to the start, and the launcher icon is
        // shown when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_START)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any held dialog is dismissed when the screen pauses; onStop repeats this only if it is
        // still showing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });
        xieyi3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserYinsiActivity.class);
                startActivity(intent);
            }
        });
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is re-read from AppPrefs rather than the field, so each tap flips the
                // stored value. Toggling only records the choice and never starts the sign-in
                // chain.
                xieyi = AppPrefs.getXieyi(LoginActivity.this);
                if (xieyi==0){
                    iv1.setImageResource(R.mipmap.radio2);
                    xieyi=1;

                }else{
                    iv1.setImageResource(R.mipmap.radio);
                    xieyi=0;
                }
                // The flag is saved on every tap, so initData on the next launch sees the latest
                // choice.
                AppPrefs.setXieyi(LoginActivity.this,xieyi);
            }
        });
        ty_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting forces the flag to 1 and hides the panel, then repeats initData's
                // accepted branch. Any change to that routing must be made in both places.
                iv1.setImageResource(R.mipmap.radio2);
                xieyi=1;
                AppPrefs.setXieyi(LoginActivity.this,xieyi);
                xieyi_rl.setVisibility(View.GONE);
                if(myuser.isLoaded){
                    if(!users.equals("") && !users.equals("{}")){
                        userInfo = JsonUtil.fromJson(users, PayParams.class);
                        if (userInfo!=null&&userInfo.getSign()!=null) {
                            ApiClient.getInstance(userHandler).loginUser(userInfo.getSign());
                            return;
                        }
                    }
                    ApiClient.getInstance(regHandler).registerUser(null, null);

                }else{
                    if (myuser.curBook > 0)
                        ApiClient.getInstance(bookHandler).getBookInfo(myuser.curBook);
                    else{
                        Intent intent2 = new Intent(getApplicationContext(), BookDetailActivity.class);
                        startActivity(intent2);
                        finish();
                    }
                }
            }
        });
        xieyi2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });
        xieyi4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserXieyiActivity.class);
                startActivity(intent);
            }
        });
        bty_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining shows a toast, finishes this screen and asks MyApplication to exit the
                // app.
                ToastUtil.show("您将无法继续使用本软件！");
                finish();
                MyApplication.getInstance().exit();
            }
        });
    }

    /**
     * Bound to the main looper, so the UI calls and startActivity in handleMessage run on the UI
     * thread. Codes other than 12 and -12 are ignored.
     */
    public Handler regHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what) {
                    case (12):
                        userInfo = (PayParams) msg.obj;
                        if (userInfo != null) {
                            // The reply is stored three ways: as full JSON for the next launch's
                            // login, as the merchant id (user id) and as the sign (unid) for later
                            // requests.
                            AppPrefs.setUser(LoginActivity.this, JsonUtil.toJson(userInfo));
                            AppPrefs.setUserId(LoginActivity.this, userInfo.getMerchantId());
                            AppPrefs.setUnid(LoginActivity.this, userInfo.getSign());

                            // A stored book that parses triggers a search for it using the new
                            // sign and the merchant id as a string, and the result arrives in
                            // bookHandler as code 1. An empty string goes straight to the picker.
                            String books = AppPrefs.getBook(LoginActivity.this);
                            if (!books.equals("")) {
                                book = JsonUtil.fromJson(books, BookInfo.class);
                                if (book != null)
                                {
                                    ApiClient.getInstance(bookHandler).getBooks(userInfo.getSign(), "" + userInfo.getMerchantId(), "", "", book.getBookId());
                                    return;
                                }
                                // When the stored JSON does not parse to a book, the picker opens
                                // instead.
                                Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                                startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                                startActivity(intent);
                            }
                            // Finishing after starting the picker keeps this screen out of the
                            // back stack.
                            finish();
                        }
                        break;
                    // On failure only a toast appears, so the screen stays open with no further
                    // request.
                    case (-12):
                        ToastUtil.show("注册失败！");
                        break;
                }
            }
        }
    };

    /**
     * Mirrors regHandler, answering loginUser with code 11 on success and -11 on failure. Other
     * codes are ignored.
     */
    public Handler userHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what) {
                    case (11):
                        userInfo = (PayParams) msg.obj;
                        if (userInfo != null) {
                            AppPrefs.setUser(LoginActivity.this, JsonUtil.toJson(userInfo));
                            AppPrefs.setUserId(LoginActivity.this, userInfo.getMerchantId());
                            AppPrefs.setUnid(LoginActivity.this, userInfo.getSign());
                            // Same book restore as regHandler: a parsed stored book leads to
                            // getBooks, otherwise the picker opens.
                            String books = AppPrefs.getBook(LoginActivity.this);
                            if (!books.equals("")) {
                                book = JsonUtil.fromJson(books, BookInfo.class);
                                if (book != null)
                                {
                                    ApiClient.getInstance(bookHandler).getBooks(userInfo.getSign(), "" + userInfo.getMerchantId(), "", "", book.getBookId());
                                    return;
                                }
                                Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                                startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                        break;
                    // When no user is found only a toast appears; registration is not attempted.
                    case (-11):
                        ToastUtil.show("未找到用户！");
                        break;
                }
            }
        }
    };


    /**
     * Handles code 1 (the book list from getBooks) and code 102 (a single book from getBookInfo).
     * Any other code opens the picker.
     */
    public Handler bookHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what) {
                    case (1):
                        List<BookInfo> ls = (List<BookInfo>) msg.obj;
                        // Only exactly one match continues to the status check. For example, 0 or
                        // 2 results open the picker and finish.
                        if (ls.size() == 1) {
                            book = ls.get(0);
                            // The status request uses the sign and merchant id stored by the login
                            // or register step, and the reply arrives in bookStatusHander as code
                            // 14 or -14.
                            ApiClient.getInstance(bookStatusHander).getBookStatus(userInfo.getSign(), userInfo.getMerchantId(), book.getBookId());
                            return;
                        }
                        startActivity(new Intent(getApplicationContext(), BookDetailActivity.class));
                        finish();
                        break;
                    case (102):
                        // The book's fields arrive as a positional array
                        JSONArray ll = (JSONArray) msg.obj;
                        // A null array only shows a toast; there is no navigation, so the screen
                        // stays.
                        if (ll != null) {
                            // Each value is read by position, and optInt/optString return 0 or ""
                            // when an index is missing or the wrong type. Indices 21 and 30 to 32
                            // are never read.
                            int hasEvalue = ll.optInt(0, 0);
                            int hasAudio = ll.optInt(1, 0);
                            int example = ll.optInt(2, 0);
                            int isRecommend = ll.optInt(3, 0);
                            int isFavorite = ll.optInt(4, 0);
                            int isLocked = ll.optInt(5, 0);
                            int paid = ll.optInt(6, 0);
                            int isAllFinished = ll.optInt(7, 0);
                            int current = ll.optInt(8, 0);
                            int year = ll.optInt(9, 0);
                            int editionType = ll.optInt(10, 0);
                            int isFinished = ll.optInt(11, 0);
                            int freeCount = ll.optInt(12, 0);
                            int subbookId = ll.optInt(13, 0);
                            int subbookCount = ll.optInt(14, 0);
                            int printCount = ll.optInt(15, 0);
                            int showOrder = ll.optInt(16, 0);
                            int subjectId = ll.optInt(17, 0);
                            int subjectCount = ll.optInt(18, 0);
                            int gradeId = ll.optInt(19, 0);
                            int volumeId = ll.optInt(20, 0);
                            String displayName = ll.optString(22, "");
                            String shortTitle = ll.optString(23, "");
                            String press = ll.optString(24, "");
                            String coverUrl = ll.optString(25, "");
                            int evalueCount = ll.optInt(26, 0);
                            int evaValueLevel = ll.optInt(27, 0);
                            String description = ll.optString(28, "");
                            String note = ll.optString(29, "");
                            int isFree = ll.optInt(33, 0);
                            book = new BookInfo();
                            // The book id comes from curBook, not from the array.
                            book.setBookId(String.valueOf(myuser.curBook));
                            book.setTitle(shortTitle);
                            book.setSubtitle("");
                            book.setAuthor(displayName);
                            book.setPublisher(press);
                            // The page count comes from index 26 and the page limit from index 27,
                            // both stored as strings.
                            book.setPageCount(String.valueOf(evalueCount));
                            book.setPageLimit(String.valueOf(evaValueLevel));
                            book.setDescription(description);
                            book.setNote(note);
                            // Positive values collapse to "1" while zero and negatives pass
                            // through unchanged. For example, 3 gives "1", 0 gives "0" and -2
                            // gives "-2".
                            book.setFree(String.valueOf((isFree > 0) ? 1 : isFree));
                            book.isRecommend = String.valueOf((isRecommend > 0) ? 1 : isRecommend);
                            book.setHasAudio(String.valueOf((hasAudio > 0) ? 1 : hasAudio));
                            book.isFinished = String.valueOf((isFinished > 0) ? 1 : isFinished);
                            book.coverPath = coverUrl;
                            // Availability is true only when index 33 is positive.
                            book.setAvailable(isFree > 0);
                            book.isExample = String.valueOf((example > 0) ? 1 : example);
                            book.isLocked = String.valueOf((isLocked > 0) ? 1 : isLocked);
                            AppPrefs.setBookId(LoginActivity.this, book.getBookId());
                            AppPrefs.setBook(LoginActivity.this, JsonUtil.toJson(book));
                            // The book status is derived from book.isPaid(); none of the array
                            // values read here is passed to a setter named for paying.
                            AppPrefs.setBookStatus(LoginActivity.this, (book.isPaid() ? "1" : "0"));
                            book_ll.setVisibility(View.VISIBLE);
                            // On this path the cover URL is coverPath + "&filename=" + the cover
                            // file, passed through the application's proxy.
                            String coverPath = MyApplication.getProxy().getProxyUrl(book.coverPath + "&filename=" + book.getCoverFile());
                            x.image().bind(book_img, coverPath, imageOptions, null);
                            book_tv.setText(book.getTitle());
                            book_tv2.setText(book.getName() + " " + book.getAuthor());


                            // This path ends with popUpdateDlg; no status or version request is
                            // sent.
                            popUpdateDlg();
                        } else {
                            ToastUtil.showLong("获取book信息失败！");
                        }
                        break;
                    default:
                        // Any other code, failures included, opens the picker and finishes.
                        startActivity(new Intent(getApplicationContext(), BookDetailActivity.class));
                        finish();
                        break;
                }
            }
        }
    };


    /**
     * Both codes save the book status and book, show the card, then call checkVersion, whose reply
     * goes to versionHandler. Other codes are ignored.
     */
    public Handler bookStatusHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what) {
                    case (14):
                        PayResult cs = (PayResult) msg.obj;
                        // Status is "1" when the reply succeeded or the free flag is 1. For
                        // example, a failed reply with the free flag at 1 still stores "1".
                        if ((cs != null && cs.isSuccess()) || (AppPrefs.getIfFree(LoginActivity.this) == 1))
                            AppPrefs.setBookStatus(LoginActivity.this, "1");
                        else
                            AppPrefs.setBookStatus(LoginActivity.this, "0");



                        // The book is saved so the next launch's login or register handler can
                        // read it back through AppPrefs.getBook.
                        AppPrefs.setBook(LoginActivity.this, JsonUtil.toJson(book));
                        AppPrefs.setBookId(getBaseContext(), book.getBookId());

                        book_ll.setVisibility(View.VISIBLE);
                        // Here the cover comes from a fixed base URL plus the cover file, not
                        // through the proxy used in bookHandler.
                        x.image().bind(book_img, "https://cdn.example/upload/book/" + book.getCoverFile(), imageOptions, null);
                        book_tv.setText(book.getName() + " " + book.getAuthor());
                        book_tv2.setText(book.getSubtitle());


                        // The version check sends the unid and user id saved by regHandler or
                        // userHandler.
                        ApiClient.getInstance(versionHandler).checkVersion(AppPrefs.getUnid(LoginActivity.this), AppPrefs.getUserId(LoginActivity.this));
                        break;
                    case (-14):
                        // When the status request fails, the free flag alone decides the stored
                        // status.
                        if (AppPrefs.getIfFree(LoginActivity.this) == 1)
                            AppPrefs.setBookStatus(LoginActivity.this, "1");
                        else
                            AppPrefs.setBookStatus(LoginActivity.this, "0");

                        book_ll.setVisibility(View.VISIBLE);
                        AppPrefs.setBook(LoginActivity.this, JsonUtil.toJson(book));
                        AppPrefs.setBookId(getBaseContext(), book.getBookId());
                        x.image().bind(book_img, "https://cdn.example/upload/book/" + book.getCoverFile(), imageOptions, null);
                        book_tv.setText(book.getName() + " " + book.getAuthor());
                        book_tv2.setText(book.getSubtitle());

                        ApiClient.getInstance(versionHandler).checkVersion(AppPrefs.getUnid(LoginActivity.this), AppPrefs.getUserId(LoginActivity.this));
                        break;
                }
            }
        }
    };


    /**
     * Code 16 carries a VersionInfo, and both 16 and -16 end with a 2000 ms delayed launch unless
     * a download link is opened. Other codes are ignored.
     */
    public Handler versionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                final VersionInfo versionInfo;
                switch (msg.what) {
                    case (16):
                        versionInfo = (VersionInfo) msg.obj;
                        // The dialog appears only when the server's version code is present and
                        // strictly greater than the installed one. For example, 12 against 11
                        // shows it, while 11 against 11 routes straight on.
                        if (versionInfo != null && versionInfo.getVersionCode() != null && versionInfo.getVersionCode() > AppInfoUtils.getAppVersionCode(getBaseContext())) {
                            DialogMaker.showConfirmDialog(LoginActivity.this,
                                    "新版本更新内容", versionInfo.getDescription(), null,
                                    "马上更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // A non-empty download URL is opened and the screen
                                            // stays. An empty or null URL falls through to the
                                            // delayed launch instead.
                                            if (versionInfo.getDownloadUrl() != null && !versionInfo.getDownloadUrl().equals("")) {
                                                Uri uri = Uri.parse(versionInfo.getDownloadUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                            else
                                            {
                                                new Handler().postDelayed(new Runnable(){
                                                    public void run() {
                                                        Intent intent;
                                                        // Routing rule repeated in all four runnables: an
                                                        // open-new flag of 1 leads to HomeActivity.
                                                        // Otherwise a name containing "新概念" leads to
                                                        // Main5Activity when the subtitle contains "青少版" and
                                                        // to Main2Activity when it does not, and any other
                                                        // name leads to MainActivity.
                                                        if (AppPrefs.getOpenNew(LoginActivity.this) == 1)
                                                            intent = new Intent(getApplicationContext(), HomeActivity.class);
                                                        else {
                                                            if (book.getName().contains("新概念")) {
                                                                if (book.getSubtitle().contains("青少版"))
                                                                    intent = new Intent(getApplicationContext(), Main5Activity.class);
                                                                else
                                                                    intent = new Intent(getApplicationContext(), Main2Activity.class);
                                                            }
                                                            else
                                                            {
                                                                intent = new Intent(getApplicationContext(), MainActivity.class);
                                                            }
                                                        }
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }, 2000);

                                            }

                                            // The dialog is dismissed on both branches, after any
                                            // delayed launch has been scheduled.
                                            dialog.dismiss();
                                        }
                                    },
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Cancelling dismisses the dialog first and then
                                            // schedules the same routed launch.
                                            new Handler().postDelayed(new Runnable(){
                                                public void run() {
                                                    Intent intent;
                                                    if (AppPrefs.getOpenNew(LoginActivity.this) == 1)
                                                        intent = new Intent(getApplicationContext(), HomeActivity.class);
                                                    else {
                                                        if (book.getName().contains("新概念")) {
                                                            if (book.getSubtitle().contains("青少版"))
                                                                intent = new Intent(getApplicationContext(), Main5Activity.class);
                                                            else
                                                                intent = new Intent(getApplicationContext(), Main2Activity.class);
                                                        }
                                                        else
                                                        {
                                                            intent = new Intent(getApplicationContext(), MainActivity.class);
                                                        }
                                                    }
                                                    startActivity(intent);
                                                    finish();
                                                }

                                            }, 2000);
                                        }
                                    }).show();
                        } else {
                            // With no newer version (or an incomplete reply) no dialog appears and
                            // the routed launch runs after 2000 ms.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    Intent intent;
                                    if (AppPrefs.getOpenNew(LoginActivity.this) == 1)
                                        intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    else {
                                        if (book.getName().contains("新概念")) {
                                            if (book.getSubtitle().contains("青少版"))
                                                intent = new Intent(getApplicationContext(), Main5Activity.class);
                                            else
                                                intent = new Intent(getApplicationContext(), Main2Activity.class);
                                        }
                                        else
                                        {
                                            intent = new Intent(getApplicationContext(), MainActivity.class);
                                        }
                                    }
                                    startActivity(intent);
                                    finish();
                                }

                            }, 2000);

                        }
                        break;
                    case (-16):
                        // A failed version check does not block startup and routes exactly like
                        // the no-update case.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                Intent intent;
                                if (AppPrefs.getOpenNew(LoginActivity.this) == 1)
                                    intent = new Intent(getApplicationContext(), HomeActivity.class);
                                else {
                                    if (book.getName().contains("新概念")) {
                                        if (book.getSubtitle().contains("青少版"))
                                            intent = new Intent(getApplicationContext(), Main5Activity.class);
                                        else
                                            intent = new Intent(getApplicationContext(), Main2Activity.class);
                                    }
                                    else
                                    {
                                        intent = new Intent(getApplicationContext(), MainActivity.class);
                                    }
                                }
                                startActivity(intent);
                                finish();
                            }

                        }, 2000);
                        break;
                }
            }
        }
    };
    /**
     * Built once in onCreate and reused for both cover bindings.
     */
    private ImageOptions imageOptions;
}
