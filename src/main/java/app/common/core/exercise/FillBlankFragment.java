/*
 * Marks a typed answer. The submit button trims the text and turns it away when it is empty.
 * Otherwise it compares the plain() form of the text with each "/"-separated alternative of the
 * stored answer, then hands the text and the verdict to submit(). submit() records them and calls
 * showAnswer() again, which locks the field.
 */
package app.common.core.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brineria.czyydctbx.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.util.ToastUtil;

/**
 * 填空题 (type 9): the answer is typed. It is right when it matches the answer, or one of the
 * answers separated by "/", without regard to case, punctuation or spacing.
 */
@ContentView(R.layout.fragment_exercise9)
public class FillBlankFragment extends ExercisePageFragment {
    @ViewInject(R.id.answer_et)
    private EditText answer_et;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;

    @Override
    protected void showAnswer() {
        // Before submission the field is left alone, so the typed text stays. Afterwards it shows
        // the stored answer and takes no input, also for a page restored for review.
        if (exercise.isSubmitted()) {
            answer_et.setText(exercise.getUserAnswer());
            answer_et.setEnabled(false);
        }
    }

    @Override
    protected String rightAnswer() {
        return exercise.getAnswer();
    }

    @Override
    protected void setListener() {
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    String text = answer_et.getText().toString().trim();
                    if (text.equals("")) {
                        ToastUtil.show("未作答完毕！");
                        return;
                    }
                    boolean right = false;
                    // Example: the answer "it's/it is" and the typed "It is." match on the second
                    // alternative, since both give "it is", so right is true. The loop goes on
                    // after a match, which changes nothing.
                    for (String answer : exercise.getAnswer().split("/")) {
                        if (plain(answer).equals(plain(text))) {
                            right = true;
                        }
                    }
                    submit(text, right);
                }
            }
        });
    }
}
