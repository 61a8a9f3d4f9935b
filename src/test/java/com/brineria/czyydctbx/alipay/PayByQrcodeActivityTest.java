/*
 * Checks that PayByQrcodeActivity refuses to make an order when it is started without extras right
 * after registration, before any book is picked. It must show the 订单异常！ toast, leave the QR image
 * empty and store no out-trade number. The toast count is taken before the activity is built, so
 * the wait ends only on a toast raised after that point.
 */
package com.brineria.czyydctbx.alipay;

import static com.brineria.czyydctbx.testing.ServerRule.await;
import static com.brineria.czyydctbx.testing.ServerRule.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.ImageView;

import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valrovex.util.AppPrefs;

/** PayByQrcodeActivity as PayDemoActivity starts it (no extras) for the stored user and book. */
@RunWith(RobolectricTestRunner.class)
public class PayByQrcodeActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAChosenBookThereIsNoOrder() throws Exception {
        // consent given and registered: the book list opens, no book chosen yet
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ty_bt).performClick();
        next(login);
        // Toasts from the login and registration steps are already counted here, so they cannot
        // satisfy the wait below.
        int toasts = ShadowToast.shownToastCount();
        PayByQrcodeActivity pay = Robolectric.buildActivity(PayByQrcodeActivity.class).setup().get();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("订单异常！", ShadowToast.getTextOfLatestToast());
        // No drawable on the iv view means no code picture was ever set.
        assertNull(((ImageView) pay.findViewById(R.id.iv)).getDrawable());
        // The stored out-trade number stays empty, so nothing later can find an order to check.
        assertEquals("", AppPrefs.getOutTradeNo(app));
    }
}
