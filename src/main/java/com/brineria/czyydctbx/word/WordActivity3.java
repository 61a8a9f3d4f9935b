/*
 * Shows a pager of study pages for a word list decoded from AppConfig.wordsJson, with a detail, a
 * read and a spell page for each word from the "_position" extra onward. initFragmentData builds
 * every fragment up front, along with a parallel list of "index_kind" tags. getItem parses these
 * tags to load each fragment with the list and its word index. When any page reports a changed
 * list, the activity stores it, re-serializes it into AppConfig.wordsJson and gives it to the
 * adapter.
 */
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
import valrovex.pagedata.WordSpellFragment;
import valrovex.pagedata.PageData;
import valrovex.pagedata.WordReadFragment2;
import valrovex.pagedata.WordDetailFragment2;

/**
 * 单词适配
 * */
@ContentView(R.layout.activity_word_detail)
public class WordActivity3 extends BaseActivity implements WordDetailFragment2.OnDetailBundleDataChangeListener,
        WordReadFragment2.ReadDataChangedListener,
        WordSpellFragment.OnSpellDataChangeListener {
    /**
     * Index of the first word to show; earlier words get no pages.
     */
    private int _position;


    private List<PageData> wordArrayList;


    public Bundle bundle;
    private WordPagerAdapter myFragmentAdapter;
    /**
     * Indexed by pager position, in step with positionlist, so one index picks both a fragment and
     * its tag.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Ends as three times the number of words shown and becomes the adapter's page count.
     */
    private int fragment_length = 0;// 加载子fragment的个数
    // 存储fragment 对应的position
    private  List<String> positionlist = new ArrayList<>();

    @ViewInject(R.id.viewPager)
    public CustomViewPager viewPager;


    /**
     * Keeps AppConfig.wordsJson matching the changed list, so a later initData reads it, and hands
     * the list to the adapter for pages it builds after this.
     */
    @Override
    public void OnDetailDataChanged(List<PageData> wordArrayList) {
        this.wordArrayList = wordArrayList;
        AppConfig.wordsJson = JsonUtil.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }

    /**
     * Handled the same way as a detail change.
     */
    @Override
    public void OnReadDataChanged(List<PageData> wordArrayList) {
        this.wordArrayList = wordArrayList;
        AppConfig.wordsJson = JsonUtil.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }

    /**
     * Handled the same way as a detail change.
     */
    @Override
    public void OnSpellDataChanged(List<PageData> wordArrayList) {
        this.wordArrayList = wordArrayList;
        AppConfig.wordsJson = JsonUtil.toJson(wordArrayList);
        myFragmentAdapter.setWordList(this.wordArrayList);
    }


    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        _position = bundle.getInt("_position", 0);
        String json = AppConfig.wordsJson;
        // Returning here means no fragments, tags or adapter are created, so the pager stays
        // empty.
        if (json == null || json.equals("")) {
            ToastUtil.show("数据错误！");
            return;
        }
        wordArrayList = JsonUtil.fromJsonList(json, PageData.class);


        mFragments = new ArrayList<>();
        initFragmentData(_position, wordArrayList);
    }


    /**
     * Position p shows word startPage + p / 3, with kind p % 3. For example, startPage 2 with 5
     * words gives words 2, 3 and 4 on 9 pages, and position 4 is tagged "3_read". A startPage at
     * or past list.size() gives 0 pages.
     */
    public void initFragmentData(int startPage, List<PageData> list) {
        for (int i = startPage; i < list.size(); i++) {
            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
            positionlist.add(i + "_spell");

            mFragments.add(new WordDetailFragment2());
            mFragments.add(new WordReadFragment2());
            mFragments.add(new WordSpellFragment());
            fragment_length = fragment_length + 3;
        }
        // The adapter is created only after the loop, so it receives the final count.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same position selects the tag and the fragment to cast.
            int current = viewPager.getCurrentItem();
            // no pages exist when the word data could not be loaded
            if (current < positionlist.size()) {
                String fragment = positionlist.get(current);
                if (fragment.contains("detail")) {
                    WordDetailFragment2 f = (WordDetailFragment2) mFragments.get(current);
                    // The event is consumed, so the activity does not handle it.
                    f.BackKeydown();
                    return true;
                }
            }
        }
        // Read and spell pages, and keys other than back, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the pre-built fragments rather than creating new ones. It holds its own list
     * reference, which setWordList replaces.
     */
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
            // The word index is the tag's part before "_", so "3_detail" gives 3. Detail pages
            // also receive their pager position and the pager.
            if (positionlist.get(position).contains("detail")) {
                WordDetailFragment2 f = (WordDetailFragment2) fragments.get(position);
                f.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]), position, viewPager);

                return f;
            } else if (positionlist.get(position).contains("read")) {
                WordReadFragment2 f = (WordReadFragment2) fragments.get(position);
                f.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return f;
            } else if (positionlist.get(position).contains("spell")) {
                WordSpellFragment f = (WordSpellFragment) fragments.get(position);
                f.load(wordList, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return f;
            }
            // Reached only for a tag with none of the three kinds, and initFragmentData never adds
            // one.
            return null;
        }

        @Override
        public int getCount() {
            // Set when the adapter is built, so a changed word list neither adds nor removes
            // pages.
            return fragmentCount;
        }
    }
}
