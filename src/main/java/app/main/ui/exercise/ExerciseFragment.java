/*
 * Shows one exercise from a list passed in through load(): it splits the exercise content into
 * question and answer, fills the text views, loads an audio image and builds a list of answer
 * options. initData reads the fields that load() sets, so load() has to run before initData.
 * Tapping an option answers the exercise once: it writes the answer and the result onto the shared
 * exercise object and redraws the list so the rows show correct and wrong marks. The two image
 * views swap with each other on each tap.
 */
package app.main.ui.exercise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.gyf.barlibrary.ImmersionBar;
import com.brineria.czyydctbx.DataSave;
import app.main.core.adapter.BaseListAdapter;
import com.brineria.czyydctbx.fragment.BaseFragment;

@ContentView(R.layout.fragment_exercise1)
public class ExerciseFragment extends BaseFragment {
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.iv)
    public ImageView iv;
    @ViewInject(R.id.iv2)
    public ImageView iv2;
    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;

    @ViewInject(R.id.listview)
    private ListView listview;
    private OptionAdapter listViewAdpater;
    private ArrayList<Question> dataObjs;

    private ExerciseModels.ExerciseData.Exercise exercise;
    private int ex_index;
    private int summ;

    private ArrayList<ExerciseModels.ExerciseData.Exercise> exercises;
    private boolean if_submitted;

    public ImageOptions imageOptions;
    private int _index;
    private int poos;

    /**
     * Stores the list itself, not a copy, so later changes made through setSubmitted or
     * setUserAnswer show up in the caller's list. initData calls exercises.get(ex_index), so
     * ex_index must be between 0 and size-1.
     */
    public void load(ArrayList<ExerciseModels.ExerciseData.Exercise> exercises, int ex_index,int summ) {
        this.exercises = exercises;
        this.ex_index = ex_index;
        this.summ = summ;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Both image binds in this class use these options: a 120dp square with 5dp rounded
        // corners, and the launcher icon while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();



        exercise = exercises.get(ex_index);

        // content is "question^answer"
        String []aa = exercise.getContent().split("\\^");

        // Because split drops trailing empty strings, "Q^" gives only one part and takes the else
        // branch. "Q^A" gives question "Q" and answer "A". With more than one caret, the length is
        // not 2, so only the first part is kept as the question.
        if(aa.length == 2) {
            exercise.setQuestion(aa[0]);
            exercise.setAnswer(aa[1]);
            tv1.setText(DataSave.fromHtml(exercise.getQuestion()));
            tv2.setText(exercise.getAnswer());
        }else {
            // Here the answer is blank and tv2 is hidden. An option tap later makes tv2 visible
            // again.
            if (aa.length > 0){
                    exercise.setQuestion(aa[0]);
                    exercise.setAnswer("");
                    tv1.setText(DataSave.fromHtml(exercise.getQuestion()));
                    tv2.setVisibility(View.GONE);
            }
        }

        // The analysis is shown at load time only if the exercise is already submitted, so an
        // answered exercise that is shown again keeps its analysis.
        if (exercise.getAnalysis()!= null && !exercise.getAnalysis().equals("")) {
            if (exercise.isSubmitted()) {
                tv3.setText("解析："+exercise.getAnalysis());
                tv3.setVisibility(View.VISIBLE);
            }

        }

        if (exercise.getAudio() != null && !exercise.getAudio().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
            // When myuser.isLoaded, the image comes from the fixed upload path plus the file name.
            // Otherwise it goes through the application proxy, with the file name appended to
            // mediaUrl as a query parameter.
            if (myuser.isLoaded){
                x.image().bind(iv, "https://media.example/upload/exercise/mp3/" + exercise.getAudio(), imageOptions, null);
            }else{
                String url = MyApplication.getProxy().getProxyUrl(exercise.mediaUrl + "&filename=" + exercise.getAudio());
                x.image().bind(iv, url, imageOptions, null);
            }
        }
        // The separator depends on myuser.isLoaded. Splitting on "\r\n" leaves text that uses only
        // "\n" as a single option.
        String options[];
        if(myuser.isLoaded){
             options = exercise.getOptionsText().split("\n");
        }
        else{
             options = exercise.getOptionsText().split("\r\n");
        }
        // parseInt throws if the value is not a number. For "2", the third option is marked
        // correct. An index outside the options leaves no option marked correct.
        int correctIndex = Integer.parseInt(exercise.getSelectedIndex());
        // The check matters because "\n".split("\n") returns an empty array.
        if (options.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i<options.length; i++) {
                Question item = new Question();
                item.setText(options[i]);
                item.setSelected(false);
                item.setCorrect(i==correctIndex?true:false);
                dataObjs.add(item);
            }
            listViewAdpater = new OptionAdapter(getContext(),dataObjs);
            listview.setAdapter(listViewAdpater);
        }
    }

    /**
     * Sets light status bar text, turns off fitting to system windows, and applies both settings
     * with init().
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(false);
        helper.fitsSystemWindows(false);
        helper.init();
    }

    @Override
    public void setListener() {
        // Tapping iv hides it, loads the same audio image into iv2 and shows iv2. Tapping iv2
        // hides it and shows iv again.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                if (myuser.isLoaded){
                    x.image().bind(iv2, "https://media.example/upload/exercise/mp3/" + exercise.getAudio(), imageOptions, null);
                }else{
                    String url = MyApplication.getProxy().getProxyUrl(exercise.mediaUrl + "&filename=" + exercise.getAudio());
                    x.image().bind(iv2, url, imageOptions, null);
                }
                iv2.setVisibility(View.VISIBLE);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        });
    }




    /**
     * Draws one row per option. Once the exercise is submitted, the row's icon is set from the
     * state of the exercise.
     */
    public class OptionAdapter extends BaseListAdapter<Question> {
        public OptionAdapter(Context context, List<Question> list) {
            super(context, list);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Rows are recycled through the tag, so each pass resets the text and, once submitted,
            // the icon.
            if (view == null) {
                view = inflater.inflate(R.layout.word_option_item, null);
                TextView textView = view.findViewById(R.id.tv);
                ImageView imageView = view.findViewById(R.id.img);
                viewHolder = new ViewHolder(textView,imageView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final Question question = dataList.get(position);
            viewHolder.textView.setText(question.getText());
            // Selection is recomputed here from getCorrectIndex on every redraw. That row gets the
            // error or the correct icon, depending on its correct flag. Any other row that is
            // correct still shows the correct icon, and all remaining rows hide their icon.
            if(exercise.isSubmitted()) {
                question.setSelected(position == Integer.parseInt(exercise.getCorrectIndex()) ? true : false);
                if (question.getSelected()) {
                    if (!question.getCorrect()) {
                        viewHolder.imageView.setImageResource(R.mipmap.error);
                    } else {
                        viewHolder.imageView.setImageResource(R.mipmap.correct);
                    }
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    if (!question.getCorrect()) {
                        viewHolder.imageView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.imageView.setImageResource(R.mipmap.correct);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts. It marks the exercise submitted and stores the
                    // row position as text, for example "1". It then calls notifyDataSetChanged so
                    // getView runs again in its submitted branch, and plays the right or error
                    // sound based on the tapped row's correct flag.
                    if (!exercise.isSubmitted()) {
                        question.setSelected(true);
                        exercise.setSubmitted(true);
                        exercise.setUserAnswer("" + position);
                        listViewAdpater.notifyDataSetChanged();
                        tv2.setVisibility(View.VISIBLE);

                        if (exercise.getAnalysis()!= null && !exercise.getAnalysis().equals("")) {
                            tv3.setText("解析："+exercise.getAnalysis());
                            tv3.setVisibility(View.VISIBLE);
                        }
                        if (question.getCorrect()) {
                            exercise.setRight(true);
                            playRightAudio();
                        } else {
                            exercise.setRight(false);
                            playErrorAudio();
                        }
                    }
                }
            });
            return view;
        }
    }
    /**
     * Holds the row's text and icon views, kept on the row through setTag so they are not looked
     * up again.
     */
    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public ViewHolder(TextView textView,ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }
    /**
     * Uses boxed Booleans. getCorrect and getSelected are unboxed by the adapter's if checks,
     * which works because initData sets both flags on every item.
     */
    public class Question{
        public String text;
        public Boolean correct;
        public Boolean selected;
        public Boolean getCorrect(){
            return correct;
        }
        public void setCorrect(Boolean correct){
            this.correct = correct;
        }
        public void setText(String text){this.text = text;}
        public String getText(){return text;}
        public void setSelected(Boolean selected){this.selected = selected;}
        public Boolean getSelected(){return selected;}
    }


}
