/*
 * Base for the app's fragments that builds each view through xUtils injection, which inflates the
 * subclass's @ContentView layout and fills its @ViewInject fields, including toolbar. After the
 * view exists, onViewCreated lays out the toolbar with ImmersionBar and then calls the hooks
 * initData, initView and setListener in that order. It keeps a single Dialog shared by the alert
 * and wait helpers. It also keeps one MediaPlayer, created in onAttach and released in onDetach,
 * that plays the correct or error sound unless the sound preference is "1"; the play methods
 * therefore work only between those two callbacks.
 */
package com.brineria.czyydctbx.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.SimpleImmersionFragment;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.application.NewUserInfo;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.view.DialogMaker;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends SimpleImmersionFragment {

    /**
     * Set in onAttach from the attaching Context; the dialog helpers and the sound preference read
     * both use it.
     */
    protected Activity mActivity;
    protected View mRootView;
    /**
     * Shared by showAlertDialog and showWaitDialog, so at most one dialog made here is on screen
     * at a time.
     */
    protected Dialog dialog;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    private MediaPlayer mp;
    /**
     * Set by onCreateView so that onViewCreated does not inject a second time.
     */
    private boolean injected = false;

    /**
     * Read once from MyApplication.m_User when the fragment object is built; if m_User is
     * reassigned later, this final field still holds the earlier object.
     */
    public final NewUserInfo myuser = MyApplication.m_User;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mp = new MediaPlayer();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        injected = true;
        // Injection inflates the layout named by the subclass's @ContentView and binds the
        // annotated fields before the view is returned.
        return x.view().inject(this, inflater, container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fallback for a subclass that overrides onCreateView without calling this one: the fields
        // are bound against the view that already exists.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
        ImmersionBar.setTitleBar(mActivity, toolbar);
        // initData runs before initView; the note fragments start their network request here and
        // fill the grid later, when the handler receives the reply.
        initData();
        initView();
        setListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    protected void setListener() {
    }

    protected void initView() {

    }

    protected void initData() {

    }

    public Dialog showAlertDialog(String title, String msg, String[] btnTitles,
                                  DialogMaker.DialogCallBack callBack, boolean isBackCancelable, boolean isOutCancelable, Object tag) {
        // A dialog that is still showing is returned unchanged and the new arguments are ignored;
        // for example, calling showWaitDialog while an alert is open returns the alert.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogMaker.showCommonAlertDialog(mActivity, title, msg, btnTitles, callBack, isBackCancelable, isOutCancelable, tag);
        }
        return dialog;
    }

    public Dialog showWaitDialog(String msg, boolean isOutcancelable, Object tag) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogMaker.showCommonWaitDialog(mActivity, msg, null, isOutcancelable, tag);
        }
        return dialog;
    }

    public void playRightAudio() {
        // A preference value of "1" turns the sound off; any other value plays it.
        String yn = AppPrefs.getAppShengyin(this.mActivity);
        if (!yn.equals("1")) {
            AssetFileDescriptor afd = getResources().openRawResourceFd(
                    R.raw.correct);
            try {
                // The player is reused between sounds, so it is reset to the idle state before it
                // can take a new data source.
                mp.reset();
                mp.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                mp.prepare();
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
        }
    }

    /**
     * Returns true when at least one character lies in U+4E00 to U+9FA5, because find() searches
     * rather than matching the whole string; "abc中" gives true and "abc" gives false.
     */
    public static boolean isChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    public void playErrorAudio() {
        String yn = AppPrefs.getAppShengyin(this.mActivity);
        if (!yn.equals("1")) {
            AssetFileDescriptor afd = getResources().openRawResourceFd(
                    R.raw.error);
            try {
                mp.reset();
                mp.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                mp.prepare();
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
        }
    }

    public void dismissDialog() {
        // The field keeps the dismissed dialog, but since it is no longer showing, the next show
        // call builds a new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(true).init();

    }

    @Override
    public void onDetach() {
        // Releases the player's native resources; after this the play methods must not be called
        // until onAttach creates a new player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDetach();
    }
}
