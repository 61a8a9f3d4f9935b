/*
 * Shows the chosen textbook's units as a grid with a running word total, a word search box, and a
 * rotating banner of promotional images. initView reads the saved book and preferences, asks
 * ApiClient for the units (answered in unitsHandler), and builds the banner from the saved ad
 * list. Search submissions go first to searchDictionary (answered in wordsHandler2), which falls
 * back to findWords (answered in wordsHandler) when it finds nothing. Word lists reach
 * WordActivity3 through the static AppConfig.wordsJson, not through the Intent. The banner loop in
 * task depends on handler, now_ad_num and adsList, and onDestroyView stops it.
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

@ContentView(R.layout.fragment_word_home)
public class HomeWordFragment extends BaseFragment {
	@ViewInject(R.id.gridView)
	MyGridView gridView;
	@ViewInject(R.id.left_iv)
	ImageView left_iv;
	@ViewInject(R.id.left_tv)
	TextView left_tv;
	/**
	 * Parsed from the saved book JSON in initView. It stays null when nothing is saved, and then
	 * the summary shows no name and the search sends a null book id.
	 */
	private BookInfo book;
	/**
	 * wordSum and learned are running totals that unitsHandler adds to for each unit it receives.
	 */
	private int wordSum;
	private int learned;
	ImageOptions imageOptions;
	ImageOptions imageOptions2;
	@ViewInject(R.id.back_ll)
	private LinearLayout back_ll;
	@ViewInject(R.id.right_ll)
	private LinearLayout right_ll;
	@ViewInject(R.id.summary_tv)
	private TextView summary_tv;
	@ViewInject(R.id.et_tv)
	private EditText et_tv;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
	/**
	 * Holds the last submitted search text, so the fallback findWords call in wordsHandler2 can
	 * reuse it after the reply arrives.
	 */
	private String word;
    /**
     * Holds one inflated page per banner ad, filled by createPageItems. Its order matches adsList,
     * so page index n shows ad n.
     */
    private List<View> viewList = new ArrayList<>();
    private List<PayOrder> adsList;
    /* 实现轮播图添加所需的定义与声明 */
    private Handler handler = new Handler();
    /**
     * The banner page currently shown. Both task and the delayed restore runnable in initView
     * write to it.
     */
    private int now_ad_num = 0;
    /**
     * Reschedules itself before it moves the page, so the loop keeps running every 5 s until
     * onDestroyView removes it. The index wraps at the end: with 3 ads it goes 0, 1, 2, then back
     * to 0.
     */
    private Runnable task = new Runnable() {
        public void run() {
            handler.postDelayed(this, 5000);//延迟5秒再次执行task本身,实现了循环的效果
            if (now_ad_num < (adsList.size() - 1))
                now_ad_num++;
            else now_ad_num = 0;
            viewPager.setCurrentItem(now_ad_num, false);
        }
    };
	/**
	 * The ad branches need a saved book id. Without one, the fragment only opens
	 * BookDetailActivity and loads neither units nor ads.
	 */
	@Override
	protected void initView() {
		left_iv.setVisibility(View.GONE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("换课本");
		back_ll.setVisibility(View.VISIBLE);
		// Moves focus to the label so the search EditText does not take focus and call up the
		// keyboard when the page opens.
		left_tv.setFocusable(true);
		left_tv.setFocusableInTouchMode(true);
		left_tv.requestFocus();
		left_tv.requestFocusFromTouch();
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_tv.getWindowToken(),0); //强制隐藏键盘
		// Used for the unit grid (FIT_CENTER). imageOptions2 is used for the banner (FIT_XY). Both
		// are 120 dp square with 5 dp corners and show the launcher icon while loading or on
		// failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.setLoadingDrawableId(R.mipmap.ic_launcher)
				.setFailureDrawableId(R.mipmap.ic_launcher)
				.build();

		imageOptions2 = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setLoadingDrawableId(R.mipmap.ic_launcher)
				.setFailureDrawableId(R.mipmap.ic_launcher)
				.build();
		if (AppPrefs.getBook(getActivity())!=null&&!AppPrefs.getBook(getActivity()).equals("")){
			book = JSON.parseObject(AppPrefs.getBook(getActivity()), BookInfo.class);
		}
		// getBookId must not return null here, because length() is called on it directly.
		if(AppPrefs.getBookId(getActivity()).length()>0){
			ApiClient.getInstance(unitsHandler).getUnits(
					AppPrefs.getUnid(getActivity()),
					AppPrefs.getUserId(getActivity()),
					AppPrefs.getBookId(getActivity())
			);
			// The banner is shown only if the saved ad JSON is longer than 10 characters, the book
			// status is "1", and ifFree is not 1. In every other case the pager is hidden with
			// GONE.
			if (AppPrefs.getAppAds(getActivity()).length()>10&&AppPrefs.getBookStatus(getActivity()).equals("1")&&AppPrefs.getIfFree(getActivity())!=1){
				List<PayOrder> ads = JSON.parseArray(AppPrefs.getAppAds(getActivity()), PayOrder.class);
				adsList = new ArrayList<>();
				if (ads!=null&&ads.size()>0){
					for (int i =0;i<ads.size();i++){
						// Keeps only entries whose orderNo is "b". A null orderNo is skipped and
						// does not throw.
						if (ads.get(i).getOrderNo()!=null&&ads.get(i).getOrderNo().equals("b")){
							adsList.add(ads.get(i));
						}
					}
					if (adsList.size()>0){
						// The pages must be inflated before the adapter is set, because getCount
						// is the size of viewList.
						createPageItems(adsList);
						viewPager.setAdapter(new MyPagerAdapter(viewList, adsList));
						// Kept INVISIBLE until the delayed runnable below has jumped to the
						// restored page, so the first page does not flash first.
						viewPager.setVisibility(View.INVISIBLE);
                        viewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setVisibility(View.VISIBLE);
                                // Runs 500 ms after setup and resumes from the saved index, one
                                // ahead, so each launch opens on the next ad. With 3 ads a saved 1
                                // shows 2 and saves 2, and a saved 2 wraps to 0. It sets
                                // now_ad_num to the page shown, so the timer carries on from here.
                                now_ad_num = AppPrefs.getHomeAd(getActivity());
                                if ((adsList.size()-now_ad_num)>1){
                                    AppPrefs.setHomeAd(getActivity(),++now_ad_num);
                                    viewPager.setCurrentItem(now_ad_num,false);
                                }else {
                                    AppPrefs.setHomeAd(getActivity(),now_ad_num=0);
                                    viewPager.setCurrentItem(0,false);
                                }
                            }
                        },500);
                        viewPager.setPageTransformer(true,new DepthPageTransformer());
                        // Runs task right away, so its first step (for example from 0 to 1)
                        // happens before the 500 ms restore, which then overrides it.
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
		}else {
			Intent intent = new Intent(getContext(), BookDetailActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Handles what 2 from getUnits, where obj is the unit list. It shortens each name, adds up the
	 * counts, and fills the summary and the grid.
	 */
	Handler unitsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(null != msg){
				switch(msg.what){
					case 2: {
						ArrayList<Unit> units = (ArrayList<Unit>)msg.obj;
						if (units.size()>0){
							for(int i=0;i<units.size();i++) {
								Unit unit= units.get(i);
								// The Starter checks must come before the plain Module and Unit
								// checks, because "Starter Module 1" also contains "Module" and
								// would otherwise be cut to 9 characters. Names of 17 or more
								// characters keep their first 17: "Starter Module 1 Hi" becomes
								// "Starter Module 1 ".
								if (unit.getName().indexOf("Starter")>=0&&unit.getName().indexOf("Module")>=0){//Starter Module 1
									if (unit.getName().length()>=17){
										unit.setName(unit.getName().substring(0,17));
									}else {
										unit.setName(unit.getName());
									}
								}else if (unit.getName().indexOf("Starter")>=0&&(unit.getName().indexOf("unit")>=0||unit.getName().indexOf("Unit")>=0)){//Starter unit 1
									if (unit.getName().length()>=15){
										unit.setName(unit.getName().substring(0,15));
									}else {
										unit.setName(unit.getName());
									}
								}else if (unit.getName().indexOf("Revision")>=0){
									unit.setName(unit.getName());
								}else if (unit.getName().indexOf("Module")>=0){
									if (unit.getName().length()>=9){
										unit.setName(unit.getName().substring(0,9));
									}else {
										unit.setName(unit.getName());
									}
								}else if (unit.getName().indexOf("Unit")>=0){
									if (unit.getName().length()>=7){
										unit.setName(unit.getName().substring(0,7));
									}
								}
								// The counts arrive as strings, and Integer.parseInt throws
								// NumberFormatException on a non-numeric value.
								wordSum+=Integer.parseInt(unit.getWordCount());
								learned+=Integer.parseInt(unit.getLearnedCount());
							}
							summary_tv.setText((book != null ? book.getName() : "")+"共有"+wordSum+"个词，已学"+learned+"个。");
							// Receives the same list whose names were shortened above, so the grid
							// shows the shortened names.
							gridView.setAdapter(new GridImgAdapter(getContext(), units));
						}
					}
						break;
					default: break;
				}
			}
		}
	};
	/**
	 * Handles findWords replies: 46 carries the word list and -46 means no match. This is also the
	 * fallback path for wordsHandler2.
	 */
	Handler wordsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(null != msg){
				switch(msg.what){
					case 46: {
						List<PageData> words = (List<PageData>)msg.obj;
						if (words != null && words.size() > 0) {
							for (int i = 0; i < words.size(); i++) {
								words.get(i).setChecked(true);
								words.get(i).setVisible(true);
								// Strips every "#" and turns each "<br>" into two spaces, so
								// "a#b<br>c" becomes "ab  c". A non-empty symbol "kat" becomes
								// "[kat]".
								words.get(i).setContent(words.get(i).getContent().replaceAll("#", "").replaceAll("<br>", "  "));
								if (words.get(i).getSymbol() != null && !words.get(i).getSymbol().equals("")) {
									words.get(i).setSymbol("[" + words.get(i).getSymbol() + "]");
								}
							}
							Intent intent = new Intent(getActivity(), WordActivity3.class);
							Bundle bundle = new Bundle();
							// The words go to WordActivity3 as JSON in a static field. Only the
							// start position 0 travels in the bundle, and wordsMode "0" is set
							// alongside.
							AppConfig.wordsJson = JSON.toJSONString(words);
							AppConfig.wordsMode = "0";
							bundle.putInt("_position", 0);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						break;
					}
					case -46: {
						ToastUtil.show("没有查询到您的单词！");
						break;
					}
					default: break;
				}
			}
		}
	};
	/**
	 * Handles searchDictionary replies: 67 carries a ListResponse and -67 reports failure. A match
	 * is prepared exactly as in wordsHandler. Any other result retries with findWords.
	 */
	Handler wordsHandler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(null != msg){
				switch(msg.what){
					case 67: {
						ListResponse searchWord = (ListResponse)msg.obj;
						// A hit needs a non-null response, code 0, and at least one entry.
						// Otherwise the else branch falls back to findWords with the saved word.
						if(searchWord!=null&&searchWord.getCode()==0&&searchWord.getData().size()>0){
							ArrayList<PageData> words = (ArrayList<PageData>) searchWord.getData();
							if (words != null && words.size() > 0) {
								for (int i = 0; i < words.size(); i++) {
									words.get(i).setChecked(true);
									words.get(i).setVisible(true);
									words.get(i).setContent(words.get(i).getContent().replaceAll("#", "").replaceAll("<br>", "  "));
									if (words.get(i).getSymbol() != null && !words.get(i).getSymbol().equals("")) {
										words.get(i).setSymbol("[" + words.get(i).getSymbol() + "]");
									}
								}
								Intent intent = new Intent(getActivity(), WordActivity3.class);
								Bundle bundle = new Bundle();
								AppConfig.wordsJson = JSON.toJSONString(words);
								AppConfig.wordsMode = "0";
								bundle.putInt("_position", 0);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}else {
							ApiClient.getInstance(wordsHandler).findWords(
									AppPrefs.getUnid(getActivity()),
									AppPrefs.getUserId(getActivity()),
									word
							);
						}
						break;
					}
					// A failed dictionary search also falls back to findWords. Any toast then
					// comes only from wordsHandler's -46 case.
					case -67: {
						ApiClient.getInstance(wordsHandler).findWords(
								AppPrefs.getUnid(getActivity()),
								AppPrefs.getUserId(getActivity()),
								word
						);
						break;
					}
					default: break;
				}
			}
		}
	};
	@Override
	protected void setListener() {
		back_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), BookDetailActivity.class);
				startActivity(intent);
			}
		});
		right_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saved in the field before the request is sent, because the fallback in
				// wordsHandler2 reads it later.
				word = et_tv.getText().toString();
				if (word!=null&&word.length()>0){
					// Limits the dictionary search to the current book when one is saved, and
					// sends a null book id otherwise.
					if(book != null) {
						ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()), book.getId(),word);
					}else {
						ApiClient.getInstance(wordsHandler2).searchDictionary(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()), null,word);
					}
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_tv.getWindowToken(),0);
				}else {
					ToastUtil.show("请输入正确的英文单词");
				}
			}
		});
	}
	/**
	 * A view holder kept in each grid cell's tag, so recycled cells skip findViewById.
	 */
	public class TextViewTag{
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;
		protected LinearLayout linearLayout;
        public TextViewTag(TextView textView, TextView textView2, ImageView imageView,LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2=textView2;
            this.imageView=imageView;
            this.linearLayout=linearLayout;
        }
    }
	
	@Override
	protected void initData() {
		
	}

    public class CycleScrollOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private List<View> viewList;
        private ViewPager viewPager;

        public CycleScrollOnPageChangeListener(List<View> viewList, ViewPager viewPager) {
            this.viewList = viewList;
            this.viewPager = viewPager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset == 0) {
                // 如果currentItem为第一个Item，则将其置为倒数第二个Item
                if (position == 0) {
                    viewPager.setCurrentItem(viewList.size() - 2, false);
                }
                // 如果currentItem为倒数第一个Item，则将其置为第二个Item
                else if (position == viewList.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

	// 图片展示的适配器
	public class MyPagerAdapter extends PagerAdapter {

		// 界面列表
		private List<View> viewList;
		/**
		 * Ads in the same order as viewList. An ad's orderId names its image and its remark is the
		 * link that opens on click.
		 */
		private List<PayOrder> datas;

		public MyPagerAdapter(List<View> views, List<PayOrder> datas) {
			this.viewList = views;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the page View itself as its key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = viewList.get(position);
			ImageView image_view = view.findViewById(R.id.image_view);
			// The image URL ends with the ad's orderId. CustomBitmapLoadCallBack2 animates the
			// image once it loads.
			x.image().bind(image_view,"https://cdn.vocab-app.example/upload/ad/"+datas.get(position).getOrderId(),imageOptions2, new CustomBitmapLoadCallBack2(image_view));
			TextView text_view = view.findViewById(R.id.text_view);
			// Shows a 1-based counter: position 0 of 3 ads reads "1/3".
			text_view.setText(String.valueOf((position + 1) + "/" + datas.size()));
			container.addView(view);
			// 添加界面事件
			image_view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The remark is parsed as a URI and opened with ACTION_VIEW, so the system
					// picks the app that handles it.
					Uri uri = Uri.parse(datas.get(position).getRemark());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same pre-inflated view, which instantiateItem can add again later.
			container.removeView(viewList.get(position));
		}
	}
	/**
	 * Fills the unit grid. Each cell shows the image, the shortened name and "learned/total", and
	 * either locks the unit or opens it.
	 */
	private class GridImgAdapter extends BaseListAdapter<Unit> {

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public GridImgAdapter(Context context, ArrayList<Unit> datas) {
			super(context, datas);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextViewTag tag=null;
			// Inflates and tags a new cell only when there is no convertView, and otherwise reuses
			// the holder stored in the tag.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.unit_grid_item, null);
				ImageView iv = convertView.findViewById(R.id.iv);
				TextView tv = convertView.findViewById(R.id.tv);
				TextView tv2 = convertView.findViewById(R.id.tv2);
				LinearLayout linearLayout = convertView.findViewById(R.id.lock_ll);
				tag = new TextViewTag(tv, tv2, iv,linearLayout);
				convertView.setTag(tag);
			} else {
				tag = (TextViewTag)convertView.getTag();
			}
			x.image().bind(tag.imageView,"https://cdn.vocab-app.example/upload/unit/"+dataList.get(position).getImage(),imageOptions, new CustomBitmapLoadCallBack(tag));
			tag.textView.setText(dataList.get(position).getName());
			tag.textView2.setText(dataList.get(position).getLearnedCount()+"/"+dataList.get(position).getWordCount());
			// Unit 0 is never locked. A later unit shows the lock overlay only when the book
			// status is not "1" and ifFree is not 1.
			if(!AppPrefs.getBookStatus(getActivity()).equals("1")&&position>0&&AppPrefs.getIfFree(getActivity())!=1){
				tag.linearLayout.setVisibility(View.VISIBLE);
			}else{
				tag.linearLayout.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Uses the same test as the overlay, so a locked cell opens PayDemoActivity
					// and an unlocked cell opens its word list.
					if(!AppPrefs.getBookStatus(getActivity()).equals("1")&&position>0&&AppPrefs.getIfFree(getActivity())!=1){
						Intent intent = new Intent(getContext(), PayDemoActivity.class);
						startActivity(intent);
					}else {
						// Clears the static word list before WordListActivity starts, so no list
						// left from an earlier search is reused.
						AppConfig.wordsJson = "";
						Intent intent = new Intent(getContext(), WordListActivity.class);
						intent.putExtra("book_id", dataList.get(position).getBookId());
						intent.putExtra("unit_id", dataList.get(position).getId());
						intent.putExtra("unit_name", dataList.get(position).getName());
						startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
	}
	/**
	 * Inflates one viewpage_item per ad and appends it to viewList.
	 */
	public void createPageItems(List<PayOrder> list) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < list.size(); i++) {
			View view = inflater.inflate(R.layout.viewpage_item, null);
			viewList.add(view);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the 5 s banner loop, which would otherwise keep rescheduling itself and moving the
		// pager after the view is gone.
		handler.removeCallbacks(task);
	}
	public class CustomBitmapLoadCallBack implements org.xutils.common.Callback.ProgressCallback<Drawable> {

		private final TextViewTag holder;

		public CustomBitmapLoadCallBack(TextViewTag holder) {
			this.holder = holder;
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
		public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	
	}
	public class CustomBitmapLoadCallBack2 implements org.xutils.common.Callback.ProgressCallback<Drawable> {
		
		/**
		 * 为所有的ImageView提供动画效果
		 * 
		 */
		private ImageView iv;

		public CustomBitmapLoadCallBack2(ImageView iv) {
			this.iv=iv;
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
		
		/**
		 * Plays the small_to_big2 animator on the banner image each time its bitmap finishes
		 * loading.
		 */
		@Override
		public void onSuccess(Drawable result) {
			Animator bottomAnim = AnimatorInflater
					.loadAnimator(getContext(), R.animator.small_to_big2);
			iv.invalidate();
			bottomAnim.setTarget(iv);
			bottomAnim.start();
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
	public interface OnDetailBundleDataChangeListener {
		void OnDetailDataChanged(List<PageData> details);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Both branches hide the keyboard, so it is closed whether the fragment is being hidden or
		// shown again.
		if(hidden){
			//相当于Fragment的onPause
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_tv.getWindowToken(),0); //强制隐藏键盘
		}else{
			//相当于Fragment的onResume
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_tv.getWindowToken(),0); //强制隐藏键盘
		}
	}

	@Override
	public void initImmersionBar() {
		// Sets up the status bar with ImmersionBar, with colour transform and keyboard handling
		// both turned off.
		ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
	}

}
