package com.brineria.czyydctbx.exs;

import static com.brineria.czyydctbx.testing.ServerRule.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import study.app.core.bean.PayParams;
import valrovex.liliiL1.erzgx574vlsj.LLIiILii.AppPrefs;

/**
 * The exercise runner started with a unit's questions as the unit screens hand them over, its
 * pages answered through their own views, the history and the review of a past test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRunnerTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Registers and picks book 1 as the start screen does. */
    @Before
    @SuppressWarnings("unchecked")
    public void signIn() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PayParams user = (PayParams) reply(h -> ApiClient.getInstance(h).registerUser(null, null)).obj;
        AppPrefs.setUserId(ctx, user.getMerchantId());
        AppPrefs.setUnid(ctx, user.getSign());
        List<BookInfo> books = (List<BookInfo>) reply(h -> ApiClient.getInstance(h).getBooks(user.getSign(), user.getMerchantId(), "", "", "1")).obj;
        AppPrefs.setBookId(ctx, "1");
        AppPrefs.setBook(ctx, JsonUtil.toJson(books.get(0)));
        // Sounds off: playing a raw resource needs java.io opened to Robolectric on this JDK.
        AppPrefs.setAppShengyin(ctx, "1");
        ExerciseItem unit = new ExerciseItem();
        unit.setId("101");
        unit.setName("Unit 1 Hello, friends");
        AppConfig.current = unit;
        AppConfig.exerciseList = unitQuestions("101");
    }

    /** The unit's questions picked as the unit screen picks them: up to 28 of the other types, then 2 cloze. */
    private ArrayList<ExerciseModels.ExerciseData.Exercise> unitQuestions(String unitId) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ExerciseModels result = (ExerciseModels) reply(h -> ApiClient.getInstance(h).getQuizItems(AppPrefs.getUnid(ctx), AppPrefs.getUserId(ctx), "1", unitId)).obj;
        ArrayList<ExerciseModels.ExerciseData.Exercise> list = new ArrayList<>();
        for (ExerciseModels.ExerciseData group : result.getDataList()) {
            if (group.getType() == 8 || group.getType() == 7 || group.getType() == 0) continue;
            for (ExerciseModels.ExerciseData.Exercise e : group.getExercises()) if (list.size() < 28) list.add(e);
        }
        for (ExerciseModels.ExerciseData group : result.getDataList()) {
            if (group.getType() == 8 && group.getExercises().size() > 1) list.addAll(group.getExercises().subList(0, 2));
        }
        return list;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static View child(View page, int id, int i) {
        return ((ViewGroup) page.findViewById(id)).getChildAt(i);
    }

    /** Answers every page of the pager, right or wrong, through the page's own views. */
    static void answerAll(ViewPager pager, List<Fragment> pages, boolean right) {
        for (int i = 0; i < pages.size(); i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            View page = pages.get(i).getView();
            ExerciseModels.ExerciseData.Exercise e = AppConfig.exerciseList.get(i);
            String answer = e.getAnswer();
            switch (e.getType()) {
                case "1": {
                    ListView list = page.findViewById(R.id.listview);
                    int pick = (Integer.parseInt(e.getSelectedIndex()) + (right ? 0 : 1)) % list.getAdapter().getCount();
                    list.getAdapter().getView(pick, null, list).findViewById(R.id.tv).performClick();
                    break;
                }
                case "2":
                case "4":
                    child(page, R.id.options_ll, (Integer.parseInt(answer) + (right ? 0 : 1)) % 3).performClick();
                    break;
                case "3":
                    // Right: the words in the sentence's order, without its capitals and full stop.
                    for (String word : answer.toLowerCase().replace(".", "").split(" ")) {
                        ViewGroup words = page.findViewById(R.id.words_fl);
                        for (int w = 0; w < words.getChildCount(); w++) {
                            TextView tile = (TextView) words.getChildAt(w);
                            if (!right || tile.getText().toString().equalsIgnoreCase(word)) {
                                tile.performClick();
                                break;
                            }
                        }
                    }
                    page.findViewById(R.id.sb_bt).performClick();
                    break;
                case "5":
                case "6": {
                    // Right: the pairs last to first; wrong: every left item with the first right one.
                    String[] pairs = answer.split("\\^");
                    for (int p = pairs.length - 1; p >= 0; p--) {
                        String[] ends = pairs[p].split("-");
                        child(page, R.id.left_items_ll, Integer.parseInt(ends[0])).performClick();
                        child(page, R.id.right_items_ll, right ? Integer.parseInt(ends[1]) - pairs.length : 0).performClick();
                    }
                    page.findViewById(R.id.sb_bt).performClick();
                    break;
                }
                case "8": {
                    ListView blanks = page.findViewById(R.id.listview);
                    String[] picks = answer.split("\\^");
                    for (int b = 0; b < picks.length; b++) {
                        int pick = (Integer.parseInt(picks[b]) + (right ? 0 : 1)) % 3;
                        ((ViewGroup) blanks.getAdapter().getView(b, null, blanks).findViewById(R.id.flowlayout)).getChildAt(pick).performClick();
                    }
                    page.findViewById(R.id.sb_bt).performClick();
                    break;
                }
                default: {
                    // Right: the last of the answers given, in small letters and without punctuation.
                    String[] answers = answer.split("/");
                    String typed = right ? answers[answers.length - 1].toLowerCase().replaceAll("[,.?!]", "") : "zzz";
                    ((EditText) page.findViewById(R.id.answer_et)).setText(typed);
                    page.findViewById(R.id.sb_bt).performClick();
                }
            }
            assertTrue("page " + i + " type " + e.getType(), e.isAnswered());
            assertEquals("page " + i + " type " + e.getType(), right, e.isCorrect());
        }
    }

    @Test
    public void testsAreScoredListedAndReviewed() throws Exception {
        assertEquals(13, AppConfig.exerciseList.size());
        ActivityExercise act = Robolectric.buildActivity(ActivityExercise.class).setup().get();
        ActivityExercise.ExercisePagerAdapter pages = (ActivityExercise.ExercisePagerAdapter) act.viewPager.getAdapter();
        answerAll(act.viewPager, pages.fragments, true);
        act.findViewById(R.id.result_bt).performClick();
        waitFor(() -> !text(act, R.id.score_tv).isEmpty());
        assertEquals("100", text(act, R.id.score_tv));

        // 继续做题 loads the unit again; this time every answer is wrong.
        ArrayList<ExerciseModels.ExerciseData.Exercise> first = AppConfig.exerciseList;
        act.findViewById(R.id.new_bt).performClick();
        waitFor(() -> AppConfig.exerciseList != first);
        ActivityExercise.ExercisePagerAdapter again = (ActivityExercise.ExercisePagerAdapter) act.viewPager.getAdapter();
        answerAll(act.viewPager, again.fragments, false);
        act.findViewById(R.id.result_bt).performClick();
        waitFor(() -> text(act, R.id.score_tv).equals("0"));
        assertEquals(2, ((ListView) act.findViewById(R.id.listview_result)).getAdapter().getCount());

        // The history lists both tests, newest first; a tap opens the review of that test.
        act.findViewById(R.id.right_ll).performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        ActivityTestHistory history = Robolectric.buildActivity(ActivityTestHistory.class, intent).setup().get();
        ListView list = history.findViewById(R.id.listview_result);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("0", ((TextView) newest.findViewById(R.id.tv2)).getText().toString());
        assertEquals("100", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv2)).getText().toString());
        newest.performClick();
        ActivityExercise2 review = Robolectric.buildActivity(ActivityExercise2.class, shadowOf(history).getNextStartedActivity()).setup().get();
        waitFor(() -> text(review, R.id.score_tv).equals("0"));
        for (ExerciseModels.ExerciseData.Exercise e : AppConfig.exerciseList) {
            assertTrue(e.isSubmitted());
            assertFalse(e.isCorrect());
        }
        // The typed answer stands, fixed, on the page of the first text question.
        int fill = 0;
        while (!AppConfig.exerciseList.get(fill).getType().equals("9")) fill++;
        assertEquals("zzz", AppConfig.exerciseList.get(fill).getUserAnswer());
        review.viewPager.setCurrentItem(fill);
        shadowOf(Looper.getMainLooper()).idle();
        EditText typed = ((ActivityExercise2.QuestionPagerAdapter) review.viewPager.getAdapter()).fragments.get(fill).getView().findViewById(R.id.answer_et);
        assertEquals("zzz", typed.getText().toString());
        assertFalse(typed.isEnabled());
    }

    @Test
    public void aTestWithOpenQuestionsIsNotHandedIn() throws Exception {
        ActivityExercise act = Robolectric.buildActivity(ActivityExercise.class).setup().get();
        act.findViewById(R.id.result_bt).performClick();
        assertEquals("还有题目没有完成！", ShadowToast.getTextOfLatestToast());
        Context ctx = RuntimeEnvironment.getApplication();
        List<?> records = (List<?>) reply(h -> ApiClient.getInstance(h).getUserQuiz(AppPrefs.getUnid(ctx), AppPrefs.getUserId(ctx), "101")).obj;
        assertTrue(records.isEmpty());
    }

    @Test
    public void anEmptyHistoryCloses() throws Exception {
        ActivityTestHistory history = Robolectric.buildActivity(ActivityTestHistory.class).setup().get();
        waitFor(history::isFinishing);
        assertEquals("暂无记录！", ShadowToast.getTextOfLatestToast());
    }
}
