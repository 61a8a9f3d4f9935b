/*
 * Shows the units of the stored book as a grid and, when a unit is tapped, fetches its questions
 * and opens the exercise screen. initData reads the book, sets a question cap and asks ApiClient
 * for the unit list. exUnitsHandler receives that reply and binds a UnitAdapter to the grid. Each
 * cell's click either opens the payment screen or requests that unit's questions, with
 * exUnitsHandler2 as the callback. That handler builds a list of exercises, puts it in the static
 * AppConfig.exerciseList and starts ActivityExercise. The user's isLoaded flag chooses between the
 * quiz calls and the exercise calls at each step.
 */
package com.brineria.czyydctbx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.exs.ActivityExercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import valrovex.util.AppPrefs;
import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import app.main.core.util.ToastUtil;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.net.ApiClient;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.book.BookInfo;

/**
 * The layout comes from xUtils' ContentView annotation, and the ViewInject fields below are filled
 * by xUtils injection rather than by findViewById.
 */
@ContentView(R.layout.activity_exe_unit)
public class HomeExeActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.gridView)
    private GridView gridView;

    /**
     * Read once when the activity object is built, so a later replacement of MyApplication.m_User
     * is not seen here. Its isLoaded flag picks the API calls, and curBook and m_ID are copied
     * into items.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    private BookInfo book;
    /**
     * Unit id of the last tapped unit. It is set only on the path that calls getExerList, and the
     * 136 reply stamps it on each parsed question.
     */
    private String cur_unitid;
    /**
     * Current unit list, replaced as a whole by each successful reply to exUnitsHandler.
     */
    private ArrayList<ExerciseItem> units;
    /**
     * Cap on questions taken from a 52 reply, set to 20 or 30 in initData. It stays 0 if no book
     * is stored, and then the first pass of case 52 adds nothing.
     */
    private int ques_num;


    /**
     * Runs on the main looper, so it can set the grid adapter directly. Code 135 carries raw JSON
     * rows, 51 carries a ready-made list, and any other code counts as a failed request.
     */
    public Handler exUnitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                UnitAdapter adapter;
                switch (msg.what) {
                    // Each row is a JSON array with the numeric category id at index 1 and the
                    // title at index 2. Missing cells fall back to 0 and an empty string. A null
                    // payload leaves the grid untouched.
                    case 135://接口请求到数据返回
                        JSONArray result = (JSONArray) msg.obj;
                        if (result == null) {
                            ToastUtil.show("数据整理中...");
                            return;
                        }

                        units = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            ExerciseItem unit = new ExerciseItem();
                            JSONArray row = result.optJSONArray(i);
                            int catId = row.optInt(1, 0);
                            String title = row.optString(2, "");

                            // The category id serves as both id and code, and the row position
                            // becomes the index, so the third row gets index 2.
                            unit.setId(String.valueOf(catId));
                            unit.setIndex(i);
                            unit.setTitle(title);
                            unit.setBookId(myuser.curBook);
                            unit.setCurBook(myuser.curBook);
                            unit.setCode(String.valueOf(catId));
                            units.add(unit);
                        }

                        // An empty array shows the toast and keeps the grid's previous adapter,
                        // since the return skips setAdapter. The units field already holds the
                        // empty list by then.
                        if (units.size() <= 0) {
                            ToastUtil.show("数据整理中..");
                            return;
                        }

                        adapter = new UnitAdapter(HomeExeActivity.this, units);
                        break;

                    case 51://接口请求到数据返回
                        // Unchecked cast: whoever sends code 51 must put an ArrayList of
                        // ExerciseItem in obj.
                        units = (ArrayList<ExerciseItem>) msg.obj;
                        adapter = new UnitAdapter(HomeExeActivity.this, units);
                        break;

                    default:
                        //请求接口出错
                        ToastUtil.show("获取练习单元信息出错！");
                        return;
                }

                // Reached only from the two success cases, and each of them builds a fresh adapter
                // over the new list.
                gridView.setAdapter(adapter);
            }
        }
    };

    /**
     * 获取到习题表的数据,回去习题列表
     */
    public Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        // Turns a question reply into the list that ActivityExercise reads from
        // AppConfig.exerciseList. A reply that yields no questions ends silently without starting
        // that screen.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 52://接口请求到数据返回
                        ExerciseModels result = (ExerciseModels) msg.obj;
                        ArrayList<ExerciseModels.ExerciseData.Exercise> exes = new ArrayList<>();
                        for (int i = 0; i < result.getDataList().size(); i++) {
                            // First pass: null groups and groups of type 8, 7 or 0 are skipped.
                            // From every other group, exercises are copied in order and each is
                            // tagged with its group's type name.
                            if (result.getDataList().get(i) != null && result.getDataList().get(i).getType() != 8 && result.getDataList().get(i).getType() != 7 && result.getDataList().get(i).getType() != 0) {
                                for (int j = 0; j < result.getDataList().get(i).getExercises().size(); j++) {
                                    // Leaves room for two cloze questions, so with ques_num 30 at
                                    // most 28 are taken here. Once the cap is reached the loops
                                    // keep running but add nothing.
                                    if (exes.size() < ques_num - 2) {
                                        result.getDataList().get(i).getExercises().get(j).setTypeName(result.getDataList().get(i).getTypeName());
                                        exes.add(result.getDataList().get(i).getExercises().get(j));
                                    }
                                }
                            }
                        }
                        // Second pass appends type-8 groups after the others. It takes the first
                        // two exercises of each such group that holds more than one, and a
                        // one-exercise group adds none. With one such group the total can reach
                        // ques_num, e.g. 28 + 2 = 30.
                        for (int i = 0; i < result.getDataList().size(); i++) {
                            if (result.getDataList().get(i) != null && result.getDataList().get(i).getType() == 8) {
                                for (int j = 0; j < 2; j++) {
                                    if (result.getDataList().get(i).getExercises().size() > 1) {
                                        result.getDataList().get(i).getExercises().get(j).setTypeName(result.getDataList().get(i).getTypeName());
                                        exes.add(result.getDataList().get(i).getExercises().get(j));
                                    }
                                }
                            }
                        }

                        if (exes.size() <= 0) return;

                        // The list is handed over through this static field, so it must be set
                        // before startActivity.
                        AppConfig.exerciseList = exes;
                        startActivity(new Intent(HomeExeActivity.this, ActivityExercise.class));
                        break;

                    // Each row is a JSON array of eleven columns in fixed order: id, type,
                    // question text, answer, extra, remark, title, image URL, options, translation
                    // and analysis. Missing cells default to 0 or an empty string.
                    case 136://接口请求到数据返回
                        JSONArray result2 = (JSONArray) msg.obj;
                        if (result2 == null) return;

                        ArrayList<ExerciseModels.ExerciseData.Exercise> exes2 = new ArrayList<>();

                        for (int i = 0; i < result2.length(); i++) {
                            JSONArray row = result2.optJSONArray(i);
                            int id = row.optInt(0, 0);
                            int types = row.optInt(1, 0);
                            String force = row.optString(2, "");
                            String answer = row.optString(3, "");
                            String extra = row.optString(4, "");
                            String remark = row.optString(5, "");
                            String title = row.optString(6, "");
                            String img_url = row.optString(7, "");
                            String options = row.optString(8, "");
                            String trans = row.optString(9, "");
                            String analysis = row.optString(10, "");

                            String questionTypeName;
                            // Type 16 is folded into 8 before the formatting and naming below, so
                            // it is formatted and labelled as type 8.
                            if (types == 16) types = 8;

                            // For type 4, red font tags in the answer become @ and $ markers. The
                            // translation gets the same markers plus # for &nbsp;, and is appended
                            // to the question after a ^. For example, question Q with translation
                            // a&nbsp;<font color="red">b</font> gives Q^a#@b$.
                            if (types == 4) {
                                answer = answer.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                force += "^" + trans.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            } else if (types == 5) {
                                // In type 5 answers, ## works as a line separator and is turned
                                // into CRLF.
                                answer = answer.replace("##", "\r\n");
                            } else if (types == 9) {
                                // Type 9 blanks of three underscores are widened to four.
                                force = force.replace("___", "____");
                            } else if (types == 10) {
                                // In type 10 questions, ^ is shown as a space.
                                force = force.replace("^", " ");
                            } else if (types == 11 || types == 13) {
                                // Type 11 and 13 blanks of three underscores grow to eight.
                                force = force.replace("___", "________");

                                // Only the text before the first slash of the remark is kept, so
                                // "go/went" becomes "go". A remark without a slash is left as it
                                // is.
                                if (remark.contains("/")) {
                                    String[] s = remark.split("/");
                                    remark = s[0];
                                }
                            }

                            ExerciseModels.ExerciseData.Exercise exercise = new ExerciseModels.ExerciseData.Exercise();
                            exercise.setId(String.valueOf(id));
                            exercise.setUserId(String.valueOf(myuser.m_ID));
                            exercise.setUnitId(cur_unitid);
                            exercise.setTitle(title);
                            exercise.setType(String.valueOf(types));
                            // The label is chosen from the normalised type, and 7 or any unlisted
                            // type gets the fallback label.
                            switch (types) {
                                case 1:
                                    questionTypeName = "选择题";
                                    break;
                                case 2:
                                    questionTypeName = "图片选择题";
                                    break;
                                case 3:
                                    questionTypeName = "排序题";
                                    break;
                                case 4:
                                    questionTypeName = "听力选择题";
                                    break;
                                case 5:
                                    questionTypeName = "匹配题";
                                    break;
                                case 6:
                                    questionTypeName = "图片匹配题";
                                    break;
                                case 8:
                                    questionTypeName = "完形填空";
                                    break;
                                case 9:
                                    questionTypeName = "填空题";
                                    break;
                                case 10:
                                    questionTypeName = "翻译题";
                                    break;
                                case 11:
                                    questionTypeName = "提示填空题";
                                    break;
                                case 12:
                                    questionTypeName = "改写句子题";
                                    break;
                                case 13:
                                    questionTypeName = "完成句子题";
                                    break;
                                default:
                                    questionTypeName = "其他题";
                                    break;
                            }
                            exercise.setTypeName(questionTypeName);
                            exercise.setOptions(options);
                            exercise.setAnalysis(analysis);
                            exercise.setQuestion(force);
                            exercise.setAnswer(answer);
                            exercise.extra = extra;
                            exercise.setRemark(remark);
                            // The title column is stored both as the title and as the audio URL.
                            exercise.setAudioUrl(title);
                            exercise.imageUrl = img_url;
                            exercise.setTranslation(trans);
                            // The index is the row position as a string, and every question starts
                            // unfinished.
                            exercise.setIndex(String.valueOf(i));
                            exercise.setFinished(false);
                            exes2.add(exercise);
                        }

                        // An empty array leaves the user on this screen with no message, just as
                        // the null payload check above does.
                        if (exes2.size() <= 0) return;

                        AppConfig.exerciseList = exes2;
                        startActivity(new Intent(HomeExeActivity.this, ActivityExercise.class));
                        break;

                    // Codes other than 52 and 136 only show a toast.
                    default:
                        ToastUtil.show("数据整理中！");
                        break;
                }
            }
        }
    };

    @Override
    public void initData() {
        // Nothing is requested when no book is stored or it has no id, so the grid then stays
        // empty.
        String bookString = AppPrefs.getBook(this);
        if (!bookString.equals("")) {
            book = JsonUtil.fromJson(bookString, BookInfo.class);
            if (book != null && book.getId() != null) {
                // Books whose title contains 新概念 and whose subtitle contains 青少版 cap units at 20
                // questions. Every other book gets 30.
                ques_num = (book.getTitle().contains("新概念") && book.getSubtitle().contains("青少版")) ? 20 : 30;

                    // A loaded user gets quiz units keyed by the stored unid, user id and book id.
                    // Otherwise units are fetched by the user's current book number. Both replies
                    // go to exUnitsHandler.
                    if (myuser.isLoaded) ApiClient.getInstance(exUnitsHandler).getQuizUnits(AppPrefs.getUnid(this), AppPrefs.getUserId(this), book.getId());
                    else ApiClient.getInstance(exUnitsHandler).getExerUnits(String.valueOf(myuser.curBook));
            }
        }
    }

    @Override
    public void initView() {
        title_tv.setText("同步练习");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Splits each unit title over two text views, shows a lock on units that are not open, and
     * starts the question request on tap.
     */
    public class UnitAdapter extends BaseListAdapter<ExerciseItem> {

        public UnitAdapter(Context context, ArrayList<ExerciseItem> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new cell is inflated and its three views are cached in a
            // ViewHolder tag, while a recycled cell reuses its cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item6, parent, false);
                TextView titleView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                LinearLayout lockLayout = convertView.findViewById(R.id.lock_ll);
                holder = new ViewHolder(titleView, subtitleView, lockLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The background is set on every bind, so every cell gets the same colour whether new
            // or recycled.
            convertView.setBackgroundColor(Color.parseColor("#0189b3"));

            final ExerciseItem item = dataList.get(position);
            // Titles with a space are split on single spaces. The first word goes to the title
            // view and the second to the subtitle, so "Unit 3 Food" gives Unit and 3.
            if (item.getTitle() != null && item.getTitle().contains(" ") && item.getTitle().split(" ").length > 1) {
                holder.titleView.setText(item.getTitle().split(" ")[0]);
                // Starter titles join the second and third words with no space, so "Starter Unit
                // 1" gives Starter and Unit1.
                if (item.getTitle().split(" ").length >= 3 && item.getTitle().split(" ")[0].equals("Starter"))
                    holder.subtitleView.setText(item.getTitle().split(" ")[1] + item.getTitle().split(" ")[2]);
                else
                    holder.subtitleView.setText(item.getTitle().split(" ")[1]);
            } else {
                // The subtitle is cleared explicitly, because a recycled cell may still show an
                // earlier unit's text.
                holder.titleView.setText(item.getTitle());
                holder.subtitleView.setText("");
            }

            // A unit is open when the book status is "1", when it is the first cell, or when the
            // free flag is 1. The click handler below repeats the same test.
            if (AppPrefs.getBookStatus(HomeExeActivity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeExeActivity.this) == 1) {
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For loaded users, a unit with null children shows a toast and sends no
                    // request.
                    if (myuser.isLoaded) {
                        if (item.getChildren() == null) {
                            ToastUtil.show("暂无数据！");
                            return;
                        }

                        // An open unit is stored in AppConfig.current, and its quiz items are
                        // requested by unid, user id, book id and unit id. A locked unit opens the
                        // payment screen instead.
                        if (AppPrefs.getBookStatus(HomeExeActivity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeExeActivity.this) == 1) {
                            AppConfig.current = item;
                            ApiClient.getInstance(exUnitsHandler2).getQuizItems(AppPrefs.getUnid(HomeExeActivity.this), AppPrefs.getUserId(HomeExeActivity.this), book.getId(), item.getId());
                        } else {
                            startActivity(new Intent(HomeExeActivity.this, PayDemoActivity.class));
                        }
                    } else {
                        if (AppPrefs.getBookStatus(HomeExeActivity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeExeActivity.this) == 1) {
                            AppConfig.current = item;
                            // cur_unitid is set before the request, so the 136 reply can tag each
                            // question with this unit.
                            cur_unitid = item.getId();
                            ApiClient.getInstance(exUnitsHandler2).getExerList(cur_unitid);
                        } else {
                            startActivity(new Intent(HomeExeActivity.this, PayDemoActivity.class));
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * The item id is simply the position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Caches a cell's three views so getView does not look them up again when the cell is
     * recycled.
     */
    public static class ViewHolder {
        public TextView subtitleView;
        public TextView titleView;
        public LinearLayout lockLayout;

        public ViewHolder(TextView titleView, TextView subtitleView, LinearLayout lockLayout) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.lockLayout = lockLayout;
        }
    }

}
