/*
 * Reads the stored user once in initData and shows its ids. The button sends that user's sign to
 * loginUser, and userHandler handles the reply on the main thread. A successful reply overwrites
 * the stored user JSON, user id and unid, then calls logout and opens LoginActivity; a not-found
 * reply only shows a toast. Every value stored comes from the server's reply, not from the old
 * record.
 */
package com.brineria.czyydctbx.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.LoginActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.gyf.barlibrary.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import study.app.core.bean.PayParams;
import valrovex.util.AppPrefs;

/**
 * 重新登录: logs in again as the stored user, stores the user as the start screen does, then
 * closes every screen and opens the start screen.
 */
@ContentView(R.layout.activity_relogin)
public class ReloginActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.bt)
    private Button bt;

    /**
     * The stored user parsed from JSON; initView and the button both guard against it being null.
     */
    private PayParams userInfo;

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        super.initData();
        userInfo = JsonUtil.fromJson(AppPrefs.getUser(this), PayParams.class);
    }

    @Override
    protected void initView() {
        super.initView();
        title_tv.setText("重新登录");
        if (userInfo != null) {
            // Joins merchant id and timestamp with the E and B prefixes, so ids 12 and 34 show as
            // E12-B34; without a user, tv keeps its layout text.
            tv.setText("E" + userInfo.getMerchantId() + "-B" + userInfo.getTimestamp());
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
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the start screen, a stored user without a sign counts as no user.
                if (userInfo != null && userInfo.getSign() != null) {
                    // The sign alone identifies the user to the server, and the reply goes to
                    // userHandler rather than back here.
                    ApiClient.getInstance(userHandler).loginUser(userInfo.getSign());
                } else {
                    ToastUtil.show("未找到用户！");
                }
            }
        });
    }

    public Handler userHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Message 11 carries the logged-in PayParams in obj; a null user ends the case
                    // without storing anything or navigating.
                    case 11:
                        PayParams user = (PayParams) msg.obj;
                        if (user != null) {
                            // The three values are written before logout and before the new screen
                            // starts. The merchant id becomes the user id and the sign becomes the
                            // unid, the same pair that the unit-text and order requests send.
                            AppPrefs.setUser(ReloginActivity.this, JsonUtil.toJson(user));
                            AppPrefs.setUserId(ReloginActivity.this, user.getMerchantId());
                            AppPrefs.setUnid(ReloginActivity.this, user.getSign());

                            MyApplication.getInstance().logout();

                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    // Only -11 gets a toast; any other what value falls through the switch with no
                    // feedback.
                    case -11:
                        ToastUtil.show("未找到用户！");
                        break;
                }
            }
        }
    };
}
