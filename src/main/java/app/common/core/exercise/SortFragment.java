/*
 * Runs a word-order question. Its state is picked, the indexes of the tapped words in tap order.
 * Each tap adds to picked and calls showAnswer(), which shows sentence() above and offers only the
 * unused words below; reset clears picked. Submitting needs every word to be used. It then
 * compares the plain() forms of the built sentence and the answer and hands both to submit(),
 * after which the stored sentence is shown and no words are offered.
 */
package app.common.core.exercise;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.util.ToastUtil;

/**
 * 排序题 (type 3): the words are tapped in order to build the sentence; the answer is the
 * sentence, compared without case or punctuation.
 */
@ContentView(R.layout.fragment_exercise3)
public class SortFragment extends ExercisePageFragment {
    @ViewInject(R.id.answer_tv)
    private TextView answer_tv;
    @ViewInject(R.id.words_fl)
    private FlowLayout words_fl;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    /**
     * The indexes of the words tapped so far, in order.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Override
    protected void showAnswer() {
        String[] words = options();
        // A submitted exercise shows the stored sentence, because picked is empty on a page
        // restored for review.
        answer_tv.setText(exercise.isSubmitted() ? exercise.getUserAnswer() : sentence());
        words_fl.removeAllViews();
        for (int i = 0; i < words.length; i++) {
            // A word stays on offer until it is used.
            if (exercise.isSubmitted() || picked.contains(i)) {
                continue;
            }
            final int index = i;
            TextView word = new TextView(getContext());
            word.setText(words[i]);
            word.setTextSize(16);
            word.setGravity(Gravity.CENTER);
            word.setMinWidth(DensityUtil.dip2px(40));
            word.setPadding(DensityUtil.dip2px(8), DensityUtil.dip2px(6), DensityUtil.dip2px(8), DensityUtil.dip2px(6));
            word.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each index is added at most once, because its word leaves the offer on the
                    // next rebuild.
                    picked.add(index);
                    showAnswer();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3));
            words_fl.addView(word, params);
        }
    }

    /**
     * The words tapped so far, joined by spaces.
     */
    private String sentence() {
        String[] words = options();
        StringBuilder sb = new StringBuilder();
        // Example: the words "is\nTom\nmy name" tapped as 2, 0, 1 give "my name is Tom".
        for (int i : picked) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(words[i]);
        }
        return sb.toString();
    }

    @Override
    protected String rightAnswer() {
        return exercise.getAnswer();
    }

    @Override
    protected void setListener() {
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    picked.clear();
                    showAnswer();
                }
            }
        });
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    // Each word can be picked only once, so a size equal to the word count means
                    // every word is used.
                    if (picked.size() < options().length) {
                        ToastUtil.show("未作答完毕！");
                        return;
                    }
                    String sentence = sentence();
                    // Case and punctuation do not count: "My name is Tom" matches the answer "my
                    // name is Tom.".
                    submit(sentence, plain(sentence).equals(plain(exercise.getAnswer())));
                }
            }
        });
    }
}
