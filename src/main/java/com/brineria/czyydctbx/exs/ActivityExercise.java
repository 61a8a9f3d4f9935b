/*
 * Runs one quiz session: it turns a loaded list of exercises into ViewPager pages, lets the user
 * answer them, submits the score and time spent, then shows a result panel. Exercises arrive by
 * network messages on exUnitsHandler2, which normalises them, stores them in
 * AppConfig.exerciseList and calls initData. initData then rebuilds the pages through
 * initFragmentData. positionlist, mFragments and exercises are shared state that must stay in
 * step, because the pager adapter reads all three by page position. Submission replies come back
 * on submitTestHandler, which fills the result header, the history list and a grid that jumps back
 * to any question.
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
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.CustomViewPager;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.brineria.czyydctbx.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import androidx.fragment.app.FragmentStatePagerAdapter;

import app.main.core.AppConfig;
import app.common.core.ResponseResult;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.book.BookInfo;
import app.common.core.exercise.AnswerRecord;
import app.common.core.exercise.CompleteSentenceFragment;
import app.main.ui.exercise.Exercise8Fragment;
import app.main.ui.exercise.ExerciseFragment;
import app.main.ui.exercise.ExerciseModels;
import app.common.core.exercise.ExerciseTextFragment;
import app.common.core.exercise.FillBlankFragment;
import app.common.core.exercise.HintFillFragment;
import app.common.core.exercise.ImageChoiceFragment;
import app.common.core.exercise.ListeningFragment;
import app.common.core.exercise.MatchFragment;
import app.common.core.exercise.PictureMatchFragment;
import app.common.core.exercise.SortFragment;
import app.main.ui.exercise.TestResult;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.util.ToastUtil;
import app.common.json.JsonUtil;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 刷题内容界面
 */
@ContentView(R.layout.exercise_main_activity)
public class ActivityExercise extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.right_tv)
    private TextView right_tv;
    /**
     * Public so that code outside this class can reach the pager, for example to move between
     * pages.
     */
    @ViewInject(R.id.viewPager)
    public CustomViewPager viewPager;
    @ViewInject(R.id.result_bt)
    private Button result_bt;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
    @ViewInject(R.id.time_long_tv)
    private TextView time_long_tv;
    @ViewInject(R.id.create_time_tv)
    private TextView create_time_tv;
    @ViewInject(R.id.ll_main_answer)
    private LinearLayout ll_main_answer;
    @ViewInject(R.id.listview_result)
    private ListViewForScrollView listview_result;
    @ViewInject(R.id.gridView_answer)
    private MyGridView gridView_answer;
    @ViewInject(R.id.new_bt)
    private Button new_bt;
    @ViewInject(R.id.continue_rl)
    private RelativeLayout continue_rl;
    /**
     * One page fragment per kept exercise, in the same order as exercises. It is recreated in
     * initData and only appended to in initFragmentData.
     */
    private ArrayList<Fragment> mFragments;
    private ExercisePagerAdapter myFragmentAdapter;
    /**
     * Past results from a submission reply. Entry 0 fills the score, time and finish-time header.
     */
    private ArrayList<TestResult> resultTestArrayList;
    private ResultAdapter listviewResultAdapter;
    private AnswerGridAdapter gridAnswerAdapter;
    /**
     * Set by initData when pages are built. The result button subtracts it from end_time to get
     * the seconds spent.
     */
    private long start_time;
    private long end_time;
    /**
     * Assigned only in the guest branch of the continue button, and null until then. Case 136
     * stamps each exercise's unit id with its current value.
     */
    private String cur_unitid;
    /**
     * Upper bound used by case 52: at most ques_num - 2 non-cloze items, then the cloze items.
     * initData sets it to 20 or 30 from the saved book for a loaded user, or to the exercise count
     * for a guest.
     */
    private int ques_num;//当前题目数
    /**
     * Reset to false whenever initData rebuilds the pages, and set true after a submit. While
     * true, the result button only reopens the panel, and every page shows continue_rl.
     */
    private boolean if_submit_all;//是否已提交答案显示结果

    /**
     * Formats seconds as mm:ss below one hour and hh:mm:ss above it. For example 125 gives minute
     * 2 and second 5, and 3725 gives hour 1, minute 2 and second 3725-3600-120=5. Zero or negative
     * input gives "00:00".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = ResponseResult.twoDigits(minute) + ":" + ResponseResult.twoDigits(second);
            } else {
                hour = minute / 60;
                // Reached from 360000 seconds upward (minute 6000, hour 100), so the hour field
                // never needs more than two digits.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = ResponseResult.twoDigits(hour) + ":" + ResponseResult.twoDigits(minute) + ":" + ResponseResult.twoDigits(second);
            }
        }
        return timeStr;
    }

    /**
     * Ratio a/b as text with exactly two decimals. For example 17/30 = 0.5666… gives "0.57". The
     * result button parses it back to a double to build the score.
     */
    public static String txfloat(int a, int b) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) a / b);
    }

    /**
     * Keys of the form "<index>_type<code>", such as "3_type2", one per page. getItem matches them
     * by substring to pick and cast the page fragment.
     */
    private List<String> positionlist = new ArrayList<>();
    /**
     * Read once, when the activity object is constructed. Its isLoaded flag chooses the logged-in
     * or guest path for sizing, loading and submitting.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    private BookInfo book;
    private ArrayList<ExerciseModels.ExerciseData.Exercise> exercises;

    /**
     * View holder for one grid cell, stored as the cell's tag so a recycled view skips
     * findViewById.
     */
    public static class AnswerHolder {
        public RadioButton radioButton;

        public AnswerHolder(RadioButton radioButton) {
            this.radioButton = radioButton;
        }
    }

    /**
     * Grid of numbered answer cells shown in the result panel. Each cell reflects one exercise's
     * answered and correct flags.
     */
    public class AnswerGridAdapter extends BaseListAdapter<ExerciseModels.ExerciseData.Exercise> {
        public AnswerGridAdapter(Context cxt, ArrayList<ExerciseModels.ExerciseData.Exercise> gridExerciseArrayList) {
            super(cxt, gridExerciseArrayList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView through its AnswerHolder tag. An answered cell gets the right or
         * error image with white text; an unanswered one gets the grey image with dark-gray text.
         * The label is 1-based, so position 0 shows "1".
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnswerHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_answer, parent, false);
                RadioButton radioButton = convertView.findViewById(R.id.rb);
                holder = new AnswerHolder(radioButton);
                convertView.setTag(holder);
            } else {
                holder = (AnswerHolder) convertView.getTag();
            }
            ExerciseModels.ExerciseData.Exercise exercise = dataList.get(position);
            if (exercise.isAnswered()) {
                if (exercise.isCorrect())
                    holder.radioButton.setBackgroundResource(R.mipmap.testing_submited_right_img_);
                else
                    holder.radioButton.setBackgroundResource(R.mipmap.testing_submited_error_img_);
                holder.radioButton.setTextColor(Color.WHITE);
            } else {
                holder.radioButton.setBackgroundResource(R.mipmap.testing_cannot_select);
                holder.radioButton.setTextColor(Color.DKGRAY);
            }
            holder.radioButton.setText(String.valueOf(position + 1));
            // Tapping a cell sets the page title, hides the result panel and moves the pager to
            // the same position. This works because the grid list and the pages share one order.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", exercises.get(position).getTypeName(), position + 1, exercises.size()));
                    ll_main_answer.setVisibility(View.GONE);
                    viewPager.setCurrentItem(position);
                }
            });
            return convertView;
        }
    }

    /**
     * View holder for one history row, caching its time and score text views.
     */
    public static class ResultItemHolder {
        public TextView timeText;
        public TextView scoreText;

        public ResultItemHolder(TextView timeText, TextView scoreText) {
            this.timeText = timeText;
            this.scoreText = scoreText;
        }
    }

    /**
     * Lists past results in the result panel, one row per TestResult.
     */
    public class ResultAdapter extends BaseListAdapter<TestResult> {

        public ResultAdapter(Context cxt, List<TestResult> dataList) {
            super(cxt, dataList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The finish time must be at least 16 characters; the first 16 are shown. A score with a
         * decimal part keeps only the text before the dot, so "85.5" shows "85" and nothing is
         * rounded.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ResultItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.test_result_item, parent, false);
                TextView timeText = convertView.findViewById(R.id.tv);
                TextView scoreText = convertView.findViewById(R.id.tv2);
                holder = new ResultItemHolder(timeText, scoreText);
                convertView.setTag(holder);
            } else {
                holder = (ResultItemHolder) convertView.getTag();
            }
            TestResult result = dataList.get(position);
            holder.timeText.setText(result.getFinishTime().substring(0, 16));
            if (result.getScore().contains(".")) {
                holder.scoreText.setText(result.getScore().split("\\.")[0]);
            } else
                holder.scoreText.setText(result.getScore());
            return convertView;
        }
    }

    /**
     * Receives exercise lists on the main looper, so the UI can be touched directly. Case 136
     * carries a JSONArray of positional rows, case 52 an ExerciseModels grouped by type, and any
     * other code shows a toast.
     */
    public Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 136:
                        JSONArray rows = (JSONArray) msg.obj;
                        if (null == rows)
                            break;
                        ArrayList<ExerciseModels.ExerciseData.Exercise> loadedExercises = new ArrayList<>();
                        // Each entry of rows must itself be a JSON array. Columns 0 to 10 are read
                        // by position, and missing ones fall back to 0 or "".
                        for (int j = 0; j < rows.length(); j++) {
                            JSONArray row = rows.optJSONArray(j);
                            int question_id = row.optInt(0, 0);
                            int typeCode = row.optInt(1, 0);
                            String answer = row.optString(2, "");
                            String content = row.optString(3, "");
                            String answerKey = row.optString(4, "");
                            String hint = row.optString(5, "");
                            String imageUrl = row.optString(6, "");
                            String subText = row.optString(7, "");
                            String question = row.optString(8, "");
                            String remark = row.optString(9, "");
                            String extra = row.optString(10, "");

                            // Code 16 is stored as 8, so it gets the type 8 (完型填空) name and the
                            // Exercise8Fragment page.
                            if (typeCode == 16)
                                typeCode = 8;
                            // For listening items the red font markup becomes "@" … "$" markers.
                            // The remark, with "&nbsp;" turned into "#", is appended to the answer
                            // after a "^" separator.
                            if (typeCode == 4) {
                                content = content.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                answer = answer + "^" + remark.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            } else if (typeCode == 5) {
                                // Match items turn "##" into CRLF line breaks, so each pair sits
                                // on its own line.
                                content = content.replace("##", "\r\n");
                            } else if (typeCode == 9) {
                                // The blank markers are lengthened for fill-in items: three
                                // underscores become four here, and eight for types 11 and 13
                                // below. Type 10 instead replaces "^" with spaces.
                                answer = answer.replace("___", "____");
                            } else if (typeCode == 10) {
                                answer = answer.replace("^", " ");
                            } else if (typeCode == 11 || typeCode == 13) {
                                answer = answer.replace("___", "________");
                                // For hint and sentence-completion items, only the part of the
                                // hint before the first "/" is kept, so "go/went" becomes "go".
                                if (hint.contains("/"))
                                    hint = hint.split("/")[0];
                            }
                            ExerciseModels.ExerciseData.Exercise model = new ExerciseModels.ExerciseData.Exercise();
                            model.setId(String.valueOf(question_id));
                            model.setBookId(String.valueOf(myuser.curBook));
                            model.setUnitId(cur_unitid);
                            model.setImageUrl(imageUrl);
                            model.setTypeCode(String.valueOf(typeCode));
                            // Codes not listed below, such as 7, keep the label "其他题".
                            // initFragmentData later drops every code that has no page.
                            String typename = "其他题";
                            switch (typeCode) {
                                case 1:
                                    typename = "选择题";
                                    break;
                                case 2:
                                    typename = "图片选择题";
                                    break;
                                case 3:
                                    typename = "排序题";
                                    break;
                                case 4:
                                    typename = "听力选择题";
                                    break;
                                case 5:
                                    typename = "匹配题";
                                    break;
                                case 6:
                                    typename = "图片匹配题";
                                    break;
                                case 8:
                                    typename = "完型填空";
                                    break;
                                case 9:
                                    typename = "填空题";
                                    break;
                                case 10:
                                    typename = "翻译题";
                                    break;
                                case 11:
                                    typename = "提示填空题";
                                    break;
                                case 12:
                                    typename = "改写句子题";
                                    break;
                                case 13:
                                    typename = "完成句子题";
                                    break;
                            }
                            model.setTypeName(typename);
                            model.setQuestion(question);
                            model.setExtra(extra);
                            model.setAnswer(answer);
                            model.setContent(content);
                            model.answerKey = answerKey;
                            model.setHint(hint);
                            // The same column 6 value fills both the image URL and the audio URL.
                            model.setAudioUrl(imageUrl);
                            model.subText = subText;
                            model.setRemark(remark);
                            // The index is the row's position in the reply, starting at "0". Every
                            // item starts unanswered, so the submit check requires all of them to
                            // be answered again.
                            model.setIndex(String.valueOf(j));
                            model.setAnswered(false);
                            loadedExercises.add(model);
                        }
                        // An empty reply leaves the current pages, list and panels as they are.
                        // Otherwise the shared list is replaced and the pages are rebuilt.
                        if (loadedExercises.size() > 0) {
                            AppConfig.exerciseList = loadedExercises;
                            ll_main_answer.setVisibility(View.GONE);
                            continue_rl.setVisibility(View.GONE);
                            initData();
                        }
                        break;
                    case 52:
                        ExerciseModels exerciseModels = (ExerciseModels) msg.obj;
                        ArrayList<ExerciseModels.ExerciseData.Exercise> gridExerciseArrayList = new ArrayList<>();
                        //选出其他类题目，最多 ques_num - 2 道
                        for (int i = 0; i < exerciseModels.getData().size(); i++) {
                            // Groups of type 8, 7 or 0 are skipped here, and null groups are
                            // skipped. Items are taken in group order until the list holds
                            // ques_num - 2. For example, with ques_num 30 at most 28 are taken.
                            if (exerciseModels.getData().get(i) != null && exerciseModels.getData().get(i).getType() != 8 && exerciseModels.getData().get(i).getType() != 7 && exerciseModels.getData().get(i).getType() != 0) {
                                for (int j = 0; j < exerciseModels.getData().get(i).getExercises().size(); j++) {
                                    if (gridExerciseArrayList.size() < ques_num - 2) {
                                        // The group's type name is copied onto each exercise,
                                        // because the page title reads it from the exercise.
                                        exerciseModels.getData().get(i).getExercises().get(j).setTypeName(exerciseModels.getData().get(i).getTypeName());
                                        gridExerciseArrayList.add(exerciseModels.getData().get(i).getExercises().get(j));
                                    }
                                }
                            }
                        }
                        //选出2道完型填空题目
                        for (int i = 0; i < exerciseModels.getData().size(); i++) {
                            if (exerciseModels.getData().get(i) != null && exerciseModels.getData().get(i).getType() == 8) {
                                // Each type 8 group with more than one item adds its first two. A
                                // group with exactly one item adds none, and two such groups add
                                // four. With ques_num 30 this usually ends at 28 + 2 = 30.
                                for (int j = 0; j < 2; j++) {
                                    if (exerciseModels.getData().get(i).getExercises().size() > 1) {
                                        exerciseModels.getData().get(i).getExercises().get(j).setTypeName(exerciseModels.getData().get(i).getTypeName());
                                        gridExerciseArrayList.add(exerciseModels.getData().get(i).getExercises().get(j));
                                    }
                                }
                            }
                        }
                        if (gridExerciseArrayList.size() > 0) {
                            AppConfig.exerciseList = gridExerciseArrayList;
                            ll_main_answer.setVisibility(View.GONE);
                            continue_rl.setVisibility(View.GONE);
                            initData();
                        }
                        break;
                    default:
                        ToastUtil.show("数据整理中！");
                        break;
                }
            }
        }
    };

    /**
     * Receives quiz submission replies on the main looper. Case 138 carries positional JSON rows,
     * case 60 a ready list of TestResult, and any other code shows a retry toast.
     */
    public Handler submitTestHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 138:
                        //刷题记录
                        JSONArray rows = (JSONArray) msg.obj;
                        if (rows != null) {
                            resultTestArrayList = new ArrayList<>();
                            for (int j = 0; j < rows.length(); j++) {
                                JSONArray row = rows.optJSONArray(j);
                                // Columns are id, seconds used, type, score and finish time. The
                                // seconds column must hold integer text, because the header parses
                                // it with Integer.parseInt.
                                int id = row.optInt(0, 0);
                                String useTime = row.optString(1, "");
                                int type = row.optInt(2, 0);
                                int score = row.optInt(3, 0);
                                String finish = row.optString(4, "");
                                TestResult result = new TestResult();
                                result.setId(String.valueOf(id));
                                result.setUnitId(String.valueOf(myuser.m_ID));
                                result.setBookId(AppConfig.current.getUnitId());
                                result.setScore(String.valueOf(score));
                                result.setType(String.valueOf(type));
                                result.setFinishTime(finish);
                                result.setUseTime(useTime);
                                resultTestArrayList.add(result);
                            }
                        }
                        if (resultTestArrayList != null && resultTestArrayList.size() > 0) {
                            title_tv.setText("测验结果");
                            name_tv.setText(AppConfig.current.getName());
                            TestResult result1 = resultTestArrayList.get(0);
                            score_tv.setText(result1.getScore());
                            // Only the first result fills the header, for example a use time of
                            // "125" shows "02:05". The whole list feeds the history ListView.
                            time_long_tv.setText(String.format(Locale.getDefault(), "答题用时：%s", secToTime(Integer.parseInt(result1.getUseTime()))));
                            create_time_tv.setText(String.format(Locale.getDefault(), "完成时间：%s", result1.getFinishTime().substring(0, 16)));
                            listviewResultAdapter = new ResultAdapter(ActivityExercise.this, resultTestArrayList);
                            listview_result.setAdapter(listviewResultAdapter);
                            ll_main_answer.setVisibility(View.VISIBLE);
                            // The grid is built over the activity's exercises, whose answered and
                            // correct flags are already set by the pages, so it can colour each
                            // cell.
                            gridAnswerAdapter = new AnswerGridAdapter(ActivityExercise.this, exercises);
                            gridView_answer.setAdapter(gridAnswerAdapter);
                        } else {
                            ToastUtil.show("提交失败！");
                        }
                        break;
                    case 60:
                        title_tv.setText("测验结果");
                        name_tv.setText(AppConfig.current.getName());
                        // An unchecked cast: msg.obj must be an ArrayList of TestResult for this
                        // case. Unlike case 138, the score shown here drops anything after a dot.
                        resultTestArrayList = (ArrayList<TestResult>) msg.obj;
                        if (resultTestArrayList != null && resultTestArrayList.size() > 0) {
                            TestResult result1 = resultTestArrayList.get(0);
                            if (result1.getScore().contains("."))
                                score_tv.setText(result1.getScore().split("\\.")[0]);
                            else
                                score_tv.setText(result1.getScore());
                            time_long_tv.setText(String.format(Locale.getDefault(), "答题用时：%s", secToTime(Integer.parseInt(result1.getUseTime()))));
                            create_time_tv.setText(String.format(Locale.getDefault(), "完成时间：%s", result1.getFinishTime().substring(0, 16)));
                            listviewResultAdapter = new ResultAdapter(ActivityExercise.this, resultTestArrayList);
                            listview_result.setAdapter(listviewResultAdapter);
                            ll_main_answer.setVisibility(View.VISIBLE);
                            gridAnswerAdapter = new AnswerGridAdapter(ActivityExercise.this, exercises);
                            gridView_answer.setAdapter(gridAnswerAdapter);
                        } else {
                            ToastUtil.show("提交失败！");
                        }
                        break;
                    default:
                        ToastUtil.show("提交做题结果出错，请重新测试！");
                        break;
                }
            }
        }
    };

    /**
     * Does nothing unless AppConfig.exerciseList holds at least one item. Then it starts a fresh
     * fragment list, builds the pages, restarts the timer, shows the history link, clears the
     * submitted flag, and last of all sizes ques_num.
     */
    @Override
    public void initData() {
        if (AppConfig.exerciseList != null && AppConfig.exerciseList.size() > 0) {
            // A new list is required here, because initFragmentData appends to mFragments and
            // never clears it.
            mFragments = new ArrayList<Fragment>();
            // exercises and AppConfig.exerciseList are the same object, so the items
            // initFragmentData removes are removed from the shared list too.
            exercises = AppConfig.exerciseList;
            initFragmentData(exercises);
            start_time = System.currentTimeMillis();
            right_ll.setVisibility(View.VISIBLE);
            right_tv.setText("刷题记录");
            if_submit_all = false;
            if (myuser.isLoaded) {
                String bookStr = AppPrefs.getBook(this);
                // With no saved book, or a book without units, the method returns early and
                // ques_num keeps its previous value, which starts at 0.
                if (bookStr.equals("")) {
                    return;
                }
                book = JsonUtil.fromJson(bookStr, BookInfo.class);
                if (book == null || book.getUnits() == null) {
                    return;
                }
                // Books whose name contains "新概念" and whose edition contains "青少版" get 20
                // questions, and every other book gets 30.
                if (book.getBookName().contains("新概念") && book.getEdition().contains("青少版")) {
                    ques_num = 20;//当前题目数
                } else
                    ques_num = 30;//当前题目数
            } else {
                if (exercises != null) {
                    // A guest's size is counted after initFragmentData has removed unsupported
                    // types, so it matches the page count.
                    ques_num = exercises.size();
                } else {
                    ques_num = 0;
                }
            }
        }
    }

    /**
     * Builds one fragment per exercise type. positionlist and mFragments must stay equal in length
     * and order, because getItem indexes both by page position and casts by the key. A type that
     * gets a key must also get a fragment; an exercise of a type with no fragment is taken out of
     * the list.
     */
    public void initFragmentData(final ArrayList<ExerciseModels.ExerciseData.Exercise> exercises) {
        // Only the keys are cleared here. The fragment list must already be empty, which initData
        // ensures.
        positionlist.clear();
        for (int i = 0; i < exercises.size(); i++) {
            String typeCode = exercises.get(i).getTypeCode();
            // Code 7 never gets a key, which is why the else branch below removes a key only for
            // other codes.
            if (!typeCode.equals("7")) {
                positionlist.add(i + "_type" + typeCode);
            }
            if (typeCode.equals("1")) {
                mFragments.add(new ExerciseFragment());
            } else if (typeCode.equals("2")) {
                mFragments.add(new ImageChoiceFragment());
            } else if (typeCode.equals("3")) {
                mFragments.add(new SortFragment());
            } else if (typeCode.equals("4")) {
                mFragments.add(new ListeningFragment());
            } else if (typeCode.equals("5")) {
                mFragments.add(new MatchFragment());
            } else if (typeCode.equals("6")) {
                mFragments.add(new PictureMatchFragment());
            } else if (typeCode.equals("8")) {
                mFragments.add(new Exercise8Fragment());
            } else if (typeCode.equals("9")) {
                mFragments.add(new FillBlankFragment());
            } else if (typeCode.equals("10") || typeCode.equals("12")) {
                // Codes 10 and 12 share one text-answer page class, and getItem groups them the
                // same way.
                mFragments.add(new ExerciseTextFragment());
            } else if (typeCode.equals("11")) {
                mFragments.add(new HintFillFragment());
            } else if (typeCode.equals("13")) {
                mFragments.add(new CompleteSentenceFragment());
            } else {
                // A type with no page (7, 0, 14, ...) leaves the set, with its key, so the next
                // exercise takes its place and keys, pages and exercises stay in step.
                if (!typeCode.equals("7")) {
                    positionlist.remove(positionlist.size() - 1);
                }
                // The post-decrement makes the loop visit the item that shifted into slot i. For
                // example, codes [1, 7, 9] end with keys "0_type1" and "1_type9", two fragments
                // and two exercises.
                exercises.remove(i--);
            }
        }
        // The page count is fixed here as the fragment count, which equals the pruned exercise
        // count. Any later change to exercises needs a new adapter.
        myFragmentAdapter = new ExercisePagerAdapter(exercises, getSupportFragmentManager(), mFragments, mFragments.size());
        viewPager.setAdapter(myFragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float v, int i2) {

            }

            @Override
            public void onPageSelected(int pos) {
                title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", exercises.get(pos).getTypeName(), pos + 1, exercises.size()));
                if (pos == exercises.size() - 1 || if_submit_all) {
                    continue_rl.setVisibility(View.VISIBLE);
                } else {
                    continue_rl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // At least one exercise must survive pruning, because the first title reads
        // exercises.get(0).
        title_tv.setText(String.format(Locale.getDefault(), "%s 1/%d", exercises.get(0).getTypeName(), exercises.size()));
    }

    /**
     * Serves pages by position from the prebuilt fragment list. FragmentStatePagerAdapter may ask
     * for the same position again after it has destroyed that page's state.
     */
    public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> fragments; // 每个Fragment对应一个Page
        public final int count;
        public ArrayList<ExerciseModels.ExerciseData.Exercise> exerciseList;

        public ExercisePagerAdapter(ArrayList<ExerciseModels.ExerciseData.Exercise> exercises, FragmentManager fm, List<Fragment> fragments, int count) {
            super(fm);
            this.count = count;
            this.fragments = fragments;
            this.exerciseList = exercises;
        }

        // 每个条目如何展现
        @Override
        public Fragment getItem(int position) {
            if (positionlist.get(position).contains("type1") && !positionlist.get(position).contains("type10") && !positionlist.get(position).contains("type11") && !positionlist.get(position).contains("type12") && !positionlist.get(position).contains("type13")) {
                ExerciseFragment fragment = (ExerciseFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type2")) {
                ImageChoiceFragment fragment = (ImageChoiceFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type3")) {
                SortFragment fragment = (SortFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type4")) {
                ListeningFragment fragment = (ListeningFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type5")) {
                MatchFragment fragment = (MatchFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type6")) {
                PictureMatchFragment fragment = (PictureMatchFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type8")) {
                Exercise8Fragment fragment = (Exercise8Fragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type9")) {
                FillBlankFragment fragment = (FillBlankFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type10") || positionlist.get(position).contains("type12")) {
                ExerciseTextFragment fragment = (ExerciseTextFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type11")) {
                HintFillFragment fragment = (HintFillFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            } else if (positionlist.get(position).contains("type13")) {
                CompleteSentenceFragment fragment = (CompleteSentenceFragment) fragments.get(position);
                fragment.load(exerciseList, position, count);
                return fragment;
            }
            return null;
        }

        // ViewPager有多少个条目
        @Override
        public int getCount() {
            return count;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void setListener() {
        result_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press submits. Later presses only reopen the result panel, because the
                // flag is set right after the request is sent.
                boolean all_finish = true;
                if (!if_submit_all) {
                    // exercises must already be set by initData, and every item must be answered
                    // before a submission is built.
                    for (int i = 0; i < exercises.size(); i++) {
                        if (!exercises.get(i).isAnswered()) {
                            all_finish = false;
                            break;
                        }
                    }
                    if (!all_finish) {
                        ToastUtil.show("还有题目没有完成！");
                        return;
                    }
                    title_tv.setText("测验结果");
                    ll_main_answer.setVisibility(View.VISIBLE);
                    int true_num = 0;
                    // Builds one record per exercise, with id, the user's answer and correctness,
                    // serialised to JSON for the request. The same pass counts the correct
                    // answers.
                    List<AnswerRecord> finishList = new ArrayList<>();
                    for (int i = 0; i < exercises.size(); i++) {
                        AnswerRecord answerRecord = new AnswerRecord();
                        answerRecord.setExerciseId(exercises.get(i).getId());
                        answerRecord.setAnswer(exercises.get(i).getUserAnswer());
                        answerRecord.setCorrect(exercises.get(i).isCorrect());
                        finishList.add(answerRecord);
                        if (exercises.get(i).isCorrect()) {
                            true_num++;
                        }
                    }
                    // The score is the correct ratio at two decimals times 100, rounded to a whole
                    // number (0.57 * 100 is 56.99999999999999 in doubles) and kept to at most four
                    // characters. For example, 17 of 30 gives "0.57" → "57", and max becomes "57".
                    String score = String.valueOf(Math.round(Double.parseDouble(txfloat(true_num, exercises.size())) * 100));
                    if (score.length() > 4)
                        score = score.substring(0, 4);
                    end_time = System.currentTimeMillis();
                    // Whole seconds, truncated: 125400 ms becomes 125.
                    long time_long = (end_time - start_time) / 1000;
                    double max_score = Math.round(Double.parseDouble(txfloat(true_num, exercises.size())) * 100);
                    String max = String.valueOf((int) Math.round(max_score));
                    // A logged-in user submits max_score as decimal text ("57.0"), while a guest
                    // submits the integer max. Both responses go to submitTestHandler.
                    if (myuser.isLoaded) {
                        ApiClient.getInstance(submitTestHandler).addUserQuiz(AppPrefs.getUnid(ActivityExercise.this), AppPrefs.getUserId(ActivityExercise.this), AppConfig.current.getUnitId(), JsonUtil.toJson(finishList), score, time_long + "", String.valueOf(max_score));
                    } else {
                        ApiClient.getInstance(submitTestHandler).submitExerciseTest(AppConfig.current.getUnitId(), JsonUtil.toJson(finishList), score, String.valueOf(time_long), max/*json传答案记录、分数、用时*/);
                    }
                    // Set without waiting for the reply, so a failed submission is not sent again
                    // by this button. The panel is already visible, and the handler fills it
                    // later.
                    if_submit_all = true;
                } else {
                    title_tv.setText("测验结果");
                    ll_main_answer.setVisibility(View.VISIBLE);
                }
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quiz history screen. Nothing is passed in the intent.
                Intent intent = new Intent(ActivityExercise.this, ActivityTestHistory.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //继续做题
        new_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both paths reply to exUnitsHandler2, whose cases 136 and 52 replace the list and
                // rebuild the pages. Only the guest path updates cur_unitid.
                if (myuser.isLoaded) {
                    ApiClient.getInstance(exUnitsHandler2).getQuizItems(AppPrefs.getUnid(ActivityExercise.this), AppPrefs.getUserId(ActivityExercise.this), AppPrefs.getBookId(ActivityExercise.this), AppConfig.current.getUnitId());
                } else {
                    cur_unitid = AppConfig.current.getUnitId();
                    ApiClient.getInstance(exUnitsHandler2).getExerList(cur_unitid);
                }
            }
        });
    }

}
