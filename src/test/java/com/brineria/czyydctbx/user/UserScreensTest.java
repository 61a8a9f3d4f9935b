/*
 * Robolectric tests that build each user-centre activity with no extras and check what it shows
 * against the backend held by the ServerRule field. Tests that need a registered user call
 * storedUser first, which runs the start screen through home and reads back the user JSON left in
 * AppPrefs. order then creates orders for that user through ApiClient. The static text and row
 * helpers read TextViews and pick adapter rows by title. MyApplication.m_User.isSynced is static
 * state shared across tests, so the test that sets it true puts it back in a finally block.
 */
package com.brineria.czyydctbx.user;

import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.home;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.common.json.JsonUtil;
import app.main.core.net.ApiClient;
import lib.app.common.pay.PayOrder;
import study.app.core.bean.PayParams;
import valrovex.util.AppPrefs;

/** The user-centre screens, started with no extras as the user centres and the start screen start them. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * A new rule for each test; server() and payBook change what the backend reports as paid for
     * the order and voucher tests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Robolectric's application context, used for AppPrefs and for resource strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The user that the start registers and stores, with book 1. */
    private PayParams storedUser() throws Exception {
        // The returned home is ignored; only the user the start screen writes into AppPrefs is
        // needed.
        home(null, null);
        // The relogin test shows that getSign holds the value stored as the unid and getMerchantId
        // the value stored as the user id.
        return JsonUtil.fromJson(AppPrefs.getUser(app), PayParams.class);
    }

    /**
     * Throws ClassCastException for a view that is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The row of the list (built by its adapter) whose title is title. */
    static View row(ListView list, String title) {
        // Each row is built fresh with a null convertView instead of being taken from the list's
        // children, so this works before the list is laid out; the first title that starts with
        // title wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row.findViewById(R.id.tv)).startsWith(title)) return row;
        }
        // No matching row fails the test and names the missing title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void agreementAndPrivacyShowTheirTexts() {
        UserXieyiActivity xieyi = Robolectric.buildActivity(UserXieyiActivity.class).setup().get();
        assertEquals(app.getString(R.string.user_xieyi), text(xieyi.findViewById(R.id.tv)));
        UserYinsiActivity yinsi = Robolectric.buildActivity(UserYinsiActivity.class).setup().get();
        assertEquals("用户隐私政策", text(yinsi.findViewById(R.id.title_tv)));
        assertEquals(app.getString(R.string.user_yinsi), text(yinsi.findViewById(R.id.tv)));
        // left_ll is the back control; tapping it finishes the screen.
        yinsi.left_ll.performClick();
        assertTrue(yinsi.isFinishing());
    }

    @Test
    public void weChatCustomerServiceNeedsWeChatAndHiddenWeChatShowsTheEmail() throws Exception {
        // Set false here as well, so that no value left by another test decides which rows show.
        MyApplication.m_User.isSynced = false;
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // tv2 is filled asynchronously; tapping the row before that would run before the screen
        // has its data.
        await(() -> contact.tv2.length() > 0);
        row(contact.listview, "联系微信客服").performClick();
        // The test environment has no WeChat, so the tap ends in this toast and starts nothing.
        assertEquals("当前微信版本不支持微信客服，请扫码或搜索关注微信公众号。", ShadowToast.getTextOfLatestToast());

        // With isSynced true the WeChat block is hidden and the list drops to three rows, one of
        // them the email row.
        MyApplication.m_User.isSynced = true;
        try {
            ContactUsActivity hidden = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            assertEquals(View.GONE, hidden.llWX.getVisibility());
            assertEquals(3, hidden.listview.getAdapter().getCount());
            row(hidden.listview, app.getString(R.string.contact_email));
        } finally {
            MyApplication.m_User.isSynced = false;
        }
    }

    @Test
    public void aboutUsOpensFromContactUsAndShowsTheVersion() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        row(contact.listview, "关于我们").performClick();
        // The popped intent is reused to build AboutUsActivity, so it gets whatever extras
        // ContactUsActivity put on it.
        Intent next = shadowOf(contact).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        // The version text is pinned, so any change to the shown version breaks this assertion.
        assertEquals("版本：V2.05.002", text(about.findViewById(R.id.tv)));
    }

    @Test
    public void reloginStoresTheUserAgainAndGoesBackToTheStart() throws Exception {
        PayParams user = storedUser();
        // Clearing unid and user id means relogin can pass only if it restores both from the
        // stored user.
        AppPrefs.setUnid(app, "");
        AppPrefs.setUserId(app, "");
        ReloginActivity relogin = Robolectric.buildActivity(ReloginActivity.class).setup().get();
        // The label joins merchant id and timestamp: merchant 7 and timestamp 1 give "E7-B1".
        assertEquals("E" + user.getMerchantId() + "-B" + user.getTimestamp(), text(relogin.findViewById(R.id.tv)));
        relogin.findViewById(R.id.bt).performClick();
        // Relogin finishes only after an asynchronous step, so the test waits for isFinishing.
        await(relogin::isFinishing);
        assertEquals(user.getSign(), AppPrefs.getUnid(app));
        assertEquals(user.getMerchantId(), AppPrefs.getUserId(app));
        assertEquals("com.brineria.czyydctbx.LoginActivity", shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloginWithoutAKnownUserStays() throws Exception {
        // "{}" parses to a user with no fields, and the toast is read at once with no await.
        AppPrefs.setUser(app, "{}");
        ReloginActivity none = Robolectric.buildActivity(ReloginActivity.class).setup().get();
        none.findViewById(R.id.bt).performClick();
        assertEquals("未找到用户！", ShadowToast.getTextOfLatestToast());

        PayParams gone = new PayParams();
        gone.setSign("nobody");
        AppPrefs.setUser(app, JsonUtil.toJson(gone));
        ReloginActivity unknown = Robolectric.buildActivity(ReloginActivity.class).setup().get();
        unknown.findViewById(R.id.bt).performClick();
        // A sign the server does not know gets the same toast, but only after the reply; the count
        // of 2 includes the first toast.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("未找到用户！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** Creates an Alipay order of the stored user for the book; returns its trade number. */
    private String order(PayParams user, String bookId) throws Exception {
        // reply hands the call a handler h and returns the message whose obj is the PayOrder; the
        // last argument is fixed at "70" for every order.
        return ((PayOrder) reply(h -> ApiClient.getInstance(h).createUnifiedOrder(user.getSign(), user.getMerchantId(), bookId, "70")).obj).getOutTradeNo();
    }

    @Test
    public void ordersListTheUsersOrdersAndWhetherTheyArePaid() throws Exception {
        PayParams user = storedUser();
        // Book 1 stays unpaid and book 2 is marked paid, so each payment state appears once.
        String unpaid = order(user, "1");
        String paid = order(user, "2");
        server.server().markPaid(paid);
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        // The adapter is only set once the order list arrives.
        await(() -> orders.listview.getAdapter() != null);
        // The row titles are the names of book 1 and book 2 as the list shows them.
        View first = row(orders.listview, "七年级上册");
        assertEquals("未支付", text(first.findViewById(R.id.tv2)));
        assertTrue(text(first.findViewById(R.id.tv3)).contains(unpaid));
        View second = row(orders.listview, "新概念英语 第一册");
        assertEquals("已支付", text(second.findViewById(R.id.tv2)));
        // For the paid row only a currency sign is checked, not the trade number.
        assertTrue(text(second.findViewById(R.id.tv3)).contains("￥"));
    }

    @Test
    public void ordersOfAnUnknownUserAreRefused() throws Exception {
        // An unid the server does not know makes the order request fail with this toast.
        AppPrefs.setUnid(app, "nobody");
        Robolectric.buildActivity(UserOrderActivity.class).setup();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("获取订单失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVoucherOfAPaidBookIsItsUserAndBook() throws Exception {
        PayParams user = storedUser();
        server.payBook("1");
        // the next start stores the book's status
        next(Robolectric.buildActivity(LoginActivity.class).setup().get());
        UserVcodeActivity vcode = Robolectric.buildActivity(UserVcodeActivity.class).setup().get();
        ImageView iv = vcode.findViewById(R.id.iv);
        // The QR code holds the user's sign, "#", and the book id: sign "abc" with book 1 decodes
        // to "abc#1".
        assertEquals(user.getSign() + "#1", QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) iv.getDrawable()).getBitmap()));
    }

    @Test
    public void anUnpaidBookHasNoVoucher() throws Exception {
        // An order exists, but it is unpaid, so no QR code is drawn.
        order(storedUser(), "1");
        UserVcodeActivity vcode = Robolectric.buildActivity(UserVcodeActivity.class).setup().get();
        assertEquals(View.GONE, vcode.findViewById(R.id.code_ll).getVisibility());
        assertNull(((ImageView) vcode.findViewById(R.id.iv)).getDrawable());
    }
}
