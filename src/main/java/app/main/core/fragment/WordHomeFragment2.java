/*
 * Shows the English word-study home screen for the textbook saved in AppPrefs. initView restores
 * the book, requests its units through ApiClient, and lets unitsHandler fill the summary text and
 * the unit grid. When the ad conditions hold, it builds a ViewPager carousel from saved ad JSON,
 * which the handler task rotates until onDestroyView removes it. The search button queries the
 * dictionary through wordsHandler2, which falls back to a word search answered on wordsHandler.
 * Both search paths open WordActivity3 and pass the word list through static AppConfig fields
 * instead of the intent.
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

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.adapter.BaseListAdapter;
import valrovex.pagedata.ListResponse;
import valrovex.pagedata.PageData;
import valrovex.pagedata.Unit;
import app.main.core.book.BookInfo;
import app.main.core.net.ApiClient;
import study.app.core.bean.PayOrder;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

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

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 英语单词学习
 */
@ContentView(R.layout.fragment_word_home2)
public class WordHomeFragment2 extends BaseFragment {
    /**
     * Image settings for every carousel picture: a 120dp square with a 5dp corner radius,
     * stretched to fit, showing the launcher icon while loading and on failure.
     */
    private ImageOptions imageOptions2;
    /**
     * Parsed from the book JSON saved in preferences and left null when nothing is saved, so the
     * summary shows an empty name and the dictionary search sends a null book code.
     */
    private BookInfo book;
    @ViewInject(R.id.left_iv)
    public ImageView left_iv;
    @ViewInject(R.id.left_tv)
    public TextView left_tv;
    @ViewInject(R.id.et_tv)
    private EditText et_tv;
    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;
    @ViewInject(R.id.gridView)
    public MyGridView gridView;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Holds only the ads whose order number is "b"; its indexes line up with viewList and with the
     * carousel pages.
     */
    private List<PayOrder> adsList;
    /**
     * Holds one inflated page per ad, filled by createPageItems and read by position in
     * AdPagerAdapter.
     */
    private List<View> viewList = new ArrayList<View>();//数据

    /**
     * Totals from the unit list are added into these fields in unitsHandler each time a list
     * arrives.
     */
    private int wordSum;
    private int learned;
    /**
     * Keeps the last search text so that wordsHandler2 can reuse it for the fallback word search
     * after the dictionary reply.
     */
    private String word;

    /**
     * Uses only the list's size to inflate one empty viewpage_item per ad and append it to
     * viewList. Images and labels are bound later in AdPagerAdapter.instantiateItem.
     */
    public void createPageItems(List<PayOrder> list) {
        //创建滑动视图
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.viewpage_item, null);//导入布局
            viewList.add(view);
        }
    }

    //修改系统状态栏
    @Override
    public void initImmersionBar() {
        // Requests light status-bar text and light navigation icons, then applies both with init.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(false);
        bar.navigationBarDarkIcon(false);
        bar.init();
    }

    @Override
    public void initView() {
        // Replaces the back arrow with a "change textbook" label and gives that label focus, so
        // the search box does not hold the initial focus.
        left_iv.setVisibility(View.GONE);
        left_tv.setVisibility(View.VISIBLE);
        left_tv.setText("换课本");
        back_ll.setVisibility(View.VISIBLE);
        left_tv.setFocusable(true);
        left_tv.setFocusableInTouchMode(true);
        left_tv.requestFocus();
        left_tv.requestFocusFromTouch();
        imageOptions2 = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
        // A missing or empty saved book leaves book null.
        String book_json = AppPrefs.getBook(getActivity());
        if (book_json != null && !book_json.equals("")) {
            book = JsonUtil.fromJson(book_json, BookInfo.class);
        }
        // With no saved book id nothing is loaded, and the user is sent to BookDetailActivity
        // instead.
        if (AppPrefs.getBookId(getActivity()).length() > 0) {
            // The unit list reply arrives later on unitsHandler, which fills the summary and the
            // grid.
            ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));

            // Ads appear only when the saved ad JSON is longer than 10 characters, the book status
            // is "1" and the free flag is not 1. In any other case control falls through to hiding
            // the pager.
            if (AppPrefs.getAppAds(getActivity()).length() > 10 && AppPrefs.getBookStatus(getActivity()).equals("1") && AppPrefs.getIfFree(getActivity()) != 1) {
                List<PayOrder> list = JsonUtil.fromJsonList(AppPrefs.getAppAds(getActivity()), PayOrder.class);
                adsList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Keeps an entry only when its order number is exactly "b"; entries with a
                        // null order number are skipped.
                        if (list.get(i).getOrderNo() != null && list.get(i).getOrderNo().equals("b")) {
                            adsList.add(list.get(i));
                        }
                    }
                    // When filtering leaves no ads, control falls through to hiding the pager
                    // below.
                    if (adsList.size() > 0) {
                        createPageItems(adsList);
                        // viewList and adsList are built in the same order, so page i shows ad i.
                        viewPager.setAdapter(new AdPagerAdapter(viewList, adsList));//给滑动视图设置适配器
                        // The pager stays hidden until the delayed runnable below has jumped to
                        // the saved starting page, so the first page does not show before that
                        // jump.
                        viewPager.setVisibility(View.INVISIBLE);
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setVisibility(View.VISIBLE);
                                // This runs 500 ms after the task was first posted, so it
                                // overwrites the index the task set and the 5-second rotation
                                // continues from the page shown here.
                                now_ad_num = AppPrefs.getHomeAd(getActivity());
                                // Advances the saved index and wraps at the last ad. With 3 ads
                                // and a saved 1, 3-1=2 is greater than 1, so 2 is stored and
                                // shown. With a saved 2, 3-2=1 is not, so 0 is stored and shown.
                                // Each new build of the screen therefore starts one ad further on.
                                if (adsList.size() - now_ad_num > 1) {
                                    AppPrefs.setHomeAd(getActivity(), ++now_ad_num);
                                    viewPager.setCurrentItem(now_ad_num, false);
                                } else {
                                    AppPrefs.setHomeAd(getActivity(), now_ad_num = 0);
                                    viewPager.setCurrentItem(0, false);
                                }
                            }
                        }, 500);
                        viewPager.setPageTransformer(true, new DepthPageTransformer());//滑动效果
                        // Starts the rotation. The task posts itself again 5 seconds later before
                        // it advances, so it keeps running until the view is destroyed.
                        handler.post(task);
                        // Returning here skips the hiding of the pager below.
                        return;
                    }
                }
            }
            // Reached when ads are turned off or when no ad matched.
            viewPager.setVisibility(View.GONE);
        } else {
            startActivity(new Intent(getContext(), BookDetailActivity.class));
        }
    }

    /**
     * Left empty; loading starts from initView.
     */
    @Override
    public void initData() {
    }

    /**
     * On a successful image load, plays the small_to_big2 animator on the target image. The other
     * callbacks do nothing.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {
        public ImageView imageView;

        public ImageLoadCallback(ImageView imageView) {
            this.imageView = imageView;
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
            // A new animator is loaded for each successful load and then bound to this image.
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.small_to_big2);
            imageView.invalidate();
            animator.setTarget(imageView);
            animator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    //广告轮播的适配器
    public class AdPagerAdapter extends PagerAdapter {
        /**
         * Holds the fragment's own viewList object, passed in by the constructor.
         */
        public List<View> pageViews;//装载视图的数据
        public List<PayOrder> ads;

        public AdPagerAdapter(List<View> viewLists, List<PayOrder> ads) {
            this.pageViews = viewLists;
            this.ads = ads;
        }

        @Override
        public int getCount() {
            // The page count follows the view list, which equals ads.size() because both lists are
            // built from adsList.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the pre-inflated view but keeps it in pageViews, so the same view can be
            // added again when its page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the view inflated for this position instead of inflating a new one each time.
            View view = pageViews.get(position);//按照position获取相应的数据

            //绑定数据到Item View
            ImageView imageView = view.findViewById(R.id.image_view);
            // Binds the picture, whose address is built from the ad's order id, using
            // imageOptions2, and animates it on success through ImageLoadCallback.
            x.image().bind(imageView, "https://ads.example/upload/ad/" + ads.get(position).getOrderId(), imageOptions2, new ImageLoadCallback(imageView));
            TextView tv = view.findViewById(R.id.text_view);
            // Builds the page label; for example, position 0 of 3 ads reads "1/3".
            tv.setText(String.valueOf(position + 1) + "/" + ads.size());
            container.addView(view);//在container中添加数据
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the ad's remark as a URI with ACTION_VIEW.
                    Uri uri = Uri.parse(ads.get(position).getRemark());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            return view;
        }

    }

    /**
     * Runs the carousel task; onDestroyView removes the task from it.
     */
    private Handler handler = new Handler();
    /**
     * Index of the ad page currently shown. Both the task and the delayed runnable in initView
     * write it, and only the runnable also saves it to preferences.
     */
    private int now_ad_num = 0;//记录目前轮播到第几个广告了,初始值
    /**
     * With 3 ads the index runs 0, 1, 2, 0 and so on, one step every 5 seconds, jumping to each
     * page without the slide animation.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 5000);//设置延迟时间，此处是5秒
            // Wraps after the last ad, so the index stays between 0 and size-1.
            if (now_ad_num < adsList.size() - 1) {
                now_ad_num++;
            } else {
                now_ad_num = 0;//显示第一个广告
            }
            viewPager.setCurrentItem(now_ad_num, false);//直接跳转到指定广告
        }
    };

    /**
     * Handles the dictionary reply. Code -67 goes straight to the word search with the saved word.
     * Code 67 opens the results, or falls back to the same word search when the reply is null, has
     * a non-zero code or has no data.
     */
    public Handler wordsHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -67:
                        ApiClient.getInstance(wordsHandler).searchWords(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), word);
                        break;
                    case 67:
                        ListResponse searchWord = (ListResponse) msg.obj;
                        // A null response, a non-zero code or empty data all lead to the fallback
                        // in the else branch.
                        if (searchWord != null && searchWord.getCode() == 0 && searchWord.getData().size() > 0) {
                            ArrayList<PageData> list = (ArrayList<PageData>) searchWord.getData();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setSelected(true);
                                    list.get(i).setEnabled(true);
                                    // Removes every "#" and turns each "<br>" into two spaces, so
                                    // "a#b<br>c" becomes "ab  c". A non-empty tag "n" becomes
                                    // "[n]".
                                    list.get(i).setContent(list.get(i).getContent().replaceAll("#", "").replaceAll("<br>", "  "));
                                    if (list.get(i).getTag() != null && !list.get(i).getTag().equals("")) {
                                        list.get(i).setTag("[" + list.get(i).getTag() + "]");
                                    }
                                }
                                Intent intent = new Intent(getActivity(), WordActivity3.class);
                                Bundle bundle = new Bundle();
                                // The prepared list goes to WordActivity3 through static AppConfig
                                // fields; the bundle carries only the start position 0.
                                AppConfig.wordsJson = JsonUtil.toJson(list);
                                AppConfig.wordsMode = "0";
                                bundle.putInt("_position", 0);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            //词典没有结果时改查单词
                            ApiClient.getInstance(wordsHandler).searchWords(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), word);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Handles the word-search reply, reached through wordsHandler2's fallback. Code -46 shows a
     * "no word found" toast. Code 46 carries the list itself rather than a ListResponse; it is
     * prepared exactly as in wordsHandler2, and an empty list does nothing.
     */
    public Handler wordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -46:
                        ToastUtil.show("没有查询到您的单词！");
                        break;
                    case 46:
                        ArrayList<PageData> list = (ArrayList<PageData>) msg.obj;
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setSelected(true);
                                list.get(i).setEnabled(true);
                                list.get(i).setContent(list.get(i).getContent().replaceAll("#", "").replaceAll("<br>", "  "));
                                if (list.get(i).getTag() != null && !list.get(i).getTag().equals("")) {
                                    list.get(i).setTag("[" + list.get(i).getTag() + "]");
                                }
                            }
                            Intent intent = new Intent(getActivity(), WordActivity3.class);
                            Bundle bundle = new Bundle();
                            AppConfig.wordsJson = JsonUtil.toJson(list);
                            AppConfig.wordsMode = "0";
                            bundle.putInt("_position", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Caches the five child views of a grid cell in the cell's tag, so getView looks them up only
     * once per inflated cell.
     */
    public class UnitViewHolder {
        public TextView lessonTv;
        public TextView titleTv;
        public TextView progressTv;
        public LinearLayout lockLayout;
        public LinearLayout contentLayout;


        public UnitViewHolder(TextView lessonTv, TextView titleTv, TextView progressTv, LinearLayout lockLayout, LinearLayout contentLayout) {
            this.lessonTv = lessonTv;
            this.titleTv = titleTv;
            this.progressTv = progressTv;
            this.lockLayout = lockLayout;
            this.contentLayout = contentLayout;
        }
    }

    /**
     * Receives the unit list requested in initView. Code 2 sums the counts, writes the summary and
     * installs the grid adapter; an empty list changes nothing.
     */
    public Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case 2:
                        ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
                        if (units.size() > 0) {
                            for (int i = 0; i < units.size(); i++) {
                                Unit unit = units.get(i);
                                // Both counts arrive as strings and are parsed. Units with totals
                                // "30" and "20" and learned counts "5" and "0" give wordSum 50 and
                                // learned 5.
                                wordSum += Integer.parseInt(unit.getTotal());
                                learned += Integer.parseInt(unit.getLearned());
                            }
                            // The summary is prefixed with the book name, which is empty when no
                            // book was restored.
                            summary_tv.setText((book != null ? book.getName() : "") + "共有" + wordSum + "个词，已学" + learned + "个。");
                            gridView.setAdapter(new UnitGridAdapter(getContext(), units));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Lists the units in the grid. Its lock overlay and its click target both depend on the book
     * status, the free flag and the position.
     */
    public class UnitGridAdapter extends BaseListAdapter<Unit> {
        public UnitGridAdapter(Context context, ArrayList<Unit> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UnitViewHolder holder;

            // Inflates and builds a holder only for new cells; recycled cells take the holder from
            // their tag.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.unit_grid_item3, null);
                TextView lessonTv = convertView.findViewById(R.id.tv);
                TextView titleTv = convertView.findViewById(R.id.tv2);
                TextView progressTv = convertView.findViewById(R.id.tv3);
                LinearLayout lockLayout = convertView.findViewById(R.id.lock_ll);
                LinearLayout contentLayout = convertView.findViewById(R.id.content_ll);
                holder = new UnitViewHolder(lessonTv, titleTv, progressTv, lockLayout, contentLayout);
                convertView.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }
            Unit unit = dataList.get(position);
            holder.lessonTv.setText("Lesson");
            // Shows the second space-separated word of the unit name; for example, "Unit 3" shows
            // "3".
            holder.titleTv.setText(unit.getName().split(" ")[1]);
            holder.progressTv.setText(unit.getLearned() + "/" + unit.getTotal());
            // Sets the background only when the learned count is non-empty: book_detail_selector2
            // when it is above 0, otherwise book_detail_selector3.
            if (unit.getLearned() != null && !unit.getLearned().equals("")){
                if (Integer.parseInt(unit.getLearned()) > 0){
                    holder.contentLayout.setBackgroundResource(R.drawable.book_detail_selector2);
                }else {
                    holder.contentLayout.setBackgroundResource(R.drawable.book_detail_selector3);
                }
            }
            // Shows the lock on every unit except the first when the book status is not "1" and
            // the free flag is not 1. The click handler below applies the negation of the same
            // test, so the first unit is never locked.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0&& AppPrefs.getIfFree(getActivity()) != 1) {
                holder.lockLayout.setVisibility(View.VISIBLE);
            } else holder.lockLayout.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Unlocked units open WordListActivity with the book id, unit id and unit
                    // name; locked units open PayDemoActivity.
                    if (AppPrefs.getBookStatus(getActivity()).equals("1") || position == 0||AppPrefs.getIfFree(getActivity())==1) {
                        // Empties the static word list that the search handlers fill before
                        // WordActivity3 is opened.
                        AppConfig.wordsJson = "";
                        intent = new Intent(getContext(), WordListActivity.class);
                        intent.putExtra("book_id", dataList.get(position).getBookId());
                        intent.putExtra("unit_id", dataList.get(position).getId());
                        intent.putExtra("unit_name", dataList.get(position).getName());
                    } else intent = new Intent(getContext(), PayDemoActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the carousel task, which otherwise keeps reposting itself and changing viewPager
        // after the view is gone.
        handler.removeCallbacks(task);
    }

    /**
     * Hides the keyboard from the search box whenever the hidden state changes, in either
     * direction.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
    }

    @Override
    public void setListener() {
        // The back area opens BookDetailActivity so the user can pick another textbook.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                startActivity(intent);
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the text in word for the fallback search; empty input only shows a toast.
                word = et_tv.getText().toString();
                if (word != null && word.length() > 0) {
                    // Searches the dictionary with the book's code, or with a null code when no
                    // book is saved; the reply goes to wordsHandler2.
                    if (book != null)
                        ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()),
                                AppPrefs.getUserId(getActivity()), book.getBookCode(), word);
                    else
                        ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()),
                                AppPrefs.getUserId(getActivity()), null, word);
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
                } else
                    ToastUtil.show("请输入正确的英文单词");
            }
        });
    }

}
