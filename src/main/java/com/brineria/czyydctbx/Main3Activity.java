/*
 * Main screen with four bottom tabs that all share one content container. A tap restyles the tab
 * bar, hides the fragment on show, and adds or shows the chosen one. Each tab's fragment is
 * created on first use and kept after that. A tap begins the transaction ft, which tabBgChange or
 * switchContent then commits, while chooseIndex and mfragment track the selected tab and the
 * visible fragment. On recreation the index is saved, restored and applied again in onResume. A
 * message to versionHandler carrying a differing version opens an update dialog, and back exits
 * only on a second press within one second.
 */
package com.brineria.czyydctbx;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.fragment.HomeGameFragment;
import com.brineria.czyydctbx.fragment.HomeMyFragment;
import com.brineria.czyydctbx.fragment.HomeScjFragment;
import com.brineria.czyydctbx.fragment.HomeWordFragment;
import com.brineria.czyydctbx.view.DialogMaker;
import app.main.core.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import study.app.core.bean.VersionInfo;

/*
    主页

    1、2、3、4  tab
    fragment
*/
@ContentView(R.layout.activity_main3)
public class Main3Activity extends BaseActivity {
    /**
     * The fragment now shown in main_flyt_content. It is null until the first selection, and
     * tabBgChange uses that to choose a plain add over a hide-and-switch.
     */
    private Fragment mfragment;
    /**
     * One instance per tab, created lazily and reused on later taps, so a hidden tab keeps its
     * fragment and its state.
     */
    private HomeWordFragment homeWordFragment;
    private HomeGameFragment homeGameFragment;
    private HomeScjFragment homeScjFragment;
    private HomeMyFragment homeMyFragment;

    /**
     * Begun by each tab handler, or by onResume after recreation, and committed at most once by
     * tabBgChange or switchContent.
     */
    private FragmentTransaction ft;

    /**
     * Time in ms of the last back press that showed the exit hint; 0 until the first press.
     */
    private long firstTime = 0;

    @ViewInject(R.id.kyu_word)
    LinearLayout kyu_word;
    @ViewInject(R.id.kyu_game)
    LinearLayout kyu_game;
    @ViewInject(R.id.kyu_scj)
    LinearLayout kyu_scj;
    @ViewInject(R.id.kyu_my)
    LinearLayout kyu_my;
    @ViewInject(R.id.kyu_word_iv)
    ImageView kyu_word_iv;
    @ViewInject(R.id.kyu_word_tv)
    TextView kyu_word_tv;
    @ViewInject(R.id.kyu_game_iv)
    ImageView kyu_game_iv;
    @ViewInject(R.id.kyu_game_tv)
    TextView kyu_game_tv;
    @ViewInject(R.id.kyu_scj_iv)
    ImageView kyu_scj_iv;
    @ViewInject(R.id.kyu_scj_tv)
    TextView kyu_scj_tv;
    @ViewInject(R.id.kyu_my_iv)
    ImageView kyu_my_iv;
    @ViewInject(R.id.kyu_my_tv)
    TextView kyu_my_tv;

    /**
     * Selected tab 0-3, or -1 before any tab is chosen. It is saved and restored across
     * recreation.
     */
    private int chooseIndex=-1;
    /**
     * Set only from a restored Bundle. It makes onResume apply chooseIndex again.
     */
    private boolean isRecycle=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start selects the first tab here; after recreation the saved index is
        // restored and applied in onResume instead, in new fragments: the ones the manager
        // restored, which no field holds, are dropped here before they build their views.
        if (savedInstanceState==null){
            kyu_word(kyu_word); //默认第一个
        }else{
            dropRestoredFragments();
        }
    }

    //收到新版本信息时弹出更新对话框
    Handler versionHandler=new Handler(){
        // Only what == 16 with a VersionInfo in obj is handled; other messages and a null obj are
        // ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg==null)
                return;
            if ((msg.what == 16)){
                final VersionInfo appVersion=(VersionInfo) msg.obj;
                if (appVersion!=null){
                    // The codes are compared as decimal strings. A reported 205003 against
                    // VERSION_CODE 205002 differs, so the dialog opens; a reported 205002 matches,
                    // so nothing happens.
                    String version=String.valueOf(appVersion.getVersionCode());
                    // Any difference from VERSION_CODE shows the dialog, whether the reported
                    // version is newer or older.
                    if (!version.equals(String.valueOf(BuildConfig.VERSION_CODE))){
                        // The reported description becomes the dialog text. The dialog is built
                        // and shown straight from this handler.
                        DialogMaker.showConfirmDialog(Main3Activity.this, "新版本更新内容",
                                appVersion.getDescription(), null, "马上更新",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The update button only opens getDownloadUrl() in
                                        // whatever app handles ACTION_VIEW for it, then closes the
                                        // dialog.
                                        Uri uri = Uri.parse(appVersion.getDownloadUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }, null, null, false,
                                false).show();
                    }
                }
            }
        }
    };

    //事件
    @Event(R.id.kyu_word)
    private void kyu_word(View view) {
        // A new transaction is begun on every tap, even on the tab already chosen, because a
        // transaction can be committed only once. A repeat tap leaves it uncommitted and changes
        // nothing.
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=0) {
            chooseIndex = 0;
            tabBgChange(0);
        }
    }

    @Event(R.id.kyu_game)
    private void kyu_game(View view) {
        // Same pattern as kyu_word, for index 1.
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=1) {
            chooseIndex = 1;
            tabBgChange(1);
        }
    }

    @Event(R.id.kyu_scj)
    private void kyu_scj(View view) {
        // Same pattern, for index 2.
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=2) {
            chooseIndex = 2;
            tabBgChange(2);
        }
    }

    @Event(R.id.kyu_my)
    private void kyu_my(View view) {
        // Same pattern, for index 3.
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=3) {
            chooseIndex = 3;
            tabBgChange(3);
        }
    }

    /**
     * showFragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Choosing the fragment already shown does nothing and leaves ft uncommitted.
        if (mfragment!=to){
            mfragment=to;
            // A fragment not yet in the manager is added on first use; after that it is only shown
            // again. The previous fragment is hidden rather than removed, so its views survive tab
            // switches.
            if ( !to.isAdded() ) {
                ft.hide(from).add(R.id.main_flyt_content,to).commit();
            } else {
                ft.hide(from).show(to).commit();
            }
        }
    }

    //下标 0-3 依次对应 kyu_word、kyu_game、kyu_scj、kyu_my：切换选中样式并显示对应 fragment
    private void tabBgChange(int index) {
        // Each case gives the chosen tab the choose color and its _1 icon, and gives the other
        // three the unchoose color and _0 icons, then shows that tab's fragment. An index outside
        // 0-3 matches no case and changes nothing.
        switch (index){
            case 0:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_1);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                if (homeWordFragment==null)
                    homeWordFragment=new HomeWordFragment();
                // Nothing is shown yet, either on the first selection or on the first onResume
                // after recreation. The fragment is added directly, since there is nothing to
                // hide.
                if (mfragment==null){
                    ft.add(R.id.main_flyt_content, homeWordFragment).commit();
                    mfragment=homeWordFragment;
                }else {
                    switchContent(mfragment,homeWordFragment);
                }
                break;
            case 1:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_1);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                if (homeGameFragment==null)
                    homeGameFragment=new HomeGameFragment();
                if (mfragment==null){
                    ft.add(R.id.main_flyt_content, homeGameFragment).commit();
                    mfragment=homeGameFragment;
                }else {
                    switchContent(mfragment,homeGameFragment);
                }
                break;
            case 2:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_1);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                if (homeScjFragment==null)
                    homeScjFragment=new HomeScjFragment();
                if (mfragment==null){
                    ft.add(R.id.main_flyt_content, homeScjFragment).commit();
                    mfragment=homeScjFragment;
                }else {
                    switchContent(mfragment,homeScjFragment);
                }
                break;
            case 3:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_1);

                if (homeMyFragment==null)
                    homeMyFragment=new HomeMyFragment();
                if (mfragment==null){
                    ft.add(R.id.main_flyt_content, homeMyFragment).commit();
                    mfragment=homeMyFragment;
                }else {
                    switchContent(mfragment,homeMyFragment);
                }
                break;
        }
    }


    /**
     * Null unless assigned. When set, it sees each touch before normal dispatch.
     */
    private FragmentOnTouchListener fragmentOnTouchListener; //当前页面的触摸监听
    public interface FragmentOnTouchListener{  //自定义触摸监听接口
        boolean onTouch(MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored and super still dispatches, so the listener
        // observes touches but cannot consume them.
        if(fragmentOnTouchListener!=null){
            fragmentOnTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setListener() {

    }

    /**
     * 当activity被回收时，执行保存数据
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the Bundle so that restoring it makes onResume rebuild the tab. chooseIndex may
        // still be -1 if no tab was ever chosen.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this only when a saved Bundle exists, after onStart and before onResume,
        // so both fields are set by the time onResume reads them.
        super.onRestoreInstanceState(savedInstanceState);

        isRecycle=savedInstanceState.getBoolean("isRecycle");
        chooseIndex=savedInstanceState.getInt("chooseIndex");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After recreation onCreate chose no tab, so the saved index is applied here, and ft is
        // begun if no tap has set it. On the first pass mfragment is null and the fragment is
        // added. On later resumes isRecycle stays true, but the same fragment is already shown, so
        // nothing is committed.
        if (isRecycle){
            if (ft==null){
                ft=getSupportFragmentManager().beginTransaction();
            }
            tabBgChange(chooseIndex);
        }
        Log.e("activty",">>>>>>>>>>onResume");
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Two presses within 1000 ms exit the app. For example, a press at 5000 ms shows the hint
        // and stores 5000; a press at 5800 (gap 800) exits, while one at 6200 (gap 1200) shows the
        // hint again. With firstTime at 0, the first press shows the hint.
        if (secondTime - firstTime > 1000) {
            ToastUtil.show("再按一次退出"+getString(R.string.app_name));
            firstTime = secondTime;
        } else {
            MyApplication.getInstance().exit();
        }
    }

    /**
     * 初启始化沉浸式
     * Init immersion bar.
     */
    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }
}
