/*
 * Runs the home screen for the textbook saved in preferences: it parses the stored book, shows or
 * hides the feature tiles by the book's flags, builds a rotating ad pager from stored ad data, and
 * starts word lookups from the search box. Most choices split on myuser.isLoaded: when it is true,
 * book flags come through getters and must equal "1", and ads arrive as typed PayOrder lists; when
 * false, flags are public string fields parsed as integers, and ads are nested JSON arrays. A
 * search goes through ApiClient to wordsHandler2, which can fall back to a second query answered
 * on wordsHandler; either path hands the words to WordActivity3 through AppConfig. Ad rotation
 * runs on handler via task until onDestroy removes it.
 */
package com.brineria.czyydctbx;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.brineria.czyydctbx.activity.HomeBiji2Activity;
import com.brineria.czyydctbx.activity.HomeExeActivity;
import com.brineria.czyydctbx.activity.HomeGameActivity;
import com.brineria.czyydctbx.activity.HomeKewen2Activity;
import com.brineria.czyydctbx.activity.HomeKewenActivity;
import com.brineria.czyydctbx.activity.HomeKouyuActivity;
import com.brineria.czyydctbx.activity.HomeMyActivity;
import com.brineria.czyydctbx.activity.HomeScjActivity;
import com.brineria.czyydctbx.activity.HomeWord2Activtiy;
import com.brineria.czyydctbx.activity.HomeWordActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.application.NewUserInfo;
import com.brineria.czyydctbx.book.BookDetailActivity;
import com.brineria.czyydctbx.fragment.DepthPageTransformer;
import com.brineria.czyydctbx.word.WordActivity3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.net.ApiClient;
import valrovex.pagedata.ListResponse;
import valrovex.pagedata.PageData;
import study.app.core.bean.PayOrder;
import app.main.core.book.BookInfo;

@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    @ViewInject(R.id.left_iv)
    public ImageView left_iv ;
    @ViewInject(R.id.left_tv)
    public TextView left_tv ;
    @ViewInject(R.id.back_ll)
    private LinearLayout back_ll;

    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.et_tv)
    private EditText et_tv;
    @ViewInject(R.id.ll2)
    private LinearLayout ll2;

    @ViewInject(R.id.dc_ll)
    private LinearLayout dc_ll;
    @ViewInject(R.id.kw_ll)
    private LinearLayout kw_ll;
    @ViewInject(R.id.ky_ll)
    private LinearLayout ky_ll;
    //课后练习
    @ViewInject(R.id.lx_ll)
    private LinearLayout lx_ll;
    //单词趣味游戏
    @ViewInject(R.id.yx_ll)
    private LinearLayout yx_ll;
    //个性化笔记单词本
    @ViewInject(R.id.bj_ll)
    private LinearLayout bj_ll;
    @ViewInject(R.id.dcb_ll)
    private LinearLayout dcb_ll;
    //我的
    @ViewInject(R.id.wo_ll)
    private LinearLayout wo_ll;

    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;

    /**
     * Built in initView before the pager adapter is set, so every page bind in
     * AdPagerAdapter.instantiateItem finds it non-null.
     */
    public ImageOptions imageOptions2;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Stays null when no book JSON is stored or it fails to parse; the word, lesson, notes and
     * search handlers then do nothing.
     */
    private BookInfo book;
    /**
     * Holds only ads of type "b". It is created only when the stored ad data passes the check in
     * initView, and task and the delayed pager runnable both index into it.
     */
    private List<PayOrder> adsList;
    /**
     * One inflated page per ad, appended by createPageItems; the adapter keeps this same list
     * object, so its page count is this list's size.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Captured once when the activity is created, so later changes to MyApplication.m_User are not
     * seen here.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    /**
     * Created with the activity on the main thread; it carries the repeating ad task.
     */
    private Handler handler = new Handler();
    /**
     * Index of the current ad page; the delayed runnable in initView loads it from preferences and
     * task advances it.
     */
    private int now_ad_num =0;

    @Override
    public void setListener() {

        // Requires a book. Loaded users are matched on getBookName(), others on getName(); a title
        // containing the fixed fragment opens HomeWord2Activtiy, and any other title opens
        // HomeWordActivity.
        dc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(book!=null){
                    Intent intent;
                    if(myuser.isLoaded){
                        if(book.getBookName().contains("新概念"))
                            intent = new Intent(getApplicationContext(), HomeWord2Activtiy.class);
                        else
                            intent = new Intent(getApplicationContext(), HomeWordActivity.class);
                    }else{
                        if(book.getName().contains("新概念"))
                            intent = new Intent(getApplicationContext(), HomeWord2Activtiy.class);
                        else
                            intent = new Intent(getApplicationContext(), HomeWordActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });


        // Same title test as the word tile, choosing between the two lesson-text screens.
        kw_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(book!=null){
                    Intent intent;
                    if(myuser.isLoaded){
                        if(book.getBookName().contains("新概念"))
                            intent = new Intent(getApplicationContext(), HomeKewen2Activity.class);
                        else
                            intent = new Intent(getApplicationContext(), HomeKewenActivity.class);
                    }else{
                        if(book.getName().contains("新概念"))
                            intent = new Intent(getApplicationContext(), HomeKewen2Activity.class);
                        else
                            intent = new Intent(getApplicationContext(), HomeKewenActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });

        // These launches don't check book; a tile hidden with GONE in initView is not laid out and
        // gets no clicks.
        ky_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeKouyuActivity.class);
                startActivity(intent);
            }
        });

        lx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeExeActivity.class);
                startActivity(intent);
            }
        });

        // Opens the notes screen only once a book is loaded.
        bj_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(book!=null){
                    Intent intent = new Intent(getApplicationContext(), HomeBiji2Activity.class);
                    startActivity(intent);
                }
            }
        });


        yx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeGameActivity.class);
                startActivity(intent);
            }
        });


        dcb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeScjActivity.class);
                startActivity(intent);
            }
        });


        wo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeMyActivity.class);
                startActivity(intent);
            }
        });
        // The left header control, relabelled in initView, opens the book detail screen.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, BookDetailActivity.class);
                startActivity(intent);
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field so that wordsHandler2 can reuse the same text for its fallback
                // queryWord call.
                word = et_tv.getText().toString();
                // Empty input shows a toast and sends nothing. Non-empty input always hides the
                // keyboard, but it sends a request only when a book is loaded.
                if(word.length() > 0 ){
                    if(book!=null){

                        if(myuser.isLoaded){
                            // Loaded users search within the book, keyed by the saved unid, user
                            // id and book id; others search by word and the current book number as
                            // a string. Both replies go to wordsHandler2.
                            ApiClient.with(wordsHandler2).queryBookWord(AppPrefs.getUnid(HomeActivity.this),AppPrefs.getUserId(HomeActivity.this),book.getBookId(),word);
                        }else{
                            ApiClient.with(wordsHandler2).searchWord(word,String.valueOf(myuser.curBook));
                        }
                    }
                    //隐藏虚拟键盘
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(et_tv.getWindowToken(),0);
                }else{
                    ToastUtil.show("请输入正确的英文单词");
                }
            }
        });
    }

    @Override
    public void initView() {

        // Swaps the header's icon for a text label and makes the back area visible, so the left
        // header acts as the book-change control.
        left_iv.setVisibility(View.GONE);
        left_tv.setVisibility(View.VISIBLE);
        left_tv.setText("换课本");
        back_ll.setVisibility(View.VISIBLE);
        //单词文本框光标失焦，不触发
        left_tv.setFocusable(true);
        left_tv.setFocusableInTouchMode(true);
        left_tv.requestFocus();
        left_tv.requestFocusFromTouch();

        //隐藏虚拟键盘
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(et_tv.getWindowToken(),0);

        /**
         * 初始化图片参数
         */
        imageOptions2 = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120),DensityUtil.dip2px(120))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //设置加载失败的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        //获取当前设置的是哪一本书
        String bookInfoJson = AppPrefs.getBook(HomeActivity.this);
        // With no saved JSON, or JSON that yields no book, this whole block is skipped: tile,
        // summary and pager visibility then keep their layout defaults, and no ad rotation starts.
        if(bookInfoJson!=null && !bookInfoJson.equals("")){
            book = JsonUtil.fromJson(bookInfoJson, BookInfo.class);
            if(book!=null){
                //隐藏没开通的教材功能
                boolean hasExercise=true;
                boolean hasSpeaking=true;
                if(myuser.isLoaded){
                    if("1".equals(book.exercise)){
                        hasExercise=true;
                    }else{
                        hasExercise=false;
                    }
                }else{
                    if(Integer.parseInt(book.exercise)>0){
                        hasExercise=true;
                    }else {
                        hasExercise=false;
                    }
                }
                if(myuser.isLoaded){
                    if("1".equals(book.getSpeaking())){
                        hasSpeaking=true;
                    }else{
                        hasSpeaking=false;
                    }
                }else{
                    if(Integer.parseInt(book.speaking)>0){
                        hasSpeaking=true;
                    }else {
                        hasSpeaking=false;
                    }
                }
                // Exercise and speaking tiles follow their flags directly.
                if(hasExercise){
                    lx_ll.setVisibility(View.VISIBLE);
                }else{
                    lx_ll.setVisibility(View.GONE);
                }
                if(hasSpeaking){
                    ky_ll.setVisibility(View.VISIBLE);
                }else{
                    ky_ll.setVisibility(View.GONE);
                }


                // Notes and lesson text use the same two rules as exercise and speaking.
                boolean hasLessonText=true;
                boolean hasNotes=true;

                if(myuser.isLoaded){
                    if(book.getNotes().equals("1")){
                        hasNotes=true;
                    }else{
                        hasNotes=false;
                    }
                }else{
                    if(Integer.parseInt(book.notes)>0){
                        hasNotes=true;
                    }else {
                        hasNotes=false;
                    }
                }
                if(myuser.isLoaded){
                    if(book.getLessonText().equals("1")){
                        hasLessonText=true;
                    }else{
                        hasLessonText=false;
                    }
                }else{
                    if(Integer.parseInt(book.lessonText)>0){
                        hasLessonText=true;
                    }else {
                        hasLessonText=false;
                    }
                }

                if(hasNotes){
                    bj_ll.setVisibility(View.VISIBLE);
                }else{
                    bj_ll.setVisibility(View.GONE);
                }
                if(hasLessonText){
                    kw_ll.setVisibility(View.VISIBLE);
                }else{
                    kw_ll.setVisibility(View.GONE);
                }

                // Loaded users get the summary only when it is non-empty, so the layout's text
                // stays otherwise; others always see title and description joined by one space.
                if(myuser.isLoaded){
                    if(book.getSummary()!=null && book.getSummary().length()>0){
                        summary_tv.setText(book.getSummary());
                    }
                }else{
                    summary_tv.setText(book.title+" "+book.description);
                }

                // The row is hidden only when both of its tiles are off; nothing in this code
                // shows it again.
                if(!hasExercise && !hasSpeaking)
                    ll2.setVisibility(View.GONE);


                //获取广告数据
                String advertisement = AppPrefs.getAppAds(HomeActivity.this);
                // Ads count as present only when the stored ad string is longer than 10 characters
                // and the book status equals "1"; otherwise adsList stays null.
                String hasAdvertisement = AppPrefs.getBookStatus(HomeActivity.this);
                boolean isAdvertised=false;
                //判断是否有广告数据
                if(!(advertisement.length() > 10 && "1".equals(hasAdvertisement))) {
                    isAdvertised = false;
                }else{
                    adsList = new ArrayList<>();
                    if(myuser.isLoaded){
                        // Typed ads are kept only when their type equals "b"; entries with a null
                        // type are skipped.
                        List<PayOrder> adsList2 = JsonUtil.fromJsonList(advertisement,PayOrder.class);
                        if(adsList2!=null && adsList2.size()>0){
                            for(int i=0;i<adsList2.size();i++){
                                if(adsList2.get(i).getType()==null){
                                }else{
                                    if(adsList2.get(i).getType().equals("b"))
                                        adsList.add(adsList2.get(i));
                                }
                            }
                        }
                    }else{
                        // Each row is read as [title, remark, id, status, payUrl]. A row is kept
                        // when 100 <= id < 200 and status is 0: for example, ["t","r",150,0,"u"]
                        // is kept, while id 200 or status 1 drops it. The defaults id 1 and status
                        // -1 drop rows that lack those fields.
                        JSONArray jsonArray =null;
                        try {
                            // If the text does not parse, jsonArray stays null, adsList stays
                            // empty, and isAdvertised ends up false.
                            jsonArray = new JSONArray(advertisement);
                        } catch (JSONException e) {
                        }
                        if(jsonArray!=null){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONArray jsonArray2 = jsonArray.optJSONArray(i);
                                String title=jsonArray2.optString(0,"");
                                String remark=jsonArray2.optString(1,"");
                                int id=jsonArray2.optInt(2,1);
                                int status=jsonArray2.optInt(3,-1);
                                String payUrl=jsonArray2.optString(4,"");
                                if(id>=100 && id<200 && status==0){
                                    PayOrder payOrder = new PayOrder();
                                    payOrder.setTitle(title);
                                    payOrder.setRemark(remark);
                                    payOrder.setType("b");
                                    payOrder.payUrl=payUrl;
                                    adsList.add(payOrder);
                                }
                            }
                        }
                    }
                    // Even when the stored data passes the length and status check, the pager
                    // stays off if no entry survives the filtering.
                    if(adsList.size()>0){
                        isAdvertised=true;
                    }else{
                        isAdvertised=false;
                    }
                }
                if(isAdvertised){
                    // Pages must exist before the adapter is built, since getCount reads viewList.
                    // Both branches build the adapter the same way.
                    createPageItems(adsList);
                    AdPagerAdapter adPagerAdapter;
                    if(myuser.isLoaded){
                        adPagerAdapter = new  AdPagerAdapter(viewList,adsList);
                    }else{
                        adPagerAdapter = new  AdPagerAdapter(viewList,adsList);
                    }
                    viewPager.setAdapter(adPagerAdapter);

                    //隐藏viewpager
                    viewPager.setVisibility(View.INVISIBLE);
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Shows only the pager hidden above; one gone for synced and member
                            // users below stays gone.
                            if(viewPager.getVisibility()==View.INVISIBLE)
                                viewPager.setVisibility(View.VISIBLE);

                            //最后一页时，循环到第一页
                            now_ad_num= AppPrefs.getHomeAd(HomeActivity.this);
                            // now_ad_num keeps the saved value read above, not the page index that
                            // is then shown.
                            if(now_ad_num < adsList.size()-1){
                                AppPrefs.setHomeAd(HomeActivity.this,now_ad_num+1);
                                viewPager.setCurrentItem(now_ad_num+1,false);
                            }else{
                                AppPrefs.setHomeAd(HomeActivity.this,0);
                                viewPager.setCurrentItem(0,false);
                            }
                        }
                    },500);
                    // The first argument reverses drawing order, so DepthPageTransformer's effect
                    // draws the incoming page beneath the outgoing one.
                    viewPager.setPageTransformer(true, new DepthPageTransformer());
                    // post runs task on the next loop pass, before the 500 ms runnable; task then
                    // reschedules itself every 5 seconds.
                    handler.post(task);
                }else{
                }
                // Synced users, and users the preference marks as free, never see the pager. Other
                // users see it only when ads exist.
                if(myuser.isSynced || AppPrefs.getIfFree(MyApplication.getAppContext())==1){
                    viewPager.setVisibility(View.GONE);
                }else{
                    if(!isAdvertised)
                        viewPager.setVisibility(View.GONE);
                }
            }
        }

    }

    //每5秒切换到下一条广告，最后一条之后回到第一条
    private Runnable task = new Runnable(){
        @Override
        public void run() {
            // The reschedule comes before the index step, so the cycle keeps going until onDestroy
            // removes it. With 3 ads the pages go 0, 1, 2, 0; with 1 ad the index stays 0.
            handler.postDelayed(this, 5000);

            if(now_ad_num < adsList.size()-1){
                now_ad_num++;
            }else{
                now_ad_num=0;
            }
            viewPager.setCurrentItem(now_ad_num,false);
        }
    };
    /**
     * Receives replies to both queries sent from right_ll. For message 92, a successful non-empty
     * list opens WordActivity3. An empty list, a non-zero code or a null response falls back to
     * queryWord, whose reply goes to wordsHandler. Message 139 opens the first row of a JSON
     * array. Any other message shows a not-found toast.
     */
    public Handler wordsHandler2 = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what) {
                    case 92:
                        ListResponse response = (ListResponse) msg.obj;
                        if(response!=null && response.getCode()==0){
                            if(response.getData().size()>0){
                                List<PageData> data = (ArrayList<PageData>) response.getData();
                                if(data!=null){
                                    if(data.size()>0){
                                        for(int i=0;i<data.size();i++){
                                            data.get(i).setShowMeaning(true);
                                            data.get(i).setShowPhonetic(true);
                                            // Every '#' is removed and each "<br>" becomes two
                                            // spaces. A non-empty phonetic is wrapped in brackets,
                                            // so ə'bæk becomes [ə'bæk]; null or empty phonetics
                                            // are left as they are.
                                            data.get(i).setMeaning(data.get(i).getMeaning().replaceAll("#","").replaceAll("<br>","  "));
                                            if(data.get(i).getPhonetic()!=null && !data.get(i).getPhonetic().equals("")){
                                                data.get(i).setPhonetic("["+data.get(i).getPhonetic()+"]");
                                            }
                                        }
                                        Intent intent = new Intent(HomeActivity.this, WordActivity3.class);
                                        Bundle bundle = new Bundle();
                                        // The word list travels through the static
                                        // AppConfig.wordsJson with wordsMode "0", not through the
                                        // intent; only the start position 0 goes in the bundle.
                                        AppConfig.wordsJson = JsonUtil.toJson(data);
                                        AppConfig.wordsMode="0";
                                        bundle.putInt("_position", 0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }else{
                                ApiClient.with(wordsHandler).queryWord(AppPrefs.getUnid(HomeActivity.this),AppPrefs.getUserId(HomeActivity.this),word);
                            }
                        }else{
                            ApiClient.with(wordsHandler).queryWord(AppPrefs.getUnid(HomeActivity.this),AppPrefs.getUserId(HomeActivity.this),word);
                        }
                        break;
                    case 139:
                        JSONArray resultArray = (JSONArray) msg.obj;
                        if(resultArray!=null){
                            // Only the first row of the reply is used; if there is no row at index
                            // 0, the not-found toast shows.
                            JSONArray wordArray = resultArray.optJSONArray(0);
                            if( wordArray!=null){
                                PageData pageData = new PageData();
                                // Each field is read from a fixed column of the row; missing
                                // columns become "" or 0. Column 0 fills both the id and the word
                                // id.
                                pageData.setId(wordArray.optInt(0,0)+"");
                                pageData.setWordId(wordArray.optInt(0,0)+"");
                                pageData.setWord(wordArray.optString(1,""));
                                pageData.setChinese(wordArray.optString(6,""));
                                pageData.setPhoneticUk(wordArray.optString(4,""));
                                pageData.ukAudio = wordArray.optString(5,"");

                                pageData.usText = wordArray.optString(7,"");
                                pageData.setUsPhonetic(wordArray.optString(8,""));
                                pageData.usAudio = wordArray.optString(9,"");

                                pageData.setPronunciation(wordArray.optString(10,""));
                                pageData.pronunciationAudio = wordArray.optString(11,"");
                                pageData.setPhonetic(wordArray.optString(3,""));
                                pageData.setPhrase(wordArray.optString(14,""));
                                pageData.setSpeakingNote(wordArray.optString(21,""));
                                pageData.setWritingNote(wordArray.optString(20,""));
                                pageData.setPhraseAudio(wordArray.optString(13,""));
                                pageData.wordLevel = wordArray.optInt(23,0);
                                pageData.category = wordArray.optInt(24,0)+"";
                                pageData.setExample(wordArray.optString(22,""));
                                pageData.setExampleAudio(wordArray.optString(12,""));
                                pageData.setUnitId(wordArray.optInt(27,0)+"");
                                pageData.setBookId(wordArray.optInt(26,0)+"");
                                //大于0的值统一记为1
                                int favorite = wordArray.optInt(31,0);
                                // Negative values pass through as they are: 5 gives "1", 0 gives
                                // "0", and -1 gives "-1".
                                pageData.setFavorite((favorite > 0 ? 1 : favorite)+"");
                                // Each "|" in the meaning becomes a line break.
                                pageData.setMeaning(wordArray.optString(2,"").replace("|","\r\n"));
                                // Order matters here. "|" and any existing "<br>" are stripped
                                // first, then CRLF becomes "<br>", then "##" becomes CRLF. So
                                // "a##b\r\nc" ends up as "a\r\nb<br>c", and the "<br>" made in the
                                // third step survives because stripping has already run.
                                pageData.setUsage(wordArray.optString(28,"").replace("|","").replace("<br>","").replace("\r\n","<br>").replace("##","\r\n"));
                                pageData.setUsageTranslation(wordArray.optString(29,"").replace("##","\r\n"));
                                pageData.usageNote = wordArray.optString(30,"").replace("##","\r\n");
                                pageData.setGrammar(wordArray.optString(15,"").replace("|","").replace("<br>","").replace("\r\n","<br>").replace("##","\r\n"));
                                pageData.setGrammarTranslation(wordArray.optString(16,"").replace("##","\r\n"));
                                pageData.grammarNote = wordArray.optString(17,"").replace("##","\r\n");
                                pageData.setSentenceAudio(wordArray.optString(18,""));
                                pageData.sentence = wordArray.optString(19,"");
                                pageData.setAltAudio(wordArray.optString(33,""));
                                pageData.setAltAudioText(wordArray.optString(34,""));
                                pageData.setAltPhonetic(wordArray.optString(35,""));

                                pageData.setShowMeaning(true);
                                pageData.setShowPhonetic(true);

                                // Wrapped in a one-item list so WordActivity3 gets the same JSON
                                // list shape as the list replies.
                                List<PageData> data = new ArrayList<>();
                                data.add(pageData);
                                Intent intent = new Intent(HomeActivity.this, WordActivity3.class);
                                Bundle bundle = new Bundle();
                                AppConfig.wordsJson = JsonUtil.toJson(data);
                                AppConfig.wordsMode="0";
                                bundle.putInt("_position", 0);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                ToastUtil.show("没有查询到您的单词！");
                            }
                        }else{
                            ToastUtil.show("没有查询到您的单词！");
                        }
                        break;
                    default:
                        ToastUtil.show("没有查询到您的单词！");
                        break;
                }
            }
        }
    };
    /**
     * Answers the fallback queryWord call. Message 46 with a non-empty list applies the same
     * meaning and phonetic formatting as wordsHandler2 and opens WordActivity3. An empty list does
     * nothing, -46 shows the not-found toast, and other messages are ignored.
     */
    public Handler wordsHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                switch (msg.what) {
                    case 46:
                        ArrayList<PageData> data = (ArrayList<PageData>) msg.obj;
                        if(data!=null && data.size()>0){
                            for(int i=0;i<data.size();i++){
                                data.get(i).setShowMeaning(true);
                                data.get(i).setShowPhonetic(true);
                                data.get(i).setMeaning(data.get(i).getMeaning().replaceAll("#","").replaceAll("<br>","  "));
                                if(data.get(i).getPhonetic()!=null && !data.get(i).getPhonetic().equals("")){
                                    data.get(i).setPhonetic("["+data.get(i).getPhonetic()+"]");
                                }
                            }
                            Intent intent = new Intent(HomeActivity.this, WordActivity3.class);
                            Bundle bundle = new Bundle();
                            AppConfig.wordsJson = JsonUtil.toJson(data);
                            AppConfig.wordsMode="0";
                            bundle.putInt("_position", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    case -46:
                        ToastUtil.show("没有查询到您的单词！");
                        break;
                }
            }
        }
    };
    /**
     * The last search text; null until the first search click.
     */
    private String word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout, injection and the initView and setListener calls are left to BaseActivity.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // task reposts itself, so it leaves the handler with the screen.
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    public void createPageItems(List<PayOrder> payOrders) {
        //将要分页显示的view装入数组中
        LayoutInflater mLi = LayoutInflater.from(this);
        for (int i = 0; i < payOrders.size(); i++) {
            // Inflated without a parent, so the root's layout parameters in the item XML are not
            // applied until the pager adds the view.
            View view = mLi.inflate(R.layout.viewpage_item, null);
            viewList.add(view);
        }
    }
    /**
     * Serves the pre-inflated pages in viewList: instantiateItem adds a page to the pager and
     * destroyItem removes it again. It keeps the lists it was given, and views and ads must line
     * up by index.
     */
    public class AdPagerAdapter extends PagerAdapter {
        public final List<View> views;
        public final List<PayOrder> ads;
        public AdPagerAdapter(List<View> views, List<PayOrder> ads) {
            this.views = views;
            this.ads = ads;
        }

        @Override
        public int getCount() {
            // Taken from views rather than ads; an index beyond ads would fail in instantiateItem.
            return this.views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(this.views.get(position));
        }

        /**
         * Matching uses identity, which works because instantiateItem returns the page view itself
         * as its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The same view is reused on every instantiation, so its image binding and click
            // listener are renewed each time the page comes back.
            View view = this.views.get(position);

            ImageView imageView = view.findViewById(R.id.image_view);
            if(myuser.isLoaded){
                // Loaded users load the image by order id from the fixed ad path; others load
                // payUrl with the order id added as a filename parameter, passed through the
                // application's proxy.
                x.image().bind(imageView,"https://ads.example/upload/ad/"+ads.get(position).getOrderId(),imageOptions2,new AnimatedImageCallback(imageView));
            }else{
                //通过代理地址加载图片
                String url = MyApplication.getProxy().getProxyUrl(ads.get(position).payUrl+"&filename="+ads.get(position).getOrderId());
                x.image().bind(imageView,url,imageOptions2,new AnimatedImageCallback(imageView));
            }

            ((TextView) view.findViewById(R.id.text_view)).setText(String.valueOf(position + 1) + "/" + ads.size());

            // The view is added after binding, and it must not still have a parent; destroyItem
            // removes it before the page is built again.
            container.addView(view);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The remark is opened as a URI with ACTION_VIEW; for ads built from JSON
                    // arrays it comes from column 1.
                    Uri uri = Uri.parse(ads.get(position).getRemark());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            return view;
        }

    }


    /**
     * Only onSuccess acts. The other callbacks are empty, so on an error the failure drawable from
     * imageOptions2 stays and nothing animates.
     */
    public class AnimatedImageCallback implements Callback.ProgressCallback<Drawable> {

        public final ImageView imageView;
        public AnimatedImageCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(Drawable arg0) {
            // The animator is inflated fresh for each loaded image, so pages animate on their own;
            // it targets the view only once the drawable has been set.
            Animator animator = AnimatorInflater.loadAnimator(HomeActivity.this, R.animator.small_to_big2);
            imageView.invalidate();
            animator.setTarget(imageView);
            animator.start();
        }
    }


}
