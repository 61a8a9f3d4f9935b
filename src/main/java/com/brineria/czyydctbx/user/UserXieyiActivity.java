/*
 * Shows a fixed title and the agreement string resource in tv, with a back button that finishes.
 * The title and body views are protected so that UserYinsiActivity can reuse this layout and put
 * in its own title and text.
 */
package com.brineria.czyydctbx.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户服务协议: the user agreement, kept in the string resources.
 */
@ContentView(R.layout.activity_user_xieyi)
public class UserXieyiActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    protected TextView title_tv;
    @ViewInject(R.id.tv)
    protected TextView tv;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("用户服务协议");
        // setText with a resource id loads the string for the current locale.
        tv.setText(R.string.user_xieyi);
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
