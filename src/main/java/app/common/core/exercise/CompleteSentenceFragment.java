package app.common.core.exercise;

import com.brineria.czyydctbx.R;

import org.xutils.view.annotation.ContentView;

/**
 * 完成句子题 (type 13): the missing words are typed, marked as a 填空题.
 */
@ContentView(R.layout.fragment_exercise13)
public class CompleteSentenceFragment extends FillBlankFragment {
}
