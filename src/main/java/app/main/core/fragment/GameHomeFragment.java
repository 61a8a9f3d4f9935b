/*
 * Shows the game home screen: initView sets the title text, and setListener makes the llk_ll row
 * open GameUnitListActivity when tapped, with no shared state between the two methods.
 */
package app.main.core.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.game.GameUnitListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_home)
public class GameHomeFragment extends BaseFragment {
    @ViewInject(R.id.llk_ll)
    public LinearLayout llk_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @Override
    public void initView() {
        title_tv.setText("游戏");
    }

    @Override
    public void setListener() {
        llk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so the unit list screen gets nothing from this
                // fragment but the launch itself.
                Intent intent=new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }
}
