package com.brineria.czyydctbx.alipay;

import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.json.JsonUtil;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import study.app.core.bean.PayParams;
import study.app.core.bean.PayResult;
import valrovex.liliiL1.erzgx574vlsj.LLIiILii.AppPrefs;

/** PayByQrcodeActivity as PayDemoActivity starts it (no extras) for the stored user and book. */
@RunWith(RobolectricTestRunner.class)
public class PayByQrcodeActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Registers a user and stores it as LoginActivity does. */
    private PayParams storedUser() throws Exception {
        PayParams user = (PayParams) reply(h -> ApiClient.getInstance(h).registerUser(null, null)).obj;
        AppPrefs.setUser(app, JsonUtil.toJson(user));
        AppPrefs.setUserId(app, user.getMerchantId());
        AppPrefs.setUnid(app, user.getSign());
        return user;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheOrderOfTheBookAsACodeAndTheBookStaysUnpaid() throws Exception {
        PayParams user = storedUser();
        BookInfo book = ((List<BookInfo>) reply(h -> ApiClient.getInstance(h).getBooks(user.getSign(), user.getMerchantId(), "", "", "1")).obj).get(0);
        AppPrefs.setBook(app, JsonUtil.toJson(book));
        AppPrefs.setBookId(app, book.getBookId());

        PayByQrcodeActivity pay = Robolectric.buildActivity(PayByQrcodeActivity.class).setup().get();
        ImageView iv = pay.findViewById(R.id.iv);
        await(() -> iv.getDrawable() != null);
        assertEquals("七年级上册  ￥18.00", ((TextView) pay.findViewById(R.id.tv)).getText().toString());
        String tradeNo = AppPrefs.getOutTradeNo(app);
        assertTrue(tradeNo.startsWith("ali"));
        String order = QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) iv.getDrawable()).getBitmap());
        assertTrue(order.contains(tradeNo) && order.contains("alipay.trade.app.pay"));
        assertTrue(((TextView) pay.findViewById(R.id.tv2)).getText().toString().contains(tradeNo));

        PayResult status = (PayResult) reply(h -> ApiClient.getInstance(h).getBookStatus(user.getSign(), user.getMerchantId(), "1")).obj;
        assertFalse(status.isSuccess());
    }

    @Test
    public void withoutAChosenBookThereIsNoOrder() throws Exception {
        storedUser();
        PayByQrcodeActivity pay = Robolectric.buildActivity(PayByQrcodeActivity.class).setup().get();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("订单异常！", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) pay.findViewById(R.id.iv)).getDrawable());
        assertEquals("", AppPrefs.getOutTradeNo(app));
    }
}
