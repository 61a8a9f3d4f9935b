package app.common.core.exercise;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.czyydctbx.DataSave;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;

import app.main.ui.exercise.ExerciseModels;

/**
 * One question page of the exercise runner (ActivityExercise, and ActivityExercise2 for a review).
 * load() hands it the runner's list, its position and the page count. The page shows the question,
 * takes the answer and records it on the exercise as the runner reads it (submitted, the user's
 * answer, right or wrong), then shows the mark. A submitted exercise, also one restored for a
 * review, shows its stored answer and takes no other.
 */
public abstract class ExercisePageFragment extends BaseFragment {
    @ViewInject(R.id.question_tv)
    protected TextView question_tv;
    @ViewInject(R.id.result_tv)
    protected TextView result_tv;
    @ViewInject(R.id.analysis_tv)
    protected TextView analysis_tv;

    protected ArrayList<ExerciseModels.ExerciseData.Exercise> exercises;
    protected int ex_index;
    protected int summ;
    protected ExerciseModels.ExerciseData.Exercise exercise;
    protected ImageOptions imageOptions;

    /**
     * Must be called before the page is shown: initData reads exercises.get(ex_index).
     */
    public void load(ArrayList<ExerciseModels.ExerciseData.Exercise> exercises, int ex_index, int summ) {
        this.exercises = exercises;
        this.ex_index = ex_index;
        this.summ = summ;
    }

    @Override
    protected void initData() {
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(100), DensityUtil.dip2px(100))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        exercise = exercises.get(ex_index);
        // A run of underscores is a blank; it shows as a coloured blank.
        question_tv.setText(DataSave.fromHtml(exercise.getQuestion().replaceAll("_{3,}", "<font color=\"#4681F4\">____</font>")));
        showAnswer();
        if (exercise.isSubmitted()) {
            showResult();
        }
    }

    /**
     * Builds the answer views from the exercise: the user's answer so far, or the stored one once
     * the exercise is submitted.
     */
    protected abstract void showAnswer();

    /**
     * The right answer as the result line shows it.
     */
    protected abstract String rightAnswer();

    /**
     * Records the answer on the exercise, plays the right or wrong sound and shows the mark.
     */
    protected void submit(String userAnswer, boolean right) {
        exercise.setSubmitted(true);
        exercise.setUserAnswer(userAnswer);
        exercise.setCorrect(right);
        if (right) {
            playRightAudio();
        } else {
            playErrorAudio();
        }
        showAnswer();
        showResult();
    }

    private void showResult() {
        if (exercise.isCorrect()) {
            result_tv.setText("回答正确！");
            result_tv.setTextColor(Color.parseColor("#43A047"));
        } else {
            result_tv.setText("回答错误！正确答案：" + rightAnswer());
            result_tv.setTextColor(Color.RED);
        }
        result_tv.setVisibility(View.VISIBLE);
        if (exercise.getAnalysis() != null && !exercise.getAnalysis().equals("")) {
            analysis_tv.setText("解析：" + exercise.getAnalysis());
            analysis_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The options, one per line.
     */
    protected String[] options() {
        return exercise.getOptions().split("\n");
    }

    /**
     * Option i as a choice: a tap answers with its index, right when it is the answer index. Once
     * submitted, the right option shows green and a wrong pick red.
     */
    protected void choice(View view, final int i) {
        final boolean right = Integer.parseInt(exercise.getAnswer()) == i;
        if (!exercise.isSubmitted()) {
            view.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
        } else if (right) {
            view.setBackgroundResource(R.drawable.alert_dialog_window_bg9);
        } else if (String.valueOf(i).equals(exercise.getUserAnswer())) {
            view.setBackgroundResource(R.drawable.alert_dialog_window_bg10);
        } else {
            view.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    submit(String.valueOf(i), right);
                }
            }
        });
    }

    /**
     * The label of option i: A, B, C …
     */
    protected static String letter(int i) {
        return String.valueOf((char) ('A' + i));
    }

    /**
     * The address of an exercise picture.
     */
    protected static String imageUrl(String name) {
        return MyApplication.getProxy().getProxyUrl("https://media.example/upload/exercise/img/" + name);
    }

    /**
     * Text as answers are compared: lower case, words and numbers only, single spaces. For
     * example, "Hello, my name is Tom." gives "hello my name is tom".
     */
    protected static String plain(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }
}
