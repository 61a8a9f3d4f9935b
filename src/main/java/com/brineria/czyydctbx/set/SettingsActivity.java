/*
 * Shows one switch, ll1, whose icon reflects the app_shengyin preference. initView draws the icon
 * from the stored value. Each tap flips the value and redraws through showSound, so the icon
 * matches what was just stored.
 */
package com.brineria.czyydctbx.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.gyf.barlibrary.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import valrovex.util.AppPrefs;

/**
 * 用户练习音频设置: turns the right/wrong sounds of the practice pages on or off. The sounds read
 * the app_shengyin preference, where "1" means off and any other value on.
 */
@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.ll1)
    private LinearLayout ll1;
    @ViewInject(R.id.iv)
    private ImageView iv;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("用户练习音频设置");
        showSound();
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
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" becomes "0" and every other stored value becomes "1", so after one tap
                // the preference holds one of these two values.
                if (AppPrefs.getAppShengyin(SettingsActivity.this).equals("1")) {
                    AppPrefs.setAppShengyin(SettingsActivity.this, "0");
                } else {
                    AppPrefs.setAppShengyin(SettingsActivity.this, "1");
                }
                showSound();
            }
        });
    }

    /**
     * radio marks the off state ("1") and radio2 marks any other value. The preference is read
     * again here instead of being kept in a field, so the icon follows the stored value.
     */
    private void showSound() {
        if (AppPrefs.getAppShengyin(this).equals("1")) {
            iv.setImageResource(R.mipmap.radio);
        } else {
            iv.setImageResource(R.mipmap.radio2);
        }
    }
}
