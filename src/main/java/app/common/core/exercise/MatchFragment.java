/*
 * Runs a matching question. Its state is pairs, where pairs[i] is the option index chosen for left
 * item i, and left, a tapped left item still waiting for its partner. Every tap changes that state
 * and calls showAnswer(), which rebuilds both columns and the pairs line from it. Submitting
 * writes a "left-right^…" string in left order, checks each pair with isPair() and hands both to
 * submit(). For a submitted exercise, showAnswer() reads that string back into pairs.
 */
package app.common.core.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;

import java.util.Arrays;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.util.ToastUtil;

/**
 * 匹配题 (type 5): an item on the left is tapped, then its partner on the right. The answer pairs
 * option indexes left-right, e.g. "0-2^1-3"; as many options as there are pairs stand on the
 * left, the others on the right. The pairs are right in any order.
 */
@ContentView(R.layout.fragment_exercise5)
public class MatchFragment extends ExercisePageFragment {
    @ViewInject(R.id.left_items_ll)
    private LinearLayout left_items_ll;
    @ViewInject(R.id.right_items_ll)
    private LinearLayout right_items_ll;
    @ViewInject(R.id.pairs_tv)
    private TextView pairs_tv;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    /**
     * The right-hand option index paired with each left item; -1 while it has none.
     */
    private int[] pairs;
    /**
     * The left item tapped last, waiting for its partner; -1 when none.
     */
    private int left = -1;

    @Override
    protected void showAnswer() {
        final String[] options = options();
        // The pair count is the number of left items. The answer "0-2^1-3" gives 2, so options 0
        // and 1 stand on the left and options 2 and 3 on the right.
        final int count = exercise.getAnswer().split("\\^").length;
        // pairs is made only once per fragment, so later rebuilds keep the user's choices.
        if (pairs == null) {
            pairs = new int[count];
            Arrays.fill(pairs, -1);
        }
        if (exercise.isSubmitted()) {
            // Restores the stored answer: "0-3^1-2" sets pairs to {3, 2}, so a review shows the
            // user's own pairs.
            for (String pair : exercise.getUserAnswer().split("\\^")) {
                String[] ends = pair.split("-");
                pairs[Integer.parseInt(ends[0])] = Integer.parseInt(ends[1]);
            }
        }
        left_items_ll.removeAllViews();
        right_items_ll.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            // Copied to a final local so the click listener can use it.
            final int index = i;
            View item;
            if (i < count) {
                item = leftItem(options[i], i);
                if (exercise.isSubmitted()) {
                    // After submission, each left item is green when its pair is one of the
                    // answer's and red otherwise.
                    item.setBackgroundResource(isPair(i + "-" + pairs[i]) ? R.drawable.alert_dialog_window_bg9 : R.drawable.alert_dialog_window_bg10);
                } else {
                    // Before submission, only the left item waiting for a partner is highlighted.
                    item.setBackgroundResource(i == left ? R.drawable.alert_dialog_window_bg9 : R.drawable.word_yellow_op_bt_selector);
                }
            } else {
                TextView text = new TextView(getContext());
                // Right items are lettered from A by their place in the right column: with 2 left
                // items, option 2 is A and option 3 is B.
                text.setText(letter(i - count) + ". " + options[i]);
                text.setTextSize(16);
                item = text;
                item.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            }
            item.setPadding(DensityUtil.dip2px(8), DensityUtil.dip2px(8), DensityUtil.dip2px(8), DensityUtil.dip2px(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exercise.isSubmitted()) {
                        return;
                    }
                    // A left tap picks or replaces the waiting item. A right tap makes a pair only
                    // while a left item waits, and does nothing otherwise. Pairing a left item
                    // again overwrites its earlier partner.
                    if (index < count) {
                        left = index;
                    } else if (left >= 0) {
                        pairs[left] = index;
                        left = -1;
                    }
                    showAnswer();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4));
            (i < count ? left_items_ll : right_items_ll).addView(item, params);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (pairs[i] >= 0) {
                // Pairs show numbered from 1 and lettered: pairs {3, 2} with count 2 give "1-B
                // 2-A". Unpaired items are left out.
                sb.append(i + 1).append("-").append(letter(pairs[i] - count)).append("  ");
            }
        }
        pairs_tv.setText(sb.toString().trim());
    }

    /**
     * The view of left item i: its number and text.
     */
    protected View leftItem(String option, int i) {
        TextView text = new TextView(getContext());
        text.setText((i + 1) + ". " + option);
        text.setTextSize(16);
        return text;
    }

    /**
     * Whether "left-right" is one of the answer's pairs.
     */
    private boolean isPair(String pair) {
        // Compares whole "left-right" strings, so the order of the pairs in the answer does not
        // matter.
        return Arrays.asList(exercise.getAnswer().split("\\^")).contains(pair);
    }

    @Override
    protected String rightAnswer() {
        String[] answer = exercise.getAnswer().split("\\^");
        StringBuilder sb = new StringBuilder();
        for (String pair : answer) {
            String[] ends = pair.split("-");
            // Uses the pair count as the letter offset, the same as count in showAnswer(), so
            // "0-2^1-3" shows as "1-A  2-B".
            sb.append(Integer.parseInt(ends[0]) + 1).append("-").append(letter(Integer.parseInt(ends[1]) - answer.length)).append("  ");
        }
        return sb.toString().trim();
    }

    @Override
    protected void setListener() {
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    // Clears every pair and the waiting item, then rebuilds the columns.
                    Arrays.fill(pairs, -1);
                    left = -1;
                    showAnswer();
                }
            }
        });
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isSubmitted()) {
                    StringBuilder sb = new StringBuilder();
                    boolean right = true;
                    for (int i = 0; i < pairs.length; i++) {
                        // Every left item needs a partner before anything is recorded.
                        if (pairs[i] < 0) {
                            ToastUtil.show("未作答完毕！");
                            return;
                        }
                        if (!isPair(i + "-" + pairs[i])) {
                            right = false;
                        }
                        // Writes the pairs in left order, in the form showAnswer() parses back for
                        // a submitted exercise.
                        sb.append(i > 0 ? "^" : "").append(i).append("-").append(pairs[i]);
                    }
                    submit(sb.toString(), right);
                }
            }
        });
    }
}
