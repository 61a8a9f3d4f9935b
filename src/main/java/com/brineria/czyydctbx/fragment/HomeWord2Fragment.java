/*
 * Shows the home screen for the stored book: a grid of its units with learned/total counts, a
 * summary of the totals, a rotating banner of entries whose order number is "b", and a word search
 * box. initView reads the book from AppPrefs. If a book id exists, it asks ApiClient for the
 * units, with unitsHandler as the reply target; otherwise it opens BookDetailActivity. A search
 * goes to searchDictionary first, with its reply in wordsHandler2. If that fails or returns
 * nothing, it falls back to findWords, whose reply lands in wordsHandler. Both success paths
 * serialise the words into AppConfig.wordsJson and open WordActivity3. The banner index now_ad_num
 * is shared by the delayed start-up runnable, the repeating task and the home ad value kept in
 * AppPrefs.
 */
package com.brineria.czyydctbx.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.view.MyGridView;
import com.brineria.czyydctbx.word.WordActivity3;
import com.brineria.czyydctbx.word.WordListActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import study.app.core.bean.PayOrder;
import valrovex.util.AppPrefs;
import valrovex.pagedata.ListResponse;
import valrovex.pagedata.PageData;
import valrovex.pagedata.Unit;

/**
 * Fragment whose fields are injected by xUtils from fragment_word_home2. The three Handler fields
 * are passed to ApiClient.getInstance as reply targets, so every network result arrives here as a
 * Message.
 */
@ContentView(R.layout.fragment_word_home2)
public class HomeWord2Fragment extends BaseFragment {

    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;
    @ViewInject(R.id.left_iv)
    ImageView left_iv;
    @ViewInject(R.id.left_tv)
    TextView left_tv;
    @ViewInject(R.id.et_tv)
    private EditText et_tv;
    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;

    @ViewInject(R.id.gridView)
    MyGridView gridView;
    /**
     * Built once in initView and used for every banner image: 120dp square, 5dp corner radius,
     * FIT_XY, with the launcher icon shown while loading and on failure.
     */
    private ImageOptions imageOptions2; //图片加载配置
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;//广告栏
    /**
     * One inflated page per banner entry, filled by createPageItems. MyPagerAdapter holds this
     * same list and hands out these exact View objects as its pages.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Stays null until initView filters the stored list. The task runnable reads adsList.size(),
     * so task is only posted after adsList has at least one entry.
     */
    private List<PayOrder> adsList;  //类型为b的广告数据
    private BookInfo book;
    /**
     * Starts at 0 and is only ever added to in unitsHandler; the shown code never resets it or
     * learned.
     */
    private int wordSum;  //需背的单词总数
    private int learned;  //已经学的单词总数
    /**
     * Holds the text of the most recent search click, so the fallback findWords call in
     * wordsHandler2 repeats that same term.
     */
    private String word;

    /**
     * Reply target for findWords. A message of 46 carries an ArrayList<PageData>, and -46 shows a
     * "not found" toast. A 46 message with an empty list does nothing.
     */
    Handler wordsHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 46) {
                    ArrayList<PageData> words = (ArrayList<PageData>) msg.obj;
                    if (words != null && words.size() > 0) {
                        for (int i = 0; i < words.size(); i++) {
                            // Every word is marked checked and visible before it is handed to
                            // WordActivity3.
                            words.get(i).setChecked(true);
                            words.get(i).setVisible(true);
                            // Removes every '#' and turns each "<br>" into two spaces. For
                            // example, "a#b<br>c" becomes "ab  c".
                            words.get(i).setContent(words.get(i).getContent().replaceAll("#","").replaceAll("<br>","  "));
                            // Only a non-empty symbol is wrapped, so "abc" becomes "[abc]", while
                            // null or "" stays as it is.
                            if(words.get(i).getSymbol()!=null && !words.get(i).getSymbol().equals("")){
                                words.get(i).setSymbol("["+words.get(i).getSymbol()+"]");
                            }
                        }

                        // WordActivity3 receives the word list through the static
                        // AppConfig.wordsJson as JSON, not through the intent. Only the start
                        // position 0 travels in the bundle.
                        final Intent intent = new Intent(getActivity(), WordActivity3.class);
                        final Bundle bundle = new Bundle();
                        AppConfig.wordsJson = JSON.toJSONString(words);
                        AppConfig.wordsMode = "0";
                        bundle.putInt("_position", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (msg.what == -46) {
                    ToastUtil.show("没有查询到您的单词！");
                }
            }
        }
    };

    /**
     * Reply to the online dictionary. A message of 67 carries a ListResponse, and -67 means the
     * request failed.
     */
    Handler wordsHandler2 = new Handler() {//在线词典
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 67) {
                    ListResponse searchWord = (ListResponse) msg.obj;
                    // Success needs code 0 and a non-empty data list. Any other reply drops to the
                    // findWords fallback below.
                    if (searchWord != null && searchWord.getCode()==0 && searchWord.getData().size() > 0) {
                        ArrayList<PageData> words = (ArrayList<PageData>) searchWord.getData();
                        if (words != null && words.size() > 0) {
                            for (int i = 0; i < words.size(); i++) {
                                words.get(i).setChecked(true);
                                words.get(i).setVisible(true);
                                words.get(i).setContent(words.get(i).getContent().replaceAll("#","").replaceAll("<br>","  "));
                                if(words.get(i).getSymbol()!=null && !words.get(i).getSymbol().equals("")){
                                    words.get(i).setSymbol("["+words.get(i).getSymbol()+"]");
                                }
                            }

                            final Intent intent = new Intent(getActivity(), WordActivity3.class);
                            final Bundle bundle = new Bundle();
                            AppConfig.wordsJson = JSON.toJSONString(words);
                            AppConfig.wordsMode = "0";
                            bundle.putInt("_position", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {//没有查询到在线词典

                        // This fallback reuses the stored search term, and its reply goes to
                        // wordsHandler, which either opens the word screen or shows the toast.
                        ApiClient.getInstance(wordsHandler).findWords(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),word);
                    }
                } else if (msg.what == -67) {
                    // A failed dictionary request also falls back to findWords rather than showing
                    // an error.
                    ApiClient.getInstance(wordsHandler).findWords(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),word);
                }
            }
        }
    };

    /**
     * Sets up the header, the image options and the stored book. It then either starts the units
     * request and the banner or sends the user to choose a book.
     */
    @Override
    protected void initView() {
        // The header's left side shows the "换课本" text instead of the icon, and back_ll, which
        // opens the book picker, is made visible.
        left_iv.setVisibility(View.GONE);
        left_tv.setVisibility(View.VISIBLE);
        left_tv.setText("换课本");
        back_ll.setVisibility(View.VISIBLE);

        // Moves the initial focus onto left_tv, so et_tv is not the focused view when the screen
        // opens.
        left_tv.setFocusable(true);
        left_tv.setFocusableInTouchMode(true);
        left_tv.requestFocus();
        left_tv.requestFocusFromTouch();

        imageOptions2 = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)) //设置大小
                .setRadius(DensityUtil.dip2px(5)) //设置圆角
                .setImageScaleType(ImageView.ScaleType.FIT_XY) //设置图片填充
                .setLoadingDrawableId(R.mipmap.ic_launcher) //加载中默认显示图片
                .setFailureDrawableId(R.mipmap.ic_launcher) //加载失败后默认显示图片
                .build();

        // book stays null when nothing is stored. The search click and the summary line both check
        // for null.
        String book_str = AppPrefs.getBook(getActivity());
        if (book_str != null && !book_str.equals("")) {
            book = JSON.parseObject(book_str, BookInfo.class);
        }
        // An empty stored book id means no book has been chosen, which leads to the else branch
        // and BookDetailActivity.
        if (AppPrefs.getBookId(getActivity()).length() > 0) {
            ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));

            // The banner appears only when the stored ads string is longer than 10 characters, the
            // book status is "1" and the free flag is not 1. In every other case the pager is
            // hidden with GONE.
            if (AppPrefs.getAppAds(getActivity()).length() > 10 && AppPrefs.getBookStatus(getActivity()).equals("1") && AppPrefs.getIfFree(getActivity())!=1) {
                List<PayOrder> list = JSON.parseArray(AppPrefs.getAppAds(getActivity()), PayOrder.class);
                adsList = new ArrayList<PayOrder>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only entries whose order number equals "b" are kept. A null order number
                        // is skipped.
                        if (list.get(i).getOrderNo() != null && list.get(i).getOrderNo().equals("b")) {
                            adsList.add(list.get(i));
                        }
                    }
                    if (adsList.size() > 0) {
                        createPageItems(adsList);
                        viewPager.setAdapter(new MyPagerAdapter(viewList, adsList));
                        // The pager stays invisible for 500 ms and then shows the page after the
                        // one shown on the previous visit, as recorded in AppPrefs.
                        viewPager.setVisibility(View.INVISIBLE);
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setVisibility(View.VISIBLE);
                                now_ad_num = AppPrefs.getHomeAd(getActivity());

                                // Advances only when at least two entries remain past the stored
                                // index. With 3 entries, a stored 0 becomes 1, a stored 1 becomes
                                // 2, and a stored 2 (3-2=1) resets to 0.
                                if(adsList.size() - now_ad_num>1){
                                    AppPrefs.setHomeAd(getActivity(),++now_ad_num);
                                    viewPager.setCurrentItem(now_ad_num, false);
                                }else{
                                    AppPrefs.setHomeAd(getActivity(),now_ad_num=0);
                                    viewPager.setCurrentItem(0, false);
                                }

                            }
                        }, 500);
                        viewPager.setPageTransformer(true,new DepthPageTransformer());
                        // The first run of task happens right away, before the 500 ms runnable. It
                        // moves now_ad_num to 1 when there are two or more entries, and then the
                        // runnable overwrites that value from AppPrefs. After that, task fires
                        // every 5 seconds.
                        handler.post(task);
                    }else{
                        viewPager.setVisibility(View.GONE);
                    }
                }else{
                    viewPager.setVisibility(View.GONE);
                }
            }else{
                viewPager.setVisibility(View.GONE);
            }

        } else {
            startActivity(new Intent(getContext(), BookDetailActivity.class));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Opens BookDetailActivity, the same screen shown at start-up when no book id is stored.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                startActivity(intent);
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                word = et_tv.getText().toString();
                // An empty field sends no request and only shows the toast.
                if (word != null && word.length() > 0) {
                    // The book id narrows the dictionary search when a book is loaded; otherwise
                    // null is sent for it.
                    if(book!=null){
                        ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),book.getId(), word);
                    }else{
                        ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),null, word);
                    }
                    // The keyboard is hidden after the request is sent; the reply arrives later in
                    // wordsHandler2.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0); // 强制隐藏键盘

                } else {
                    ToastUtil.show("请输入正确的英文单词");
                }
            }
        });

    }

    /****************************************************************
     * 广告
     **************************************************************/
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Each page is a pre-inflated view from viewList, so getCount is the number of banner
         * entries that createPageItems inflated.
         */
        private List<View> viewList;
        private List<PayOrder> datas;

        public MyPagerAdapter(List<View> viewList, List<PayOrder> datas) {
            this.viewList = viewList;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            // The page view is reused rather than inflated here. Its image is bound again and its
            // label set each time the pager instantiates this position.
            View view = viewList.get(position);
            ImageView imageView = view.findViewById(R.id.image_view);
            // The image address is a fixed base path with the entry's order id appended. On
            // success the callback plays a grow animation.
            x.image().bind(imageView, "https://ads.example/upload/ad/" + datas.get(position).getOrderId(), imageOptions2, new CustomBitmapLoadCallBack2(imageView));
            TextView textView = view.findViewById(R.id.text_view);
            // The label is one-based. Position 0 of 3 shows "1/3".
            textView.setText(String.valueOf(position + 1) + "/" + datas.size());

            viewGroup.addView(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens the entry's remark as a URI through ACTION_VIEW, so
                    // the remark has to parse as a URI that some app can open.
                    Uri uri = Uri.parse(datas.get(position).getRemark());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the same view object lets instantiateItem add it back later without
            // inflating it again.
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

    }

    /**
     * 动态创建ViewPager的item项
     */
    public void createPageItems(List<PayOrder> datas) {
        // Adds one viewpage_item view per entry without clearing viewList first, so viewList
        // matches datas in size only when it starts empty.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < datas.size(); i++) {
            View view = inflater.inflate(R.layout.viewpage_item, null);
            viewList.add(view);
        }
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    public class CycleScrollOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private List<View> viewList;
        private ViewPager viewPager;

        public CycleScrollOnPageChangeListener(List<View> viewList, ViewPager viewPager) {
            this.viewList = viewList;
            this.viewPager = viewPager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset == 0.0) {
                if (position == 0) {
                    viewPager.setCurrentItem(viewList.size() - 2, false);
                } else if (position == viewList.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }

        }

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Reply target for getUnits. Only a message of 2 is handled, and its obj is an
     * ArrayList<Unit>.
     */
    Handler unitsHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 2) {
                ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
                if (units.size() > 0) {
                    for (int i = 0; i < units.size(); i++) {
                        Unit unit = units.get(i);
                        // The counts arrive as strings and are parsed with Integer.parseInt. For
                        // word counts "20" and "30" with learned "5" and "0", the summary reads
                        // "…共有50个词，已学5个。".
                        wordSum = wordSum + Integer.parseInt(unit.getWordCount());
                        learned = learned + Integer.parseInt(unit.getLearnedCount());
                    }
                    summary_tv.setText((book != null ? book.getName() : "") + "共有" + wordSum + "个词，已学" + learned + "个。");
                    // The grid is built only when the list has at least one unit; an empty list
                    // leaves the grid and summary untouched.
                    gridView.setAdapter(new GridImgAdapter(getContext(), units));
                }
            }
        }
    };
    /**
     * Created on the UI thread, so task runs there and can change the pager directly.
     */
    private Handler handler = new Handler();

    /**
     * Index of the banner page currently shown. The start-up runnable sets it from AppPrefs and
     * task advances it.
     */
    private int now_ad_num = 0;

    /**
     * Both branches hide the keyboard, so showing or hiding this fragment never leaves it open.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0); // 强制隐藏键盘
        }else{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    /**
     * Schedules its own next run before advancing, so the loop keeps going until onDestroyView
     * removes it. With 3 entries it cycles 0→1→2→0.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 5000);
            if (now_ad_num < adsList.size() - 1) {
                now_ad_num++;
            } else {
                now_ad_num = 0;
            }
            viewPager.setCurrentItem(now_ad_num, false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the 5-second loop, because otherwise task would keep touching viewPager after the
        // view is gone.
        handler.removeCallbacks(task);
    }

    /**
     * adapter
     */
    private class GridImgAdapter extends BaseListAdapter<Unit> {

        public GridImgAdapter(Context context, ArrayList<Unit> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through the TextViewTag stored as the view tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.unit_grid_item3, null);
                TextView textView = convertView.findViewById(R.id.tv);
                TextView textView2 = convertView.findViewById(R.id.tv2);
                TextView textView3 = convertView.findViewById(R.id.tv3);
                LinearLayout linearLayout = convertView.findViewById(R.id.lock_ll);
                LinearLayout linearLayout2 = convertView.findViewById(R.id.content_ll);

                textViewTag = new TextViewTag(textView,textView2,textView3,linearLayout,linearLayout2);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }

            Unit unit = dataList.get(position);

            textViewTag.textView.setText("Lesson");
            // Shows the second space-separated token of the unit name, so "Unit 3" gives "3"; the
            // name must contain a space.
            textViewTag.textView2.setText(unit.getName().split(" ")[1]);
            textViewTag.textView3.setText(unit.getLearnedCount() + "/" + unit.getWordCount());
            // Units with at least one learned word get book_detail_selector2, and the others get
            // selector3. A null or empty learned count leaves the background as it is.
            if(unit.getLearnedCount()!=null && !unit.getLearnedCount().equals("")){
                if(Integer.parseInt(unit.getLearnedCount())>0){
                    textViewTag.linearLayout2.setBackgroundResource(R.drawable.book_detail_selector2);
                }else{
                    textViewTag.linearLayout2.setBackgroundResource(R.drawable.book_detail_selector3);
                }

            }

            // Every unit after the first is locked when the book status is not "1" and the free
            // flag is not 1. The click handler below checks the same condition.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position>0 && AppPrefs.getIfFree(getActivity())!=1) {
                textViewTag.linearLayout.setVisibility(View.VISIBLE);
            }else{
                textViewTag.linearLayout.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position>0 && AppPrefs.getIfFree(getActivity())!=1) {
                        // A tap on a locked unit opens the payment screen instead of the word
                        // list.
                        Intent intent = new Intent(getContext(), PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        // Clears the static word JSON left by an earlier search before opening the
                        // unit's word list, which gets the book id, unit id and unit name as
                        // extras.
                        AppConfig.wordsJson = "";
                        Intent intent = new Intent(getContext(), WordListActivity.class);
                        intent.putExtra("book_id", ((Unit) dataList.get(position)).getBookId());
                        intent.putExtra("unit_id", ((Unit) dataList.get(position)).getId());
                        intent.putExtra("unit_name", ((Unit) dataList.get(position)).getName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Holds the five child views of one grid row, stored as the row's tag so a recycled row can be
     * filled again directly.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected TextView textView3;
        protected LinearLayout linearLayout;
        protected LinearLayout linearLayout2;
        public TextViewTag(TextView textView, TextView textView2,TextView textView3 , LinearLayout linearLayout, LinearLayout linearLayout2) {
            super();
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.linearLayout = linearLayout;
            this.linearLayout2 = linearLayout2;
        }

    }

    /**
     * Sets up the status bar through ImmersionBar with colour transform and keyboard handling both
     * turned off.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with( this )
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Image callback for the banner. Only onSuccess does anything: it loads the small_to_big2
     * animator and plays it on the image it was built with.
     */
    public class CustomBitmapLoadCallBack2 implements org.xutils.common.Callback.ProgressCallback<Drawable> {
        private ImageView iv;

        public CustomBitmapLoadCallBack2(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onWaiting() {
            // 默认实现为空
        }

        @Override
        public void onStarted() {
            // 默认实现为空
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // 默认实现为空
        }

        @Override
        public void onSuccess(Drawable drawable) {
            // 显示渐变动画.
            final Animator animator = AnimatorInflater.loadAnimator(HomeWord2Fragment.this.getContext(), R.animator.small_to_big2);
            // The image is invalidated before the animator targets it, and then the animation
            // starts on the freshly drawn image.
            iv.invalidate();
            animator.setTarget(iv);
            animator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            // 默认实现为空
        }

        @Override
        public void onFinished() {
            // 默认实现为空
        }
    }
}
