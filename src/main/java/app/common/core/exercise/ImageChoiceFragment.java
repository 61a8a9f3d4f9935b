/*
 * Lays out each option of a picture choice as a tile, a loaded picture over its letter, and lets
 * choice() colour and answer it. showAnswer() rebuilds every tile from the exercise, so the call
 * it gets after submit() recolours them with the mark.
 */
package app.common.core.exercise;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图片选择题 (type 2): the options are pictures; the answer is the index of the right one.
 */
@ContentView(R.layout.fragment_exercise2)
public class ImageChoiceFragment extends ExercisePageFragment {
    @ViewInject(R.id.options_ll)
    private LinearLayout options_ll;

    @Override
    protected void showAnswer() {
        String[] options = options();
        // Clearing first keeps the tiles from doubling when showAnswer() runs a second time after
        // submission.
        options_ll.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4));
            ImageView image = new ImageView(getContext());
            x.image().bind(image, imageUrl(options[i]), imageOptions, null);
            item.addView(image, new LinearLayout.LayoutParams(DensityUtil.dip2px(90), DensityUtil.dip2px(90)));
            TextView label = new TextView(getContext());
            label.setText(letter(i));
            item.addView(label);
            choice(item, i);
            // Zero width with weight 1 shares the row equally: with four options, each tile takes
            // a quarter of it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4), 0);
            options_ll.addView(item, params);
        }
    }

    @Override
    protected String rightAnswer() {
        // The stored answer is an option index, so "2" shows as C, the same letter the tile
        // carries.
        return letter(Integer.parseInt(exercise.getAnswer()));
    }
}
