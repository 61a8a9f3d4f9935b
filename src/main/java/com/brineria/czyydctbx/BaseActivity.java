package com.brineria.czyydctbx;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.DialogMaker;

import org.xutils.x;

/**
 * Activity基类: injects the @ContentView layout and the @ViewInject/@Event members, then runs the
 * hooks in the fixed order status bar, data, views, listeners.
 */
public class BaseActivity extends FragmentActivity implements DialogMaker.DialogCallBack {

    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        x.view().inject(this);
        initImmersionBar();
        initData();
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Drops the fragments that the FragmentManager restored after a recreation, before they build
     * their views, so that a tab home shows its saved tab once, in new fragments.
     */
    protected void dropRestoredFragments() {
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) restored.remove(f);
        restored.commitNow();
    }

    protected void initImmersionBar() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    public Dialog showWaitDialog(String msg, boolean isOutcancelable, Object tag) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogMaker.showCommonWaitDialog(this, msg, this, isOutcancelable, tag);
        }
        return dialog;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
}
