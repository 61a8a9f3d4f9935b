/*
 * Shows one exercise made of several gaps, each drawn as a row of clickable option chips. The user
 * picks one option per gap, can clear all picks, and submits to have them graded. load must run
 * before initData, which splits the exercise's '^'-separated strings into AnswerItem rows and
 * hands them to ExerciseAdapter. The button listeners and chip listeners change those rows and
 * then refresh the list. The exercise's submitted flag is state they all share: once it is set,
 * picks and resets are ignored, and getView colours right and wrong choices and shows the notes.
 */
package app.main.ui.exercise;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.barlibrary.ImmersionBar;
import com.brineria.czyydctbx.DataSave;
import app.main.core.util.ToastUtil;
import app.main.core.adapter.BaseListAdapter;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.util.DisplayUtil;

@ContentView(R.layout.fragment_exercise8)
public class Exercise8Fragment extends BaseFragment {
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.prompt_tv)
    private TextView prompt_tv;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;

    /**
     * Built in initData over dataobjs; chip clicks call back into it so the whole list is redrawn.
     */
    private ExerciseAdapter listViewAdapter;
    /**
     * One AnswerItem per gap, in the same order as the '^'-separated answers; null if initData
     * built no rows.
     */
    private List<AnswerItem> dataobjs;
    public ImageOptions imageOptions;
    /**
     * Set by load; ex_index picks which of these exercises initData shows.
     */
    private ArrayList<ExerciseModels.ExerciseData.Exercise> exercises;
    private int ex_index;
    private ExerciseModels.ExerciseData.Exercise exercise;
    /**
     * Answers split on '^', one option index (as text) per gap; for example "2^0" gives {"2",
     * "0"}.
     */
    private String[] rightanswers;
    /**
     * Notes split on '^' and indexed by gap; stays null when the exercise has no notes.
     */
    private String[] notes;

    public Exercise8Fragment() {
    }

    @Override
    public void setListener() {
        // Reset clears the selection of every gap, but only while the exercise is not yet
        // submitted.
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    for (int i = 0; i < dataobjs.size(); i++) {
                        AnswerItem dataobj = dataobjs.get(i);
                        dataobj.setSelected(null);
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission first requires every gap to have a selection; a single null selection
                // stops it.
                if (!exercise.isSubmitted()) {
                    boolean isfinish = true;
                    for (int i = 0; i < dataobjs.size(); i++) {
                        AnswerItem dataobj = dataobjs.get(i);
                        if (dataobj.getSelected() == null) {
                            isfinish = false;
                            break;
                        }
                    }
                    // Returns before the submitted flag is set, so the user can keep choosing
                    // after the toast.
                    if (!isfinish) {
                        ToastUtil.show("未作答完毕！");
                        return;
                    }
                    // Marked submitted before grading; from here on, chip clicks and reset do
                    // nothing.
                    exercise.setSubmitted(true);

                    boolean iscorrect = true;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < dataobjs.size(); i++) {
                        AnswerItem dataobj = dataobjs.get(i);
                        // The selected index is compared with the stored answer parsed as an int,
                        // so answer "2" matches selection 2. Any mismatch makes the whole exercise
                        // wrong, but the loop keeps going so the answer string stays complete.
                        if (dataobj.getSelected() != Integer.parseInt(dataobj.getAnswer())) {
                            iscorrect = false;
                        }
                        // Joins the selections with '^' and no trailing separator; selections 1,
                        // 0, 3 give "1^0^3".
                        if (i != dataobjs.size() - 1) {
                            sb.append(String.valueOf(dataobj.getSelected()));
                            sb.append("^");
                        } else {
                            sb.append(String.valueOf(dataobj.getSelected()));
                        }
                    }
                    exercise.setUserAnswers(sb.toString());
                    //判断对错
                    if (iscorrect) {
                        exercise.setCorrect(true);
                        playRightAudio();
                    } else {
                        exercise.setCorrect(false);
                        playErrorAudio();
                    }
                    // The redraw makes getView apply the result colours and reveal the notes.
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Image options for 120dp images with 5dp rounded corners, using the launcher icon while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // Reads the list and index that load stored, so load has to be called first.
        exercise = exercises.get(ex_index);
        if (exercise != null) {
            if (exercise.getQuestion() != null && exercise.getQuestion().length() > 0) {
                // Each run of eight underscores in the question becomes a shorter blue blank,
                // rendered as HTML through DataSave.fromHtml.
                String question = exercise.getQuestion().replaceAll("________", "<font color=\"#4681F4\">____</font>");
                prompt_tv.setText(DataSave.fromHtml(question));
            }


            if (exercise.getNotes() != null && exercise.getNotes().length() > 0) {
                notes = exercise.getNotes().split("\\^");
            }
            if (exercise.getAnswers() != null && exercise.getAnswers().length() > 0) {
                rightanswers = exercise.getAnswers().split("\\^");
            }
            // A fresh exercise gets rows with no selection; a submitted one has its earlier
            // choices restored in the else branch.
            if (!exercise.isSubmitted()) {
                if (exercise.getOptions() != null && exercise.getOptions().length() > 0) {
                    String options[] = exercise.getOptions().split("\\^");
                    // Rows are built only when the number of option groups equals the number of
                    // answers; otherwise dataobjs keeps its previous value.
                    if (options.length == rightanswers.length) {
                        dataobjs = new ArrayList<>();
                        for (int i = 0; i < rightanswers.length; i++) {
                            AnswerItem dataobj = new AnswerItem();
                            dataobj.setAnswer(rightanswers[i]);
                            // Inside one gap's group the options are separated by CRLF;
                            // "am\r\nis\r\nare" gives three chips, indexed 0 to 2.
                            String optionsA[] = options[i].split("\r\n");
                            dataobj.setOptions(optionsA);
                            dataobj.setSelected(null);
                            // Notes are optional per exercise; when present, note i is attached to
                            // gap i.
                            if (notes != null) {
                                if (notes[i] != null) {
                                    dataobj.setNote(notes[i]);
                                }
                            }
                            dataobjs.add(dataobj);
                        }
                    }

                }

            } else {
                // Restores the earlier choices from the '^'-separated selected indexes, each
                // parsed to an Integer and matched to its gap by position.
                if (exercise.isSubmitted()) {
                    if (exercise.getSelectedIndexes() != null && exercise.getSelectedIndexes().length() > 0) {
                        if (exercise.getOptions() != null && exercise.getOptions().length() > 0) {
                            String options[] = exercise.getOptions().split("\\^");
                            String selecteds[] = exercise.getSelectedIndexes().split("\\^");
                            if (options.length == rightanswers.length) {
                                dataobjs = new ArrayList<>();
                                for (int i = 0; i < rightanswers.length; i++) {
                                    AnswerItem dataobj = new AnswerItem();
                                    dataobj.setAnswer(rightanswers[i]);
                                    String optionsA[] = options[i].split("\r\n");
                                    dataobj.setOptions(optionsA);
                                    if (selecteds[i] != null) {
                                        dataobj.setSelected(Integer.parseInt(selecteds[i]));
                                    }
                                    if (notes != null) {
                                        if (notes[i] != null) {
                                            dataobj.setNote(notes[i]);
                                        }
                                    }
                                    dataobjs.add(dataobj);
                                }
                            }

                        }
                    } else {
                        // Without stored selections the method stops here, before any adapter is
                        // created, so the list stays empty.
                        ToastUtil.show("数据初始化失败!");
                        return;
                    }
                }
            }
            // The adapter shares the dataobjs list, so changing an item and calling
            // notifyDataSetChanged is enough to redraw it.
            listViewAdapter = new ExerciseAdapter(getContext(), dataobjs);

            listview.setAdapter(listViewAdapter);
        }
    }

    @Override
    public void initImmersionBar() {
        // Keeps light status-bar icons and leaves the navigation bar alone.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarEnable(false);
        immersionBar.init();
    }

    /**
     * Only stores its arguments; unitIndex becomes the exercise index that initData uses.
     */
    public void load(ArrayList<ExerciseModels.ExerciseData.Exercise> exercises, int unitIndex, int partindex) {
        this.exercises = exercises;
        this.ex_index = unitIndex;
    }

    //listview数据适配器
    public class ExerciseAdapter extends BaseListAdapter<AnswerItem> {

        public ExerciseAdapter(Context context, List<AnswerItem> datalist) {
            super(context, datalist);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since rows are never reordered.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: views are looked up once per inflated row and then reused
            // via the tag.
            ExerciseViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exercise8_item, parent, false);
                TextView indexTv = convertView.findViewById(R.id.tv);
                TextView noteTv = convertView.findViewById(R.id.note_tv);
                FlowLayout flowLayout = convertView.findViewById(R.id.flowlayout);
                viewHolder = new ExerciseViewHolder(indexTv, flowLayout, noteTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ExerciseViewHolder) convertView.getTag();
            }
            final AnswerItem dataobj = dataList.get(position);
            // Numbers rows from one, so the first row reads "(1)".
            viewHolder.indexTv.setText(String.format(Locale.getDefault(), "(%d)", position + 1));
            // Recycled rows still hold the chips of their previous position, so they are cleared
            // before rebuilding.
            viewHolder.flowLayout.removeAllViews();
            for (int i = 0; i < dataobj.getOptions().length; i++) {
                TextView textView = new TextView(getContext());
                // The tag holds the option index that the click listener stores as the selection.
                textView.setTag(i);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DisplayUtil.dip2px(getContext(), 32));
                textView.setTextSize(DisplayUtil.dip2px(getContext(), 5));
                textView.setText(dataobj.getOptions()[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), 2));
                textView.setLayoutParams(params);
                // After submission, a chosen chip gets bg10 if wrong or bg9 if right. An unchosen
                // chip gets bg9 only if it is the correct answer. With answer 2 and selection 0,
                // chip 0 is bg10, chip 2 is bg9 and the rest use the normal selector. A row with
                // no selection gets no background set.
                if (exercise.isSubmitted()) {
                    if (dataobj.getSelected() != null) {
                        if (dataobj.getSelected() == i) {
                            if (Integer.parseInt(dataobj.getAnswer()) != dataobj.getSelected()) {
                                textView.setBackgroundResource(R.drawable.alert_dialog_window_bg10);
                            } else {
                                textView.setBackgroundResource(R.drawable.alert_dialog_window_bg9);
                            }
                        } else {
                            if (Integer.parseInt(dataobj.getAnswer()) != i) {
                                textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                            } else {
                                textView.setBackgroundResource(R.drawable.alert_dialog_window_bg9);
                            }
                        }
                    }

                } else {
                    // Before submission, only the chosen chip is highlighted with bg9; every other
                    // chip, including those in an unanswered row, uses the normal selector.
                    if (dataobj.getSelected() != null) {
                        if (dataobj.getSelected() == i) {
                            textView.setBackgroundResource(R.drawable.alert_dialog_window_bg9);
                        } else {
                            textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                        }
                    } else {
                        textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                    }
                }
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DisplayUtil.dip2px(getContext(), 40));
                textView.setMinHeight(DisplayUtil.dip2px(getContext(), 32));
                textView.setPadding(DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4), 0);
                // A click records this chip's index and refreshes the whole list, which rebuilds
                // every row's chips with the new highlight.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.isSubmitted()) {
                            dataobj.setSelected((Integer) v.getTag());
                            listViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
                viewHolder.flowLayout.addView(textView);
            }

            // Notes appear only after submission; otherwise they are hidden with GONE so they take
            // no space.
            if (exercise.isSubmitted() && dataobj.getNote() != null) {
                viewHolder.noteTv.setText(dataobj.getNote());
                viewHolder.noteTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.noteTv.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * 填空题答案
     */
    public static class AnswerItem {
        public String answer; //原数据答案
        public Integer selected; //用户选择的答案
        /**
         * Option texts for one gap; the selected value is an index into this array.
         */
        public String[] options;
        /**
         * Explanation shown under the row once the exercise is submitted; may stay null.
         */
        public String note;

        public String getAnswer() {
            return answer;
        }

        public Integer getSelected() {
            return selected;
        }

        public void setOptions(String[] options) {
            this.options = options;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String[] getOptions() {
            return options;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getNote() {
            return note;
        }

        /**
         * A null selection means the gap is unanswered, which is what the submit check and the
         * reset rely on.
         */
        public void setSelected(Integer selected) {
            this.selected = selected;
        }
    }


    /**
     * Holds the index label, the chip container and the note view of one inflated row, found once
     * and reused through the row's tag.
     */
    public static class ExerciseViewHolder {
        public TextView indexTv;
        public FlowLayout flowLayout;
        public TextView noteTv;

        public ExerciseViewHolder(TextView indexTv, FlowLayout flowLayout, TextView noteTv) {
            this.indexTv = indexTv;
            this.flowLayout = flowLayout;
            this.noteTv = noteTv;
        }

    }


}
