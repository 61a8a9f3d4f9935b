/*
 * Hosts a bottom bar of eight tabs and shows one content fragment per tab in the main_flyt_content
 * container. On a fresh start onCreate decides which optional tabs are visible from a book record
 * kept in AppPrefs, then selects tab 0. Each click handler begins a new FragmentTransaction in ft.
 * tabBgChange then repaints every tab and either adds the first fragment or hands the same
 * transaction to switchContent, which hides the old fragment and adds or shows the new one.
 * Fragments are created on first use, cached in fields and hidden rather than removed, and
 * chooseIndex travels through the saved Bundle so onResume can rebuild the selected tab after
 * recreation.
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
import app.main.core.book.BookInfo;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.fragment.ExerciseUnitFragment;
import app.main.core.fragment.GameHomeFragment;
import app.main.core.fragment.KewenHomeFragment;
import app.main.core.fragment.NoteHomeFragment;
import app.main.core.fragment.OralHomeFragment;
import app.main.core.fragment.UserCenterFragment;
import app.main.core.fragment.WordBookFragment;
import app.main.core.fragment.WordHomeFragment;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity
{

    /**
     * Every tab is a triple of container, icon and label. The container is the click target, and
     * tabBgChange recolors the label and swaps the icon between its _0 and _1 images.
     */
    @ViewInject(R.id.kyu_word)
    public LinearLayout kyu_word;
    @ViewInject(R.id.kyu_word_iv)
    public ImageView kyu_word_iv;
    @ViewInject(R.id.kyu_word_tv)
    public TextView kyu_word_tv;

    /**
     * The kewen tab can be hidden in onCreate by the book's text flag alone.
     */
    @ViewInject(R.id.kyu_kewen)
    public LinearLayout kyu_kewen;
    @ViewInject(R.id.kyu_kewen_iv)
    public ImageView kyu_kewen_iv;
    @ViewInject(R.id.kyu_kewen_tv)
    public TextView kyu_kewen_tv;

    @ViewInject(R.id.kyu_game)
    public LinearLayout kyu_game;
    @ViewInject(R.id.kyu_game_iv)
    public ImageView kyu_game_iv;
    @ViewInject(R.id.kyu_game_tv)
    public TextView kyu_game_tv;

    @ViewInject(R.id.kyu_scj)
    public LinearLayout kyu_scj;
    @ViewInject(R.id.kyu_scj_iv)
    public ImageView kyu_scj_iv;
    @ViewInject(R.id.kyu_scj_tv)
    public TextView kyu_scj_tv;

    @ViewInject(R.id.kyu_my)
    public LinearLayout kyu_my;
    @ViewInject(R.id.kyu_my_iv)
    public ImageView kyu_my_iv;
    @ViewInject(R.id.kyu_my_tv)
    public TextView kyu_my_tv;

    /**
     * The exercise tab, the oral tab and the note tab below can be hidden in onCreate when the
     * open flag or the stored book's own flags disable them.
     */
    @ViewInject(R.id.kyu_exs)
    public LinearLayout kyu_exs;
    @ViewInject(R.id.kyu_exs_iv)
    public ImageView kyu_exs_iv;
    @ViewInject(R.id.kyu_exs_tv)
    public TextView kyu_exs_tv;

    @ViewInject(R.id.kyu_kouyu)
    public LinearLayout kyu_kouyu;
    @ViewInject(R.id.kyu_kouyu_iv)
    public ImageView kyu_kouyu_iv;
    @ViewInject(R.id.kyu_kouyu_tv)
    public TextView kyu_kouyu_tv;

    @ViewInject(R.id.kyu_bj)
    public LinearLayout kyu_bj;
    @ViewInject(R.id.kyu_bj_iv)
    public ImageView kyu_bj_iv;
    @ViewInject(R.id.kyu_bj_tv)
    public TextView kyu_bj_tv;

    /**
     * Fragment currently shown in main_flyt_content. It is null until the first tab is selected,
     * and tabBgChange reads that null as "add directly" rather than "switch from the current one".
     */
    private Fragment mfragment;
    /**
     * One cached fragment per tab, created on its first selection and reused afterwards, so a tab
     * keeps its state while it is hidden.
     */
    private WordHomeFragment homeWordFragment;
    private KewenHomeFragment homeKewenFragment;
    private ExerciseUnitFragment homeExeFragment;
    private OralHomeFragment homeKouyuFragment;
    private NoteHomeFragment homeBiji2Fragment;
    private UserCenterFragment homeMyFragment;
    private GameHomeFragment homeGameFragment;
    private WordBookFragment homeScjFragment;

    /**
     * Transaction shared by a click handler, tabBgChange and switchContent. A FragmentTransaction
     * can be committed only once, so a fresh one must be begun before each call to tabBgChange.
     */
    private FragmentTransaction ft;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    private long firstTime = 0;
    /**
     * Selected tab: 0 word, 1 kewen, 2 exercise, 3 oral, 4 note, 5 game, 6 word book, 7 my. The
     * value -1 means nothing is selected yet and falls into the default branch of tabBgChange,
     * which does nothing.
     */
    private int chooseIndex = -1;
    /**
     * Read back from the saved Bundle; when true, onResume redraws the tab in chooseIndex. No code
     * in this class sets it back to false, so it stays true for later resumes as well.
     */
    private boolean isRecycle = false;

    /**
     * Optional hook that sees every touch before the view hierarchy handles it.
     */
    private FragmentTouchListener fragmentOnTouchListener;

    /**
     * Callback for a fragment that wants raw touch events. The boolean it returns is ignored by
     * dispatchTouchEvent.
     */
    public interface FragmentTouchListener {
        boolean handleTouchEvent(MotionEvent motionEvent);
    }

    /**
     * Dispatch incoming touch events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes. The event always goes on to super, whatever the listener
        // returns, so it cannot consume a touch.
        if (fragmentOnTouchListener != null) {
            fragmentOnTouchListener.handleTouchEvent(ev);
        }
       return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initImmersionBar() {
        // Both dark flags are false, which gives light status bar text and light navigation icons;
        // the settings take effect only when init() is called.
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false); // 设置BarDarkFont
        statusBar.navigationBarDarkIcon(false); // 设置NavigationBarDarkIcon
        statusBar.init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isRecycle is always written as true, so any instance rebuilt from this Bundle knows it
        // came from saved state.
        outState.putBoolean("isRecycle", true);
        // The selected tab is stored so the same tab can be shown again after recreation.
        outState.putInt("chooseIndex", chooseIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate and onStart, so onCreate cannot see the restored
        // chooseIndex yet. onResume comes after this call and applies it.
        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");
    }

    /**
     * Book record parsed in onCreate; its flags decide which optional tabs appear.
     */
    private  BookInfo thisbook;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored string, or JSON that parses to null, leaves every tab with the
        // visibility set in the layout.
        String bookJson = AppPrefs.getBook(MainActivity.this);
        if (!bookJson.equals("")) {
            thisbook = JsonUtil.fromJson(bookJson, BookInfo.class);
            if (thisbook != null) {
                // Exercise, oral and note each show only when the open flag is 1 and their own
                // flag is the string "1". With any other open value all three are hidden, whatever
                // the book says.
                if (AppPrefs.getOpenNew(MainActivity.this) == 1) {
                    if (thisbook.exercise.equals("1")) {
                        kyu_exs.setVisibility(View.VISIBLE);
                    } else {
                        kyu_exs.setVisibility(View.GONE);
                    }
                    if (thisbook.oralFlag().equals("1")) {
                        kyu_kouyu.setVisibility(View.VISIBLE);
                    } else {
                        kyu_kouyu.setVisibility(View.GONE);
                    }
                    if (thisbook.noteFlag().equals("1")) {
                        kyu_bj.setVisibility(View.VISIBLE);
                    } else {
                        kyu_bj.setVisibility(View.GONE);
                    }
                } else {
                    kyu_exs.setVisibility(View.GONE);
                    kyu_kouyu.setVisibility(View.GONE);
                    kyu_bj.setVisibility(View.GONE);

                }
                // The kewen tab depends only on the text flag, not on the open flag. For example,
                // openNew 0 with textFlag "1" hides exercise, oral and note but still shows kewen.
                if (thisbook.textFlag().equals("1")) {
                    kyu_kewen.setVisibility(View.VISIBLE);
                } else {
                    kyu_kewen.setVisibility(View.GONE);
                }
            }
        }

        // After recreation the tab is reselected in onResume from the restored chooseIndex, not
        // here, in new fragments: the ones the manager restored, which no field holds, are
        // dropped before they build their views.
        if (savedInstanceState == null) {
            // 默认选中第一个
            kyu_word(kyu_word);
        } else {
            dropRestoredFragments();
        }
    }


    /**
     * 选择单词tab
     *
     * @param view
     */
    @Event(R.id.kyu_word)
    private void kyu_word(View view) {
        // A transaction is begun on every click, even when the tab is already selected. In that
        // case the guard skips tabBgChange and the transaction is left uncommitted. Each handler
        // below follows this pattern with its own index.
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 0) {
            chooseIndex = 0;
            tabBgChange(0);
        }
    }

    /**
     * 选择课文tab
     *
     * @param view
     */
    @Event(R.id.kyu_kewen)
    private void kyu_kewen(View view) {
        // Index 1 must match case 1 in tabBgChange, which shows KewenHomeFragment.
        ft = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 1) {
            chooseIndex = 1;
            tabBgChange(1);
        }
    }

    /**
     * 选择游戏tab
     *
     * @param view
     */
    @Event(R.id.kyu_game)
    private void kyu_game(View view) {
        ft = getSupportFragmentManager().beginTransaction();
        // The game tab uses index 5 even though it is declared third among the fields. These
        // indexes are the case labels in tabBgChange and the values saved in the Bundle, so they
        // must stay in step.
        if (chooseIndex != 5) {
            chooseIndex = 5;
            tabBgChange(5);
        }
    }

    /**
     * 选择生词本tab
     *
     * @param view
     */
    @Event(R.id.kyu_scj)
    private void kyu_scj(View view) {
        ft = getSupportFragmentManager().beginTransaction();
        // Index 6 selects the word book, WordBookFragment.
        if (chooseIndex != 6) {
            chooseIndex = 6;
            tabBgChange(6);
        }
    }

    /**
     * 选择我的tab
     *
     * @param view
     */
    @Event(R.id.kyu_my)
    private void kyu_my(View view) {
        ft = getSupportFragmentManager().beginTransaction();
        // Index 7 selects the user center, UserCenterFragment.
        if (chooseIndex != 7) {
            chooseIndex = 7;
            tabBgChange(7);
        }
    }

    /**
     * 选择单元练习tab
     *
     * @param view
     */
    @Event(R.id.kyu_exs)
    private void kyu_exs(View view) {
        ft = getSupportFragmentManager().beginTransaction();
        // Index 2 selects ExerciseUnitFragment. The tab may be hidden by onCreate, but the index
        // still works when called directly.
        if (chooseIndex != 2) {
            chooseIndex = 2;
            tabBgChange(2);
        }
    }

    /**
     * 选择口语训练tab
     */
    @Event(R.id.kyu_kouyu)
    private void kyu_kouyu(View view) {
        ft = getSupportFragmentManager().beginTransaction();
        // Index 3 selects OralHomeFragment.
        if (chooseIndex != 3) {
            chooseIndex = 3;
            tabBgChange(3);
        }
    }

    /**
     * 选择笔记tab
     */
    @Event(R.id.kyu_bj)
    private void kyu_bj(View view) {
        ft = getSupportFragmentManager().beginTransaction();
        // Index 4 selects NoteHomeFragment.
        if (chooseIndex != 4) {
            chooseIndex = 4;
            tabBgChange(4);
        }
    }

    /**
     * Repaints all eight tabs so that only the given index has the choose color and its _1 icon,
     * then shows that tab's fragment. The precondition is that ft holds a fresh, uncommitted
     * transaction. An unknown index such as -1 changes nothing.
     */
    private void tabBgChange(int index) {
        switch (index) {
            case 0:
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
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                // The fragment is built once and reused on later visits to this tab. The other
                // cases do the same with their own fields.
                if (homeWordFragment == null) {
                    homeWordFragment = new WordHomeFragment();
                }
                // When nothing is shown yet, on the first selection or the first one after
                // recreation, the fragment is added and committed directly. Otherwise
                // switchContent hides the current fragment.
                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeWordFragment);
                    ft.commit();
                    mfragment = homeWordFragment;
                } else { switchContent(mfragment, homeWordFragment); }
                break;
            case 1:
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
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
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
            case 2:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_1);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeExeFragment == null) {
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
            case 3:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));


                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_1);
                if (homeKouyuFragment == null) {
                    homeKouyuFragment = new OralHomeFragment();
                }

                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeKouyuFragment);
                    ft.commit();
                    mfragment = homeKouyuFragment;
                } else {
                    switchContent(mfragment, homeKouyuFragment);
                }
                break;
            case 4:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));


                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_1);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeBiji2Fragment == null) {
                    homeBiji2Fragment = new NoteHomeFragment();
                }

                if (mfragment == null) {
                    ft.add(R.id.main_flyt_content, homeBiji2Fragment);
                    ft.commit();
                    mfragment = homeBiji2Fragment;
                } else {
                    switchContent(mfragment, homeBiji2Fragment);
                }
                break;
            case 5:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_1);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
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
            case 6:  //生词本
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_1);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);

                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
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
            case 7:
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));

                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_1);

                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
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
            default:
                break;
        }
    }

    /**
     * 切换fragment
     *
     * @param from
     * @param to
     */
    public void switchContent(Fragment from, Fragment to) {
        // Selecting the fragment already shown does nothing and leaves ft uncommitted. mfragment
        // is updated before the transaction so that the next call hides the right fragment.
        if (mfragment != to) {
            mfragment = to;
            // Example: word is shown and game is picked for the first time. Game is not yet added,
            // so word is hidden and game is added. Picking word again finds it added, so game is
            // hidden and word is only shown, and word keeps its state.
            if (!to.isAdded()) {    // 先判断是否被add过
                // 隐藏当前的fragment，add下一个到Activity中
                ft.hide(from);
                ft.add(R.id.main_flyt_content, to);
            } else {
                // 隐藏当前的fragment，显示下一个
                ft.hide(from);
                ft.show(to);
            }
            // commit() schedules the hide and show on the main thread rather than running them at
            // once.
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Worked example: firstTime starts at 0, so the first press always gives a gap above 1000
        // ms and only shows the hint. A second press 600 ms later gives 600, which is not above
        // 1000, so the app exits. A gap of exactly 1000 ms also exits.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1000L) {
            ToastUtil.show("再按一次退出" + getString(R.string.app_name));
            firstTime = secondTime;
        } else {
            // Exit goes through the application object instead of super.onBackPressed, so the
            // default back handling never runs here.
            MyApplication.getInstance().exit();
        }
    }

    private int CODE_FOR_WRITE_PERMISSION = 0;

    @Override
    public void onResume() {
        super.onResume();
        // This runs only after restoration. ft is begun here when no click handler has created
        // one, because the field starts null in a recreated instance.
        if (isRecycle) {
            if (ft == null) {
                ft = getSupportFragmentManager().beginTransaction();
            }
            // On the first resume after recreation mfragment is null, so the fragment for
            // chooseIndex is added fresh. On later resumes that fragment is still shown,
            // switchContent does nothing, and only the tab colors and icons are repainted.
            tabBgChange(chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }
}
