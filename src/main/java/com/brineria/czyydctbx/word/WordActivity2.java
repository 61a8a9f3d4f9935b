package com.brineria.czyydctbx.word;

import android.os.Bundle;
import android.view.KeyEvent;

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
import valrovex.pagedata.WordDetailFragment;
import valrovex.pagedata.WordSpellFragment2;

/**
 * The word pages of a unit's word list (WordListActivity): for each word from "_position" on, its
 * detail page and its spelling page. The list comes in AppConfig.wordsJson and goes back there
 * when a page changes it, so the list screen shows the new state when it resumes. Each page kind
 * keeps its own stars in a word's star field, so the spelling pages get their own copy of the list,
 * with the spelling (listen) stars in star; their changes go back as listenStar.
 */
@ContentView(R.layout.activity_word2)
public class WordActivity2 extends BaseActivity implements WordDetailFragment.OnDetailBundleDataChangeListener,
        WordSpellFragment2.OnSpellDataChangeListener {
    private int _position;

    private List<PageData> wordArrayList, spellList;

    public Bundle bundle;
    private WordPagerAdapter myFragmentAdapter;
    /**
     * Parallel to positionlist: the fragment at index p serves the page tagged positionlist.get(p).
     */
    private ArrayList<Fragment> mFragments;
    private int fragment_length = 0;
    private List<String> positionlist = new ArrayList<>();

    @ViewInject(R.id.viewPager)
    public CustomViewPager viewPager;

    @Override
    public void OnDetailDataChanged(List<PageData> wordArrayList) {
        this.wordArrayList = wordArrayList;
        AppConfig.wordsJson = JsonUtil.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }

    @Override
    public void OnSpellDataChanged(List<PageData> wordArrayList) {
        this.spellList = wordArrayList;
        for (int i = 0; i < wordArrayList.size(); i++) {
            this.wordArrayList.get(i).listenStar = wordArrayList.get(i).getStar();
        }
        AppConfig.wordsJson = JsonUtil.toJson(this.wordArrayList);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        _position = bundle == null ? 0 : bundle.getInt("_position", 0);
        String json = AppConfig.wordsJson;
        if (json == null || json.equals("")) {
            ToastUtil.show("数据错误！");
            return;
        }
        wordArrayList = JsonUtil.fromJsonList(json, PageData.class);
        spellList = JsonUtil.fromJsonList(json, PageData.class);
        for (PageData word : spellList) {
            word.setStar(word.getListenStar());
        }

        mFragments = new ArrayList<>();
        initFragmentData(_position, wordArrayList);
    }

    /**
     * Two pages per word from startPage on: detail, then spell. Example: startPage 1 with 3 words
     * gives 4 pages; page 2 is "2_detail".
     */
    public void initFragmentData(int startPage, List<PageData> list) {
        for (int i = startPage; i < list.size(); i++) {
            positionlist.add(i + "_detail");
            positionlist.add(i + "_spell");

            mFragments.add(new WordDetailFragment());
            mFragments.add(new WordSpellFragment2());
            fragment_length = fragment_length + 2;
        }
        myFragmentAdapter = new WordPagerAdapter(list, getSupportFragmentManager(), mFragments, fragment_length);
        viewPager.setAdapter(myFragmentAdapter);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int current = viewPager.getCurrentItem();
            // Back on a detail page first closes its sentence exercise, if one is open.
            if (current < positionlist.size() && positionlist.get(current).contains("detail")) {
                WordDetailFragment f = (WordDetailFragment) mFragments.get(current);
                f.BackKeydown();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WordPagerAdapter extends FragmentStatePagerAdapter {
        public final int fragmentCount;
        public final List<Fragment> fragments;
        public List<PageData> wordList;

        public WordPagerAdapter(List<PageData> wordList, FragmentManager fm, List<Fragment> fragments, int fragmentCount) {
            super(fm);
            this.fragmentCount = fragmentCount;
            this.fragments = fragments;
            this.wordList = wordList;
        }

        public void setWordList(List<PageData> wordList) {
            this.wordList = wordList;
        }

        @Override
        public Fragment getItem(int position) {
            // The number before "_" is the word index in wordList, not the page position.
            int index = Integer.parseInt(positionlist.get(position).split("_")[0]);
            if (positionlist.get(position).contains("detail")) {
                WordDetailFragment f = (WordDetailFragment) fragments.get(position);
                f.load(wordList, index, position, viewPager);
                return f;
            } else {
                // The last spelling page shows the word-game entry.
                WordSpellFragment2 f = (WordSpellFragment2) fragments.get(position);
                f.load(spellList, index, position, fragmentCount);
                return f;
            }
        }

        @Override
        public int getCount() {
            return fragmentCount;
        }
    }
}
