/*
 * Shows one exercise made of several blanks, where each blank is answered by tapping one option
 * from a row of labels, and grades all blanks together. load stores the exercise list and index,
 * and initData reads both, so load must run first. initData builds one Dataobj per blank by
 * pairing the ^-separated answers, options and notes by position. For an exercise already
 * submitted, it restores each pick from the saved answer string. The adapter draws every row from
 * the Dataobj list and the exercise's submitted flag, so the reset, submit and option click
 * handlers change that state and then call notifyDataSetChanged.
 */
package com.brineria.czyydctbx.exs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.brineria.czyydctbx.DataSave;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.util.DisplayUtil;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.util.ToastUtil;
import app.main.ui.exercise.ExerciseModels;

/**
 * 单选题  用listview实现  答案可以有多个
 * */
@ContentView(R.layout.fragment_exercise8)
public class FragmentExerciseType8 extends BaseFragment {
    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    @ViewInject(R.id.prompt_tv)
    private TextView prompt_tv;

    private int ex_index;//第几道题
    private int summ;//总共多少题
    /**
     * Whole list passed in by load; only the entry at ex_index is shown, and its submitted, answer
     * and right fields are written back on submit.
     */
    private ArrayList<ExerciseModels.ExerciseData.Exercise> exercises;
    private ExerciseModels.ExerciseData.Exercise exercise;
    private ListViewSimpleBaseAdapter listViewAdapter;
    private String[] rightanswers;//多个答案用^隔开
    private String[] notes;//多个备注，用^隔开
    /**
     * One entry per blank, in the same order as the ^-separated answer, option and note strings;
     * built in initData and read by the adapter and both buttons.
     */
    private List<Dataobj> dataobjs;
    ImageOptions imageOptions;
    @ViewInject(R.id.left_ll)
    private LinearLayout lf_ll;
    private boolean if_submitted = false;

    @Override
    protected void initData() {
        if_submitted = false;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // ex_index must be a valid position in the list given to load, or get throws.
        exercise = exercises.get(ex_index);
        if (null != exercise) {
            if (null != exercise.getQuestion() && exercise.getQuestion().length() > 0) {
                // Each run of eight underscores becomes a shorter blue blank before the HTML is
                // rendered, e.g. "I ________ here" shows "I ____ here" with the blank in blue.
                String prompt = exercise.getQuestion().replaceAll("________","<font color=\"#4681F4\">____</font>");
                prompt_tv.setText(DataSave.fromHtml(prompt));
            }

            if (null != exercise.getNotes() && exercise.getNotes().length() > 0) {
                // Notes are optional; a blank with no note entry keeps a null note, which keeps
                // its note view hidden.
                notes = exercise.getNotes().split("\\^");
            }
            if (null != exercise.getAnswer() && exercise.getAnswer().length() > 0) {
                rightanswers = exercise.getAnswer().split("\\^");
            }
            if (!exercise.isSubmitted()) {
                if (null != exercise.getOptions() && exercise.getOptions().length() > 0) {
                    String temp[] = exercise.getOptions().split("\\^");
                    // Options and answers pair by index: options "a\r\nb^c\r\nd" with answer "1^0"
                    // give blank 1 the labels a, b and right index 1, and blank 2 the labels c, d
                    // and right index 0; on a count mismatch dataobjs is left as it was.
                    if (temp.length == rightanswers.length) {
                        dataobjs = new ArrayList<Dataobj>();
                        for (int i = 0; i < rightanswers.length; i++) {
                            Dataobj ob = new Dataobj();
                            ob.setAnswer(rightanswers[i]);
                            // Within one blank the labels are split on CRLF, and each label's
                            // position is the number stored as the user's pick.
                            ob.setOptions(temp[i].split("\r\n"));
                            ob.setUserAnswer(null);
                            if (null != notes && i < notes.length && null != notes[i]) {
                                ob.setNote(notes[i]);
                            }
                            dataobjs.add(ob);
                        }
                    }
                }
                listViewAdapter = new ListViewSimpleBaseAdapter(getContext(), dataobjs);
                listview.setAdapter(listViewAdapter);

            } else {
                // A submitted exercise needs a saved user answer to redraw; without one only a
                // toast is shown and no adapter is set.
                if (exercise.isSubmitted() && null != exercise.getUserAnswer() && exercise.getUserAnswer().length() > 0) {//已经做过
                    if (null != exercise.getOptions() && exercise.getOptions().length() > 0) {
                        String temp[] = exercise.getOptions().split("\\^");
                        // Saved picks are option indexes joined by ^ in blank order, as the submit
                        // handler writes them.
                        String userAnswers[] = exercise.getUserAnswer().split("\\^");//选项答案
                        if (temp.length == rightanswers.length) {
                            dataobjs = new ArrayList<Dataobj>();
                            for (int i = 0; i < rightanswers.length; i++) {
                                Dataobj ob = new Dataobj();
                                ob.setAnswer(rightanswers[i]);
                                ob.setOptions(temp[i].split("\r\n"));
                                if (null != userAnswers[i]) {
                                    // Each saved piece must parse as an integer, or
                                    // NumberFormatException is thrown.
                                    ob.setUserAnswer(Integer.parseInt(userAnswers[i]));
                                }
                                if (null != notes && i < notes.length && null != notes[i]) {
                                    ob.setNote(notes[i]);
                                }
                                dataobjs.add(ob);
                            }
                        }
                    }
                    listViewAdapter = new ListViewSimpleBaseAdapter(getContext(), dataobjs);
                    listview.setAdapter(listViewAdapter);
                } else {
                    ToastUtil.show("数据初始化失败!");
                }
            }
        }

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
        // Reset clears every blank to no pick, and does nothing once the exercise is submitted, so
        // graded picks stay fixed.
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    for (int i = 0; i < dataobjs.size(); i++) {
                        dataobjs.get(i).setUserAnswer(null);
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    // Submission is refused until every blank has a pick.
                    boolean isfinished = true;
                    for (int i = 0; i < dataobjs.size(); i++) {
                        if (null == dataobjs.get(i).getUserAnswer()) {
                            isfinished = false;
                            break;
                        }
                    }
                    if (!isfinished) {
                        ToastUtil.show("未作答完毕！");
                        return;
                    }
                    // The flag is set before the redraw below, so rows then show graded colours
                    // and notes and option taps stop changing picks.
                    exercise.setSubmitted(true);//提交了
                    Boolean pass = true;
                    String userAnswer = "";
                    for (int i = 0; i < dataobjs.size(); i++) {
                        // Each answer string must parse as an integer index, and every blank must
                        // match for a pass, e.g. picks 1,0 against answer "1^0" pass while picks
                        // 1,1 fail.
                        if (dataobjs.get(i).getUserAnswer().intValue() != Integer.parseInt(dataobjs.get(i).getAnswer())) {
                            pass = false;
                        }
                        // Joins picks without a trailing separator: picks 2,0,1 become "2^0^1",
                        // which initData splits back when the exercise is shown again.
                        if (i != dataobjs.size() - 1) {
                            userAnswer = userAnswer + dataobjs.get(i).getUserAnswer() + "^";
                        } else {
                            userAnswer = userAnswer + dataobjs.get(i).getUserAnswer();
                        }
                    }
                    exercise.setUserAnswer(userAnswer);
                    if (pass) {
                        exercise.setRight(true);
                        playRightAudio();

                    } else {
                        exercise.setRight(false);
                        playErrorAudio();
                    }
                    listViewAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 状态栏沉浸
     */
    @Override
    public void initImmersionBar() {
        // Status bar is set up with colour transform and keyboard adjustment both turned off.
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    /**
     * Draws one row per blank: its number in brackets, its options as labels in a flow layout, and
     * its note once the exercise is submitted.
     */
    private class ListViewSimpleBaseAdapter extends BaseListAdapter<Dataobj> {
        public ListViewSimpleBaseAdapter(Context context, List<Dataobj> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            TextViewTag tag;
            // Child views of a new row are found once and kept in a TextViewTag, so recycled rows
            // skip findViewById.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.exercise8_item, null);
                TextView textView = convertView.findViewById(R.id.tv);
                TextView notetextView = convertView.findViewById(R.id.note_tv);
                FlowLayout flowLayout = convertView.findViewById(R.id.flowlayout);
                tag = new TextViewTag(textView, flowLayout, notetextView);
                convertView.setTag(tag);
            } else {
                tag = (TextViewTag) convertView.getTag();
            }
            Dataobj dataobj = dataList.get(i);
            tag.textView.setText("(" + (i + 1) + ")");
            // Old labels are removed first because a recycled row may still hold another blank's
            // options.
            tag.flowLayout.removeAllViews();
            for (int j = 0; j < dataobj.getOptions().length; j++) {
                TextView optionView = new TextView(getContext());
                // The tag holds the option's index, which the click handler stores as the blank's
                // pick.
                optionView.setTag(j);
                optionView.setTextColor(Color.parseColor("#ffffff"));
                optionView.setHeight(DisplayUtil.dip2px(getContext(), 32));
                optionView.setTextSize(DisplayUtil.dip2px(getContext(), 5));
                optionView.setText(dataobj.getOptions()[j]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 2));
                optionView.setLayoutParams(lp);
                // After submission a matching pick gets the right-answer background and a wrong
                // pick the wrong-answer one. When the pick missed, the correct option also gets
                // the right-answer background. A blank with no pick gets no background set here.
                if (exercise.isSubmitted()) {
                    if (null != dataobj.getUserAnswer()) {
                        // The Integer pick is unboxed against the int j, so this compares values,
                        // not references.
                        if (dataobj.getUserAnswer() == j) {
                            if (Integer.parseInt(dataobj.getAnswer()) == dataobj.getUserAnswer()) {
                                optionView.setBackgroundResource(R.drawable.alert_dialog_window_bg9);//答对
                            } else {
                                optionView.setBackgroundResource(R.drawable.alert_dialog_window_bg10);//答错
                            }
                        } else {
                            if (Integer.parseInt(dataobj.getAnswer()) == j) {
                                optionView.setBackgroundResource(R.drawable.alert_dialog_window_bg9);//显示正确答案
                            } else {
                                optionView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);//其他选项
                            }
                        }
                    }
                } else {
                    // Before submission only the current pick is highlighted and every other label
                    // uses the normal option background.
                    if (null != dataobj.getUserAnswer() && dataobj.getUserAnswer() == j) {
                        optionView.setBackgroundResource(R.drawable.alert_dialog_window_bg9);//选中
                    } else {
                        optionView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);//未选中状态
                    }
                }
                optionView.setGravity(Gravity.CENTER);
                optionView.setMinWidth(DisplayUtil.dip2px(getContext(), 40));
                optionView.setMinHeight(DisplayUtil.dip2px(getContext(), 32));
                optionView.setPadding(DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4), 0);
                // The listener keeps this row's Dataobj; taps after submission are ignored, and
                // each accepted tap redraws the whole list.
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.isSubmitted()) {
                            dataobj.setUserAnswer((Integer) v.getTag());
                            listViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
                tag.flowLayout.addView(optionView);
            }
            // The note shows only after submission and only for blanks that have one; otherwise it
            // is hidden so recycled rows do not keep an old note.
            if (exercise.isSubmitted() && null != dataobj.getNote()) {
                tag.notetextView.setText(dataobj.getNote());
                tag.notetextView.setVisibility(View.VISIBLE);
            } else {
                tag.notetextView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id.
            return position;
        }
    }

    /**
     * Stores the list and the index of the exercise to show, which initData reads.
     */
    public void load(ArrayList<ExerciseModels.ExerciseData.Exercise> exercises, int ex_index, int summ) {
        this.exercises = exercises;
        this.ex_index = ex_index;
        this.summ = summ;
    }

    /**
     * Holder for one row's child views, kept in the row's tag.
     */
    private class TextViewTag {
        public TextViewTag(TextView textView, FlowLayout flowLayout, TextView notetextView) {
            this.textView = textView;
            this.flowLayout = flowLayout;
            this.notetextView = notetextView;
        }

        public TextView textView;
        public TextView notetextView;
        public FlowLayout flowLayout;
    }

    /**
     * State of one blank: its option labels, the right option index as text, an optional note, and
     * the user's pick.
     */
    private class Dataobj {

        /**
         * Index of the picked option, or null when nothing is picked; reset sets every blank back
         * to null.
         */
        private Integer userAnswer;
        private String[] options;
        private String answer;//答案
        private String note;//备注

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String[] getOptions() {
            return options;
        }

        public void setOptions(String[] options) {
            this.options = options;
        }

        public Integer getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(Integer userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
