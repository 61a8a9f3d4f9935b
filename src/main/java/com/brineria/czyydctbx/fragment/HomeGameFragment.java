/*
 * Game home screen whose only action is opening GameUnitListActivity when the llk_ll row is
 * tapped.
 */
package com.brineria.czyydctbx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.game.GameUnitListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_home)
public class HomeGameFragment extends BaseFragment {
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.llk_ll)
    LinearLayout llk_ll;
    @Override
    protected void initView() {
        title_tv.setText("游戏");
    }

    @Override
    protected void setListener() {
        // The listener is set here, not in initView, and starts the unit list with no extras.
        llk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }
}
