/*
 * Shows a fixed title and a text view holding the installed version, read at runtime from the
 * package manager, with a back button that finishes the screen.
 */
package com.brineria.czyydctbx.user;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们: the app's name, its installed version and what it offers.
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.tv)
    private TextView tv;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("关于我们");
        try {
            // The prefix 版本：V is joined directly to versionName, so a versionName of 2.0 shows as
            // 版本：V2.0.
            tv.setText("版本：V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure only the stack trace is logged, and tv keeps the text its layout gives
            // it.
            e.printStackTrace();
        }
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
