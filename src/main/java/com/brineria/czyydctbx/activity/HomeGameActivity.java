/*
 * Shows the word game menu: it sets the screen title, opens the game unit list when the llk_ll
 * panel is tapped, and closes itself when the left_ll area is tapped.
 */
package com.brineria.czyydctbx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.game.GameUnitListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_game_home)
public class HomeGameActivity extends BaseActivity
{

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.llk_ll)
    public LinearLayout llk_ll;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @Override
    public void initView()
    {
        title_tv.setText("单词游戏");
    }

    @Override
    public void setListener()
    {
        llk_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The Intent carries no extras, so the unit list screen gets nothing from this
                // menu.
                Intent intent = new Intent(HomeGameActivity.this, GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        // Finishing removes this screen so the one beneath it shows again.
        left_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HomeGameActivity.this.finish();
            }
        });
    }

}
