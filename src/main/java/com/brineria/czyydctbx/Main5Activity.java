/*
 * Hosts a bottom tab bar that swaps six content fragments in the single main_flyt_content
 * container. Each tab click opens a fresh FragmentTransaction in the shared ft field and, only
 * when the tab differs from chooseIndex, calls tabBgChange. tabBgChange recolours every label and
 * icon, lazily creates that tab's fragment, and either adds it directly or hands off to
 * switchContent to hide the current one and add or show the new one. onCreate uses the saved book
 * from AppPrefs to decide whether the exercise and text tabs are visible. Across re-creation, the
 * saved isRecycle and chooseIndex let onResume replay the last tab, and a second back press within
 * one second exits the app.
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

import com.brineria.czyydctbx.application.MyApplication;
import com.gyf.barlibrary.ImmersionBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.fragment.ExerciseUnitFragment;
import app.main.core.fragment.KewenHomeFragment;
import app.main.core.fragment.WordBookFragment;
import app.main.core.fragment.GameHomeFragment;
import app.main.core.fragment.UserCenterFragment;
import app.main.core.fragment.WordHomeFragment2;
import app.main.core.book.BookInfo;

@ContentView(R.layout.activity_main5)
public class Main5Activity extends BaseActivity {

    @ViewInject(R.id.kyu_word)
    public LinearLayout kyu_word;
    @ViewInject(R.id.kyu_kewen)
    public LinearLayout kyu_kewen;
    @ViewInject(R.id.kyu_game)
    public LinearLayout kyu_game;
    @ViewInject(R.id.kyu_scj)
    public LinearLayout kyu_scj;
    @ViewInject(R.id.kyu_my)
    public LinearLayout kyu_my;
    @ViewInject(R.id.kyu_exs)
    public LinearLayout kyu_exs;

    /**
     * Icons for the same six tabs; tabBgChange gives the selected one its _1 image and every other
     * one its _0 image.
     */
    @ViewInject(R.id.kyu_word_iv)
    public ImageView kyu_word_iv;
    @ViewInject(R.id.kyu_kewen_iv)
    public ImageView kyu_kewen_iv;
    @ViewInject(R.id.kyu_game_iv)
    public ImageView kyu_game_iv;
    @ViewInject(R.id.kyu_scj_iv)
    public ImageView kyu_scj_iv;
    @ViewInject(R.id.kyu_my_iv)
    public ImageView kyu_my_iv;
    @ViewInject(R.id.kyu_exs_iv)
    public ImageView kyu_exs_iv;

    /**
     * Labels for the same six tabs; tabBgChange gives the selected one kyu_tab_choose and the rest
     * kyu_tab_unchoose.
     */
    @ViewInject(R.id.kyu_word_tv)
    public TextView kyu_word_tv;
    @ViewInject(R.id.kyu_kewen_tv)
    public TextView kyu_kewen_tv;
    @ViewInject(R.id.kyu_game_tv)
    public TextView kyu_game_tv;
    @ViewInject(R.id.kyu_scj_tv)
    public TextView kyu_scj_tv;
    @ViewInject(R.id.kyu_my_tv)
    public TextView kyu_my_tv;
    @ViewInject(R.id.kyu_exs_tv)
    public TextView kyu_exs_tv;
    /**
     * Tab fragments are created on first selection and kept, so returning to a tab shows the same
     * instance instead of building a new one.
     */
    private WordHomeFragment2 homeWordFragment;
    private GameHomeFragment homeGameFragment;
    private UserCenterFragment homeMyFragment;
    private WordBookFragment homeScjFragment;
    private KewenHomeFragment homeKewenFragment;
    private ExerciseUnitFragment homeExeFragment;

    private BookInfo thisbook;
    /**
     * Shared transaction: a click handler or onResume must open it before tabBgChange runs,
     * because tabBgChange and switchContent add, hide, show and commit on whatever ft holds.
     */
    private FragmentTransaction ft;
    private FragmentTouchListener fragmentOnTouchListener;
    /**
     * Fragment currently shown in the container; null until the first tab is added in this
     * activity instance.
     */
    private Fragment mfragment;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;
    /**
     * Starts at -1 so that the very first selection, including tab 0, passes the "index changed"
     * guard in the click handlers.
     */
    private int chooseIndex = -1;
    /**
     * Set only from restored state, so it is true only in an activity re-created after
     * onSaveInstanceState.
     */
    private boolean isRecycle = false;
    private int CODE_FOR_WRITE_PERMISSION = 0;
    /*
     * Activity分发触摸事件时会先调用此接口的方法，使fragment及其下级控件可以处理此触摸事件。
     */
    public interface FragmentTouchListener {
        boolean onFragmentTouch(MotionEvent event);
    }

    /**
     * Each handler opens a new transaction even when the tab is already selected; in that case
     * nothing is queued on it and it is never committed.
     */
    @Event(R.id.kyu_word)
    private void kyu_word(View v) {
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=0) {
            chooseIndex = 0;
            tabBgChange(chooseIndex);
        }
    }

    @Event(R.id.kyu_kewen)
    private void kyu_kewen(View v){
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=1) {
            chooseIndex = 1;
            tabBgChange(chooseIndex);
        }
    }

    @Event(R.id.kyu_exs)
    private void kyu_exs(View v) {
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=2) {
            chooseIndex = 2;
            tabBgChange(chooseIndex);
        }
    }

    @Event(R.id.kyu_game)
    private void kyu_game(View v) {
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=3) {
            chooseIndex = 3;
            tabBgChange(chooseIndex);
        }
    }

    @Event(R.id.kyu_scj)
    private void kyu_scj(View v) {
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=4) {
            chooseIndex = 4;
            tabBgChange(chooseIndex);
        }
    }

    @Event(R.id.kyu_my)
    private void kyu_my(View v) {
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex!=5) {
            chooseIndex = 5;
            tabBgChange(chooseIndex);
        }
    }

    /**
     * Every case resets all six labels and icons, so exactly one tab looks selected afterwards. An
     * index outside 0..5 matches no case, so nothing changes and ft is not committed.
     */
    private void tabBgChange(int index) {
        switch (index) {
            case 0://词汇
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_1);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                if (homeWordFragment == null) {
                    homeWordFragment = new WordHomeFragment2();
                }
                // With no fragment shown yet, nothing needs hiding, so the fragment is added and
                // committed directly and becomes mfragment.
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeWordFragment);
                    ft.commit();
                    mfragment = homeWordFragment;
                } else {
                    switchContent(mfragment, homeWordFragment);
                }
                break;
            case 1://课文
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_1);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                if (homeKewenFragment == null) {
                    homeKewenFragment = new KewenHomeFragment();
                }
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeKewenFragment);
                    ft.commit();
                    mfragment = homeKewenFragment;
                } else {
                    switchContent(mfragment, homeKewenFragment);
                }
                break;
            case 2://练习
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_1);
                if(homeExeFragment==null){
                    homeExeFragment = new ExerciseUnitFragment();
                }
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeExeFragment);
                    ft.commit();
                    mfragment = homeExeFragment;
                } else {
                    switchContent(mfragment, homeExeFragment);
                }
                break;
            case 3://游戏
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_1);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                if (homeGameFragment == null) {
                    homeGameFragment = new GameHomeFragment();
                }
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeGameFragment);
                    ft.commit();
                    mfragment = homeGameFragment;
                } else {
                    switchContent(mfragment, homeGameFragment);
                }
                break;
            case 4://生词本
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_1);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                if (homeScjFragment == null) {
                    homeScjFragment = new WordBookFragment();
                }
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeScjFragment);
                    ft.commit();
                    mfragment = homeScjFragment;
                } else {
                    switchContent(mfragment, homeScjFragment);
                }
                break;
            case 5://我的界面
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));

                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_1);

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                if (homeMyFragment == null) {
                    homeMyFragment = new UserCenterFragment();
                }
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeMyFragment);
                    ft.commit();
                    mfragment = homeMyFragment;
                } else {
                    switchContent(mfragment, homeMyFragment);
                }
                break;
        }
    }


    /**
     * Example: words shown, game clicked for the first time: game is not added yet, so words is
     * hidden and game added. Clicking words later finds it already added, so game is hidden and
     * words shown. If to is already mfragment, nothing is queued or committed.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mfragment != to) {
            // mfragment is updated before the transaction is built, so it names the new fragment
            // as soon as this call returns.
            mfragment = to;
            // 先判断是否被add过
            if (!to.isAdded()) {
                ft.hide(from);
                // 隐藏当前的fragment，add下一个到Activity中
                ft.add(R.id.main_flyt_content, to);
            } else {
                ft.hide(from);
                // 隐藏当前的fragment，显示下一个
                ft.show(to);
            }
            // Hide plus add or show go out in one commit, so the old and new fragments change
            // visibility together.
            ft.commit();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string means no book is stored; then both tab visibilities keep their layout
        // defaults.
        String bookJson = AppPrefs.getBook(this);
        if (!bookJson.equals("")) {
            thisbook = JsonUtil.fromJson(bookJson, BookInfo.class);
            // If parsing gives no object, the visibility checks are skipped as well.
            if (thisbook != null) {
                // The exercise tab needs both the AppPrefs flag at 1 and the book's exercise flag
                // at "1". If either is off, the tab is hidden.
                if(AppPrefs.getOpenNew(this)==1&&thisbook.exercise.equals("1")){//是否开启新版第3页
                    kyu_exs.setVisibility(View.VISIBLE);
                }else{
                    kyu_exs.setVisibility(View.GONE);
                }

                // The text tab is shown only when the book's getShowKewen value is exactly "1";
                // any other string hides it.
                if(thisbook.getShowKewen().equals("1")){//是否开启课文
                    kyu_kewen.setVisibility(View.VISIBLE);
                }else{
                    kyu_kewen.setVisibility(View.GONE);
                }

            }
        }
        // On a fresh start the words tab is selected. After re-creation the saved tab is restored
        // in onResume instead, in new fragments; the restored ones, which no field holds, go first.
        if (savedInstanceState == null) {
            // Calling the click handler directly reuses its setup: it opens ft and, since
            // chooseIndex is still -1, passes the guard and selects tab 0.
            kyu_word(kyu_word);
        } else {
            dropRestoredFragments();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar icons stay light rather than dark, and the bar's keyboard handling is turned
        // off before init applies the style.
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRestoreInstanceState runs before onResume, so by now a re-created activity has
        // isRecycle and the saved chooseIndex set, and the saved tab is shown again.
        if (isRecycle) {
            // A re-created activity has not opened a transaction yet, so one is opened here for
            // tabBgChange to use.
            if (ft == null) {
                ft = getSupportFragmentManager().beginTransaction();
            }
            tabBgChange(chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms with firstTime 0 differs by 5000, over 1000, so the hint
        // shows and firstTime becomes 5000. A press at 5600 differs by 600, so the app exits.
        // Presses exactly 1000 ms apart also exit, since the test is strictly greater.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1000) {
            ToastUtil.show("再按一次退出" + getString(R.string.app_name));
            firstTime = secondTime;
        } else {
            MyApplication.getInstance().exit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Always true, so any instance restored from this bundle replays the saved tab in
        // onResume.
        outstate.putBoolean("isRecycle", true);
        outstate.putInt("chooseIndex", chooseIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved chooseIndex replaces -1 here, so the click guard then treats that tab as
        // already selected.
        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every touch before normal dispatch. Its return value is ignored, so
        // the event always continues to super.dispatchTouchEvent as well.
        if (fragmentOnTouchListener != null) {
            fragmentOnTouchListener.onFragmentTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
