/*
 * Sends every server request of the app as a form POST on a shared pool of daemon threads and
 * reports the outcome to a Handler as one Message. Each public method only picks a reply code, an
 * endpoint, a reply type and its field pairs, then hands them to post. post encodes the fields,
 * opens the connection, parses the body according to the reply type and chooses the code. A client
 * keeps nothing but its handler, so the pool is the only shared state. Concurrent calls run
 * independently and their replies can return in any order. Several methods share a code, so a
 * handler cannot always tell them apart by what alone.
 */
package app.main.core.net;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.brineria.czyydctbx.application.MyConstants;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.main.core.book.BookInfo;
import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import app.main.ui.exercise.TestResult;
import app.ui.module.model.WordExercise;
import app.ui.module.model.TextPair;
import lib.app.common.book.BookUnit;
import lib.app.common.pay.PayOrder;
import lib.app.common.wxpay.WxOrder;
import study.app.core.bean.PayParams;
import study.app.core.bean.PayResult;
import study.app.core.bean.VersionInfo;
import valrovex.pagedata.IndexHolder;
import valrovex.pagedata.ListResponse;
import valrovex.pagedata.PageData;
import valrovex.pagedata.SentenceItem;
import valrovex.pagedata.Unit;
import valrovex.pagedata.WordPageResult;

/**
 * The app's client for its server. Every call posts its form fields (UTF-8,
 * application/x-www-form-urlencoded) to the server root plus the endpoint name on a background
 * thread. The server answers HTTP 200 with the reply JSON itself; that reply reaches the handler
 * as msg.obj under what = N. An HTTP error, no server or a body that does not parse sends what = -N
 * without an object. A null handler makes the call fire and forget.
 *
 * Account-mode calls (user identity sent) get typed models; guest-mode calls get the rows as an
 * org.json JSONArray. The server root is the system property "api.root" when set, else
 * MyConstants.rootUrl.
 */
public class ApiClient {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so requests never wait behind
     * each other. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ApiClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Reply kinds besides a model class: no object, and the raw row array of the guest calls. */
    private static final Type NONE = Void.class, ROWS = JSONArray.class;

    private final Handler handler;

    private ApiClient(Handler handler) {
        this.handler = handler;
    }

    /**
     * Builds a new client on every call, exactly as with does; no instance is cached.
     */
    public static ApiClient getInstance(Handler handler) {
        return new ApiClient(handler);
    }

    public static ApiClient with(Handler handler) {
        return new ApiClient(handler);
    }

    /**
     * Read on every request, so setting the property redirects later calls. An empty value counts
     * as unset.
     */
    private static String root() {
        String root = System.getProperty("api.root");
        return root != null && !root.isEmpty() ? root : MyConstants.rootUrl;
    }

    private static Type listOf(Class<?> item) {
        // Gives fastjson the type ArrayList<item>, so a JSON array reply becomes an ArrayList of
        // that model; for example, listOf(BookUnit.class) serves the lesson grid.
        return new ParameterizedTypeImpl(new Type[]{item}, null, ArrayList.class);
    }

    /** Posts the name/value pairs in form, then answers the handler with what or -what. */
    private void post(final int what, final String endpoint, final Type reply, final Object... form) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object obj = null;
                // Starts as the failure code and becomes what only after a 200 reply has been read
                // and parsed, so every early exit reports -what.
                int code = -what;
                try {
                    StringBuilder body = new StringBuilder();
                    // Fields come as name, value, name, value. A trailing name with no value is
                    // skipped, because the loop needs both items of a pair.
                    for (int i = 0; i + 1 < form.length; i += 2) {
                        // A null value drops the whole pair, so optional fields are simply absent
                        // from the body.
                        if (form[i + 1] == null) continue;
                        if (body.length() > 0) body.append('&');
                        // Only values are URL-encoded, and String.valueOf lets ints through.
                        // Example: ("unid", "a b", "page", 2) gives "unid=a+b&page=2".
                        body.append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
                    }
                    // The endpoint is appended with no separator, so the root itself must supply
                    // any separator before the name.
                    HttpURLConnection conn = (HttpURLConnection) new URL(root() + endpoint).openConnection();
                    // Allows up to 15 s to connect and 30 s to read. A timeout throws and ends in
                    // the catch as -what.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // For any other status the body is never read and the connection is simply
                    // closed.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        // Reads to the end of the stream into memory before parsing, so the whole
                        // reply is held at once.
                        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                        in.close();
                        String text = bytes.toString("UTF-8");
                        // JSONArray throws if the body is not a JSON array, which also ends as
                        // -what.
                        if (reply == ROWS) obj = new JSONArray(text);
                        else if (reply != NONE) obj = JSON.parseObject(text, reply);
                        code = what;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    obj = null;
                    code = -what;
                }
                // The object is sent only with a positive code. With what 0, -what is also 0, so
                // success and failure look the same.
                if (handler != null) handler.obtainMessage(code, code > 0 ? obj : null).sendToTarget();
            }
        });
    }

    // ---- user, version, books, book status, ads ----

    public void registerUser(String unionid, String appId) {
        post(12, "user_register", PayParams.class, "unionid", unionid, "app_id", appId);
    }

    public void loginUser(String unid) {
        post(11, "loginUser", PayParams.class, "unid", unid);
    }

    public void checkVersion(String unid, String userId) {
        post(16, "checkVersion", VersionInfo.class, "unid", unid, "user_id", userId);
    }

    public void cancelUser(String unid, String userId) {
        post(48, "user_off", NONE, "unid", unid, "user_id", userId);
    }

    /**
     * Same request and code 1 as getBookList.
     */
    public void getBooks(String unid, String userId, String grade, String type, String bookId) {
        post(1, "books", listOf(BookInfo.class),
                "unid", unid, "user_id", userId, "grade", grade, "type", type, "book_id", bookId);
    }

    public void getBookList(String unid, String userId, String grade, String type, String bookId) {
        post(1, "books", listOf(BookInfo.class), "unid", unid, "user_id", userId, "grade", grade, "type", type, "book_id", bookId);
    }

    public void getBookStatus(String unid, String userId, String bookId) {
        post(14, "book_status", PayResult.class, "unid", unid, "user_id", userId, "book_id", bookId);
    }

    public void getHomeAds(String unid, String userId) {
        post(17, "getHomeAds", PayResult.class, "unid", unid, "user_id", userId);
    }

    public void getBookInfo(int bookId) {
        // The int is sent through String.valueOf, so 42 goes out as "42".
        post(102, "getBookInfo", ROWS, "book_id", bookId);
    }

    public void getBookDetail(String bookId) {
        post(106, "getBookDetail", ROWS, "book_id", bookId);
    }

    public void getBookTypes() {
        // With no fields, the POST body is empty.
        post(104, "getBookTypes", ROWS);
    }

    public void searchBooks(String period) {
        post(105, "searchBooks", ROWS, "period", period);
    }

    public void getTransformBookStatus(String bookId) {
        post(103, "getTransformBookStatus", ROWS, "book_id", bookId);
    }

    // ---- units, words, dictionary, study progress ----

    public void getUnits(String unid, String userId, String bookId) {
        // Same request and code 2 as getNoteUnits.
        post(2, "units", listOf(Unit.class), "unid", unid, "user_id", userId, "book_id", bookId);
    }

    public void getNoteUnits(String unid, String userId, String bookId) {
        post(2, "units", listOf(Unit.class), "unid", unid, "user_id", userId, "book_id", bookId);
    }

    public void getWordUnits(String bookId) {
        post(130, "getWordUnits", ROWS, "book_id", bookId);
    }

    public void getWordStudied(String unitId) {
        post(149, "getWordStudied", ROWS, "unit_id", unitId);
    }

    public void getQnWords(String unid, String userId, String bookId, String unitId) {
        post(3, "getQnWords", listOf(PageData.class), "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", unitId);
    }

    public void getExercise(String unid, String userId, String bookId, String unitId) {
        post(5, "getExercise", listOf(PageData.Exercise.class), "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", unitId);
    }

    public void getWordList(String unitId, int page) {
        post(131, "getWordList", ROWS, "unit_id", unitId, "page", page);
    }

    public void searchDictionary(String unid, String userId, String bookId, String word) {
        post(67, "get_cidian", ListResponse.class, "unid", unid, "user_id", userId, "book_id", bookId, "word", word);
    }

    public void queryBookWord(String account, String token, String bookId, String word) {
        // Same endpoint as searchDictionary, but it sends account and token and uses its own code
        // 92, so the two replies can be told apart.
        post(92, "get_cidian", ListResponse.class, "account", account, "token", token, "book_id", bookId, "word", word);
    }

    public void searchWord(String word, String bookId) {
        post(139, "searchWord", ROWS, "word", word, "book_id", bookId);
    }

    public void findWords(String unid, String userId, String word) {
        // findWords, searchWords and queryWord all answer as 46. queryWord sends account and token
        // in place of unid and user_id.
        post(46, "wordSearch", listOf(PageData.class), "unid", unid, "user_id", userId, "word", word);
    }

    public void searchWords(String unid, String userId, String word) {
        post(46, "wordSearch", listOf(PageData.class), "unid", unid, "user_id", userId, "word", word);
    }

    public void queryWord(String account, String token, String word) {
        post(46, "wordSearch", listOf(PageData.class), "account", account, "token", token, "word", word);
    }

    public void getSimilarWords(int id) {
        post(140, "getSimilarWords", ROWS, "id", id);
    }

    public void getWordGroup(int id) {
        post(141, "getWordGroup", ROWS, "id", id);
    }

    public void submitReadTask(String unid, String userId, String wordId, String unitId, String wordKey, String star) {
        // All four submit calls use code 0, so a handler sees 0 whether the request failed or not,
        // and never gets an object.
        post(0, "submitReadTask", NONE, "unid", unid, "user_id", userId, "word_id", wordId, "unit_id", unitId, "word_key", wordKey, "star", star);
    }

    public void submitListenTask(String unid, String userId, String wordId, String sourceId, String unitId, String star) {
        post(0, "submitListenTask", NONE, "unid", unid, "user_id", userId, "word_id", wordId, "source_id", sourceId, "unit_id", unitId, "star", star);
    }

    public void submitExampleTask(String unitId, String wordKey, String level, String star) {
        post(0, "submitExampleTask", NONE, "unit_id", unitId, "word_key", wordKey, "level", level, "star", star);
    }

    public void submitWriteTask(String sourceId, String unitId, String wordNo, String taskId) {
        post(0, "submitWriteTask", NONE, "source_id", sourceId, "unit_id", unitId, "word_no", wordNo, "task_id", taskId);
    }

    // ---- favourites / word book ----

    public void addFavoriteWord(String unid, String userId, String wordId, String wordRef) {
        post(43, "addFavoriteWord", IndexHolder.class, "unid", unid, "user_id", userId, "word_id", wordId, "word_ref", wordRef);
    }

    public void removeFavoriteWord(String unid, String userId, String wordId, String wordRef) {
        post(44, "remove_favorite", IndexHolder.class, "unid", unid, "user_id", userId, "word_id", wordId, "word_ref", wordRef);
    }

    public void getUserWordList(String unid, String userId, String bookId, String page, String size) {
        post(45, "user_word_list", WordPageResult.class, "unid", unid, "user_id", userId, "book_id", bookId, "page", page, "size", size);
    }

    /** unitId -1 removes the word from the device word book. */
    public void addWordToBook(int user, String word, int unitId) {
        // addWordToBook and updateWordBook both answer as 142 although their endpoints differ.
        post(142, "addWordToBook", NONE, "user", user, "word", word, "unit_id", unitId);
    }

    public void updateWordBook(int user, String word, int unitId) {
        post(142, "updateWordBook", NONE, "user", user, "word", word, "unit_id", unitId);
    }

    public void getWordBook(int page, int size) {
        post(146, "getWordBook", ROWS, "page", page, "size", size);
    }

    // ---- texts, notes, oral lessons, games ----

    public void getNceSections(String unid, String userId, String bookId) {
        post(40, "get_nce_diandu_units", listOf(BookUnit.class), "unid", unid, "user_id", userId, "book_id", bookId);
    }

    public void getUnitText(String unid, String userId, String bookId, String unitId) {
        // getUnitText and getNceText both answer as 6, and getUnitNotes and getNceNotes both
        // answer as 7. The caller must remember which request it sent.
        post(6, "getUnitText", listOf(SentenceItem.class), "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", unitId);
    }

    /** position is the lesson's place in the getNceSections list, not a unit id. */
    public void getNceText(String unid, String userId, String bookId, String position) {
        // The position string travels in the unit_id field.
        post(6, "getNceText", listOf(SentenceItem.class), "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", position);
    }

    public void getUnitNotes(String unid, String userId, String bookId, String unitId) {
        post(7, "getUnitNotes", listOf(TextPair.class), "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", unitId);
    }

    /** position is the lesson's place in the getNceSections list, not a unit id. */
    public void getNceNotes(String unid, String userId, String bookId, String position) {
        post(7, "getNceNotes", listOf(TextPair.class), "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", position);
    }

    public void getUserUnits(String bookId) {
        // getUserUnits and getBookUnits both answer as 133.
        post(133, "getUserUnits", ROWS, "book_id", bookId);
    }

    public void getBookUnits(String bookId) {
        post(133, "getBookUnits", ROWS, "book_id", bookId);
    }

    public void getBookNoteUnits(String bookId) {
        post(144, "getBookNoteUnits", ROWS, "book_id", bookId);
    }

    /** series is the oral course code "1", "3" or "5", not a book id. */
    public void getVideoList(String unid, String userId, String series) {
        post(64, "rjcz_video", listOf(WordExercise.class), "unid", unid, "user_id", userId, "series", series);
    }

    public void getSpokenList(String bookId) {
        post(143, "getSpokenList", ROWS, "book_id", bookId);
    }

    public void getGameUnits(String bookId, int type) {
        post(153, "getGameUnits", ROWS, "book_id", bookId, "type", type);
    }

    // ---- exercises and quiz history ----

    public void getQuizUnits(String unid, String userId, String bookId) {
        post(51, "get_quiz_units", listOf(ExerciseItem.class), "unid", unid, "user_id", userId, "book_id", bookId);
    }

    public void getExerciseUnits(String userId, String token, String bookId) {
        // Same endpoint and code 51 as getQuizUnits, but sends user_id and token instead of unid.
        // getUnitExercises pairs with getQuizItems in the same way under 52.
        post(51, "get_quiz_units", listOf(ExerciseItem.class), "user_id", userId, "token", token, "book_id", bookId);
    }

    public void getQuizItems(String unid, String userId, String bookId, String unitId) {
        post(52, "get_quiz_items", ExerciseModels.class, "unid", unid, "user_id", userId, "book_id", bookId, "unit_id", unitId);
    }

    public void getUnitExercises(String userId, String token, String bookId, String unitId) {
        post(52, "get_quiz_items", ExerciseModels.class, "user_id", userId, "token", token, "book_id", bookId, "unit_id", unitId);
    }

    public void getExerUnits(String bookId) {
        post(135, "getExerUnits", ROWS, "book_id", bookId);
    }

    public void getExerList(String unitId) {
        post(136, "getExerList", ROWS, "unit_id", unitId);
    }

    public void addUserQuiz(String unid, String userId, String unitId, String answers, String score, String seconds, String maxScore) {
        // The reply is read as a list of TestResult under 60, while submitExerciseTest answers 138
        // with raw rows.
        post(60, "addUserQuiz", listOf(TestResult.class), "unid", unid, "user_id", userId, "unit_id", unitId,
                "answers", answers, "score", score, "seconds", seconds, "max_score", maxScore);
    }

    public void submitExerciseTest(String unitId, String answers, String score, String seconds, String maxScore) {
        post(138, "submitExerciseTest", ROWS, "unit_id", unitId, "answers", answers, "score", score, "seconds", seconds, "max_score", maxScore);
    }

    public void getUserQuiz(String unid, String userId, String unitId) {
        post(61, "getUserQuiz", listOf(TestResult.class), "unid", unid, "user_id", userId, "unit_id", unitId);
    }

    public void getExerciseRecord(String unitId) {
        post(137, "getExerciseRecord", ROWS, "unit_id", unitId);
    }

    // ---- share, pages, customer service ----

    public void shareApp(String unid, String userId) {
        post(38, "app_share", listOf(TextPair.class), "unid", unid, "user_id", userId);
    }

    public void getHtml(String name) {
        post(96, "getHtml", ROWS, "name", name);
    }

    public void getQCode() {
        post(155, "getQCode", ROWS);
    }

    public void getServiceCode() {
        post(126, "getServiceCode", ROWS);
    }

    // ---- orders and payment ----

    public void createUnifiedOrder(String unid, String userId, String bookId, String appId) {
        post(9, "createUnifiedOrder", PayOrder.class, "unid", unid, "user_id", userId, "book_id", bookId, "app_id", appId);
    }

    public void createOrder(String unid, String userId, String bookId, String appId) {
        // Same fields as createUnifiedOrder, but it answers 24 with a WxOrder instead of 9 with a
        // PayOrder.
        post(24, "createOrder", WxOrder.class, "unid", unid, "user_id", userId, "book_id", bookId, "app_id", appId);
    }

    /** payType 1 is Alipay (reply 110), 0 WeChat (reply 109). */
    public void createPayment(int payType, String bookId, String price) {
        // Any payType other than 1, not only 0, gives 109. pay_type carries the int exactly as
        // given.
        post(payType == 1 ? 110 : 109, "createPayment", ROWS, "pay_type", payType, "book_id", bookId, "price", price);
    }

    public void queryOrder3(String unid, String userId, String bookId, String appId, String outTradeNo) {
        // NONE means the handler learns only success or failure; queryOrder works the same way
        // under 37.
        post(10, "queryOrder3", NONE, "unid", unid, "user_id", userId, "book_id", bookId, "app_id", appId, "out_trade_no", outTradeNo);
    }

    /** 找回用户: the user found through the paid Alipay order outTradeNo. */
    public void findUserByAliOrder(String unid, String userId, String bookId, String appId, String outTradeNo) {
        post(71, "alifdqueryorder", PayParams.class, "unid", unid, "user_id", userId, "book_id", bookId, "app_id", appId, "out_trade_no", outTradeNo);
    }

    public void queryOrder(String unid, String userId, String bookId, String appId, String outTradeNo) {
        post(37, "queryOrder", NONE, "unid", unid, "user_id", userId, "book_id", bookId, "app_id", appId, "out_trade_no", outTradeNo);
    }

    /** 找回用户: the user found through the paid WeChat Pay order outTradeNo. */
    public void findUserByWxOrder(String unid, String userId, String bookId, String appId, String outTradeNo) {
        post(69, "wfdqueryorder", PayParams.class, "unid", unid, "user_id", userId, "book_id", bookId, "app_id", appId, "out_trade_no", outTradeNo);
    }

    public void queryAliPayByBook(int bookId) {
        post(108, "queryAliPayByBook", ROWS, "book_id", bookId);
    }

    /** The user's orders, oldest first. */
    public void getUserOrders(String unid, String userId) {
        // Fully qualified because this PayOrder is a different class from the imported
        // lib.app.common.pay.PayOrder used by createUnifiedOrder.
        post(18, "user_orders", listOf(study.app.core.bean.PayOrder.class), "unid", unid, "user_id", userId);
    }
}
