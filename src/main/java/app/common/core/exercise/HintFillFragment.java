package app.common.core.exercise;

import com.brineria.czyydctbx.R;

import org.xutils.view.annotation.ContentView;

/**
 * 提示填空题 (type 11): the blank is filled from the hint in the question, marked as a 填空题.
 */
@ContentView(R.layout.fragment_exercise11)
public class HintFillFragment extends FillBlankFragment {
}
