package com.brineria.czyydctbx.user;

import com.brineria.czyydctbx.R;

/**
 * 用户隐私政策: the privacy policy, kept in the string resources, on the agreement's page.
 */
public class UserYinsiActivity extends UserXieyiActivity {

    @Override
    protected void initView() {
        title_tv.setText("用户隐私政策");
        tv.setText(R.string.user_yinsi);
    }
}
