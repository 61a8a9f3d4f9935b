/*
 * Loads a finished quiz for the current unit and shows it for review. initData decides how many
 * questions to take and issues one request through ApiClient with exUnitsHandler2. The handler
 * turns either a grouped ExerciseModels (message 52) or a JSONArray of rows (message 136) into
 * AppConfig.exerciseList. It then marks answers saved in AppConfig.testResult, fills the score
 * panel and answer grid, and calls initData2. initData2 builds positionlist and mFragments before
 * the pager adapter reads them by position, so the two lists and the question list must stay
 * index-aligned.
 */
package com.brineria.czyydctbx.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.CustomViewPager;
import com.brineria.czyydctbx.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;

import app.main.core.AppConfig;
import app.common.core.ResponseResult;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.book.BookInfo;
import app.common.core.exercise.CompleteSentenceFragment;
import app.main.ui.exercise.ExerciseModels;
import app.main.ui.exercise.ExerciseFragment;
import app.main.ui.exercise.Exercise8Fragment;
import app.common.core.exercise.FillBlankFragment;
import app.common.core.exercise.HintFillFragment;
import app.common.core.exercise.ListeningFragment;
import app.common.core.exercise.MatchFragment;
import app.common.core.exercise.ImageChoiceFragment;
import app.common.core.exercise.PictureMatchFragment;
import app.common.core.exercise.ExerciseTextFragment;
import app.common.core.exercise.SortFragment;
import app.main.ui.exercise.TestResult;
import app.common.core.exercise.AnswerRecord;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.util.ToastUtil;
import app.common.json.JsonUtil;

/**
 * Activity whose layout and views are bound through the xUtils annotations; the question pager,
 * the answer grid and the result panel share one question list.
 */
@ContentView(R.layout.exercise_main_activity)
public class ActivityExercise2 extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.viewPager)
    public CustomViewPager viewPager;//多个fragment实现题目的展示
    @ViewInject(R.id.ll_main_answer)
    private LinearLayout ll_main_answer;
    @ViewInject(R.id.gridView_answer)
    private MyGridView gridView_answer;
    @ViewInject(R.id.result_bt)
    private Button result_bt;//结束答题，查看结果
    @ViewInject(R.id.his_ll)
    private LinearLayout his_ll;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;//查看答题历史
    @ViewInject(R.id.continue_rl)
    private RelativeLayout continue_rl;//题目结束之后，再开始的提示
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
    @ViewInject(R.id.time_long_tv)
    private TextView time_long_tv;
    @ViewInject(R.id.create_time_tv)
    private TextView create_time_tv;
    @ViewInject(R.id.new_bt)
    private Button new_bt;
    /**
     * Same list object as AppConfig.exerciseList once initData2 runs; the grid click handler reads
     * titles and the count from it.
     */
    private ArrayList<ExerciseModels.ExerciseData.Exercise> exercises;
    /**
     * One fragment per shown question, in question order; QuestionPagerAdapter indexes it by page
     * position.
     */
    private ArrayList<Fragment> mFragments;//加载答题页面
    /**
     * Target question count for the grouped response: 20 or 30 for a logged-in user with a stored
     * book, otherwise the size of the current AppConfig.exerciseList, and 0 when neither is set.
     */
    private int ques_num;
    /**
     * Entries of the form "index_typeN", one per paged question; getItem matches on the "typeN"
     * part to choose the fragment cast.
     */
    private final List<String> positionlist = new ArrayList<>();
    /**
     * Read once when the activity is built; isLoaded selects between the getQuizItems and
     * getExerList requests, and m_ID fills each question's user id in message 136.
     */
    private final NewUserInfo myuser=MyApplication.m_User;
    /**
     * Set just before getExerList is called, so questions built from message 136 carry this unit
     * id.
     */
    private String cur_unitid;
    /**
     * Runs on the main looper, so each branch may touch views directly.
     */
    public Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches cast msg.obj without checking the what/obj pairing, so each request
            // must post the object type its code expects.
            if (msg == null) return;
            AnswerAdapter adapter;
            String sequence;
            switch (msg.what) {
                // Grouped response: builds the question list from ExerciseModels groups, restores
                // saved answers and shows the result screen.
                case 52:
                    ExerciseModels exerciseModels = (ExerciseModels) msg.obj;
                    // First pass takes questions from groups other than types 0, 7 and 8, in group
                    // order, until ques_num - 2 are collected. Example: ques_num 30 stops at 28
                    // here, and the second pass adds 2 cloze questions, giving 30.
                    ArrayList<ExerciseModels.ExerciseData.Exercise> list = new ArrayList<>();
                    for (int i = 0; i < exerciseModels.getData().size(); i++) {
                        if (exerciseModels.getData().get(i) == null || exerciseModels.getData().get(i).getType() == 8 || exerciseModels.getData().get(i).getType() == 7 ||
                                exerciseModels.getData().get(i).getType() == 0) continue;
                        else {
                            for (int q = 0; q < exerciseModels.getData().get(i).getExercises().size(); q++) {
                                // This break ends only the inner loop, but every later group hits
                                // the same check on its first item, so the cap holds. With
                                // ques_num 0 the limit is -2, so no questions are taken in this
                                // pass.
                                if (list.size() >= ques_num - 2) break;
                                else {
                                    // Each exercise gets its group's type name, since the grouped
                                    // response keeps it on the group.
                                    exerciseModels.getData().get(i).getExercises().get(q).setTypeName(exerciseModels.getData().get(i).getTypeName());
                                    list.add(exerciseModels.getData().get(i).getExercises().get(q));
                                }
                            }
                        }
                    }
                    // Second pass appends cloze groups (type 8) last, so they always come after
                    // the other questions.
                    for (int i = 0; i < exerciseModels.getData().size(); i++) {
                        if (exerciseModels.getData().get(i) == null) continue;
                        else {
                            if (exerciseModels.getData().get(i).getType() == 8) {
                                for (int q = 0; q < 2; q++) {
                                    // The first two exercises of each type-8 group are taken, but
                                    // only when the group has more than one. A group with a single
                                    // exercise adds nothing.
                                    if (exerciseModels.getData().get(i).getExercises().size() > 1) {
                                        exerciseModels.getData().get(i).getExercises().get(q).setTypeName(exerciseModels.getData().get(i).getTypeName());
                                        list.add(exerciseModels.getData().get(i).getExercises().get(q));
                                    }
                                }
                            }
                        }
                    }
                    // An empty list leaves the screen unchanged and skips initData2, whose
                    // fragment setup needs at least one question.
                    if (list.size() <= 0) return;
                    // Published globally so the exercise fragments and the grid read the same
                    // list.
                    AppConfig.exerciseList = list;
                    if (AppConfig.testResult.getJson() != null) {
                        String json2 = AppConfig.testResult.getJson();
                        // Saved answers contain &quot; entities. They become single quotes before
                        // parsing, and the cleaned string is written back to testResult.
                        json2 = json2.replaceAll("&quot;", "'");
                        AppConfig.testResult.setJson(json2);
                        ArrayList<AnswerRecord> listAnswer = JsonUtil.fromJsonList(AppConfig.testResult.getJson(), AnswerRecord.class);
                        // Saved answers are applied only when their count equals the question
                        // count. Otherwise every question stays unsubmitted and the grid shows
                        // them all as not answered.
                        if (listAnswer.size() == AppConfig.exerciseList.size()) {
                            for (int i = 0; i < AppConfig.exerciseList.size(); i++) {
                                // Records are paired by position, not looked up by id. One id
                                // mismatch shows a toast and closes the activity, and questions
                                // before it keep their restored answers.
                                if (AppConfig.exerciseList.get(i).getId().equals(listAnswer.get(i).getId())) {
                                    AppConfig.exerciseList.get(i).setSubmitted(true);
                                    AppConfig.exerciseList.get(i).setUserAnswer(listAnswer.get(i).getAnswer());
                                    AppConfig.exerciseList.get(i).setResult(listAnswer.get(i).getResult());
                                } else {
                                    ToastUtil.show("记录错误！");
                                    finish();
                                    break;
                                }
                            }
                        }
                    }
                    // Starts on the result panel with the grid hidden; result_bt shows the grid
                    // again.
                    ll_main_answer.setVisibility(View.GONE);
                    continue_rl.setVisibility(View.VISIBLE);
                    final TestResult result=AppConfig.testResult;
                    // A decimal score shows only its integer part, e.g. "85.5" shows as "85";
                    // there is no rounding.
                    if (result.getScore().contains("."))
                        score_tv.setText(result.getScore().split("\\.")[0]);
                    else
                        score_tv.setText(result.getScore());
                    // usedSeconds must parse as an int, or parseInt throws before the grid is set.
                    time_long_tv.setText(String.format(Locale.getDefault(), "答题用时：%s", secToTime(Integer.parseInt(result.getUsedSeconds()))));
                    // Shows the first 16 characters of createTime, so the string must hold at
                    // least 16 characters.
                    create_time_tv.setText(String.format(Locale.getDefault(), "完成时间：%s", result.getCreateTime().substring(0, 16)));
                    // The grid is bound before initData2 runs; grid position n maps to pager page
                    // n.
                    adapter = new AnswerAdapter(ActivityExercise2.this, AppConfig.exerciseList);
                    gridView_answer.setAdapter(adapter);
                    // Builds the pages from AppConfig.exerciseList, which removes questions that
                    // have no fragment class.
                    initData2();
                    break;
                // Row response: each row is a positional JSON array read by index, defaults
                // filling any missing column.
                case 136:
                    JSONArray json = (JSONArray) msg.obj;
                    if (json == null) return;
                    ArrayList<ExerciseModels.ExerciseData.Exercise> list1 = new ArrayList<>();
                    // The row index i becomes the question index (setIndex), counting rows before
                    // any are dropped later.
                    for (int i = 0; i < json.length(); i++) {
                        JSONArray row = json.optJSONArray(i);
                        // optJSONArray returns null for a non-array element, and row.optInt would
                        // then throw, so every element must be an array.
                        int id = row.optInt(0, 0);
                        int type = row.optInt(1, 0);
                        String title = row.optString(2, "");
                        String content = row.optString(3, "");
                        String media = row.optString(4, "");
                        String ans = row.optString(5, "");
                        sequence = row.optString(6, "");
                        String hintText = row.optString(7, "");
                        String option = row.optString(8, "");
                        String image = row.optString(9, "");
                        String key = row.optString(10, "");
                        // Type 16 is rebuilt as 8, so it gets the cloze type name and
                        // Exercise8Fragment.
                        if (type == 16) type = 8;// 16 按完形填空(8)处理
                        if (type == 4) {// 4 听力选择题
                            // Red-font markup becomes @ and $ markers. The image field is
                            // converted the same way, with &nbsp; turned into #, and appended to
                            // the title after a "^".
                            content = content.replace("<font color=\"red\">", "@");
                            content = content.replace("</font>", "$");
                            title = title + "^" + image.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                        } else if (type == 5) {//匹配题
                            // Match content uses "##" between items; it becomes CRLF line breaks.
                            content = content.replace("##", "\r\n");
                        } else if (type == 9) {//填空题
                            // Three-underscore blanks become four, e.g. "I ___ here" becomes "I
                            // ____ here".
                            title = title.replace("___", "____");
                        } else if (type == 10) {//翻译题
                            // Translation titles use "^" as a separator, replaced by a space.
                            title = title.replace("^", " ");
                        } else if (type == 11 || type == 13) {// 11提示填空题  13完成句子题 空位改为8个下划线
                            title = title.replace("___", "________");
                            // Only the first of slash-separated answers is kept, e.g. "go/goes"
                            // becomes "go".
                            if (ans.contains("/"))
                                ans = ans.split("/")[0];
                        }
                        // The sequence value fills both subId and remark.
                        ExerciseModels.ExerciseData.Exercise exercise = new ExerciseModels.ExerciseData.Exercise();
                        exercise.setId(String.valueOf(id));
                        exercise.setUserId(String.valueOf(myuser.m_ID));
                        exercise.setUnitId(cur_unitid);
                        exercise.setSubId(sequence);
                        exercise.setType(String.valueOf(type));
                        String typeName;
                        // Types outside this table get "其他题" but are later removed by
                        // initFragmentData, except 12 and 10, which share a page class.
                        switch (type) {
                            case 1:
                                typeName = "选择题";
                                break;
                            case 2:
                                typeName = "图片选择题";
                                break;
                            case 3:
                                typeName = "排序题";
                                break;
                            case 4:
                                typeName = "听力选择题";
                                break;
                            case 5:
                                typeName = "匹配题";
                                break;
                            case 6:
                                typeName = "图片匹配题";
                                break;
                            case 8:
                                typeName = "完形填空";
                                break;
                            case 9:
                                typeName = "填空题";
                                break;
                            case 10:
                                typeName = "翻译题";
                                break;
                            case 11:
                                typeName = "提示填空题";
                                break;
                            case 12:
                                typeName = "改写句子题";
                                break;
                            case 13:
                                typeName = "完成句子题";
                                break;
                            default:
                                typeName = "其他题";
                        }
                        exercise.setTypeName(typeName);
                        exercise.setOptions(option);
                        exercise.setAnswerKey(key);
                        exercise.setTitle(title);
                        exercise.setContent(content);
                        exercise.media = media;
                        exercise.setAnswer(ans);
                        exercise.setRemark(sequence);
                        exercise.hintText = hintText;
                        exercise.setImage(image);
                        // Index is the row position i, so it matches the list position only while
                        // no row is skipped.
                        exercise.setIndex(String.valueOf(i));
                        // Rows start unsubmitted; only a matching saved answer record below marks
                        // them submitted.
                        exercise.setSubmitted(false);
                        list1.add(exercise);
                    }
                    // No rows means no questions, so the screen is left unchanged.
                    if (list1.size() <= 0) return;
                    AppConfig.exerciseList = list1;
                    // Same restore rule as the grouped branch: counts must match, ids are compared
                    // by position, and the first mismatch closes the activity.
                    if (AppConfig.testResult.getJson() != null) {
                        String json1 = AppConfig.testResult.getJson();
                        json1 = json1.replaceAll("&quot;", "'");
                        AppConfig.testResult.setJson(json1);
                        ArrayList<AnswerRecord> listAnswer = JsonUtil.fromJsonList(AppConfig.testResult.getJson(), AnswerRecord.class);
                        if (listAnswer.size() == AppConfig.exerciseList.size()) {
                            for (int i = 0; i < AppConfig.exerciseList.size(); i++) {
                                if (AppConfig.exerciseList.get(i).getId().equals(listAnswer.get(i).getId())) {
                                    AppConfig.exerciseList.get(i).setSubmitted(true);
                                    AppConfig.exerciseList.get(i).setUserAnswer(listAnswer.get(i).getAnswer());
                                    AppConfig.exerciseList.get(i).setResult(listAnswer.get(i).getResult());
                                } else {
                                    ToastUtil.show("记录错误！");
                                    finish();
                                    break;
                                }
                            }
                        }
                    }
                    ll_main_answer.setVisibility(View.GONE);
                    continue_rl.setVisibility(View.VISIBLE);
                    final TestResult result1 = AppConfig.testResult;
                    // Unlike the grouped branch, the score is shown as received, decimals
                    // included.
                    score_tv.setText(result1.getScore());
                    time_long_tv.setText(String.format(Locale.getDefault(), "答题用时：%s", secToTime(Integer.parseInt(result1.getUsedSeconds()))));
                    create_time_tv.setText(String.format(Locale.getDefault(), "完成时间：%s", result1.getCreateTime().substring(0, 16)));
                    adapter = new AnswerAdapter(ActivityExercise2.this, AppConfig.exerciseList);
                    gridView_answer.setAdapter(adapter);
                    initData2();
                    break;
                // Any other message code only shows a toast.
                default:
                    ToastUtil.show("数据整理中！");
                    break;
            }
        }
    };

    /**
     * Shared tail of both handler branches; it starts a new fragment list, but positionlist is not
     * reset here.
     */
    private void initData2() {
        ArrayList<ExerciseModels.ExerciseData.Exercise> list = AppConfig.exerciseList;
        // initFragmentData reads questions.get(0), so it runs only on a non-empty list.
        if (list != null && list.size() > 0) {
            mFragments = new ArrayList<>();
            exercises = AppConfig.exerciseList;
            // Removes questions without a fragment class from this same list object, so the grid
            // adapter's list and exercises shrink together.
            initFragmentData(exercises);
        }
    }

    /**
     * 答题结束之后，显示用时
     *
     * @param timeSec 总秒数
     * @return 时间字符串
     */
    public static String secToTime(int timeSec) {
        // Zero or negative seconds show "00:00".
        if (timeSec <= 0) return "00:00";
        int minutes = timeSec / 60;
        int seconds;
        String timeStr;
        // Under an hour gives minutes:seconds, e.g. 75 gives minutes 1 and seconds 15.
        if (minutes < 60) {
            seconds = timeSec % 60;
            timeStr = ResponseResult.twoDigits(minutes) + ":" + ResponseResult.twoDigits(seconds);
        } else {
            // An hour or more gives hours:minutes:seconds, e.g. 3725 gives hours 1, minutes 2,
            // seconds 3725 - 3600 - 120 = 5.
            int hours = minutes / 60;
            // Above 99 hours, that is from 360000 seconds, the value is capped at "99:59:59".
            if (hours > 99) return "99:59:59";
            minutes = minutes % 60;
            // Seconds are what remains after whole hours and minutes are taken out, the same as
            // timeSec % 60.
            seconds = timeSec - hours * 3600 - minutes * 60;
            timeStr = ResponseResult.twoDigits(hours) + ":" + ResponseResult.twoDigits(minutes) + ":" + ResponseResult.twoDigits(seconds);
        }
        return timeStr;
    }

    @Override
    public void initData() {
        // This screen only reviews a saved result, so the new-quiz button and the history block
        // start hidden.
        new_bt.setVisibility(View.GONE);
        his_ll.setVisibility(View.GONE);
        // A logged-in user's count comes from the stored book: the series containing "新概念"
        // together with the edition containing "青少版" gives 20, any other book 30. An empty stored
        // book or a null detail leaves ques_num at 0.
        if (myuser.isLoaded) {
            String bookJson = AppPrefs.getBook(this);
            if (!bookJson.equals("")) {
                BookInfo bookInfo = JsonUtil.fromJson(bookJson, BookInfo.class);
                if (bookInfo != null && bookInfo.getDetail() != null) {
                    ques_num = bookInfo.getSeries().contains("新概念") && bookInfo.getEdition().contains("青少版") ? 20 : 30;//新概念青少版20题，其余30题
                }
            }
        } else
            ques_num = AppConfig.exerciseList == null ? 0 : AppConfig.exerciseList.size();
        // Loads only when a saved result exists and belongs to the current unit; otherwise the
        // screen stays empty.
        if (AppConfig.testResult != null && AppConfig.current.getId().equals(AppConfig.testResult.getUnitId())) {
            if (myuser.isLoaded) {
                // The logged-in path passes stored ids and the current unit id; its reply is
                // handled by exUnitsHandler2.
                ApiClient.getInstance(exUnitsHandler2).getQuizItems(AppPrefs.getUnid(this), AppPrefs.getUserId(this),
                        AppPrefs.getBookId(this), AppConfig.current.getId());
            } else {
                // cur_unitid must be set before the request so the rows handled in message 136 get
                // this unit id.
                cur_unitid = AppConfig.current.getId();
                ApiClient.getInstance(exUnitsHandler2).getExerList(cur_unitid);
            }
        }
    }

    /**
     * Must run after mFragments is created; it appends to mFragments and positionlist and removes
     * questions in place.
     */
    public void initFragmentData(final ArrayList<ExerciseModels.ExerciseData.Exercise> questions) {
        Fragment fragment;
        // Example: types [1, 7, 4] give "0_type1", then 7 is removed and i steps back, so 4
        // becomes "1_type4". Entries, fragments and questions all have two items.
        for (int i = 0; i < questions.size(); i++) {
            // 1选择题 2图片选择题 3排序题 4听力选择题 5匹配题 6图片匹配题 8完形填空
            // 9填空题 10翻译题 11提示填空题 12改写句子题 13完成句子题，7不计入位置列表
            String type = questions.get(i).getType();
            // Type 7 gets no entry here and no fragment below. A type with no matching fragment
            // class (7, 0, 14, ...) leaves the list below, with its entry, so the next question
            // takes its place and entries, pages and questions stay in step.
            if (!type.equals("7")) positionlist.add(i + "_type" + type);
            // The type is compared as a string; 10 and 12 share a fragment class.
            if (type.equals("1"))
                fragment = new ExerciseFragment();
            else if (type.equals("2"))
                fragment = new ImageChoiceFragment();
            else if (type.equals("3"))
                fragment = new SortFragment();
            else if (type.equals("4"))
                fragment = new ListeningFragment();
            else if (type.equals("5"))
                fragment = new MatchFragment();
            else if (type.equals("6"))
                fragment = new PictureMatchFragment();
            else if (type.equals("8"))
                fragment = new Exercise8Fragment();
            else if (type.equals("9"))
                fragment = new FillBlankFragment();
            else if (type.equals("10") || type.equals("12"))
                fragment = new ExerciseTextFragment();
            else if (type.equals("11"))
                fragment = new HintFillFragment();
            else if (type.equals("13"))
                fragment = new CompleteSentenceFragment();
            else {
                // Only the entry just added is dropped; type 7 added none.
                if (!type.equals("7")) positionlist.remove(positionlist.size() - 1);
                // Decrementing i makes the loop look again at the question that shifted into this
                // slot.
                questions.remove(i--);
                continue;
            }
            // Added only when a page class matched, so mFragments.size() counts the questions
            // left.
            mFragments.add(fragment);


        }
        // The page count is fixed at the fragment count when the adapter is made.
        final QuestionPagerAdapter adapter = new QuestionPagerAdapter(questions, getSupportFragmentManager(), mFragments, mFragments.size());
        viewPager.setAdapter(adapter);
        // Keeps the title bar in step with the page: title plus current number and total.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Reads the same list the pager was built from, so page i is question i.
                title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", questions.get(i).getTitle(), (i + 1), questions.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Sets the first page's title directly; the list is non-empty because initData2 checked
        // it.
        title_tv.setText(String.format(Locale.getDefault(), "%s 1/%d", questions.get(0).getTitle(), questions.size()));
    }

    @Override
    public void initImmersionBar() {
        // The toolbar view is set as the title bar, and the status bar uses dark text.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();

    }

    @Override
    public void setListener() {
        // Shows the answer grid over the pager and retitles the screen.
        result_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_tv.setText("测验结果");
                ll_main_answer.setVisibility(View.VISIBLE);
            }
        });

        // Opens the test history screen.
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//进入历史记录界面
                Intent intent = new Intent(ActivityExercise2.this, ActivityTestHistory.class);
                startActivity(intent);
            }
        });

        // The back area closes the activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Issues the same request as initData, but without its unit check; the reply goes through
        // exUnitsHandler2 and rebuilds the pages.
        new_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myuser.isLoaded) {
                    ApiClient.getInstance(exUnitsHandler2).getQuizItems(AppPrefs.getUnid(ActivityExercise2.this), AppPrefs.getUserId(ActivityExercise2.this),
                            AppPrefs.getBookId(ActivityExercise2.this), AppConfig.current.getId());
                } else {
                    cur_unitid = AppConfig.current.getId();
                    ApiClient.getInstance(exUnitsHandler2).getExerList(cur_unitid);
                }
            }
        });
    }

    //按题型返回对应的答题页面
    public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Count from mFragments.size(), so it equals both the questions and positionlist entries
         * made in this pass.
         */
        public final int pageCount;
        public final List<Fragment> fragments;
        public ArrayList<ExerciseModels.ExerciseData.Exercise> questions;

        /**
         * Holds the fragment list and question list it is given, without copying them.
         */
        public QuestionPagerAdapter(ArrayList<ExerciseModels.ExerciseData.Exercise> questions, FragmentManager fm, List<Fragment> fragmentList, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
            fragments = fragmentList;
            this.questions = questions;
        }

        @Override
        public Fragment getItem(int position) {//普通题
            // Entries look like "3_type10", so "type1" also matches types 10 to 13. Those types
            // are excluded here and handled by their own branches below. The position indexes
            // positionlist, fragments and questions alike, which stay in step because a question
            // that gets no fragment leaves the list.
            if (positionlist.get(position).contains("type1") && !positionlist.get(position).contains("type10") && !positionlist.get(position).contains("type11")
                    && !positionlist.get(position).contains("type12") && !positionlist.get(position).contains("type13")) {
                // Each branch casts the pre-built fragment at this position and passes it the full
                // question list, its position and the page total. The cast only holds while
                // positionlist and fragments are index-aligned.
                ExerciseFragment questionFragment = (ExerciseFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type2")) {//图片类
                ImageChoiceFragment questionFragment = (ImageChoiceFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type3")) {//排序
                SortFragment questionFragment = (SortFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type4")) {//听力
                ListeningFragment questionFragment = (ListeningFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type5")) {//匹配
                MatchFragment questionFragment = (MatchFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type6")) {//匹配(图片)
                PictureMatchFragment questionFragment = (PictureMatchFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type8")) {//完形填空
                Exercise8Fragment questionFragment = (Exercise8Fragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type9")) {//填空
                FillBlankFragment questionFragment = (FillBlankFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if ((positionlist.get(position).contains("type10")) || (positionlist.get(position).contains("type12"))) {//翻译类 10，改写句子12
                ExerciseTextFragment questionFragment = (ExerciseTextFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type11")) {//提示填空
                HintFillFragment questionFragment = (HintFillFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else if (positionlist.get(position).contains("type13")) {//完成句子
                CompleteSentenceFragment questionFragment = (CompleteSentenceFragment) fragments.get(position);
                questionFragment.load(questions, position, pageCount);
                return questionFragment;
            } else return null;
        }

        /**
         * Count stays fixed at construction even if questions change later.
         */
        @Override
        public int getCount() {
            return pageCount;
        }

    }

    /**
     * Caches the grid cell's RadioButton in the view tag so recycled cells skip findViewById.
     */
    public static class AnswerViewHolder {
        public RadioButton button;

        public AnswerViewHolder(RadioButton button_) {
            button = button_;
        }
    }

    /**
     * Grid of question numbers coloured by result; tapping one jumps the pager to that question.
     */
    public class AnswerAdapter extends BaseListAdapter<ExerciseModels.ExerciseData.Exercise> {

        public AnswerAdapter(Context context, ArrayList<ExerciseModels.ExerciseData.Exercise> data) {
            super(context, data);
        }

        /**
         * The position doubles as the id, since items have no stable id here.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnswerViewHolder holder;
            // A new cell is inflated only when there is none to reuse; otherwise the holder comes
            // from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_answer, parent, false);
                RadioButton button = convertView.findViewById(R.id.rb);
                holder = new AnswerViewHolder(button);
                convertView.setTag(holder);
            } else {
                holder = (AnswerViewHolder) convertView.getTag();
            }
            ExerciseModels.ExerciseData.Exercise exercise = dataList.get(position);
            // Submitted questions get the right or wrong image by isCorrect; unsubmitted ones get
            // the disabled image with dark grey text.
            if (exercise.isSubmitted()) {
                if (exercise.isCorrect()) {
                    holder.button.setBackgroundResource(R.mipmap.testing_submited_right_img_);
                } else {
                    holder.button.setBackgroundResource(R.mipmap.testing_submited_error_img_);
                }
                holder.button.setTextColor(Color.WHITE);
            } else {
                holder.button.setBackgroundResource(R.mipmap.testing_cannot_select);
                holder.button.setTextColor(Color.DKGRAY);
            }
            // Cells are numbered from 1, e.g. position 0 shows "1".
            holder.button.setText(String.valueOf(position + 1));
            // A new listener is set on each bind, so a recycled cell always jumps to its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses exercises for the title; it is the same list as this adapter's data
                    // once initData2 has run.
                    title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", exercises.get(position).getTitle(), (position + 1), exercises.size()));
                    ll_main_answer.setVisibility(View.GONE);
                    // Grid position equals pager page because both come from the same list in the
                    // same order.
                    viewPager.setCurrentItem(position);
                }
            });
            return convertView;
        }

    }
}
