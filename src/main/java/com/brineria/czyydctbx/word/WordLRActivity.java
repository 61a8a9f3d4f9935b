/*
 * Parses the shared word JSON once, then walks each word's exercises and records a tag and a
 * fragment for every exercise page. The adapter reads both lists by page position, so they must
 * grow in step. Fragments are created up front and loaded when the pager requests a page. Each
 * load gets the whole word list, the word and exercise indexes, the page position and the total
 * page count.
 */
package com.brineria.czyydctbx.word;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.barlibrary.ImmersionBar;
import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.util.ToastUtil;
import valrovex.pagedata.PageData;
import valrovex.pagedata.WordExerciseFragment;
import valrovex.pagedata.WordExerciseFragment2;

/**
 * The word exercises of a unit's word list (WordListActivity): one page per exercise of each word,
 * in word order. The words come in AppConfig.wordsJson and the number of exercises in
 * AppConfig.exerciseCount ("" when there are none). An exercise with pictures is the picture
 * choice page, any other the option list page.
 */
@ContentView(R.layout.activity_word_lr)
public class WordLRActivity extends BaseActivity {

    /**
     * Parsed from AppConfig.wordsJson; the adapter passes this same list to every page.
     */
    private List<PageData> wordArrayList;
    private ArrayList<Fragment> mFragments;
    /**
     * Parallel to mFragments: "word index_exercise index" of each page.
     */
    private List<String> positionlist = new ArrayList<>();

    @ViewInject(R.id.viewPager)
    public CustomViewPager viewPager;

    @Override
    public void initData() {
        String json = AppConfig.wordsJson;
        // On bad data it toasts and returns before any adapter is set, leaving the pager empty;
        // exerciseCount is only tested for emptiness here.
        if (json == null || json.equals("") || TextUtils.isEmpty(AppConfig.exerciseCount)) {
            ToastUtil.show("数据错误！");
            return;
        }
        wordArrayList = JsonUtil.fromJsonList(json, PageData.class);

        mFragments = new ArrayList<>();
        for (int i = 0; i < wordArrayList.size(); i++) {
            List<PageData.Exercise> exercises = wordArrayList.get(i).getExercises();
            // Words with no exercise list add no pages but keep their index. With word 0 empty and
            // word 1 holding two exercises, the tags are "1_0" and "1_1" on pages 0 and 1.
            if (exercises == null) {
                continue;
            }
            for (int j = 0; j < exercises.size(); j++) {
                positionlist.add(i + "_" + j);
                // A null or empty image field picks the option-list fragment; anything else picks
                // the picture one.
                if (TextUtils.isEmpty(exercises.get(j).getImageFiles())) {
                    mFragments.add(new WordExerciseFragment2());
                } else {
                    mFragments.add(new WordExerciseFragment());
                }
            }
        }
        // The adapter reads the activity's lists directly, so both lists must be complete before
        // it is set.
        viewPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

        public ExercisePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page position and word index differ once a word is skipped or has several exercises,
            // so both indexes come from the tag.
            String[] at = positionlist.get(position).split("_");
            int index = Integer.parseInt(at[0]);
            int ex_index = Integer.parseInt(at[1]);
            // The last page shows the word-game entry.
            Fragment f = mFragments.get(position);
            // The cast must match the type chosen in initData for this position.
            if (f instanceof WordExerciseFragment) {
                ((WordExerciseFragment) f).load(wordArrayList, index, ex_index, position, mFragments.size());
            } else {
                ((WordExerciseFragment2) f).load(wordArrayList, index, ex_index, position, mFragments.size());
            }
            return f;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
