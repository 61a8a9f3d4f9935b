/*
 * Shows the home screen for word study: it loads the chosen book's units into a grid with
 * learned/total counts, runs an ad carousel, and offers a word search box. `initView` reads the
 * stored book and settings, asks `ApiClient` for the unit list, and builds the carousel pages from
 * stored ads. The unit reply arrives on `unitsHandler`, which shortens names, sums counts and
 * installs `UnitGridAdapter`. A search first goes through `searchDictionary`, whose reply reaches
 * `wordsHandler2`. When that reply has no usable words, `findWords` is tried and answers on
 * `wordsHandler`. A successful lookup hands the words to the next screen through
 * `AppConfig.wordsJson`.
 */
package app.main.core.fragment;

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

import androidx.viewpager.widget.ViewPager;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.fragment.DepthPageTransformer;
import com.brineria.czyydctbx.view.MyGridView;
import com.brineria.czyydctbx.word.WordActivity3;
import com.brineria.czyydctbx.word.WordListActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.book.BookInfo;
import valrovex.pagedata.ListResponse;
import valrovex.pagedata.PageData;
import valrovex.pagedata.Unit;
import study.app.core.bean.PayOrder;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import androidx.viewpager.widget.PagerAdapter;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页
 */
@ContentView(value = R.layout.fragment_word_home)
public class WordHomeFragment extends BaseFragment {

    @ViewInject(value = R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Holds one inflated page per carousel ad, filled by `createPageItems`. It is passed by
     * reference to `AdPagerAdapter`, so index i here matches index i of `adsList`.
     */
    private List<View> viewList = new ArrayList<View>();

    /**
     * Stays null unless the ad conditions in `initView` hold; `task` reads its size, so `task` is
     * only posted once this list is non-empty.
     */
    private List<PayOrder> adsList;

    /**
     * Main-thread handler that drives the 5-second carousel loop; `onDestroyView` removes `task`
     * from it to stop the loop.
     */
    private Handler handler = new Handler();

    /**
     * Index of the carousel page currently shown. It is shared by `task`, which moves it forward,
     * and by the delayed start-up runnable, which loads and saves it through `AppPrefs.setHomeAd`.
     */
    private int now_ad_num = 0;

    /**
     * Options for unit icons in the grid: a 120dp square with 5dp rounded corners, scaled with
     * `FIT_CENTER`, and the launcher icon shown while loading or after a failure.
     */
    public ImageOptions imageOptions;

    /**
     * Same size, corners and placeholders as `imageOptions`, but `FIT_XY` stretches ad images to
     * fill the whole page.
     */
    public ImageOptions imageOptions2;

    @ViewInject(value = R.id.back_ll)
    private LinearLayout back_ll;

    @ViewInject(value = R.id.summary_tv)
    private TextView summary_tv;

    /**
     * 自动轮播效果
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            //每5秒钟执行一次
            handler.postDelayed(this, 5000);
            // Wraps the index around the list. With 3 ads the index goes 0→1→2, then back to 0.
            if (now_ad_num < adsList.size() - 1) {
                now_ad_num++;
            } else {
                now_ad_num = 0;
            }
            // Passing false jumps straight to the page without the smooth-scroll animation.
            viewPager.setCurrentItem(now_ad_num, false);
        }
    };

    @ViewInject(value = R.id.right_ll)
    private LinearLayout right_ll;

    @ViewInject(value = R.id.left_iv)
    public ImageView left_iv;

    @ViewInject(value = R.id.left_tv)
    public TextView left_tv;

    @ViewInject(value = R.id.et_tv)
    private EditText et_tv;
    //创建网格组件对象
    @ViewInject(value = R.id.gridView)
    public MyGridView gridView;

    /**
     * The book parsed from the JSON saved in `AppPrefs`. It stays null when nothing is stored, so
     * both the search and the summary text check it for null.
     */
    private BookInfo book;

    /**
     * Running totals, increased once per unit in `unitsHandler` and shown in `summary_tv`.
     */
    private int wordSum;

    private int learned;

    /**
     * The last search term. `wordsHandler2` reads it again when it falls back to `findWords`.
     */
    private String word;

    @Override
    public void initData() {

    }

    @Override
    public void initImmersionBar() {
        // Gives this fragment light status-bar icons and lets content draw under the status bar.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.init();
    }


    @Override
    public void initView() {
        // Swaps the left header icon for a text button that reads "换课本"; clicking `back_ll` opens
        // `BookDetailActivity`.
        left_iv.setVisibility(View.GONE);
        left_tv.setVisibility(View.VISIBLE);
        left_tv.setText("换课本");

        back_ll.setVisibility(View.VISIBLE);

        // Putting focus on the label keeps the search `EditText` from taking focus at start, and
        // so stops the keyboard from popping up.
        left_tv.setFocusable(true);
        left_tv.setFocusableInTouchMode(true);
        left_tv.requestFocus();
        left_tv.requestFocusFromTouch();


        // 隐藏输入法框
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //完全隐藏软键盘
        imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))//图片大小
                .setRadius(DensityUtil.dip2px(5))//ImageView圆角半径
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.ic_launcher)//加载失败后默认显示图片
                .build();

        imageOptions2 = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))//图片大小
                .setRadius(DensityUtil.dip2px(5))//ImageView圆角半径
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.ic_launcher)//加载失败后默认显示图片
                .build();

        String book_s = AppPrefs.getBook(getActivity());
        // The JSON is parsed only when the stored string is non-empty; otherwise `book` stays
        // null.
        if (book_s != null && !book_s.equals("")) {
            book = JsonUtil.fromJson(book_s, BookInfo.class);
        }
        // An empty stored book id means no book has been chosen yet. In that case the unit request
        // and the carousel are skipped, and the book picker opens instead.
        if (AppPrefs.getBookId(getActivity()).length() > 0) {
            // Sends the unit request; the result comes back on `unitsHandler`.
            ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));

            // Ads appear only when the stored ad JSON is longer than 10 characters, the book
            // status is "1", and the free flag is not 1. Any other case hides the pager.
            if (AppPrefs.getAppAds(getActivity()).length() > 10 && AppPrefs.getBookStatus(getActivity()).equals("1") && AppPrefs.getIfFree(getActivity()) != 1) {
                List<PayOrder> ads_temp = JsonUtil.fromJsonList(AppPrefs.getAppAds(getActivity()), PayOrder.class);
                adsList = new ArrayList<>();
                if (ads_temp != null && ads_temp.size() > 0) {
                    for (int i = 0; i < ads_temp.size(); i++) {
                        // Keeps only the entries whose `orderNo` is exactly "b". A null `orderNo`
                        // is skipped.
                        if (ads_temp.get(i).getOrderNo() != null && ads_temp.get(i).getOrderNo().equals("b")) {
                            adsList.add(ads_temp.get(i));
                        }
                    }
                    if (adsList.size() > 0) {
                        createPageItems(adsList);
                        viewPager.setAdapter(new AdPagerAdapter(viewList, adsList));
                        // Hidden until the delayed runnable below has picked the starting page, so
                        // the first jump cannot be seen.
                        viewPager.setVisibility(View.INVISIBLE);

                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setVisibility(View.VISIBLE);
                                // Each visit starts one page past the one saved last time, and
                                // saves that new page. With 3 ads and a saved 1, 3-1=2>1, so the
                                // page becomes 2 and 2 is saved; on the next visit 3-2=1, so it
                                // wraps to 0.
                                now_ad_num = AppPrefs.getHomeAd(getActivity());
                                if((adsList.size() - now_ad_num) > 1) {
                                    AppPrefs.setHomeAd(getActivity(), ++now_ad_num);
                                    viewPager.setCurrentItem(now_ad_num, false);
                                }else {
                                    AppPrefs.setHomeAd(getActivity(), now_ad_num = 0);
                                    viewPager.setCurrentItem(0, false);
                                }
                            }
                        }, 500);
                        // The first argument reverses the drawing order, so later pages are drawn
                        // first.
                        viewPager.setPageTransformer(true, new DepthPageTransformer());
                        //开始轮播效果
                        handler.post(task);
                    }else {
                        viewPager.setVisibility(View.GONE);
                    }
                }else {
                    viewPager.setVisibility(View.GONE);
                }
            }else {
                viewPager.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 初始化轮播图数据
     */
    public void createPageItems(List<PayOrder> adsList ) {
        // Appends one `viewpage_item` page per ad. Calling this twice would add pages to
        // `viewList` again.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < adsList.size(); i++) {
            View inflate = inflater.inflate(R.layout.viewpage_item, null);
            viewList.add(inflate);
        }
    }


    /**
     * 创建网格视图项类
     */
    public class UnitViewHolder {
        /**
         * Caches the four child views of a grid cell; it is stored as the cell's tag so that
         * recycled cells skip `findViewById`.
         */
        public UnitViewHolder(TextView nameView, TextView countView, ImageView iconView, LinearLayout lockLayout) {
            this.nameView = nameView;
            this.countView = countView;
            this.iconView = iconView;
            this.lockLayout = lockLayout;
        }

        //声明项名称和图标视图对象
        public TextView nameView;
        public TextView countView;

        public ImageView iconView;

        public LinearLayout lockLayout;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //完全隐藏软键盘
        imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the carousel loop so `task` does not keep touching the pager after its view is
        // gone.
        handler.removeCallbacks(task);
    }

    @Override
    public void setListener() {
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
                // An empty search box shows a toast and sends no request. The book id is sent only
                // when a book was loaded.
                word = et_tv.getText().toString();
                if (word != null && word.length() > 0) {
                    if(book!=null) {
                        ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), book.getBookId(), word);
                    }else {
                        ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()),null, word);
                    }
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
                } else {
                    ToastUtil.show("请输入正确的英文单词");
                }
            }
        });
    }


    //用于网格内容异步加载的回调类
    public class UnitImageCallback implements Callback.ProgressCallback<Drawable> {
        /**
         * Takes the holder but keeps no reference to it, and every callback below is empty, so
         * grid icon loads have no follow-up action.
         */
        public UnitImageCallback(UnitViewHolder holder) {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(Drawable result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    //创建网格适配器
    public class UnitGridAdapter extends BaseListAdapter {
        public UnitGridAdapter(Context context, ArrayList<Unit> items) {
            super(context, items);
        }

        //获取项ID
        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are only stable while the list keeps its order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: a new cell is inflated and tagged, and a recycled cell
            // reuses its tag. Because every field is set again below, values left over from a
            // recycled cell are always overwritten.
            UnitViewHolder viewHolder = null;
            //如果该项未加载则实例化项布局，否则直接引用已加载视图
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item, null);
                ImageView iv = convertView.findViewById(R.id.iv);
                TextView tv = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                LinearLayout lock = convertView.findViewById(R.id.lock_ll);

                viewHolder = new UnitViewHolder(tv, tv2, iv, lock);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UnitViewHolder) convertView.getTag();
            }

            //加载项小图标
            x.image().bind(viewHolder.iconView, "https://media.example/upload/unit/" + ((Unit) dataList.get(position)).getImage(), imageOptions, new UnitImageCallback(viewHolder));

            //加载项名称
            viewHolder.nameView.setText(((Unit) dataList.get(position)).getName());

            // Shows progress as learned/total, for example "3/20".
            viewHolder.countView.setText(((Unit) dataList.get(position)).getLearnedCount() + "/" + ((Unit) dataList.get(position)).getWordCount());

            // A unit is unlocked when the book status is "1", when it is the first unit, or when
            // the free flag is 1. The click handler below uses the same test, so the lock icon and
            // the click action always agree.
            if (AppPrefs.getBookStatus(getActivity()).equals("1") || position == 0 || AppPrefs.getIfFree(getActivity()) == 1) {
                viewHolder.lockLayout.setVisibility(View.GONE);
            }else {
                //需要付费
                viewHolder.lockLayout.setVisibility(View.VISIBLE);
            }

            //为项选项卡添加监听器
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent intent = null;
                    if (AppPrefs.getBookStatus(getActivity()).equals("1") || position == 0 || AppPrefs.getIfFree(getActivity()) == 1) {
                        intent = new Intent(getContext(), WordListActivity.class);
                        intent.putExtra("book_id", ((Unit) dataList.get(position)).getBookId());
                        intent.putExtra("unit_id", ((Unit) dataList.get(position)).getUnitId());
                        intent.putExtra("unit_name", ((Unit) dataList.get(position)).getName());

                        // Clears any word list kept in the shared field, so the list screen does
                        // not reuse words from an earlier search.
                        AppConfig.wordsJson = "";
                    }else {
                        // Locked units open the payment screen instead of the word list.
                        intent = new Intent(getContext(), PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    //轮播图适配器
    public class AdPagerAdapter extends PagerAdapter {
        public List<View> viewList;

        public List<PayOrder> adList;

        public AdPagerAdapter(List<View> viewList, List<PayOrder> adList) {
            this.viewList = viewList;
            this.adList = adList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View views, Object object) {
            // `instantiateItem` returns the page view itself as the key, so comparing by identity
            // is enough.
            return views == object;
        }

        @Override                   // 此方法用来实例化页卡
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the page that was inflated beforehand for this index. It is attached here and
            // removed in `destroyItem`, so each page has at most one parent at a time.
            View view = viewList.get(position);
            ImageView iv = view.findViewById(R.id.image_view);
            x.image().bind(iv, "https://media.example/upload/ad/" + adList.get(position).getOrderId(), imageOptions2, new WordImageCallback(iv));
            TextView tv3 = view.findViewById(R.id.text_view);
            // Page label is 1-based, for example position 0 of 3 ads gives "1/3".
            tv3.setText( String.valueOf(position + 1) + "/" + adList.size());
            container.addView(view);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad's `remark` is treated as a URI and opened with `ACTION_VIEW` by
                    // whatever app handles it.
                    Uri uri = Uri.parse(adList.get(position).getRemark());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            return view;
        }

        @Override                   // 销毁页卡
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

    }

    /**
     * Plays the `small_to_big2` animator on the ad image once its load succeeds; the other
     * callbacks do nothing.
     */
    public class WordImageCallback implements Callback.ProgressCallback<Drawable> {
        public ImageView imageView;

        public WordImageCallback(ImageView iv) {
            imageView = iv;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(Drawable result) {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.small_to_big2);
            // Marks the view for redraw before the animator targets it.
            imageView.invalidate();
            animator.setTarget(imageView);
            animator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }



    //定义回调函数
    public Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what == 2 carry the unit list. An empty list leaves the summary
            // and the grid untouched, and so does a reply that comes after the screen has gone.
            if (msg != null && msg.what == 2 && getContext() != null) {
                //获取课程单位列表并更新网格组件
                ArrayList<Unit> units = (ArrayList) msg.obj;
                // The names are shortened in place before the adapter is built. The order of the
                // tests matters: Starter together with Module is kept to 17 characters, Starter
                // together with unit or Unit to 15, any Revision name stays whole, Module alone to
                // 9, and Unit alone to 7. Because Revision is tested earlier, a name holding both
                // Revision and Module is never cut.
                if(units.size() > 0){
                    for(int i = 0; i < units.size();i++) {
                        Unit unit = units.get(i);
                        if(unit.getName().indexOf("Starter") >= 0 && unit.getName().indexOf("Module") >= 0) {
                            unit.setName(unit.getName().length()>=17? unit.getName().substring(0,17) : unit.getName());
                        }else if (unit.getName().indexOf("Starter") >= 0 && (unit.getName().indexOf("unit") >= 0 || unit.getName().indexOf("Unit") >= 0)){
                            unit.setName(unit.getName().length()>=15? unit.getName().substring(0,15) : unit.getName());
                        }else if(unit.getName().indexOf("Revision") >= 0){
                            unit.setName(unit.getName());
                        }else if(unit.getName().indexOf("Module") >= 0){
                            // For example, "Module 1 Greetings" becomes "Module 1 ", the first 9
                            // characters.
                            unit.setName(unit.getName().length()>=9? unit.getName().substring(0,9) : unit.getName());
                        }else if(unit.getName().indexOf("Unit") >= 0){
                            if (unit.getName().length() >= 7) {
                                unit.setName(unit.getName().substring(0,7));
                            }
                        }
                        // Word and learned counts arrive as strings and are parsed as decimal
                        // integers.
                        wordSum += Integer.parseInt(unit.getWordCount());
                        learned+= Integer.parseInt(unit.getLearnedCount());
                    }
                    // When `book` is null, the book name is left out and only the totals are
                    // shown.
                    summary_tv.setText( (book != null ? book.getName() : "") + "共有" + wordSum + "个词，已学" + learned + "个。");
                    gridView.setAdapter(new UnitGridAdapter(getContext(), units));
                }
            }
        }
    };

    //定义回调函数
    public Handler wordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply handler for the `findWords` fallback. Code 46 carries a list of words, and
            // code -46 means nothing was found.
            if (msg != null ) {
                switch ( msg.what ) {
                    case  46:
                        ArrayList<PageData> words = (ArrayList) msg.obj;
                        if(words != null && words.size() > 0) {
                            for (int i = 0; i < words.size(); i++) {
                                // Each word is pre-marked as checked and visible. Its content has
                                // "#" removed and "<br>" replaced by two spaces, and a non-empty
                                // symbol is wrapped in brackets, so "abc" becomes "[abc]".
                                words.get(i).setChecked(true);
                                words.get(i).setVisible(true);
                                words.get(i).setContent(words.get(i).getContent().replaceAll("#","").replaceAll("<br>", "  "));
                                if (words.get(i).getSymbol() != null && !words.get(i).getSymbol().equals("")) {
                                    words.get(i).setSymbol("[" + words.get(i).getSymbol() + "]");
                                }
                            }
                            Intent intent = new Intent(getActivity(), WordActivity3.class);
                            Bundle bundle = new Bundle();
                            // The words go to `WordActivity3` through the static
                            // `AppConfig.wordsJson` rather than through the intent; the bundle
                            // only carries the start position 0.
                            AppConfig.wordsJson = JsonUtil.toJson(words);
                            AppConfig.wordsMode = "0";
                            bundle.putInt("_position", 0); //存入数据
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    case  -46:
                        ToastUtil.show("没有查询到您的单词！");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //定义回调函数
    public Handler wordsHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply handler for `searchDictionary`. Code 67 carries a `ListResponse`, and only
            // code 0 with non-empty data opens the word screen.
            if (msg != null ) {
            switch ( msg.what ) {
                case  67:
                    ListResponse response = (ListResponse) msg.obj;
                    // The `break` sits inside this `if`. So a 67 reply that is null, has a
                    // non-zero code, or has empty data falls through into the -67 case and retries
                    // with `findWords`.
                    if (response != null && response.getCode() == 0 && response.getData().size() > 0) {
                        ArrayList<PageData> words = (ArrayList) response.getData();
                        if(words != null && words.size() > 0) {
                            for (int i = 0; i < words.size(); i++) {
                                words.get(i).setChecked(true);
                                words.get(i).setVisible(true);
                                words.get(i).setContent(words.get(i).getContent().replaceAll("#","").replaceAll("<br>", "  "));
                                if (words.get(i).getSymbol() != null && !words.get(i).getSymbol().equals("")) {
                                    words.get(i).setSymbol("[" + words.get(i).getSymbol() + "]");
                                }
                            }
                            Intent intent = new Intent(getActivity(), WordActivity3.class);
                            Bundle bundle = new Bundle();
                            // Same hand-off as `wordsHandler`: the words go into the shared JSON
                            // field, mode "0" is set, and the screen opens at position 0.
                            AppConfig.wordsJson = JsonUtil.toJson(words);
                            AppConfig.wordsMode = "0";
                            bundle.putInt("_position", 0); //存入数据
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    }
                //查询失败，改用另一接口重新查询
                case  -67:
                    // Retries with the saved `word` and no book id. The reply arrives on
                    // `wordsHandler`, which either opens the word screen or shows the "not found"
                    // toast.
                    ApiClient.getInstance(wordsHandler).findWords(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), word);
                    break;
                default:
                    break;
                }
            }
        }
    };
}
