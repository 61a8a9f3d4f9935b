package app.common.core.exercise;

import com.brineria.czyydctbx.R;

import org.xutils.view.annotation.ContentView;

/**
 * 翻译题 (type 10) and 改写句子题 (type 12): a sentence is typed, marked as a 填空题.
 */
@ContentView(R.layout.fragment_exercise10)
public class ExerciseTextFragment extends FillBlankFragment {
}
