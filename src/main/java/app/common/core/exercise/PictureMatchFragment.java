/*
 * Draws each left item of a matching question as its number next to a loaded picture.
 * MatchFragment does the layout, pairing and marking around the view returned here, and sets its
 * background and padding there.
 */
package app.common.core.exercise;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 图片匹配题 (type 6): a 匹配题 whose left items are pictures.
 */
@ContentView(R.layout.fragment_exercise6)
public class PictureMatchFragment extends MatchFragment {

    @Override
    protected View leftItem(String option, int i) {
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        TextView number = new TextView(getContext());
        number.setText((i + 1) + ". ");
        number.setTextSize(16);
        item.addView(number);
        ImageView image = new ImageView(getContext());
        // The option text is the picture's file name, which imageUrl() turns into its address.
        x.image().bind(image, imageUrl(option), imageOptions, null);
        item.addView(image, new LinearLayout.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(80)));
        return item;
    }
}
