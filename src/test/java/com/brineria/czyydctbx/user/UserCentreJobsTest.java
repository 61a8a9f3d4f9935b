/*
 * Exercises the user-centre jobs end to end against the test server. The tests cover both user
 * centres' rows, account cancellation, unit locks and payment, user recovery by voucher through
 * ActiveByQCodeActivity with scan results handed back by hand, the update prompt on start, and the
 * double-back exit. Payments and shares cannot complete here, so the tests look at toasts, stored
 * AppPrefs values and the WeChat SDK's failure log to tell which path ran. Orders are settled by
 * calling the server's markPaid directly. ServerRule.await gives up silently after 10 s, so the
 * assertion that follows each wait is the real check.
 */
package com.brineria.czyydctbx.user;

import static com.brineria.czyydctbx.testing.ServerRule.tab;
import static com.brineria.czyydctbx.testing.ServerRule.tiles;
import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.open;
import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static com.brineria.czyydctbx.user.UserScreensTest.row;
import static com.brineria.czyydctbx.user.UserScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brineria.czyydctbx.HomeActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.MainActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.activity.HomeMyActivity;
import com.brineria.czyydctbx.alipay.PayByQrcodeActivity;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.qrcode.ScanActivity;
import com.brineria.czyydctbx.set.ClearActivity;
import com.brineria.czyydctbx.set.SettingsActivity;
import com.brineria.czyydctbx.testing.ServerRule;
import com.brineria.czyydctbx.word.WordListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import app.common.json.JsonUtil;
import app.main.core.fragment.UserCenterFragment;
import app.main.core.net.ApiClient;
import lib.app.common.pay.PayOrder;
import study.app.core.bean.PayParams;
import valrovex.util.AppPrefs;

/**
 * The user-centre jobs from the program's own homes: the user centres of the tab home
 * (UserCenterFragment) and the tile home (HomeMyActivity), paying for or activating the book,
 * recovering a user by voucher, the update prompt and leaving the program.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs only tasks already due on the main looper, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * next() consumes the started intent; it returns null when nothing starts, and getComponent
     * then throws.
     */
    private static String started(Activity activity) throws InterruptedException {
        return next(activity).getComponent().getClassName();
    }

    /** The tile home's user centre (its "我的" tile). */
    private HomeMyActivity tileUserCentre() throws Exception {
        // Stores a user and book 1 first, because tiles() needs both to reach the tile home.
        home(null, null);
        Activity tiles = tiles();
        assertEquals(HomeActivity.class, tiles.getClass());
        // The user tile starts HomeMyActivity, which is then built from that intent.
        tiles.findViewById(R.id.wo_ll).performClick();
        return open(next(tiles));
    }

    /** The latest dialog, once it is another than before. */
    private static AlertDialog dialogAfter(Dialog before) throws InterruptedException {
        // The comparison is by identity, because ShadowAlertDialog keeps the latest dialog across
        // screens. Passing null waits for any dialog at all.
        await(() -> ShadowAlertDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The assertion after the wait gives a readable failure when the toast never comes.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Whether a request went to WeChat since the log was cleared (WeChat is not installed here). */
    private static boolean sentToWeChat() {
        // With WeChat absent, the SDK logs a failure for each request it tries to send. A matching
        // entry shows that a request was built and handed to the SDK.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq failed")) return true;
        }
        return false;
    }

    @Test
    public void theTabUserCentreRowsOpenTheirScreensAndListTheServersShares() throws Exception {
        Activity main = home(null, null);
        // The cast holds because the my tab shows UserCenterFragment; listview holds the rows and
        // listview2 the share choices.
        UserCenterFragment centre = (UserCenterFragment) tab(main, R.id.kyu_my);
        ListView rows = centre.listview, shares = centre.listview2;
        // tv2 of the change-textbook row shows the current book's name from the server's data for
        // book 1.
        assertEquals("七年级上册", text(row(rows, "更换课本").findViewById(R.id.tv2)));
        // Label and screen pairs, read two at a time below.
        Object[] targets = {"APP激活", PayDemoActivity.class, "更换课本", BookDetailActivity.class, "我的订单", UserOrderActivity.class,
                "用户服务协议", UserXieyiActivity.class, "用户隐私政策", UserYinsiActivity.class,
                "用户练习音频设置", SettingsActivity.class, "关于我们", AboutUsActivity.class};
        for (int i = 0; i < targets.length; i += 2) {
            row(rows, (String) targets[i]).performClick();
            assertEquals(((Class<?>) targets[i + 1]).getName(), started(main));
        }
        // This user centre's contact row only shows the support number.
        row(rows, "联系我们").performClick();
        // The contact row starts no screen here.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The share list is filled after a server reply.
        await(() -> shares.getAdapter() != null);
        // The stored user JSON is read as PayParams; the recommend row's text includes its
        // timestamp.
        PayParams user = JsonUtil.fromJson(AppPrefs.getUser(app), PayParams.class);
        // The server's data holds two share choices.
        assertEquals(2, shares.getAdapter().getCount());
        assertTrue(text(row(shares, "推荐给朋友").findViewById(R.id.tv)).contains(user.getTimestamp()));
    }

    @Test
    public void theTileUserCentreRowsOpenTheirScreensContactUsAndClearCacheAndRecommendSendsTheWeChatShare() throws Exception {
        HomeMyActivity my = tileUserCentre();
        assertEquals("七年级上册", text(row(my.listview, "更换课本").findViewById(R.id.tv2)));
        // The tile centre has one row more than the tab centre: relogin.
        Object[] targets = {"APP激活", PayDemoActivity.class, "更换课本", BookDetailActivity.class, "我的订单", UserOrderActivity.class,
                "重新登录", ReloginActivity.class, "用户服务协议", UserXieyiActivity.class, "用户隐私政策", UserYinsiActivity.class,
                "用户练习音频设置", SettingsActivity.class};
        for (int i = 0; i < targets.length; i += 2) {
            row(my.listview, (String) targets[i]).performClick();
            assertEquals(((Class<?>) targets[i + 1]).getName(), started(my));
        }
        // The update row opens the download page.
        row(my.listview, "下载更新").performClick();
        // The update row opens the download page as a VIEW intent.
        Intent download = next(my);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().startsWith("https://app.vendor.example/v3/Ufiles/downloadmax"));

        // Contact us shows the service account.
        row(my.listview, "联系我们").performClick();
        // The contact screen fills tv2 from a server reply, so the test waits for text to appear.
        ContactUsActivity contact = open(next(my));
        await(() -> contact.tv2.length() > 0);
        // The account shown must equal the contact.wxAccount value in the server's data.
        assertEquals(server.server().seed.getJSONObject("contact").getString("wxAccount"), text(contact.tv2));
        row(contact.listview, "点击并复制服务码").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        await(clipboard::hasPrimaryClip);
        // Copying puts the item's return URL on the clipboard, not the account text shown in tv2.
        assertEquals(contact.m_useritemservice.getReturnUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Clearing the cache deletes the cached files once confirmed.
        File cached = new File(app.getFilesDir(), "img_appqcode.jpg");
        // The file is created in the files directory before the clear screen opens.
        assertTrue(cached.createNewFile());
        row(my.listview, "清除缓存").performClick();
        ClearActivity clear = open(next(my));
        clear.findViewById(R.id.ll1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion may finish after the confirming tap returns, hence the wait.
        await(() -> !cached.exists());
        assertFalse(cached.exists());

        // Recommending: the server's share choices, and the share request goes to WeChat.
        await(() -> my.listview2.getAdapter() != null);
        assertEquals(2, my.listview2.getAdapter().getCount());
        // Cleared so that only log entries from this tap count.
        ShadowLog.clear();
        row(my.listview, "推荐给朋友").performClick();
        // The app marks the share in MyApplication.m_User.m_WXstate before sending it.
        assertTrue(MyApplication.m_User.m_WXstate.startsWith("Share"));
        assertTrue(sentToWeChat());
        // Sharing starts no screen.
        assertNull(shadowOf(my).getNextStartedActivity());

        // Leaving the program from here asks first.
        ShadowProcess.clearKilledProcesses();
        // ShadowProcess kills from earlier steps have just been cleared, so only this exit counts.
        my.findViewById(R.id.logout_bt).performClick();
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出App", shadowOf(leave).getTitle().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the finish and the process kill that the positive button posted.
        idle();
        assertTrue(my.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancellingTheAccountAsksDeletesTheUserOnTheServerAndReturnsToTheConsent() throws Exception {
        HomeMyActivity my = tileUserCentre();
        // The unid is kept to show that cancelling the dialog changes nothing.
        String unid = AppPrefs.getUnid(app);
        my.findViewById(R.id.useroff_bt).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("注销账号", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(unid, AppPrefs.getUnid(app));

        my.findViewById(R.id.useroff_bt).performClick();
        // The second tap builds a new dialog, so the test waits for one other than ask.
        dialogAfter(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent start = next(my);
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("已注销账户，需重新授权登录，创建新用户！", ShadowToast.getTextOfLatestToast());
        assertTrue(my.isFinishing());
        // Both the stored user and the unid are emptied.
        assertEquals("", AppPrefs.getUser(app));
        assertEquals("", AppPrefs.getUnid(app));
        LoginActivity login = open(start);
        // A start screen built from that intent shows consent again, as on a fresh install.
        assertEquals(View.VISIBLE, login.findViewById(R.id.xieyi_rl).getVisibility());
    }

    @Test
    public void cancellingAnAccountTheServerNoLongerKnowsOrWithNoUserStoredFailsAndKeepsIt() throws Exception {
        Activity main = home(null, null);
        tab(main, R.id.kyu_my);
        String unid = AppPrefs.getUnid(app);
        // The user is deleted on the server first, so the app's own request names a user the
        // server no longer knows.
        reply(h -> ApiClient.getInstance(h).cancelUser(unid, AppPrefs.getUserId(app)));
        main.findViewById(R.id.useroff_bt).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("注销账户失败！");
        assertEquals(unid, AppPrefs.getUnid(app));
        assertFalse(main.isFinishing());

        // With no stored user the request fails too. The toast shadow is reset so the awaited
        // toast must be a new one and not the earlier one.
        AppPrefs.setUser(app, "");
        ShadowToast.reset();
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(again, R.id.kyu_my);
        again.findViewById(R.id.useroff_bt).performClick();
        // A new activity builds a new dialog, so waiting for one other than ask avoids tapping the
        // old one.
        dialogAfter(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("注销账户失败！");
        assertFalse(again.isFinishing());
    }

    @Test
    public void aLockedUnitOpensThePaymentWhichLeavesTheBookLockedUntilItsOrderIsPaid() throws Exception {
        Activity main = home(null, null);
        GridView units = main.findViewById(R.id.gridView);
        // At least two units are needed, since the unit at position 1 is the locked one.
        await(() -> units.getAdapter() != null && units.getAdapter().getCount() > 1);
        // getView builds a fresh row whose own click listener does the tap.
        View locked = units.getAdapter().getView(1, null, units);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_ll).getVisibility());
        locked.performClick();
        // The controller is kept so pause and resume can mimic returning from a payment app.
        ActivityController<PayDemoActivity> controller = Robolectric.buildActivity(PayDemoActivity.class, next(main)).setup();
        PayDemoActivity pay = controller.get();
        TextView price = pay.findViewById(R.id.tv4);
        Button alipay = pay.findViewById(R.id.bt1);
        // The price is filled after a server reply.
        await(() -> price.length() > 0);
        assertEquals("初中英语七年级同步版课程", text(pay.findViewById(R.id.tv1)));
        assertEquals("18.00", text(price));
        assertEquals("支付宝支付", text(alipay));

        // The first pay button cannot pay here and ends in the cancel toast; the stored trade
        // number then starts with "ali".
        alipay.performClick();
        awaitToast("您取消了支付");
        assertTrue(AppPrefs.getOutTradeNo(app).startsWith("ali"));

        ShadowLog.clear();
        // bt4 stores a new trade number prefixed "wx" and hands a request to the SDK.
        pay.findViewById(R.id.bt4).performClick();
        await(() -> AppPrefs.getOutTradeNo(app).startsWith("wx"));
        assertTrue(sentToWeChat());
        // On resume the screen checks the order; unpaid, it shows the error toast and keeps the
        // book status "0".
        controller.pause().resume();
        awaitToast("支付返回数据出错，请稍后再试。");
        assertEquals("0", AppPrefs.getBookStatus(app));
        assertEquals("支付宝支付", text(alipay));

        // bt6 opens the QR payment screen, whose code image and order number come from the server.
        pay.findViewById(R.id.bt6).performClick();
        PayByQrcodeActivity qr = open(next(pay));
        ImageView code = qr.findViewById(R.id.iv);
        await(() -> code.getDrawable() != null);
        String order = AppPrefs.getOutTradeNo(app);
        assertTrue(text(qr.findViewById(R.id.tv2)).contains("订单号：" + order));

        // Paid with another phone; back on the payment screen the order is checked.
        server.server().markPaid(order);
        // With the order now paid, resume leads to MainActivity, stores status "1" and finishes
        // the payment screen.
        controller.pause().resume();
        Intent paidHome = next(pay);
        assertEquals(MainActivity.class.getName(), paidHome.getComponent().getClassName());
        assertEquals("已成功激活，感谢您的使用！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", AppPrefs.getBookStatus(app));
        assertTrue(pay.isFinishing());

        // A new home reads status "1", so unit 1 is unlocked and opens its word list.
        Activity home = open(paidHome);
        GridView open = home.findViewById(R.id.gridView);
        await(() -> open.getAdapter() != null && open.getAdapter().getCount() > 1);
        View unit = open.getAdapter().getView(1, null, open);
        assertEquals(View.GONE, unit.findViewById(R.id.lock_ll).getVisibility());
        unit.performClick();
        assertEquals(WordListActivity.class.getName(), started(home));
        // A fresh payment screen reads the stored status: bt1 shows the activated label and bt4 is
        // hidden.
        PayDemoActivity again = Robolectric.buildActivity(PayDemoActivity.class).setup().get();
        assertEquals("已激活", text(again.findViewById(R.id.bt1)));
        assertEquals(View.GONE, again.findViewById(R.id.bt4).getVisibility());
    }

    /** Registers a user of its own (the first phone) and pays its order for book 1; returns its voucher. */
    private String paidVoucher() throws Exception {
        // Registers a second user through the API client directly.
        PayParams other = (PayParams) reply(h -> ApiClient.getInstance(h).registerUser(null, null)).obj;
        PayOrder order = (PayOrder) reply(h -> ApiClient.getInstance(h).createUnifiedOrder(other.getSign(), other.getMerchantId(), "1", "70")).obj;
        server.server().markPaid(order.getOutTradeNo());
        // The voucher is the user's sign, then "#", then the book id, for example "abc#1" for book
        // 1.
        return other.getSign() + "#1";
    }

    /** The recovery screen with a scanned code handed back to it. */
    private ActiveByQCodeActivity scanned(String code) {
        // Camera permission is granted before the bt tap, which then starts ScanActivity.
        ActiveByQCodeActivity active = Robolectric.buildActivity(ActiveByQCodeActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        active.findViewById(R.id.bt).performClick();
        Intent scan = shadowOf(active).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Hands back extra "result", the same contract ScanActivityTest checks on the scanner
        // side.
        shadowOf(active).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", code));
        return active;
    }

    @Test
    public void aVoucherRecoversItsUserWithTheBooksStateAndMalformedCodesAreRefused() throws Exception {
        String voucher = paidVoucher();
        home(R.id.xgn_tv, "新概念英语");
        // With open_new at 1, a successful recovery opens the tile home.
        AppPrefs.setOpenNew(app, 1);

        // No "#" gives the first error, two "#" give the second, and a well-formed voucher for an
        // unknown user gets the server's refusal.
        scanned("no-voucher");
        awaitToast("错误的购买凭证二维码1！");
        scanned("a#1#2");
        awaitToast("错误的购买凭证二维码2！");
        scanned("nobody#1");
        awaitToast("找回凭证验证失败或找回次数超限限！");
        // A picked picture goes through the same check (under LEGACY graphics it decodes blank).
        ActiveByQCodeActivity picked = Robolectric.buildActivity(ActiveByQCodeActivity.class).setup().get();
        picked.findViewById(R.id.bt2).performClick();
        Intent pick = shadowOf(picked).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // An empty stream stands for the picked picture's bytes.
        shadowOf(picked.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[0]));
        // Counted so the test can prove that picking shows exactly one toast, the same as a code
        // without "#".
        int toasts = ShadowToast.shownToastCount();
        shadowOf(picked).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("错误的购买凭证二维码1！", ShadowToast.getTextOfLatestToast());

        // A valid voucher opens the tile home.
        assertEquals(HomeActivity.class.getName(), started(scanned(voucher)));
        // The stored unid and book id rebuild the voucher exactly, and status "1" shows the book
        // was paid.
        assertEquals(voucher, AppPrefs.getUnid(app) + "#" + AppPrefs.getBookId(app));
        assertEquals("1", AppPrefs.getBookStatus(app));

        // then the voucher of a user who never paid: that user, with the book's home and its
        // second unit locked
        PayParams unpaid = (PayParams) reply(h -> ApiClient.getInstance(h).registerUser(null, null)).obj;
        // With the switch off, the recovery starts the book's own home, which is built here from
        // that intent.
        AppPrefs.setOpenNew(app, 0);
        Activity home = open(next(scanned(unpaid.getSign() + "#1")));
        // The recovered user is the unpaid one, with status "0".
        assertEquals(unpaid.getSign() + " 0", AppPrefs.getUnid(app) + " " + AppPrefs.getBookStatus(app));
        GridView units = home.findViewById(R.id.gridView);
        await(() -> units.getAdapter() != null && units.getAdapter().getCount() > 1);
        // Unit 1 is locked again for that user.
        assertEquals(View.VISIBLE, units.getAdapter().getView(1, null, units).findViewById(R.id.lock_ll).getVisibility());
    }

    @Test
    public void theOwnVoucherShowsOnlyBelowTwoRecoveriesAndThePayButtonsLeaveTheUserUnfound() throws Exception {
        String voucher = paidVoucher();
        home(null, null);
        AppPrefs.setOpenNew(app, 1);
        // The first recovery with this voucher.
        assertEquals(HomeActivity.class.getName(), started(scanned(voucher)));

        ActiveByQCodeActivity active = Robolectric.buildActivity(ActiveByQCodeActivity.class).setup().get();
        ImageView own = active.findViewById(R.id.iv);
        await(() -> own.getDrawable() != null);
        // The screen shows the user's own voucher as a QR image; decoding it must give the voucher
        // back.
        assertEquals(voucher, QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) own.getDrawable()).getBitmap()));

        // The second recovery with this voucher.
        assertEquals(HomeActivity.class.getName(), started(scanned(voucher)));
        ActiveByQCodeActivity limit = Robolectric.buildActivity(ActiveByQCodeActivity.class).setup().get();
        // After the second recovery, the own-code section is hidden.
        assertEquals(View.GONE, limit.findViewById(R.id.code_ll).getVisibility());

        // bt3 ends in the cancel toast, as the first pay button does on the payment screen.
        limit.findViewById(R.id.bt3).performClick();
        awaitToast("您取消了支付");
        ShadowLog.clear();
        ActivityController<ActiveByQCodeActivity> controller = Robolectric.buildActivity(ActiveByQCodeActivity.class).setup();
        controller.get().findViewById(R.id.bt4).performClick();
        await(() -> AppPrefs.getOutTradeNo(app).startsWith("wx"));
        assertTrue(sentToWeChat());
        // Unpaid on resume, the screen shows that no user was found and empties the stored trade
        // number.
        controller.pause().resume();
        awaitToast("抱歉未能帮您找回用户，请使用其他微信账号尝试！");
        assertEquals("", AppPrefs.getOutTradeNo(app));
    }

    @Test
    public void theUpdatePromptUpdatesFromTheServersLinkOrGoesOnToTheHome() throws Exception {
        home(null, null);
        // The server's versionCode is raised to 205003, and the next start shows the update
        // prompt.
        server.server().seed.getJSONObject("version").put("versionCode", 205003);
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // null as the earlier dialog accepts the first dialog that appears.
        AlertDialog prompt = dialogAfter(null);
        assertEquals("新版本更新内容", shadowOf(prompt).getTitle().toString());
        // Skipping goes on to the stored book's home.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(later));

        // No download link: updating goes on to the home as well.
        LoginActivity noLink = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server's data has no download link yet, so updating also goes on to the home.
        AlertDialog second = dialogAfter(prompt);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(noLink));

        // With a link set, updating opens it as a VIEW intent, starts nothing else and keeps the
        // start screen open.
        server.server().seed.getJSONObject("version").put("downloadUrl", "https://download.example/czyydctbx.apk");
        LoginActivity update = Robolectric.buildActivity(LoginActivity.class).setup().get();
        dialogAfter(second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent link = next(update);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://download.example/czyydctbx.apk", link.getDataString());
        // This wait runs the full 10 s, because nothing else is started.
        assertNull(next(update));
        assertFalse(update.isFinishing());
    }

    @Test
    public void backOnceOnAHomeShowsTheHintAndTwiceWithinASecondLeavesTheProgram() throws Exception {
        Activity main = home(null, null);
        ShadowProcess.clearKilledProcesses();
        // The hint text ends with the app's name.
        String hint = "再按一次退出" + app.getString(R.string.app_name);
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        // Waiting 1.1 s puts the second press outside the one-second window, so it only shows the
        // hint again.
        Thread.sleep(1100);
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        // A press within a second of the previous one finishes the home and kills the process.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
