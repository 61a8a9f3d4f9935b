/*
 * Shows the units of the selected book as a grid and, when a unit is tapped, builds a quiz for it
 * and opens the exercise screen. initData parses the stored book, sets ques_num from its grade and
 * edition, and asks ApiClient for the unit list. exUnitsHandler fills the grid from that reply. A
 * tap on an unlocked cell stores the unit in AppConfig.current and requests its quiz items.
 * exUnitsHandler2 filters those items into AppConfig.exerciseList before starting
 * ActivityExercise, so ques_num and book must be set before any tap.
 */
package com.brineria.czyydctbx.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.exs.ActivityExercise;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import app.main.ui.exercise.ExerciseItem;
import app.main.ui.exercise.ExerciseModels;
import valrovex.util.AppPrefs;

@ContentView(R.layout.fragment_exe_unit)
public class HomeExeFragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private ArrayList<ExerciseItem> units;

    private GridImgAdapterSimpleBase gridImgAdapter;

    /**
     * Parsed in initData; onClick reads it again through book.getId() when it asks for quiz items.
     */
    private BookInfo book;

    @Override
    protected void initData() {
        // AppPrefs.getBook returns the book as JSON; an empty string means nothing is requested
        // and the grid stays empty.
        String json = AppPrefs.getBook(getActivity());
        if (!json.equals("")) {
            book = JSON.parseObject(json, BookInfo.class);
            if (book != null && book.getId() != null) {
                // ques_num caps the quiz length: 20 when grade contains "新概念" and edition
                // contains "青少版", otherwise 30.
                if (book.getGrade().contains("新概念") && book.getEdition().contains("青少版")) {
                    ques_num = 20;
                } else {
                    ques_num = 30;
                }
                // The reply is delivered to exUnitsHandler, which ApiClient.getInstance receives
                // here.
                ApiClient.getInstance(exUnitsHandler).getQuizUnits(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book.getId());
            }
        }
    }

    @Override
    protected void initView() {
        title_tv.setText("同步测验");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Handles the unit-list reply: what 51 carries the list of ExerciseItem, and what -51 shows a
     * toast.
     */
    Handler exUnitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 51) {
                    units = (ArrayList<ExerciseItem>) msg.obj;
                    // A new adapter is built on every 51 reply, so the grid always shows the
                    // latest list.
                    gridImgAdapter = new GridImgAdapterSimpleBase(getActivity(), units);
                    gridView.setAdapter(gridImgAdapter);
                } else if (msg.what == -51) {
                    ToastUtil.show("数据为空！");
                }
            }
        }
    };

    private int ques_num;

    /**
     * Handles the get_quiz_items reply: 52 carries an ExerciseModels, -52 means no content.
     */
    Handler exUnitsHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 52) {
                    ExerciseModels bean = (ExerciseModels) msg.obj;
                    ArrayList<ExerciseModels.ExerciseData.Exercise> list = new ArrayList<>();
                    // First pass: takes exercises from every section except types 8, 7 and 0,
                    // stops adding at ques_num - 2 items, and copies the section's type name onto
                    // each exercise.
                    for (int i = 0; i < bean.getSections().size(); i++) {
                        if (bean.getSections().get(i) != null && bean.getSections().get(i).getType() != 8 && bean.getSections().get(i).getType() != 7 && bean.getSections().get(i).getType() != 0) {
                            for (int j = 0; j < bean.getSections().get(i).getExercises().size(); j++) {
                                // With ques_num 30, this pass adds at most 28 exercises, which
                                // leaves room for the two added by the second pass.
                                if (list.size() < ques_num - 2) {
                                    bean.getSections().get(i).getExercises().get(j).setTypeName(bean.getSections().get(i).getTypeName());
                                    list.add(bean.getSections().get(i).getExercises().get(j));
                                }
                            }
                        }
                    }

                    // Second pass: appends the first two exercises of each type-8 section, so they
                    // come after all others.
                    for (int i = 0; i < bean.getSections().size(); i++) {
                        if (bean.getSections().get(i) != null && bean.getSections().get(i).getType() == 8) {
                            for (int j = 0; j < 2; j++) {
                                // Sections with fewer than two exercises add nothing, which keeps
                                // get(j) for j 0 and 1 in range.
                                if (bean.getSections().get(i).getExercises().size() > 1) {
                                    bean.getSections().get(i).getExercises().get(j).setTypeName(bean.getSections().get(i).getTypeName());
                                    list.add(bean.getSections().get(i).getExercises().get(j));
                                }
                            }
                        }
                    }

                    // An empty list opens nothing and shows no message.
                    if (list.size() > 0) {
                        // ActivityExercise is not given the list in the Intent; it is handed over
                        // through the static AppConfig.exerciseList.
                        AppConfig.exerciseList = list;
                        Intent intent = new Intent(getActivity(), ActivityExercise.class);
                        startActivity(intent);
                    }
                } else if (msg.what == -52) {
                    ToastUtil.show("没有内容");
                }
            }
        }
    };

    /**
     * View holder stored in each grid cell's tag, so a recycled cell does not need findViewById
     * again.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout = linearLayout;
        }
    }

    private class GridImgAdapterSimpleBase extends BaseListAdapter<ExerciseItem> {
        public GridImgAdapterSimpleBase(Context context, ArrayList<ExerciseItem> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            // A new cell is inflated only when there is no convertView; a recycled cell reuses the
            // TextViewTag kept in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item6, null);
                TextView textView = convertView.findViewById(R.id.tv);
                TextView textView2 = convertView.findViewById(R.id.tv2);
                LinearLayout linearLayout = convertView.findViewById(R.id.lock_ll);
                textViewTag = new TextViewTag(textView, textView2, linearLayout);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }

            convertView.setBackgroundColor(Color.parseColor("#0189b3"));
            final ExerciseItem unit = dataList.get(position);
            // Splits the name on single spaces: "Unit 3" gives "Unit" and "3", and "Starter Unit
            // 1" gives "Starter" and "Unit1". "Unit " splits to one piece, so it falls to the else
            // branch and is shown whole.
            if (unit.getName() != null && unit.getName().indexOf(" ") >= 0 && unit.getName().split(" ").length > 1) {
                textViewTag.textView.setText(unit.getName().split(" ")[0]);
                if (unit.getName().split(" ").length >= 3 && unit.getName().split(" ")[0].equals("Starter")) {
                    textViewTag.textView2.setText(unit.getName().split(" ")[1] + unit.getName().split(" ")[2]);
                } else {
                    textViewTag.textView2.setText(unit.getName().split(" ")[1]);
                }
            } else {
                textViewTag.textView.setText(unit.getName());
                textViewTag.textView2.setText("");
            }
            // Every cell after the first shows the lock overlay, unless the book status is "1" or
            // getIfFree is 1, so position 0 is never locked.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1) {
                textViewTag.linearLayout.setVisibility(View.VISIBLE);
            } else {
                textViewTag.linearLayout.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A unit without children only shows a toast, even when it is locked.
                    if (unit.getChildren() == null) {
                        ToastUtil.show("暂无数据！");
                    } else {
                        // Same test as the lock overlay: locked cells open the payment screen
                        // instead of the quiz.
                        if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1) {
                            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                        } else {
                            // The unit is stored before the request; the items arrive later
                            // through exUnitsHandler2.
                            AppConfig.current = unit;
                            ApiClient.getInstance(exUnitsHandler2).getQuizItems(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book.getId(), unit.getUnitId());
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
