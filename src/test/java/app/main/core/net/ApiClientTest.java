package app.main.core.net;

import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.main.core.book.BookInfo;
import study.app.core.bean.PayParams;
import study.app.core.bean.PayResult;

/** ApiClient against the stand-in server, called the way the start screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public ServerRule server = new ServerRule();

    private PayParams register() throws Exception {
        Message msg = reply(h -> ApiClient.getInstance(h).registerUser(null, null));
        assertEquals(12, msg.what);
        return (PayParams) msg.obj;
    }

    @SuppressWarnings("unchecked")
    private List<BookInfo> books(PayParams user, String grade, String bookId) throws Exception {
        Message msg = reply(h -> ApiClient.getInstance(h).getBooks(user.getSign(), user.getMerchantId(), grade, "", bookId));
        assertEquals(1, msg.what);
        return (List<BookInfo>) msg.obj;
    }

    @Test
    public void loginFindsTheRegisteredUser() throws Exception {
        PayParams user = register();
        Message msg = reply(h -> ApiClient.getInstance(h).loginUser(user.getSign()));
        assertEquals(11, msg.what);
        assertEquals(user.getMerchantId(), ((PayParams) msg.obj).getMerchantId());
    }

    @Test
    public void failuresArriveAsTheNegativeCode() throws Exception {
        Message msg = reply(h -> ApiClient.getInstance(h).loginUser("nobody"));
        assertEquals(-11, msg.what);
        assertNull(msg.obj);
        server.server().stop();
        assertEquals(-16, reply(h -> ApiClient.with(h).checkVersion("", "")).what);
    }

    @Test
    public void bookListHonoursTheGrade() throws Exception {
        PayParams user = register();
        List<BookInfo> nce = books(user, "新概念", "");
        assertEquals(2, nce.size());
        for (BookInfo book : nce) assertTrue(book.getName().contains("新概念"));
        List<BookInfo> junior = books(user, "初", "");
        assertEquals(1, junior.size());
        assertEquals("初中英语", junior.get(0).getGroup());
        assertTrue(books(user, "高", "").isEmpty());
        List<BookInfo> one = books(user, "", nce.get(1).getBookId());
        assertEquals(1, one.size());
        assertTrue(one.get(0).getSubtitle().contains("青少版"));
    }

    @Test
    public void anUnpaidBookIsNotPaid() throws Exception {
        PayParams user = register();
        Message msg = reply(h -> ApiClient.getInstance(h).getBookStatus(user.getSign(), user.getMerchantId(), "1"));
        assertEquals(14, msg.what);
        assertFalse(((PayResult) msg.obj).isSuccess());
    }
}
