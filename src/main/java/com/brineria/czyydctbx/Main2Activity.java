/*
 * Hosts a bottom bar of eight tabs and swaps the matching fragment into R.id.main_flyt_content.
 * Each @Event click handler begins a fresh FragmentTransaction, records the tab index in
 * chooseIndex and calls tabBgChange. tabBgChange recolors every label and icon, creates that tab's
 * fragment on first use, and either adds it or hands over to switchContent, which hides the
 * visible one. Fragments are kept once made and only hidden or shown, with mfragment tracking the
 * visible one. onCreate picks the optional tabs from AppPrefs and the stored book; across
 * recreation the selected index is saved and reapplied in onResume.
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import com.gyf.barlibrary.ImmersionBar;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.book.BookInfo;
import app.main.core.fragment.ExerciseUnitFragment;
import app.main.core.fragment.GameHomeFragment;
import app.main.core.fragment.LessonFragment;
import app.main.core.fragment.NotesFragment;
import app.main.core.fragment.OralHomeFragment;
import app.main.core.fragment.UserCenterFragment;
import app.main.core.fragment.WordBookFragment;
import app.main.core.fragment.WordHomeFragment2;

@ContentView(R.layout.activity_main2)
public class Main2Activity extends BaseActivity {


    /**
     * Each tab is a LinearLayout that takes the click, an ImageView icon and a TextView label.
     * tabBgChange gives the selected tab the _1 icon and kyu_tab_choose color, and gives every
     * other tab _0 and kyu_tab_unchoose.
     */
    @ViewInject(R.id.kyu_word)
    public LinearLayout kyu_word;
    @ViewInject(R.id.kyu_word_iv)
    public ImageView kyu_word_iv;
    @ViewInject(R.id.kyu_word_tv)
    public TextView kyu_word_tv;
    @ViewInject(R.id.kyu_kewen)
    public LinearLayout kyu_kewen;
    @ViewInject(R.id.kyu_kewen_iv)
    public ImageView kyu_kewen_iv;
    @ViewInject(R.id.kyu_kewen_tv)
    public TextView kyu_kewen_tv;
    /**
     * kyu_exs is index 2 and opens ExerciseUnitFragment; onCreate shows or hides it from the
     * stored book.
     */
    @ViewInject(R.id.kyu_exs)
    public LinearLayout kyu_exs;
    @ViewInject(R.id.kyu_exs_iv)
    public ImageView kyu_exs_iv;
    @ViewInject(R.id.kyu_exs_tv)
    public TextView kyu_exs_tv;
    @ViewInject(R.id.kyu_my)
    public LinearLayout kyu_my;
    @ViewInject(R.id.kyu_my_iv)
    public ImageView kyu_my_iv;
    @ViewInject(R.id.kyu_my_tv)
    public TextView kyu_my_tv;
    @ViewInject(R.id.kyu_bj_iv)
    public ImageView kyu_bj_iv;
    @ViewInject(R.id.kyu_bj_tv)
    public TextView kyu_bj_tv;
    /**
     * kyu_bj is index 5 and opens NotesFragment; it is hidden when the open flag in AppPrefs is
     * not 1.
     */
    @ViewInject(R.id.kyu_bj)
    public LinearLayout kyu_bj;

    /**
     * kyu_scj is index 6 and opens WordBookFragment.
     */
    @ViewInject(R.id.kyu_scj)
    public LinearLayout kyu_scj;
    @ViewInject(R.id.kyu_scj_iv)
    public ImageView kyu_scj_iv;
    @ViewInject(R.id.kyu_scj_tv)
    public TextView kyu_scj_tv;
    @ViewInject(R.id.kyu_game)
    public LinearLayout kyu_game;
    @ViewInject(R.id.kyu_game_iv)
    public ImageView kyu_game_iv;
    @ViewInject(R.id.kyu_game_tv)
    public TextView kyu_game_tv;

    /**
     * kyu_kouyu is index 3 and opens OralHomeFragment; onCreate shows it only when the book's oral
     * value is "1".
     */
    @ViewInject(R.id.kyu_kouyu)
    public LinearLayout kyu_kouyu;

    @ViewInject(R.id.kyu_kouyu_iv)
    public ImageView kyu_kouyu_iv;
    @ViewInject(R.id.kyu_kouyu_tv)
    public TextView kyu_kouyu_tv;

    /**
     * One fragment per tab, created the first time its tab is chosen and reused afterwards, so a
     * tab keeps its state while hidden.
     */
    private WordHomeFragment2 homeWordFragment;
    private LessonFragment homeKewenFragment;
    private UserCenterFragment homeMyFragment;
    private ExerciseUnitFragment homeExeFragment;
    private NotesFragment homeBijiFragment;
    /**
     * The fragment currently shown; it stays null until the first tab is applied, and tabBgChange
     * uses it to choose between a plain add and switchContent.
     */
    private Fragment mfragment;
    private GameHomeFragment homeGameFragment;
    /**
     * A FragmentTransaction can be committed only once, so each click handler begins a new one
     * right before tabBgChange, which commits it directly or through switchContent.
     */
    private FragmentTransaction fragmentTransaction;
    private WordBookFragment homeScjFragment;
    private OralHomeFragment homeKouyuFragment;
    /**
     * Receives every touch that reaches the activity; while it is null, touches are not forwarded.
     */
    private Main2Activity.OnActivityTouchListener fragmentOnTouchListener;
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long firstTime = 0;
    /**
     * Selected tab index, 0 to 7, with -1 meaning none yet; handlers compare against it so a tab
     * is not reapplied.
     */
    private int chooseIndex = -1;
    /**
     * True only in an instance restored from saved state, where onRestoreInstanceState copies the
     * flag that onSaveInstanceState always writes.
     */
    private boolean isRecycle = false;
    private int CODE_FOR_WRITE_PERMISSION = 0;

    /**
     * Book parsed in onCreate from AppPrefs.getBook; it stays null when the open flag is not 1 or
     * the string is empty.
     */
    private BookInfo thisbook;


    /**
     * Pattern shared by all eight handlers: a transaction is begun even when the tab is already
     * selected, but only a change stores the new index and calls tabBgChange. The index is stored
     * first, so a later save records the tab being shown.
     */
    @Event(R.id.kyu_exs)
    private void kyu_exs(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 2) {
            chooseIndex = 2;
            tabBgChange(2);
        }
    }

    /**
     * Index 6, WordBookFragment.
     */
    @Event(R.id.kyu_scj)
    private void kyu_scj(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 6) {
            chooseIndex = 6;
            tabBgChange(6);
        }
    }

    /**
     * Index 4, GameHomeFragment.
     */
    @Event(R.id.kyu_game)
    private void kyu_game(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 4) {
            chooseIndex = 4;
            tabBgChange(4);
        }
    }

    /**
     * Index 0, WordHomeFragment2; onCreate also calls this on a fresh start.
     */
    @Event(R.id.kyu_word)
    private void kyu_word(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 0) {
            chooseIndex = 0;
            tabBgChange(0);
        }
    }

    /**
     * Index 1, LessonFragment.
     */
    @Event(R.id.kyu_kewen)
    private void kyu_kewen(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 1) {
            chooseIndex = 1;
            tabBgChange(1);
        }
    }

    /**
     * Index 3, OralHomeFragment.
     */
    @Event(R.id.kyu_kouyu)
    private void kyu_kouyu(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 3) {
            chooseIndex = 3;
            tabBgChange(3);
        }
    }

    /**
     * Index 7, UserCenterFragment.
     */
    @Event(R.id.kyu_my)
    private void kyu_my(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 7) {
            chooseIndex = 7;
            tabBgChange(7);
        }
    }

    /**
     * Index 5, NotesFragment.
     */
    @Event(R.id.kyu_bj)
    private void kyu_bj(View view) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 5) {
            chooseIndex = 5;
            tabBgChange(5);
        }
    }

    /**
     * Every case sets all eight labels and icons, so exactly one tab looks selected, then shows
     * that case's fragment. Values outside 0 to 7, including -1, match no case and change nothing.
     * Example: with tab 0 showing, a tap on kyu_game gives type 4. tb_yx_1 is set,
     * homeGameFragment is created, and because mfragment is homeWordFragment, switchContent hides
     * that and adds the game fragment in one commit.
     */
    private void tabBgChange(int type) {
        switch (type) {
            case 0:

                // Resources.getColor(int) resolves the color without a theme; a new tab would need
                // its label and icon lines in every case.
                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_1);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeWordFragment == null) {
                    homeWordFragment = new WordHomeFragment2();
                }
                // Only the first fragment of this instance takes this branch: there is nothing to
                // hide, so a plain add is committed and recorded as shown.
                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeWordFragment).commit();
                    mfragment = homeWordFragment;
                } else {
                    // Later selections go through switchContent, which also updates mfragment.
                    switchContent(mfragment, homeWordFragment);
                }
                break;
            // Index 1 marks kyu_kewen and brings in LessonFragment.
            case 1:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_1);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeKewenFragment == null) {
                    homeKewenFragment = new LessonFragment();
                }


                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeKewenFragment).commit();
                    mfragment = homeKewenFragment;
                } else {
                    switchContent(mfragment, homeKewenFragment);
                }
                break;
            // Index 2 marks kyu_exs and brings in ExerciseUnitFragment.
            case 2:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_1);
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeExeFragment == null) {
                    homeExeFragment = new ExerciseUnitFragment();
                }

                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeExeFragment).commit();
                    mfragment = homeExeFragment;
                } else {
                    switchContent(mfragment, homeExeFragment);
                }
                break;

            // Index 3 marks kyu_kouyu and brings in OralHomeFragment.
            case 3:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_1);
                if (homeKouyuFragment == null) {
                    homeKouyuFragment = new OralHomeFragment();
                }

                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeKouyuFragment).commit();
                    mfragment = homeKouyuFragment;
                } else {
                    switchContent(mfragment, homeKouyuFragment);
                }
                break;
            // Index 4 marks kyu_game and brings in GameHomeFragment.
            case 4:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_1);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeGameFragment == null) {
                    homeGameFragment = new GameHomeFragment();
                }

                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeGameFragment).commit();
                    mfragment = homeGameFragment;
                } else {
                    switchContent(mfragment, homeGameFragment);
                }
                break;
            // Index 5 marks kyu_bj and brings in NotesFragment.
            case 5:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_1);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeBijiFragment == null) {
                    homeBijiFragment = new NotesFragment();
                }

                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeBijiFragment).commit();
                    mfragment = homeBijiFragment;
                } else {
                    switchContent(mfragment, homeBijiFragment);
                }
                break;

            // Index 6 marks kyu_scj and brings in WordBookFragment.
            case 6:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_1);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_0);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeScjFragment == null) {
                    homeScjFragment = new WordBookFragment();
                }

                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeScjFragment).commit();
                    mfragment = homeScjFragment;
                } else {
                    switchContent(mfragment, homeScjFragment);
                }
                break;

            // Index 7 marks kyu_my and brings in UserCenterFragment.
            case 7:

                kyu_word_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kewen_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_game_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_scj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_my_tv.setTextColor(getResources().getColor(R.color.kyu_tab_choose));
                kyu_bj_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_bj_iv.setImageResource(R.mipmap.tb_bj_0);
                kyu_word_iv.setImageResource(R.mipmap.tb_word_0);
                kyu_kewen_iv.setImageResource(R.mipmap.tb_kw_0);
                kyu_game_iv.setImageResource(R.mipmap.tb_yx_0);
                kyu_scj_iv.setImageResource(R.mipmap.tb_scj_0);
                kyu_my_iv.setImageResource(R.mipmap.tb_wd_1);
                kyu_exs_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_exs_iv.setImageResource(R.mipmap.tb_lx_0);
                kyu_kouyu_tv.setTextColor(getResources().getColor(R.color.kyu_tab_unchoose));
                kyu_kouyu_iv.setImageResource(R.mipmap.tb_ky_0);
                if (homeMyFragment == null) {
                    homeMyFragment = new UserCenterFragment();
                }

                if (mfragment == null) {
                    fragmentTransaction.add(R.id.main_flyt_content, homeMyFragment).commit();
                    mfragment = homeMyFragment;
                } else {
                    switchContent(mfragment, homeMyFragment);
                }
                break;


        }
    }


    @Override
    public void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookStr ="";
        // With an open flag of 1, kyu_exs and kyu_kouyu follow the stored book; any other value
        // hides kyu_exs, kyu_kouyu and kyu_bj.
        if (AppPrefs.getOpenNew(this) == 1) {

            bookStr = AppPrefs.getBook(this);
            // An empty book string, or a parse that yields null, leaves the layout's own
            // visibility untouched.
            if (!bookStr.equals("")) {
                thisbook = JsonUtil.fromJson(bookStr, BookInfo.class);
                if (thisbook != null) {
                    // Only the exact string "1" shows the tab, and any other value such as "0"
                    // hides it; exercise is read as a field, oral through getOral.
                    if (thisbook.exercise.equals("1")) {
                        kyu_exs.setVisibility(View.VISIBLE);
                    }else{
                        kyu_exs.setVisibility(View.GONE);
                    }
                    if (thisbook.getOral().equals("1")) {
                        kyu_kouyu.setVisibility(View.VISIBLE);
                    }else{
                        kyu_kouyu.setVisibility(View.GONE);
                    }
                }
            }
        }else{
            kyu_exs.setVisibility(View.GONE);
            kyu_kouyu.setVisibility(View.GONE);
            kyu_bj.setVisibility(View.GONE);
        }
        // Only a fresh start opens the word tab here. After recreation onResume reapplies the
        // saved tab in new fragments, so the ones the FragmentManager restored are dropped first.
        if (savedInstanceState == null) {
            // The tab's own view is passed only to fit the handler signature. chooseIndex is still
            // -1 here, so the word tab is always applied.
            kyu_word(kyu_word);
        } else {
            dropRestoredFragments();
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRecycle) {
            // tabBgChange needs a transaction to add or switch with, and no click has begun one in
            // a newly created instance.
            if (fragmentTransaction == null) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
            }
            tabBgChange(chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }

    /**
     * Hides from and shows to in the caller's transaction, leaving from in the manager so its
     * state survives. This needs fragmentTransaction to be freshly begun and uncommitted.
     */
    public void switchContent(Fragment from, Fragment to) {
        // If to is already shown, nothing is committed and mfragment stays as it is.
        if (mfragment != to) {
            mfragment = to;
            // A fragment not yet in the manager is added to the container; one added earlier is
            // only shown again.
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.main_flyt_content, to).commit();
            } else {
                fragmentTransaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(false);
        statusBarHelper.fitsSystemWindows(false);
        statusBarHelper.init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fragmentOnTouchListener != null) {
            fragmentOnTouchListener.onActivityTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callback for touches reaching the activity; dispatchTouchEvent ignores what it returns.
     */
    public interface OnActivityTouchListener {
        boolean onActivityTouch(MotionEvent tev);
    }


    /**
     * 再次按下返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms gives 5000 - 0 > 1000, so the toast shows and firstTime
        // becomes 5000. A press at 5600 gives 600, which calls exit. A press at 6200 instead gives
        // 1200, which toasts again and resets firstTime. A gap of exactly 1000 exits.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1000) {
            ToastUtil.show("再按一次退出" + getString(R.string.app_name));
            firstTime = secondTime;
        } else {
            // MyApplication.getInstance().exit() takes over here; no toast is shown and firstTime
            // is left as it was.
            MyApplication.getInstance().exit();
        }
    }

}
