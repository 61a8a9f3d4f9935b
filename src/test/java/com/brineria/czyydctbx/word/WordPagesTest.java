package com.brineria.czyydctbx.word;

import static com.brineria.czyydctbx.testing.ServerRule.text;
import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.activity.HomeScjActivity;
import com.brineria.czyydctbx.fragment.HomeScjFragment;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.main.core.AppConfig;
import app.main.core.fragment.WordBookFragment;
import app.main.core.net.ApiClient;
import study.app.core.bean.PayParams;
import valrovex.liliiL1.erzgx574vlsj.LLIiILii.AppPrefs;
import valrovex.liliiL1.erzgx574vlsj.pagedata.WordDetailFragment2;
import valrovex.liliiL1.erzgx574vlsj.pagedata.WordPageResult;
import valrovex.liliiL1.erzgx574vlsj.pagedata.WordReadFragment2;
import valrovex.liliiL1.erzgx574vlsj.pagedata.WordSpellFragment;

/** The word pager, the word book screens and auto-play, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class WordPagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Two words of a unit list as the unit and search screens hand them over. */
    private static final String WORDS = "[{\"wordId\":\"10101\",\"wordKey\":\"10101\",\"word\":\"hello\",\"phonetic\":\"/həˈləʊ/\","
            + "\"extra\":\"int. 你好\",\"translation\":\"int. 你好\",\"sentence\":\"Hello, I am Lily.\",\"audio\":\"hello.mp3\",\"audio0\":\"hello.mp3\","
            + "\"starFlag\":\"0\",\"favState\":\"0\",\"nceSentences\":\"Hello, I am Lily.\\r\\n你好，我是莉莉。\"},"
            + "{\"wordId\":\"10102\",\"wordKey\":\"10102\",\"word\":\"friend\",\"phonetic\":\"/frend/\",\"extra\":\"n. 朋友\","
            + "\"translation\":\"n. 朋友\",\"sentence\":\"Tom is my good friend.\",\"audio\":\"friend.mp3\",\"audio0\":\"friend.mp3\",\"starFlag\":\"0\",\"favState\":\"0\"}]";

    private final Context context = RuntimeEnvironment.getApplication();
    private PayParams user;

    /** Registers a user and stores it with book 1, as the start screen does. */
    @Before
    public void signIn() throws Exception {
        user = (PayParams) reply(h -> ApiClient.getInstance(h).registerUser(null, null)).obj;
        AppPrefs.setUserId(context, user.getMerchantId());
        AppPrefs.setUnid(context, user.getSign());
        AppPrefs.setBookId(context, "1");
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static WordActivity3 pager(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordActivity3.class).putExtra("_position", position);
        return Robolectric.buildActivity(WordActivity3.class, intent).setup().get();
    }

    private static Fragment page(WordActivity3 activity, int index) {
        return ((WordActivity3.WordPagerAdapter) activity.viewPager.getAdapter()).fragments.get(index);
    }

    private int favourites() throws Exception {
        return ((WordPageResult) reply(h -> ApiClient.getInstance(h).getUserWordList(user.getSign(), user.getMerchantId(), "1", "1", "20")).obj).getWords().size();
    }

    @Test
    public void pagerShowsTheWordsAndItsFavouriteReachesTheWordBook() throws Exception {
        AppConfig.wordsJson = WORDS;
        WordActivity3 activity = pager(0);
        // three pages per word: detail, read, spell
        assertEquals(6, activity.viewPager.getAdapter().getCount());
        View detail = page(activity, 0).getView();
        assertEquals("单词趣背1/2", text(detail, R.id.title_tv));
        assertEquals("hello", text(detail, R.id.tv1));
        assertEquals("int. 你好", text(detail, R.id.tv3));
        ListView sentences = detail.findViewById(R.id.listview);
        assertEquals("Hello, I am Lily.", ((WordDetailFragment2.SentenceAdapter) sentences.getAdapter()).getItem(0).getEnglish());
        assertEquals("单词跟读1/2", text(page(activity, 1).getView(), R.id.title_tv));
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity, 2) instanceof WordSpellFragment);
        assertEquals("单词拼写1/2", text(page(activity, 2).getView(), R.id.title_tv));
        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View friend = page(activity, 3).getView();
        assertEquals("friend", text(friend, R.id.tv1));

        // the star on the second word's page adds it, and the pager keeps the changed list
        friend.findViewById(R.id.rt_ll).performClick();
        until(() -> AppConfig.wordsJson.contains("\"starFlag\":\"1\""));
        assertEquals(1, favourites());

        AppConfig.wordsJson = "";
        HomeScjActivity book = Robolectric.buildActivity(HomeScjActivity.class).setup().get();
        until(() -> text(book.getWindow().getDecorView(), R.id.title_tv).equals("单词本 1/1"));
        View row = book.listview.getAdapter().getView(0, null, book.listview);
        assertEquals("friend", text(row, R.id.tv));
        assertEquals("[/frend/]", text(row, R.id.tv2));
        assertEquals("n. 朋友", text(row, R.id.tv3));

        // a tapped entry opens in the pager, with its similar words on the detail page
        row.performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(WordActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals("1", AppConfig.wordsMode);
        WordActivity3 opened = Robolectric.buildActivity(WordActivity3.class, next).setup().get();
        View fromBook = page(opened, 0).getView();
        assertEquals("friend", text(fromBook, R.id.tv1));
        assertEquals("n. 名字; name;more;", text(fromBook, R.id.tongleici_tv));
        assertEquals(R.mipmap.shoucang3, shadowOf(((ImageView) fromBook.findViewById(R.id.sc_iv)).getDrawable()).getCreatedFromResId());

        // removal from the word book
        book.lf_ll.performClick();
        row.findViewById(R.id.select_iv).performClick();
        until(() -> text(book.getWindow().getDecorView(), R.id.title_tv).equals("单词本 0/0"));
        assertEquals(0, favourites());
    }

    @Test
    public void wordBookTabsListTheBooksFavouritesAndRemoveThem() throws Exception {
        for (String id : new String[]{"10101", "10203", "20101"}) {
            // the word pages send the word id first or second
            reply(h -> ApiClient.getInstance(h).addFavoriteWord(user.getSign(), user.getMerchantId(), "", id));
        }
        for (Fragment tab : new Fragment[]{new WordBookFragment(), new HomeScjFragment()}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            View root = tab.getView();
            // only book 1's words, not the other book's
            until(() -> text(root, R.id.right_tv).equals("2/2"));
            ListView list = root.findViewById(R.id.listview);
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("early", text(row, R.id.tv));
            assertEquals("[/ˈɜːli/]", text(row, R.id.tv2));
            root.findViewById(R.id.lf_ll).performClick();
            row.findViewById(R.id.select_iv).performClick();
            until(() -> text(root, R.id.right_tv).equals("1/1"));
            reply(h -> ApiClient.getInstance(h).addFavoriteWord(user.getSign(), user.getMerchantId(), "10203", "101"));
        }
        assertEquals(2, favourites());
    }

    @Test
    public void settingsSetTheIntervalAndCountThatAutoPlayFollows() {
        WordRdSettingsActivity settings = Robolectric.buildActivity(WordRdSettingsActivity.class).setup().get();
        settings.findViewById(R.id.jg2_ll).performClick();
        settings.findViewById(R.id.cs2_ll).performClick();
        assertEquals(4000, AppPrefs.getWordRdJg(context));
        assertEquals(3, AppPrefs.getWordRdCs(context));
        settings = Robolectric.buildActivity(WordRdSettingsActivity.class).setup().get();
        for (int id : new int[]{R.id.iv2, R.id.iv6}) {
            assertEquals(R.mipmap.radio2, shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId());
        }

        AppConfig.wordsJson = WORDS;
        WordOrderPlayActivity play = Robolectric.buildActivity(WordOrderPlayActivity.class).setup().get();
        assertEquals("1/2", play.index_tv.getText().toString());
        assertEquals("hello", play.tv1.getText().toString());
        // each 1 s clip plays three times with 4 s between plays: the second word starts at 15 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
        assertEquals("1/2", play.index_tv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2/2", play.index_tv.getText().toString());
        assertEquals("Tom is my good friend.", play.tv3.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14700));
        assertEquals("暂停", play.bt1.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("重放", play.bt1.getText().toString());
    }
}
