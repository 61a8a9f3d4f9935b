/*
 * Main screen with four bottom tabs, where the first tab holds a HomeWord2Fragment. Each tab tap
 * begins the transaction ft and restyles the tab bar, then hides the current fragment and adds or
 * shows the chosen one in the shared container. That fragment is created lazily and kept
 * afterwards. chooseIndex and mfragment hold the selected tab and the visible fragment. They are
 * saved on recreation and applied again in onResume, and back exits only on a second press within
 * one second.
 */
package com.brineria.czyydctbx;

import android.os.Bundle;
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
import com.brineria.czyydctbx.fragment.HomeWord2Fragment;
import app.main.core.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main3)
public class Main4Activity extends BaseActivity {
    /**
     * The fragment now shown in main_flyt_content, or null before the first selection. tabBgChange
     * branches on that null.
     */
    private Fragment mfragment;
    /**
     * Created on the first selection of its tab and reused afterwards, so a hidden tab keeps its
     * fragment.
     */
    private HomeWord2Fragment homeWordFragment;
    private HomeGameFragment homeGameFragment;
    private HomeScjFragment homeScjFragment;
    private HomeMyFragment homeMyFragment;

    /**
     * Must be freshly begun before each tabBgChange call, since that call or switchContent commits
     * it and a transaction commits only once.
     */
    private FragmentTransaction ft;

    /**
     * Time in ms of the last back press that showed the hint; 0 before any press.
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
     * Selected tab 0-3, or -1 before any tab is chosen.
     */
    private int chooseIndex=-1;
    /**
     * True only after restoring from a saved Bundle. It makes onResume rebuild the chosen tab.
     */
    private boolean isRecycle=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start selects the first tab; after recreation the saved index is applied in
        // onResume to new fragments, so the restored ones, which no field holds, are dropped here.
        if (savedInstanceState==null){
            kyu_word(kyu_word); //默认第一个
        }else{
            dropRestoredFragments();
        }
    }

    //事件
    @Event(R.id.kyu_word)
    private void kyu_word(View view) {
        // A new transaction is begun on every tap. Tapping the tab already chosen leaves it
        // uncommitted and has no other effect.
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=0) {
            chooseIndex = 0;
            tabBgChange(0);
        }
    }

    @Event(R.id.kyu_game)
    private void kyu_game(View view) {
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=1) {
            chooseIndex = 1;
            tabBgChange(1);
        }
    }

    @Event(R.id.kyu_scj)
    private void kyu_scj(View view) {
        ft=getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=2) {
            chooseIndex = 2;
            tabBgChange(2);
        }
    }

    @Event(R.id.kyu_my)
    private void kyu_my(View view) {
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
        // Choosing the fragment already shown is a no-op.
        if (mfragment!=to){
            mfragment=to;
            // First use adds the fragment to the container, and later uses only show it. The
            // previous fragment is hidden rather than removed, so its state is kept.
            if ( !to.isAdded() ) {
                ft.hide(from).add(R.id.main_flyt_content,to).commit();
            } else {
                ft.hide(from).show(to).commit();
            }
        }
    }

    //下标 0-3 依次对应 kyu_word、kyu_game、kyu_scj、kyu_my：切换选中样式并显示对应 fragment
    private void tabBgChange(int index) {
        // Each case marks its own tab with the choose color and _1 icon, resets the rest to
        // unchoose and _0, then shows the tab's fragment. An index outside 0-3, such as a saved
        // -1, changes nothing.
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
                    homeWordFragment=new HomeWord2Fragment();
                // The first fragment ever shown is added without a hide, since no previous
                // fragment exists.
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
     * Null unless assigned. When set, it receives each touch ahead of normal dispatch.
     */
    private FragmentOnTouchListener fragmentOnTouchListener; //当前页面的触摸监听
    public interface FragmentOnTouchListener{  //自定义触摸监听接口
        boolean onTouch(MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The result is ignored and super always dispatches, so the listener cannot consume a
        // touch.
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
        // Ensures a restore sets isRecycle, so that onResume reapplies chooseIndex.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and before onResume, and only when a saved Bundle exists.
        super.onRestoreInstanceState(savedInstanceState);

        isRecycle=savedInstanceState.getBoolean("isRecycle");
        chooseIndex=savedInstanceState.getInt("chooseIndex");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After recreation no tab was chosen in onCreate. The first resume therefore adds the
        // saved tab's fragment, while later resumes find it already shown and commit nothing.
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
        // For example, presses at 5000 ms and 5800 ms (gap 800) exit the app, whereas a second
        // press at 6200 ms (gap 1200) only shows the hint again and restarts the window.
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
