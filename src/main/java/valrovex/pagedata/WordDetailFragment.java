/*
 * Shows one word's detail page inside a ViewPager and runs a sentence-ordering exercise that earns
 * stars. load supplies the shared word list and this page's position. initData then fills the
 * header, video or picture, example and practice sentences, synonym, tongleici and note sections
 * from the current PageData. setListener wires taps to the audio players, overlay panels and
 * server requests. Tapping a sentence's practice icon calls doSentence, which builds blank slots
 * and word buttons; a fully correct answer raises the word's star count, submits it through
 * ApiClient and may show an award overlay for three seconds. Changes flow back to the host through
 * OnDetailBundleDataChangeListener, and server replies arrive on main-looper Handlers keyed by
 * message codes.
 */
package valrovex.pagedata;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.util.MyWebView;
import com.brineria.czyydctbx.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.brineria.czyydctbx.DataSave;
import com.brineria.czyydctbx.BdSave;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import com.brineria.czyydctbx.fragment.BaseFragment;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.util.DisplayUtil;
import com.brineria.czyydctbx.view.InfoDialog;
import app.main.core.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

/**
 * xUtils inflates the layout named here and fills each ViewInject field with the view of the
 * matching id. These fields stay null until that injection has run, so every method below that
 * touches a view assumes the fragment view already exists.
 */
@ContentView(R.layout.fragment_word_detail)
public class WordDetailFragment extends BaseFragment {

    /**
     * Empties every answer slot of the current exercise. Its listener loops over options and
     * ifWriteList, which only doSentence creates, so it has nothing valid to work on before a
     * sentence has been opened for practice.
     */
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;

    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    /**
     * Hint line of the practice panel. The hint button shows the whole cleaned sentence here, and
     * a delayed task hides it again after three seconds.
     */
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    /**
     * Holds the answer buttons of the current exercise, one per distinct word of the sentence, in
     * sorted order. doSentence empties and refills it on every call, so buttons from an earlier
     * sentence never remain.
     */
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;

    /**
     * Cleaned text of the sentence being practised, with the underline and italic tags removed; it
     * is the full answer and is what the hint button displays.
     */
    private String tishi;

    /**
     * Words of the practice sentence after shuffling. Once doSentence has built the buttons from a
     * sorted, de-duplicated copy, only its length is read, as the number of answer slots.
     */
    private String[] options;

    /**
     * Words of the practice sentence in their original order. Slot n counts as right only when its
     * text equals keys[n].
     */
    private String[] keys;

    /**
     * Holds one blank slot per word, in sentence order. A child's index in this layout is the same
     * index used in ifWriteList and keys, so the three must stay in step whenever slots are added
     * or cleared.
     */
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;

    /**
     * One flag per slot, true once an answer button has written a word into it. doSentence creates
     * it with every entry false; the slot click handler and clear_bt set entries back to false.
     */
    private List<Boolean> ifWriteList;

    /**
     * Sentences listed under the word. Entries built from the example-sentence field come first,
     * then those from the practice field, and each entry's list position becomes the flag passed
     * to doSentence by the adapter.
     */
    private ArrayList<WordSentence> wordSentenceList;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.video_view)
    public  VideoView videoView;
    @ViewInject(R.id.video_ll)
    public  LinearLayout video_ll;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.zhuji_ll)
    public LinearLayout zhuji_ll;
    @ViewInject(R.id.zhuji_tv)
    public TextView zhuji_tv;
    @ViewInject(R.id.fanyici_ll)
    public LinearLayout fanyici_ll;
    @ViewInject(R.id.fanyici_tv)
    public TextView fanyici_tv;
    @ViewInject(R.id.pinxie_ll)
    public LinearLayout pinxie_ll;
    @ViewInject(R.id.pinxie_tv)
    public TextView pinxie_tv;

    @ViewInject(R.id.forms_ll)
    public LinearLayout forms_ll;
    @ViewInject(R.id.forms_tv)
    public TextView forms_tv;

    /**
     * Main detail content. It is hidden while the practice panel or a synonym or tongleici overlay
     * is open, and the matching return buttons show it again.
     */
    @ViewInject(R.id.main_sv)
    public ScrollView main_scroll;

    @ViewInject(R.id.tongyici_tv)
    public TextView tongyici_tv;
    @ViewInject(R.id.tongleici_tv)
    public TextView tongleici_tv;
    @ViewInject(R.id.tongleici_tv2)
    public TextView tongleici_tv2;
    @ViewInject(R.id.tongleici_tv3)
    public TextView tongleici_tv3;


    @ViewInject(R.id.tongyici_ll)
    public LinearLayout tongyici_ll;
    @ViewInject(R.id.tongleici_ll)
    public LinearLayout tongleici_ll;
    @ViewInject(R.id.dapei_ll)
    public LinearLayout dapei_ll;
    @ViewInject(R.id.dapei_tv)
    public TextView dapei_tv;
    @ViewInject(R.id.bianxi_tv)
    public TextView bianxi_tv;
    @ViewInject(R.id.bianxi_ll)
    public LinearLayout bianxi_ll;

    /**
     * Practice panel. Only one of it and main_scroll is visible at a time, and the back handling
     * reads its visibility to decide whether to close the panel or finish the activity.
     */
    @ViewInject(R.id.sentence_sv)
    public ScrollView sentence_sv;
    @ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;
    @ViewInject(R.id.tlc_fh_bt)
    public Button tlc_fh_bt;
    @ViewInject(R.id.tlc_fh_bt2)
    public Button tlc_fh_bt2;
    @ViewInject(R.id.tyc_fh_bt)
    public Button tyc_fh_bt;
    @ViewInject(R.id.synonym_webview)
    public MyWebView synonym_webview;
    @ViewInject(R.id.tongleici_webview)
    public MyWebView tongleici_webview;
    @ViewInject(R.id.tongleici_webview2)
    public MyWebView tongleici_webview2;
    @ViewInject(R.id.tongyici_show_tv)
    public TextView tongyici_show_tv;
    @ViewInject(R.id.tongleici_show_tv)
    public TextView tongleici_show_tv;
    @ViewInject(R.id.tongleici_show_tv2)
    public TextView tongleici_show_tv2;
    @ViewInject(R.id.tongyici_show_ll)
    public FrameLayout tongyici_show_ll;
    @ViewInject(R.id.tongleici_show_ll)
    public FrameLayout tongleici_show_ll;
    @ViewInject(R.id.tongleici_show_ll2)
    public FrameLayout tongleici_show_ll2;
    @ViewInject(R.id.tongleici_ll2)
    public LinearLayout tongleici_ll2;
    @ViewInject(R.id.tongleici_ll3)
    public LinearLayout tongleici_ll3;

    /**
     * Word picture, loaded through xUtils in initData when no video is shown. A tap on it, and
     * each successful load, plays the small_to_big animator on it.
     */
    @ViewInject(R.id.iv)
    public ImageView iv;

    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;

    /**
     * gcjb_ll, mjjb_ll and jiangbei_rl together form the award overlay: all three appear for the
     * full award, gcjb_ll and jiangbei_rl alone for the partial one, and a delayed task hides them
     * three seconds later.
     */
    @ViewInject(R.id.gcjb_ll)
    private LinearLayout gcjb_ll;

    /**
     * Which tongleici row (0, 1 or 2) the last guest tap asked for. similarHandler reads it when
     * the getWordGroup reply arrives, so it must be set before the request is sent; a later tap
     * overwrites it.
     */
    private int m_groupitemindex;

    /**
     * Playback controls for videoView, created only when a video is shown. setUserVisibleHint
     * checks it for null before showing or hiding it, since words with a picture never create one.
     */
    public MediaController controller;

    @ViewInject(R.id.mjjb_ll)
    private LinearLayout mjjb_ll;

    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;

    /**
     * Static, so one player for the first word audio is shared by every instance of this fragment.
     * play0 creates it once; later calls reset and reuse it, which stops whatever any page was
     * playing through it.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Player for the second word audio, shared across instances in the same way as mediaPlayer and
     * driven by play1.
     */
    private static MediaPlayer mediaPlayer2;

    /**
     * Back-key handling for the host: with the practice panel open it returns to the detail
     * content, otherwise it finishes the activity. The lf_ll return button repeats the same logic.
     */
    public void BackKeydown() {
        if ( sentence_sv.getVisibility() == View.VISIBLE){
            main_scroll.setVisibility(View.VISIBLE);

            sentence_sv.setVisibility(View.GONE);

        } else if ( getActivity() != null) {
            // getActivity is null once the fragment is detached, so in that case back does nothing
            // here.
            getActivity().finish();
        }
    }

    /**
     * Requests light status-bar text and light navigation-bar icons for this page; init applies
     * the settings to the window.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBarHelper = ImmersionBar.with(this);
        immersionBarHelper.statusBarDarkFont(false);
        immersionBarHelper.navigationBarDarkIcon(false);
        immersionBarHelper.init();
    }

    @ViewInject(R.id.ps_iv)
    private ImageView ps_iv;

    /**
     * Builds the word-ordering exercise for one sentence and switches to the practice panel. flag
     * is the sentence's position in wordSentenceList and decides how many stars a correct answer
     * gives. A sentence with null text is ignored and the current panel stays as it is.
     */
    public void doSentence(final WordSentence sentence, final int flag) {

        if (sentence.getSentence() == null) {
            return;
        }

        String sentenceText = sentence.getSentence();
        sentenceText = sentenceText.replaceAll("<u>", "");
        sentenceText = sentenceText.replaceAll("</u>", "");
        sentenceText = sentenceText.replace("<i>", "");
        sentenceText = sentenceText.replace("</i>", "");

        String wordsString =sentenceText.trim();

        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();

        // The translation is shown as plain text while the learner orders the words.
        zh_tv.setText(sentence.getTranslation());

        // The split uses a single space, so two spaces in a row produce an empty word that gets
        // its own slot and button. The list is built from a clone so that shuffling reorders the
        // copy and leaves keys in sentence order.
        tishi = wordsString;
        //keys 为 用户摆列之前的选项
        keys = wordsString.split(" ") ;
        //options 为 摆列之后的选项
        List<String> list = Arrays.asList(keys.clone());
        //打乱顺序
        Collections.shuffle(list);
        // Collections.shuffle reorders the fixed-size list view in place and toArray copies the
        // result out, so options holds exactly the words of keys in random order.
        options = list.toArray(new String[list.size()]);

        // A fresh flag list per call drops the state of any previous exercise; the loop below adds
        // one false entry per slot, so ifWriteList.size() equals options.length.
        ifWriteList = new ArrayList<Boolean>();
        //去重操作
        List<String> singleOptions = new ArrayList();

        for(int index = 0;index<options.length;index++){
            //序号为  线索 的index
            ifWriteList.add(index,false);

            final TextView iTextView = new TextView(getActivity());
            iTextView.setTextColor(Color.parseColor("#4c8e2b"));
            iTextView.setHeight(DisplayUtil.dip2px(getContext(),40));
            iTextView.setTextSize(DisplayUtil.dip2px(getContext(),10));
            iTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            LinearLayout.LayoutParams liParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            liParams.setMargins(5,0,5,0);
            iTextView.setLayoutParams(liParams);
            iTextView.setBackgroundResource(R.mipmap.word_line_bg_03);
            iTextView.setPadding(0,0,0,5);
            iTextView.setMinHeight(DisplayUtil.dip2px(getContext(), 38));
            // The tag stores the slot's index so its click handler can reset the matching
            // ifWriteList entry. Two spaces stand for an empty slot throughout, including in
            // clear_bt.
            iTextView.setTag(index);
            iTextView.setText("  ");

            iTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty slot still holds two spaces, so this check is true for every slot:
                    // tapping any slot blanks it, restores the green colour after a red mark, and
                    // frees its index for the next button press.
                    if (iTextView.getText().length() > 0){
                        iTextView.setText("  ");
                        iTextView.setTextColor(Color.parseColor("#4c8e2b"));
                        ifWriteList.set((Integer) iTextView.getTag(), false);
                    }

                }
            });

            iflowlayout.addView(iTextView);

            if(!singleOptions.contains(options[index])){
                singleOptions.add(options[index]);
            }
        }

        // Sorting the distinct words puts the buttons in String natural order, where capitals come
        // before lower case, so button order does not follow the sentence. Example: see, I, it.
        // become I, it., see.
        final String[] myoptions =  singleOptions.toArray(new String[singleOptions.size()]);
        Arrays.sort(myoptions);

        for(int i=0;i<myoptions.length;i++){
            final TextView textView = new TextView(getContext());
            textView.setTag(i);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DisplayUtil.dip2px(getContext(),38));
            textView.setTextSize(DisplayUtil.dip2px(getContext(),8));
            textView.setText(myoptions[i]);

            LinearLayout.LayoutParams liParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            liParams.setMargins(DisplayUtil.dip2px(getContext(),4)
                    ,DisplayUtil.dip2px(getContext(),4)
                    ,DisplayUtil.dip2px(getContext(),4)
                    ,DisplayUtil.dip2px(getContext(),4));
            textView.setLayoutParams(liParams);
            // The answer buttons use a selector background and are at least 50 dp wide and 38 dp
            // high, with 4 dp margins, so short words remain easy to tap.
            textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DisplayUtil.dip2px(getContext(), 50));
            textView.setMinHeight(DisplayUtil.dip2px(getContext(), 38));
            textView.setPadding(DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4), 0);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button press writes its word into the lowest-numbered empty slot and then
                    // stops at the break below. When every slot is already filled the loop finds
                    // nothing and the press has no effect until a slot is cleared.
                    for(int index = 0;index<ifWriteList.size();index++){

                        boolean bIfWrite = ifWriteList.get(index);
                        if(bIfWrite){
                            continue;
                        }
                        else{
                            TextView textView2 = (TextView) iflowlayout.getChildAt(index);
                            textView2.setText(textView.getText());
                            //把该序号位置变为 已填空
                            ifWriteList.set(index,true);

                            //判断是否已填空完毕
                            boolean ifOK = true;
                            // After each write all flags are scanned; the answer is checked only
                            // when none is still false, so a partial answer is never graded or
                            // coloured.
                            for(int nIndex=0;nIndex<ifWriteList.size();nIndex++){
                                bIfWrite = ifWriteList.get(nIndex);
                                if (!bIfWrite){
                                    ifOK = false;
                                    break;
                                }
                            }

                            if(ifOK){
                                //答案进行判断
                                boolean ifRight = true;

                                // Compares slot n with keys[n] for every slot, colouring wrong
                                // slots red and right ones green, so the learner sees exactly
                                // which positions are off. ifRight ends true only when every slot
                                // matches.
                                for(int nIndex=0;nIndex<options.length;nIndex++){
                                    textView2 = (TextView) iflowlayout.getChildAt(nIndex);

                                    if(!textView2.getText().equals(keys[nIndex])){
                                        ifRight = false;
                                        textView2.setTextColor(Color.RED);
                                    }
                                    else
                                        textView2.setTextColor(Color.parseColor("#4c8e2b"));
                                }
                                // A right answer plays the success sound and, unless the word
                                // already has three stars, adds stars; a word already at three
                                // stars gains nothing further here.
                                if(ifRight){
                                    //播放正确音频
                                    playRightAudio();

                                    if(nowword.getStar() != 3){
                                        // Stars depend on the sentence position. With a single
                                        // sentence, solving it gives all three stars at once.
                                        // Otherwise sentence 0 is worth one star and sentence 1
                                        // two, so solving both in either order reaches 3 (0 to 1
                                        // to 3, or 0 to 2 to 3), and repeating an already solved
                                        // sentence gives nothing.
                                        if(flag == 0 ){
                                            if(wordSentenceList.size()==1){

                                                // The count is stored both as an int and as a
                                                // string. The string is what submitReadTask or
                                                // submitExampleTask sends, chosen by the loaded
                                                // flag, and refreshStar redraws the icons from the
                                                // int.
                                                nowword.setStar(3);
                                                nowword.setStarString(nowword.getStar()+"");
                                                refreshStar();
                                                //更新星星
                                                if (myuser.isLoaded)
                                                    ApiClient.getInstance(null).submitReadTask(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordId(), nowword.getUnid(), nowword.getOpenid(), nowword.getStarString());
                                                else
                                                    ApiClient.getInstance(null).submitExampleTask(nowword.getUnid(), nowword.getOpenid(), String.valueOf(nowword.wordLevel), nowword.getStarString());

                                                ToastUtil.show("恭喜您在此环节获得三颗星");

                                                // The full award needs three stars in all three
                                                // parts (star, secondStar, thirdStar) and an unset
                                                // awardFlag, so it appears at most once per word.
                                                // The early return skips the report at the end of
                                                // this branch; the delayed task hides the overlay,
                                                // sets the flag and reports instead.
                                                if(nowword.getStar() == 3 && nowword.getSecondStar() == 3 && nowword.getThirdStar() == 3 && nowword.getAwardFlag() == null){
                                                    //发送主奖励和子奖励
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.VISIBLE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);

                                                    // A Handler created without a looper binds to the
                                                    // current thread's looper, the main thread here
                                                    // since this runs inside a click handler, so the
                                                    // delayed task may touch views.
                                                    final Handler handler = new Handler();
                                                    final Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);

                                                            nowword.setAwardFlag(true);
                                                            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                    return;
                                                }
                                                //没有颁发全部奖励并且第一环节已经发过了
                                                else if(nowword.getSecondStar() > 0 && nowword.getThirdStar() >0 && nowword.getSubAwardFlag() == null){
                                                    //发送子奖励
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    // The partial award needs some stars in the other
                                                    // two parts and an unset subAwardFlag. It shows
                                                    // gcjb_ll and jiangbei_rl and hides mjjb_ll, and its
                                                    // delayed task sets subAwardFlag so it is not shown
                                                    // again.
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);

                                                    final Handler handler = new Handler();
                                                    final Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);

                                                            nowword.setSubAwardFlag(true);
                                                            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                    return;
                                                }
                                            }
                                            else{
                                                // Sentence 0 adds one star only from 0 or 2. At 1
                                                // this sentence has already counted, so the branch
                                                // returns without submitting or reporting.
                                                if(nowword.getStar() == 0 || nowword.getStar()==2){
                                                    nowword.setStar(nowword.getStar()+1);
                                                    nowword.setStarString(nowword.getStar()+"");
                                                    refreshStar();
                                                    //更新星星
                                                    if (myuser.isLoaded)
                                                        ApiClient.getInstance(null).submitReadTask(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordId(), nowword.getUnid(), nowword.getOpenid(), nowword.getStarString());
                                                    else
                                                        ApiClient.getInstance(null).submitExampleTask(nowword.getUnid(), nowword.getOpenid(), String.valueOf(nowword.wordLevel), nowword.getStarString());
                                                    ToastUtil.show("恭喜您在此环节又获得一颗星！");

                                                    if(nowword.getStar() == 3 && nowword.getSecondStar() == 3 && nowword.getThirdStar() == 3 && nowword.getAwardFlag() == null){
                                                        //发送主奖励和子奖励
                                                        gcjb_ll.setVisibility(View.VISIBLE);
                                                        mjjb_ll.setVisibility(View.VISIBLE);
                                                        jiangbei_rl.setVisibility(View.VISIBLE);

                                                        final Handler handler = new Handler();
                                                        final Runnable runnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                gcjb_ll.setVisibility(View.GONE);
                                                                mjjb_ll.setVisibility(View.GONE);
                                                                jiangbei_rl.setVisibility(View.GONE);

                                                                nowword.setAwardFlag(true);
                                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                            }
                                                        };
                                                        handler.postDelayed(runnable, 3000);
                                                        return;
                                                    }
                                                    //没有颁发全部奖励并且第一环节已经发过了
                                                    else if(nowword.getSecondStar() > 0 && nowword.getThirdStar() >0 && nowword.getSubAwardFlag() == null){
                                                        //发送子奖励
                                                        gcjb_ll.setVisibility(View.VISIBLE);
                                                        mjjb_ll.setVisibility(View.GONE);
                                                        jiangbei_rl.setVisibility(View.VISIBLE);

                                                        final Handler handler = new Handler();
                                                        final Runnable runnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                gcjb_ll.setVisibility(View.GONE);
                                                                mjjb_ll.setVisibility(View.GONE);
                                                                jiangbei_rl.setVisibility(View.GONE);

                                                                nowword.setSubAwardFlag(true);
                                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                            }
                                                        };
                                                        handler.postDelayed(runnable, 3000);
                                                        return;
                                                    }
                                                } else {
                                                    return;
                                                }
                                            }
                                        }
                                        else if(flag == 1){

                                            // Sentence 1 adds two stars only from 0 or 1, giving 2
                                            // or 3. At 2 this sentence has already counted, so the
                                            // branch below returns.
                                            if(nowword.getStar() == 0 || nowword.getStar() == 1){
                                                nowword.setStar(nowword.getStar() + 2);
                                                nowword.setStarString(nowword.getStar()+"");
                                                refreshStar();
                                                //更新星星
                                                if (myuser.isLoaded)
                                                    ApiClient.getInstance(null).submitReadTask(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordId(), nowword.getUnid(), nowword.getOpenid(), nowword.getStarString());
                                                else
                                                    ApiClient.getInstance(null).submitExampleTask(nowword.getUnid(), nowword.getOpenid(), String.valueOf(nowword.wordLevel), nowword.getStarString());
                                                ToastUtil.show("恭喜您在此环节又获得两颗星！");

                                                if(nowword.getStar() == 3 && nowword.getSecondStar() == 3 && nowword.getThirdStar() == 3 && nowword.getAwardFlag() == null){
                                                    //发送主奖励和子奖励
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.VISIBLE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);

                                                    final Handler handler = new Handler();
                                                    final Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);

                                                            nowword.setAwardFlag(true);
                                                            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                    return;
                                                }
                                                //没有颁发全部奖励并且第一环节已经发过了
                                                else if(nowword.getSecondStar() > 0 && nowword.getThirdStar() >0 && nowword.getSubAwardFlag() == null){
                                                    //发送子奖励
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);

                                                    final Handler handler = new Handler();
                                                    final Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);

                                                            nowword.setSubAwardFlag(true);
                                                            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }
                                        } else {
                                            // Sentences past the second (flag 2 and up) earn no
                                            // stars; the method returns, so nothing is submitted
                                            // or reported.
                                            return;
                                        }

                                        // Reached only after the stars changed without an award
                                        // overlay being started; it tells the host at once so that
                                        // the updated word list is kept.
                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                    }
                                }
                                else{
                                    //播放错误音频
                                    playErrorAudio();
                                }

                            }

                            break;
                        }
                    }
                }
            });

            flowlayout.addView(textView);
        }

        //弹出句子窗口
        ps_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speaker icon in the practice panel plays the same sentence's audio;
                // playSentence returns at once when the sentence has no audio URL.
                playSentence(ps_iv,sentence.getMp3Url());
            }
        });
        // Back handling checks sentence_sv, so this swap is what makes the back key return to the
        // detail view rather than finish the activity.
        main_scroll.setVisibility(View.GONE);

        sentence_sv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        // The title shows the 1-based position in the shared list; for index 0 of 20 words it
        // reads 单词趣背1/20.
        title_tv.setText(String.format(Locale.getDefault(), "单词趣背%d/%d",_index+1,wordArrayList.size()));

        // Star counts may arrive only as strings; each int that is still 0 is filled from its
        // string. parseInt throws NumberFormatException on text that is not a whole number, so
        // these strings must be numeric when present.
        if(nowword.getStarString()!=null && nowword.getStar() == 0){
            nowword.setStar(Integer.parseInt(nowword.getStarString()));
        }
        if(nowword.getSecondStarString()!=null && nowword.getSecondStar() == 0){
            nowword.setSecondStar(Integer.parseInt(nowword.getSecondStarString()));
        }
        if(nowword.getThirdStarString()!=null && nowword.getThirdStar() == 0){
            nowword.setThirdStar(Integer.parseInt(nowword.getThirdStarString()));
        }
        refreshStar();
    }

    /** ImageOptions 用于设置图片显示 */
    public ImageOptions imageOptions;

    @Override
    public void initData() {
        // The host activity is cast to the listener here, so a host that does not implement it
        // fails with ClassCastException at this point. Every later report goes through this
        // reference: awards, favourites and the automatic stars for a word without sentences.
        onDetailBundleDataChangeListener = (OnDetailBundleDataChangeListener)getActivity();
        // These options are passed to every x.image().bind call below, giving the word picture
        // rounded 5 dp corners and the launcher icon while loading and on failure.
        imageOptions =  new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                // 设置图片的缩放类型
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                // 设置加载过程中显示的图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                // 设置图片加载/解码过程中错误时候显示的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                // 构建完成
                .build();
        // Header: the word, its phonetic parsed as HTML through DataSave.fromHtml, and the meaning
        // when present; a null meaning leaves whatever text the layout holds.
        tv1.setText(nowword.getWord());
        tv2.setText(DataSave.fromHtml(nowword.getPhonetic()));
        if ( nowword.getMeaning() != null )
            tv3.setText(nowword.getMeaning());

        //初始化句型列表
        wordSentenceList = new ArrayList<>();

        // A video takes the media area when the isSynced flag is off and the word has a video
        // name; otherwise a picture is tried. A word with neither keeps the layout's default
        // visibility for both areas.
        if ( !myuser.isSynced && !TextUtils.isEmpty(nowword.getVideoName()) ) {

            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);

            videoView.setMediaController(controller);
            // EmptyCompletionListener is set here and then replaced by the listener below, because
            // setOnCompletionListener keeps only the listener set last.
            videoView.setOnCompletionListener(new EmptyCompletionListener());

            // When the word carries a sub item, that object loads the video itself and no path is
            // set on videoView here.
            if ( nowword.getSubItem() != null)
                nowword.getSubItem().loadVideo();
            else {
                String videoUrl = "";

                // Loaded users stream from the fixed server folder by file name. Others get a
                // local proxy URL built from the word's videoProxy prefix and the file name; an
                // empty name sets no path at all.
                if ( myuser.isLoaded) {
                    videoUrl = "https://files.example/upload/word/mp4/" + nowword.getVideoName();
                    videoView.setVideoPath(videoUrl);
                } else {
                    if ( !"".equals(nowword.getVideoName())) {
                        String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                nowword.videoProxy + "&filename=" + nowword.getVideoName());
                        videoView.setVideoPath(proxyUrl);
                    }
                }
            }

            // Starting and then pausing once the video is prepared leaves it ready and paused
            // rather than playing. Only the first page (pos 0) shows the controller at once; later
            // pages show it from setUserVisibleHint when they become visible.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();

                    if ( pos != null && pos == 0) {
                        controller.show();
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    controller.show();
                }
            });

            // The video and picture areas are exclusive: the picture row is hidden whenever the
            // video row is shown.
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);

        }
        else if ( !TextUtils.isEmpty(nowword.getImageName()) ) {

            // The picture source is chosen the same way as the video: the sub item if present, the
            // fixed server folder for loaded users, otherwise the proxy with imageProxy.
            // ImageLoadCallback animates the picture once it has loaded.
            if ( nowword.getSubItem() != null)
                nowword.getSubItem().loadImage();
            else {
                String imageUrl = "";

                if ( myuser.isLoaded) {
                    imageUrl = "https://files.example/upload/word/img/" + nowword.getImageName();

                    x.image().bind(iv, imageUrl, imageOptions, new ImageLoadCallback());
                } else {
                    String proxyUrl = MyApplication.getProxy().getProxyUrl(
                            nowword.imageProxy + "&filename=" + nowword.getImageName());
                    x.image().bind(iv, proxyUrl, imageOptions, new ImageLoadCallback());
                }
            }
        }

        // Only the first page starts audio here, since it is visible as soon as it is created;
        // other pages start it in setUserVisibleHint. The first audio is preferred; without it its
        // icon is hidden and the second audio plays instead, and the second icon is hidden
        // whenever the second audio is missing.
        if ( pos == 0 && wordArrayList != null) {

            //开始播放认读音频
            if (nowword.getAudio1() != null && !nowword.getAudio1().equals(""))
                play0();
            else {
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio2() != null && !nowword.getAudio2().equals(""))
                    play1();
                else
                    audio_iv_2.setVisibility(View.GONE);
            }

            if ( nowword.getAudio2() == null ||  nowword.getAudio2().equals(""))
                audio_iv_2.setVisibility(View.GONE);

        }

            //填充实际句型
         if ( nowword.getSentenceRaw() != null && nowword.getSentenceRaw().length() > 0 ) {
            // Example sentences are separated by <br>. For loaded users only the first one is
            // used, split at newlines into text and translation, so a first segment with no
            // newline makes the [1] index throw.
            String[] rSentences = nowword.getSentenceRaw().split("<br>");
            if (rSentences.length > 0) {

                if ( myuser.isLoaded ) {
                    for (int i = 0; i < 1; i++) {
                            if (rSentences[i] != null && rSentences[i].equals("")==false) {
                                WordSentence ws = new WordSentence();
                                ws.setSentence(rSentences[i].split("\n")[0]);
                                ws.setTranslation(rSentences[i].split("\n")[1]);

                                // Sentence audio comes from the sub item if present, else the
                                // first of the word's mp3 names (entries split on CRLF) in the
                                // server folder, else a text-to-speech request built from the
                                // tag-free sentence when a token is stored. Otherwise the URL
                                // stays null, which hides the play icon in the list.
                                if ( nowword.getSubItem() != null)
                                    nowword.getSubItem().loadSentenceAudio();
                                else {
                                    if (TextUtils.isEmpty(nowword.getMp3Names()) == false) {
                                        if ( nowword.getMp3Names().contains("\r\n") )
                                            ws.setMp3Url("https://files.example/upload/word/mp3/" + nowword.getMp3Names().split("\r\n")[0]);
                                        else
                                            ws.setMp3Url("https://files.example/upload/word/mp3/" + nowword.getMp3Names());

                                    } else {
                                        if (BdSave.sentence_token.length() > 0) {
                                            String ttsUrl = "http://tsn.baidu.com/text2audio?tex="
                                                    + Uri.encode(ws.getSentence().replaceAll("<u>", "").replaceAll("</u>", "").replaceAll("<i>", "").replaceAll("</i>", ""))
                                                    + "&lan=zh&cuid=YOUR_CUID&ctp=1&per=3&tok=" + BdSave.sentence_token;
                                            ws.setMp3Url(ttsUrl);
                                        } else
                                            ws.setMp3Url(null);
                                    }
                                }

                                wordSentenceList.add(ws);
                            }
                    }
                } else {

                    // Guest data keeps sentences, mp3 names and proxy prefixes in parallel CRLF
                    // lists: segment i uses strMp3s[i] and strUnids[i]. Segments of three
                    // characters or fewer are skipped but still count, so pairing follows segment
                    // position, and a missing or empty entry leaves the sentence without audio.
                    String[] strMp3s = nowword.getMp3Names().split("\r\n");
                    String[] strUnids = nowword.videoNames.split("\r\n");

                    for (int i = 0; i < rSentences.length; i++) {

                        if (rSentences[i] != null && rSentences[i].length() > 3) {
                            WordSentence ws = new WordSentence();

                            // A segment that splits into exactly two lines gives text and
                            // translation; any other line count keeps only the first line, with an
                            // empty translation.
                            String[] sentences = rSentences[i].split("\r\n");
                            if (sentences.length == 2) {
                                ws.setSentence(sentences[0]);
                                ws.setTranslation(sentences[1]);
                            } else if (sentences.length > 0) {
                                ws.setSentence(sentences[0]);
                                ws.setTranslation("");
                            }

                            if (i < strMp3s.length && i < strUnids.length &&
                                    !"".equals(strMp3s[i]) && !"".equals(strUnids[i])) {
                                String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                        strUnids[i] + "&filename=" + strMp3s[i]);
                                ws.setMp3Url(proxyUrl);
                            }

                            wordSentenceList.add(ws);
                        }
                    }
                }

            }
        }

        //填充练习题型
        if (TextUtils.isEmpty(nowword.getSentences())==false) {

            // Practice sentences follow the same rules as the example sentences above and are
            // appended after them, so they take later list positions and therefore larger flags in
            // doSentence.
            String[] ssentences = nowword.getSentences().split("<br>");
            if (ssentences.length > 0) {

                if ( myuser.isLoaded ) {

                    for (int i = 0; i < 1; i++) {
                            if (ssentences[i] != null && ssentences[i].equals("") == false) {
                                WordSentence ws = new WordSentence();
                                ws.setSentence(ssentences[i].split("\n")[0]);
                                ws.setTranslation(ssentences[i].split("\n")[1]);

                                if (nowword.getSubItem() != null)
                                    nowword.getSubItem().loadSentenceText();
                                else {
                                    if (TextUtils.isEmpty(nowword.getSentenceMp3()) == false) {
                                        if (nowword.getSentenceMp3().contains("\r\n"))
                                            ws.setMp3Url("https://files.example/upload/word/mp3/" + nowword.getSentenceMp3().split("\r\n")[0]);
                                        else
                                            ws.setMp3Url("https://files.example/upload/word/mp3/" + nowword.getSentenceMp3());

                                    } else {
                                        if (BdSave.sentence_token.length() > 0) {
                                            String ttsUrl = "http://tsn.baidu.com/text2audio?tex="
                                                    + Uri.encode(ws.getSentence().replaceAll("<u>", "").replaceAll("</u>", "").replaceAll("<i>", "").replaceAll("</i>", ""))
                                                    + "&lan=zh&cuid=YOUR_CUID&ctp=1&per=3&tok=" + BdSave.sentence_token;
                                            ws.setMp3Url(ttsUrl);
                                        } else
                                            ws.setMp3Url(null);
                                    }
                                }
                                wordSentenceList.add(ws);
                            }
                    }
                } else {

                    // unidList may be null for guests. Replacing it with an empty string makes the
                    // split yield one empty entry, which fails the non-empty check, so no practice
                    // sentence gets audio in that case.
                    String[] strMp3s = nowword.getSentenceMp3().split("\r\n");
                    if ( nowword.unidList == null )
                        nowword.unidList = "";

                    String[] strUnids = nowword.unidList.split("\r\n");

                    for (int i = 0; i < ssentences.length; i++) {
                        if (ssentences[i] != null && ssentences[i].length() > 3) {
                            WordSentence ws = new WordSentence();

                            String[] sentences = ssentences[i].split("\r\n");
                            if ( sentences.length == 2 ) {
                                ws.setSentence(sentences[0]);
                                ws.setTranslation(sentences[1]);
                            } else if (sentences.length > 0) {
                                ws.setSentence(sentences[0]);
                                ws.setTranslation("");
                            }

                            if ( i < strMp3s.length && i < strUnids.length &&
                                    !"".equals(strMp3s[i]) && !"".equals(strUnids[i])) {
                                String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                        strUnids[i] + "&filename=" + strMp3s[i]);
                                ws.setMp3Url(proxyUrl);
                            }

                            wordSentenceList.add(ws);
                        }
                    }

                }

            }
        }

        //近义词和构词法
         if ( myuser.isLoaded ) {

             // For loaded users synonymRaw is split on slashes and each piece is trimmed and added
             // to the word's synonym list unless already there. Because the list lives on the
             // word, it also feeds the summary built further down.
             if (nowword.getSynonymRaw() != null
                     && nowword.getSynonymText() != null) {
                String[] synonyms = nowword.getSynonymRaw().split("/");
                for (int i = 0; i < synonyms.length; i++) {
                    if (synonyms[i] != null) {
                        synonyms[i] = synonyms[i].trim();
                        if (!nowword.getSynonymList().contains(synonyms[i]))
                            nowword.getSynonymList().add(synonyms[i]);
                    }
                }
                if (nowword.getSynonymText().length() > 0) {
                    nowword.setSynonymText(
                            nowword.getSynonymText()
                                    .replace("Ⅰ", "<span style='font-weight:bold;font-size:16px'>Ⅰ</span>")
                                    .replace("Ⅱ", "<br><span style='font-weight:bold;font-size:16px'>Ⅱ</span>")
                                    .replace("Ⅲ", "<br><span style='font-weight:bold;font-size:16px'>Ⅲ</span>")
                                    .replace("Ⅳ", "<br><span style='font-weight:bold;font-size:16px'>Ⅳ</span>")
                                    .replace("Ⅴ", "<br><span style='font-weight:bold;font-size:16px'>Ⅴ</span>")
                    );
                }

                WebSettings settings = synonym_webview.getSettings();
                //设置支持JavaScript
                settings.setJavaScriptEnabled(true);
                //例如考viewport属性的html页面，有些时候设置是需要设为支持的。
                settings.setUseWideViewPort(true);
                //设置自适应，缩放至页面大小
                settings.setLoadWithOverviewMode(true);
                //设置页面是否可缩放
                settings.setSupportZoom(true);
                //设置是否出现缩放工具，内置缩放机制
                settings.setBuiltInZoomControls(true);
                //是否提供界面选择取消原生缩放工具，隐藏缩放工具
                settings.setDisplayZoomControls(false);
                //设置cache的方式，支持本地、缓存、编码方式等等
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // 是否允许访问文件
                settings.setAllowFileAccess(true);
                //通过这个属性运行js脚本能够自动打开窗口
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                //是否允许加载图片
                settings.setLoadsImagesAutomatically(true);
                //设置解码方式
                settings.setDefaultTextEncodingName("utf-8");

                // The page is assembled by concatenating the synonym text into a small HTML
                // document, then base64-encoded so that characters such as # or % in the text are
                // not read as URL syntax by loadData.
                String css = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                        "\t\t<title></title>\n" +
                        "\t\t<body>\n" +
                        nowword.getSynonymText() +
                        "<body></html>";

                // UTF-8 is always available on Android, so the catch is not expected to run; if it
                // did, out would stay null when handed to loadData.
                String out = null;
                try {
                    out = Base64.encodeToString(css.getBytes("UTF-8"),
                            Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                synonym_webview.loadData(out, "text/html; charset=utf-8",
                        "base64");
            }

           //处理近义词
            if ( nowword.getTongyi() != null && !nowword.getTongyi().equals("")) {
                // Italic tags are stripped from the tongyi text and the result is stored back on
                // the word; only text with a slash after its first character is split into
                // separate pieces.
                nowword.setTongyi(nowword.getTongyi().replaceAll("<i>", ""));
                nowword.setTongyi(nowword.getTongyi().replaceAll("</i>", ""));
                //多个近义词
                if (nowword.getTongyi().indexOf("/") > 0) {
                    String[] mTongyi = nowword.getTongyi().split("/");
                    ArrayList<String> synonymParts = new ArrayList<String>();
                    for (int k = 0; k < mTongyi.length; k++) {
                        if ( mTongyi[k] != null && mTongyi[k].length() > 2
                                && mTongyi[k].substring(0,2) != "i>" )
                            synonymParts.add(mTongyi[k]);
                    }
                    for (int k = 0; k < synonymParts.size(); k++) {
                        if(synonymParts.get(k).indexOf("<i>")>0){
                            if (!nowword.getSynonymList().contains(synonymParts.get(k).split("<i>")[0])) {
                                continue;
                            } else {
                                nowword.getSynonymList().add(synonymParts.get(k).split("<i>")[0]);
                            }
                        } else {
                            if (nowword.getSynonymList().contains(synonymParts.get(k))) {
                                continue;
                            } else {
                                nowword.getSynonymList().add(synonymParts.get(k));
                            }
                        }
                    }
                }
            }

            // The summary shows at most two synonyms followed by more;. Example: big, large, huge
            // gives big;large;more; while big, large gives big;large; with no marker.
            if ( nowword.getSynonymList().size() > 0 ) {

                String synonymSummary = "";
                if (nowword.getSynonymList().size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        synonymSummary += nowword.getSynonymList().get(i) + ";";
                    }
                    synonymSummary += "more;";
                } else {
                    for (int i = 0; i < nowword.getSynonymList().size(); i++) {
                        synonymSummary += nowword.getSynonymList().get(i) + ";";
                    }
                }

                // When no synonym text came from the server and there are more than two synonyms,
                // a page is built from the list, one synonym per line, with part-of-speech markers
                // made bold, and loaded into the same web view.
                if ((nowword.getSynonymText() == null || nowword.getSynonymText().equals(""))
                        && nowword.getSynonymList().size() > 2) {

                    String synonymLines = "";
                    for (int i = 0; i < nowword.getSynonymList().size(); i++) {
                        synonymLines += nowword.getSynonymList().get(i) + "<br>";
                    }
                    nowword.setSynonymText(synonymLines);
                    nowword.setSynonymText(nowword.getSynonymText().replaceAll("a\\.", "<br><span style='font-weight:bold;font-size:16px'>a.</span>"));
                    nowword.setSynonymText(nowword.getSynonymText().replaceAll("n\\.", "<br><span style='font-weight:bold;font-size:16px'>n.</span>"));
                    nowword.setSynonymText(nowword.getSynonymText().replaceAll("u\\.", "<br><span style='font-weight:bold;font-size:16px'>u.</span>"));
                    nowword.setSynonymText(nowword.getSynonymText().replaceAll("v\\.", "<br><span style='font-weight:bold;font-size:16px'>v.</span>"));
                    nowword.setSynonymText(nowword.getSynonymText().replaceAll("adj\\.", "<br><span style='font-weight:bold;font-size:16px'>adj.</span>"));
                    nowword.setSynonymText(nowword.getSynonymText().replaceAll("adv\\.", "<br><span style='font-weight:bold'>adv.</span>"));

                    WebSettings settings = synonym_webview.getSettings();
                    //设置支持JavaScript
                    settings.setJavaScriptEnabled(true);
                    //例如考viewport属性的html页面，有些时候设置是需要设为支持的。
                    settings.setUseWideViewPort(true);
                    //设置自适应，缩放至页面大小
                    settings.setLoadWithOverviewMode(true);
                    //设置页面是否可缩放
                    settings.setSupportZoom(true);
                    //设置是否出现缩放工具，内置缩放机制
                    settings.setBuiltInZoomControls(true);
                    //是否提供界面选择取消原生缩放工具，隐藏缩放工具
                    settings.setDisplayZoomControls(false);
                    //设置cache的方式，支持本地、缓存、编码方式等等
                    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    // 是否允许访问文件
                    settings.setAllowFileAccess(true);
                    //通过这个属性运行js脚本能够自动打开窗口
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    //是否允许加载图片
                    settings.setLoadsImagesAutomatically(true);
                    //设置解码方式
                    settings.setDefaultTextEncodingName("utf-8");

                    String css = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "\t<head>\n" +
                            "\t\t<meta charset=\"utf-8\">\n" +
                            "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                            "\t\t<title></title>\n" +
                            "\t\t<body>\n" +
                            nowword.getSynonymText() +
                            "<body></html>";

                    String out = null;
                    try {
                        out = Base64.encodeToString(css.getBytes("UTF-8"),
                                Base64.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    synonym_webview.loadData(out, "text/html; charset=utf-8",
                            "base64");
                }

                // The summary is set first so the span below is built from exactly the text the
                // row shows.
                tongyici_tv.setText(synonymSummary);
                tongyici_ll.setVisibility(View.VISIBLE);
                // The more; marker and everything after it are greyed and underlined. Tapping the
                // row opens the synonym panel for loaded users; the marker itself has no separate
                // handler.
                if ( tongyici_tv.getText().toString().indexOf("more;") > 0) {
                    SpannableString spStr = new SpannableString(
                            tongyici_tv.getText().toString());
                    int start = tongyici_tv.getText().toString().indexOf("more;");
                    int end = tongyici_tv.getText().toString().length();

                    spStr.setSpan(new ForegroundColorSpan(Color.GRAY), start,
                            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(new UnderlineSpan(), start, end, 0);

                    tongyici_tv.setText(spStr);
                }
            }
        }
        else if (TextUtils.isEmpty(nowword.getTongyi()) == false ||  nowword.similarId > 0) { //游客信息
            // Guests see the tongyi text parsed as HTML. With a positive similarId a link-styled
            // 查看辨析 is appended and replaces the text, and tapping the row asks the server for the
            // comparison, answered with code 140.
            tongyici_ll.setVisibility(View.VISIBLE);
            if ( TextUtils.isEmpty(nowword.getTongyi()) == false )
                tongyici_tv.setText(Html.fromHtml(nowword.getTongyi()));
            if ( nowword.similarId > 0 ) {
                String similarLine = (nowword.getTongyi() == null ? "" : nowword.getTongyi()) +
                        "<u><font color=\"#303F9F\">(查看辨析)</font></u>";
                tongyici_tv.setText(Html.fromHtml(similarLine));
            }
        }

         if ( myuser.isLoaded ) {
            if (nowword.getTongleici() != null
                    && nowword.getTongleici().length() > 0) {
                // Groups in the tongleici text are separated by ##, and each must look like
                // word|detail; a group without a bar makes the [1] index throw.
                String[] tongyicis = nowword.getTongleici().split("##");
                for (int k = 0; k < tongyicis.length; k++) {
                    TongleiciItem ti = new TongleiciItem();
                    ti.setWord(tongyicis[k].split("\\|")[0]);
                    ti.setDetail(tongyicis[k].split("\\|")[1]);
                    ti.setSummary("");
                    //速览只取每行<i>前面的部分，最多三行

                    String[] splits = ti.getDetail().split("\r\n");
                    // The quick summary takes up to three detail lines, each cut before its first
                    // <i> and trimmed, joined with "; ". Example: lines "big <i>adj.</i>" and
                    // "large <i>adj.</i>" give "big; large; ". A line without <i> makes substring
                    // throw, because indexOf returns -1.
                    for (int j = 0; j < splits.length; j++) {
                        if (j == 3) {
                            break;
                        }
                        ti.setSummary(ti.getSummary() + splits[j].substring(0, splits[j].indexOf("<i>")).trim() + "; ");
                    }
                    nowword.getTongleiciItems().add(ti);
                }
            }
            // First group's row: its summary, then getPos() and ;more;. The grey underline runs
            // from the first place the pos text appears in the row to the end.
            if (nowword.getTongleici() != null
                    && nowword.getTongleiciItems().size() > 0) {
                String summary = "";
                summary += nowword.getTongleiciItems().get(0).getSummary();
                summary += nowword.getTongleiciItems().get(0).getPos() + ";more;";
                tongleici_tv.setText(summary); //分别显示摘要

                tongleici_ll.setVisibility(View.VISIBLE);

                SpannableString spStr = new SpannableString(
                        tongleici_tv.getText().toString());
                int start = tongleici_tv.getText().toString().indexOf(
                        nowword.getTongleiciItems().get(0).getPos());
                int end = tongleici_tv.getText().toString().length();
                //颜色
                spStr.setSpan(new ForegroundColorSpan(Color.GRAY), start,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //下划线
                spStr.setSpan(new UnderlineSpan(), start, end, 0);
                tongleici_tv.setText(spStr);

                //每行<i>前面的部分加粗
                String detailHtml = "";
                // Each detail line becomes bold text up to <i>, then the line from one character
                // before <i> onward, plus <br>. Example: "big <i>adj.</i>" yields bold "big "
                // followed by " <i>adj.</i>". A line whose <i> is missing or at position 0 makes
                // substring throw.
                String[] detailLines = nowword.getTongleiciItems().get(0).getDetail().split("\r\n");
                for (int i = 0; i < detailLines.length; i++) {
                    detailLines[i] = "<span style='font-weight:bold;font-size:16px'>"
                            + detailLines[i].substring(0, detailLines[i].indexOf("<i>"))
                            + "</span>"
                            + detailLines[i].substring(
                            detailLines[i].indexOf("<i>") - 1,
                            detailLines[i].length());
                    detailHtml += detailLines[i] + "<br>";
                }
                // The item's detail is overwritten with the built HTML, which is what the web view
                // below loads.
                nowword.getTongleiciItems().get(0).setDetail(detailHtml);

                WebSettings settings = tongleici_webview.getSettings();
                //设置支持JavaScript
                settings.setJavaScriptEnabled(true);
                //例如考viewport属性的html页面，有些时候设置是需要设为支持的。
                settings.setUseWideViewPort(true);
                //设置自适应，缩放至页面大小
                settings.setLoadWithOverviewMode(true);
                //设置页面是否可缩放
                settings.setSupportZoom(true);
                //设置是否出现缩放工具，内置缩放机制
                settings.setBuiltInZoomControls(true);
                //是否提供界面选择取消原生缩放工具，隐藏缩放工具
                settings.setDisplayZoomControls(false);
                //设置cache的方式，支持本地、缓存、编码方式等等
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // 是否允许访问文件
                settings.setAllowFileAccess(true);
                //通过这个属性运行js脚本能够自动打开窗口
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                //是否允许加载图片
                settings.setLoadsImagesAutomatically(true);
                //设置解码方式
                settings.setDefaultTextEncodingName("utf-8");

                String css = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                        "\t\t<title></title>\n" +
                        "\t\t<body>\n" +
                        nowword.getTongleiciItems().get(0).getDetail() +
                        "<body></html>";

                String out = null;

                try {
                    out = Base64.encodeToString(css.getBytes("UTF-8"),
                            Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tongleici_webview.loadData(out, "text/html; charset=utf-8",
                        "base64");
            }

            // The second group, if there is one, fills the second row and second web view the same
            // way. No third row is filled here for loaded users.
            if (nowword.getTongleici() != null
                    && nowword.getTongleiciItems().size() > 1) {

                String summary = "";
                summary += nowword.getTongleiciItems().get(1).getSummary();
                summary += nowword.getTongleiciItems().get(1).getPos() + ";more;";
                tongleici_tv2.setText(summary); //分别显示摘要

                tongleici_ll2.setVisibility(View.VISIBLE);

                SpannableString spStr = new SpannableString(
                        tongleici_tv2.getText().toString());
                int start = tongleici_tv2.getText().toString().indexOf(
                        nowword.getTongleiciItems().get(1).getPos());
                int end = tongleici_tv2.getText().toString().length();
                //颜色
                spStr.setSpan(new ForegroundColorSpan(Color.GRAY), start,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //下划线
                spStr.setSpan(new UnderlineSpan(), start, end, 0);
                tongleici_tv2.setText(spStr);

                //加载格式至webview
                String detailHtml = "";
                String[] detailLines = nowword.getTongleiciItems().get(1).getDetail().split("\r\n");
                for (int i = 0; i < detailLines.length; i++) {
                    detailLines[i] = "<span style='font-weight:bold;font-size:16px'>"
                            + detailLines[i].substring(0, detailLines[i].indexOf("<i>"))
                            + "</span>"
                            + detailLines[i].substring(
                            detailLines[i].indexOf("<i>") - 1,
                            detailLines[i].length());
                    detailHtml += detailLines[i] + "<br>";
                }
                nowword.getTongleiciItems().get(1).setDetail(detailHtml);

                WebSettings settings = tongleici_webview2.getSettings();
                //设置支持JavaScript
                settings.setJavaScriptEnabled(true);
                //例如考viewport属性的html页面，有些时候设置是需要设为支持的。
                settings.setUseWideViewPort(true);
                //设置自适应，缩放至页面大小
                settings.setLoadWithOverviewMode(true);
                //设置页面是否可缩放
                settings.setSupportZoom(true);
                //设置是否出现缩放工具，内置缩放机制
                settings.setBuiltInZoomControls(true);
                //是否提供界面选择取消原生缩放工具，隐藏缩放工具
                settings.setDisplayZoomControls(false);
                //设置cache的方式，支持本地、缓存、编码方式等等
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // 是否允许访问文件
                settings.setAllowFileAccess(true);
                //通过这个属性运行js脚本能够自动打开窗口
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                //是否允许加载图片
                settings.setLoadsImagesAutomatically(true);
                //设置解码方式
                settings.setDefaultTextEncodingName("utf-8");

                String css = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                        "\t\t<title></title>\n" +
                        "\t\t<body>\n" +
                        nowword.getTongleiciItems().get(1).getDetail() +
                        "<body></html>";

                String out = null;

                try {
                    out = Base64.encodeToString(css.getBytes("UTF-8"),
                            Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tongleici_webview2.loadData(out, "text/html; charset=utf-8",
                        "base64");
            }

        } else {//游客
             // Guests: all three rows are hidden first, then up to three are shown when
             // tongleiciId is positive, each with the raw group text and a link-styled 点击查看.
             // Tapping a row requests that group from the server.
             tongleici_ll.setVisibility(View.GONE);
             tongleici_ll2.setVisibility(View.GONE);
             tongleici_ll3.setVisibility(View.GONE);
             if ("".equals(nowword.getTongleici()) == false
                     &&  nowword.tongleiciId > 0  ) {
                 String[] tlcs = nowword.getTongleici().split("##");
                 if ( tlcs.length > 0 ) {
                     tongleici_ll.setVisibility(View.VISIBLE);
                     String tlc_line = tlcs[0]
                             +
                             "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                     tongleici_tv.setText(Html.fromHtml(tlc_line));
                 }
                 if ( tlcs.length > 1 ) {
                     tongleici_ll2.setVisibility(View.VISIBLE);
                     String tlc_line = tlcs[1]
                             +
                             "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                     tongleici_tv2.setText(Html.fromHtml(tlc_line));
                 }
                 if ( tlcs.length > 2 ) {
                     tongleici_ll3.setVisibility(View.VISIBLE);
                     String tlc_line = tlcs[2]
                             +
                             "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                     tongleici_tv3.setText(Html.fromHtml(tlc_line));
                 }
             }
         }


        // The bianxi, dapei, fanyi, zhuji, pinxie and forms sections each appear only when their
        // text is non-empty. dapei and forms are set as plain text, bianxi through Html.fromHtml,
        // the rest through DataSave.fromHtml.
        if (TextUtils.isEmpty(nowword.getBianxi()) ==false){
            bianxi_tv.setText(Html.fromHtml(nowword.getBianxi()));
            bianxi_ll.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nowword.getDapei())== false){
            dapei_tv.setText(nowword.getDapei());
            dapei_ll.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nowword.getFanyi())== false){
            fanyici_tv.setText(DataSave.fromHtml(nowword.getFanyi()));
            fanyici_ll.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nowword.getZhuji())== false){
            zhuji_tv.setText(DataSave.fromHtml(nowword.getZhuji()));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nowword.getPinxie())== false){
            pinxie_tv.setText(DataSave.fromHtml(nowword.getPinxie()));
            pinxie_ll.setVisibility(View.VISIBLE);
        }

        if ( TextUtils.isEmpty(nowword.forms) == false ){
            forms_tv.setText(nowword.forms);
            forms_ll.setVisibility(View.VISIBLE);
        }

        // The favourite icon shows its filled image only for a favFlag of exactly "1"; null or any
        // other value shows the empty one.
        if (nowword.getFavFlag()!=null && nowword.getFavFlag().equals("1")){
            sc_iv.setImageResource(R.mipmap.shoucang3);
        } else
            sc_iv.setImageResource(R.mipmap.shoucang4);
        refreshStar();

        // With sentences, the list adapter shows them. With none and no stars yet, the word gets
        // all three stars straight away and is submitted and reported, since no exercise exists
        // for it.
        if ( wordSentenceList.size() > 0 ){
            //原有listview显示
            listview.setAdapter(new SentenceAdapter(getContext(),wordSentenceList));
            listview.setVisibility(View.VISIBLE);
        } else if ( nowword.getStar() == 0 ) {
            nowword.setStar(3);
            nowword.setStarString(nowword.getStar()+"");
            if ( myuser.isLoaded )
                ApiClient.getInstance(null).submitReadTask(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordId(), nowword.getUnid(), nowword.getOpenid(), nowword.getStarString());
            else
                ApiClient.getInstance(null).submitExampleTask( nowword.getUnid(), nowword.getOpenid(), String.valueOf(nowword.wordLevel), nowword.getStarString());

            onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
        }

    }

    //宿主Activity必须实现OnDetailBundleDataChangeListener
    private OnDetailBundleDataChangeListener onDetailBundleDataChangeListener;

    /**
     * Shared list of every page's words, passed whole to the host on each report. nowword is one
     * element of it, so changes made to nowword are visible in the list the host receives.
     */
    public List<PageData> wordArrayList;

    private int _index;  //wordArrayList里的位置
    private Integer pos; //第几个界面

    private PageData nowword;

    /**
     * Must be called before initView, initData and setListener, which all read nowword, pos or
     * pviewPager. index must lie within the list, or get throws IndexOutOfBoundsException.
     */
    public void load(List<PageData> wordArrayList, int index, int position, ViewPager pviewPager) {
        this.wordArrayList = wordArrayList;
        _index = index; //数组位置
        pos = position; //当前界面位置

        nowword = this.wordArrayList.get(_index);

        this.pviewPager = pviewPager;
    }

    /**
     * Plays the first word audio on the shared static player, creating it on first use and
     * resetting it on later calls. audio_iv_1 switches to nan_gif once playback starts and back to
     * nan when it ends.
     */
    public void play0() {
        if ( mediaPlayer == null ) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


            try {
                // When the word has a sub item, that object plays the audio itself; the player
                // here then gets no data source and stays idle.
                if (nowword.getSubItem() != null)
                    nowword.getSubItem().playAudio1();
                else {

                    if (myuser.isLoaded) {
                        mediaPlayer.setDataSource("https://files.example/upload/word/mp3/" + nowword.getAudio1());
                    } else {
                        String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                nowword.audioProxy + "&filename=" + nowword.getAudio1());
                        mediaPlayer.setDataSource(proxyUrl);
                    }

                    // prepareAsync returns at once and the prepared listener starts playback, so
                    // the icon changes only when sound begins. setDataSource can throw
                    // IOException, which is only logged.
                    mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();

                            audio_iv_1.setImageResource(R.mipmap.nan_gif);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            audio_iv_1.setImageResource(R.mipmap.nan);
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // reset returns the shared player to idle, stopping any clip in progress, possibly one
            // started from another page. The listeners are then attached again so they update this
            // fragment's icon.
            mediaPlayer.reset();
            try {
                if ( nowword.getSubItem() != null )
                    nowword.getSubItem().playAudio1();
                else {
                    if (myuser.isLoaded) {
                        mediaPlayer.setDataSource("https://files.example/upload/word/mp3/" + nowword.getAudio1());
                    } else {
                        String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                nowword.audioProxy + "&filename=" + nowword.getAudio1());
                        mediaPlayer.setDataSource(proxyUrl);
                    }
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            //播放完成
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                //播放完毕
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }
    }

    /**
     * Same flow as play0 for the second audio, using mediaPlayer2, audioProxy2 and the nv icons.
     * On reuse the icon switches to nv_gif right away, and again when playback starts.
     */
    public void play1() {

        if (mediaPlayer2 == null)
        {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {
                        if (nowword.getSubItem() != null)
                            nowword.getSubItem().playAudio2();
                        else {
                            if ( myuser.isLoaded) {
                                mediaPlayer2.setDataSource("https://files.example/upload/word/mp3/" + nowword.getAudio2());
                            } else {
                                String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                        nowword.audioProxy2 + "&filename=" + nowword.getAudio2());
                                mediaPlayer2.setDataSource(proxyUrl);
                            }

                            mediaPlayer2.prepareAsync();
                            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.start();
                                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                                }
                            });
                            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    audio_iv_2.setImageResource(R.mipmap.nv);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
        } else {
            mediaPlayer2.reset();
            try {
               if ( nowword.getSubItem() != null )
                   nowword.getSubItem().playAudio2();
               else {
                       if ( myuser.isLoaded) {
                           mediaPlayer2.setDataSource("https://files.example/upload/word/mp3/" + nowword.getAudio2());
                       } else {
                           String proxyUrl = MyApplication.getProxy().getProxyUrl(
                                   nowword.audioProxy2 + "&filename=" + nowword.getAudio2());
                           mediaPlayer2.setDataSource(proxyUrl);
                       }
                       mediaPlayer2.prepareAsync();
               }
            } catch (IOException e) {
                e.printStackTrace();
            }
            audio_iv_2.setImageResource(R.mipmap.nv_gif);

            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }
    }

    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.stiv1)
    public ImageView stiv1;
    @ViewInject(R.id.stiv2)
    public ImageView stiv2;
    @ViewInject(R.id.stiv3)
    public ImageView stiv3;
    @ViewInject(R.id.rt_ll)
    private LinearLayout rt_ll;
    @ViewInject(R.id.lf_ll)
    private LinearLayout lf_ll;

    private ViewPager pviewPager;

    @Override
    public void setListener() {

        audio_iv_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始播放音频
                play0();
            }
        });

        audio_iv_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play1();
            }
        });

        // Moves the pager to the page after this one. ViewPager clamps an index past the end to
        // the last page, so on the last page this has no visible effect.
        bt1.setOnClickListener(new OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       pviewPager.setCurrentItem(pos + 1);
                                   }
                               }
        );

        tongyici_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loaded users get the synonym overlay with its web view, while the other overlays
                // stay hidden. Guests send a server request only when similarId is positive, and
                // the reply opens a dialog.
                if ( myuser.isLoaded ) {
                    main_scroll.setVisibility(View.GONE);
                    tongyici_show_tv.setText("近义词辨析");
                    tongyici_show_ll.setVisibility(View.VISIBLE);
                    tongleici_show_ll.setVisibility(View.GONE);
                } else { //游客
                    if (nowword.similarId > 0) {
                        ApiClient.getInstance(similarHandler).getSimilarWords(nowword.similarId);
                    }
                }
            }
        });

        tongleici_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loaded users open the overlay for the first tongleici item, titled with its pos
                // text. Guests record row 0 before requesting the group, because the reply handler
                // picks the group by that index.
                if ( myuser.isLoaded ) {
                    main_scroll.setVisibility(View.GONE);
                    tongleici_show_tv.setText(nowword.getTongleiciItems().get(0).getPos());
                    tongleici_show_ll.setVisibility(View.VISIBLE);
                    tongleici_show_ll2.setVisibility(View.GONE);
                    tongyici_show_ll.setVisibility(View.GONE);
                } else { //游客
                    if (nowword.tongleiciId > 0) {
                        m_groupitemindex = 0;
                        ApiClient.getInstance(similarHandler).getWordGroup(nowword.tongleiciId);
                    }
                }
            }
        });

        // Each return button closes only its own overlay and shows the main content again.
        tlc_fh_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                main_scroll.setVisibility(View.VISIBLE);
                tongleici_show_ll.setVisibility(View.GONE);
            }
        });
        tongleici_tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if ( myuser.isLoaded ) {
                    main_scroll.setVisibility(View.GONE);
                    tongleici_show_tv2.setText(nowword.getTongleiciItems().get(1).getPos());
                    tongleici_show_ll2.setVisibility(View.VISIBLE);
                    tongleici_show_ll.setVisibility(View.GONE);
                    tongyici_show_ll.setVisibility(View.GONE);
                } else {
                    if (nowword.tongleiciId > 0) {
                        m_groupitemindex = 1;
                        ApiClient.getInstance(similarHandler).getWordGroup(nowword.tongleiciId);
                    }
                }
            }
        });
        tlc_fh_bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                main_scroll.setVisibility(View.VISIBLE);
                tongleici_show_ll2.setVisibility(View.GONE);
            }
        });
        // Only the guest branch of initData fills the third row, so this handler goes straight to
        // the server request with row index 2.
        tongleici_tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (nowword.tongleiciId > 0) {
                    m_groupitemindex = 2;
                    ApiClient.getInstance(similarHandler).getWordGroup(nowword.tongleiciId);
                }
            }
        });
        tyc_fh_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                main_scroll.setVisibility(View.VISIBLE);
                tongyici_show_ll.setVisibility(View.GONE);
            }
        });

        sentence_fh_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);
            }
        });

        // Tapping the picture replays the same small_to_big animation used after it loads.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Animator setAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.small_to_big);
                iv.invalidate();
                setAnimator.setTarget(iv);
                setAnimator.start();
            }
        });

        //收藏
        rt_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                    // With a favFlag of "1" the word is removed from favourites, otherwise it is
                    // added; a null flag makes the tap do nothing. Guests remove by passing -1 to
                    // addWordToBook, and adding parses the unid, which throws
                    // NumberFormatException when it is not numeric.
                    if (nowword.getFavFlag() != null) {
                        if (nowword.getFavFlag().equals("1")) {
                            if (myuser.isLoaded) {
                                ApiClient.getInstance(removefavHandler).removeFavoriteWord(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordId(), nowword.getOpenid());
                            } else {
                                ApiClient.getInstance(removefavHandler).addWordToBook(myuser.m_ID, nowword.getOpenid(), -1);
                            }
                        } else {
                            if (myuser.isLoaded) {
                                ApiClient.getInstance(favHandler).addFavoriteWord(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordId(), nowword.getOpenid());
                            }
                            else {
                                ApiClient.getInstance(favHandler).addWordToBook(myuser.m_ID, nowword.getOpenid(), Integer.parseInt(nowword.getUnid()));
                            }
                        }
                    }
            }
        });

        //返回
        lf_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( sentence_sv.getVisibility() == View.VISIBLE){
                    main_scroll.setVisibility(View.VISIBLE);

                    sentence_sv.setVisibility(View.GONE);

                } else if ( getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Resets every slot to two spaces and green and marks it unfilled, leaving the buttons in
        // place so the learner can start the same sentence again.
        clear_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                for(int index = 0;index<options.length;index++){
                    ifWriteList.set(index,false);
                    TextView textView = (TextView) iflowlayout.getChildAt(index);
                    textView.setText("  ");
                    textView.setTextColor(Color.parseColor("#4c8e2b"));
                }
            }
        });

        // The hint shows the full answer for three seconds. Each tap posts its own hide task, so
        // after several quick taps the first task can hide the hint early.
        word_ts_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                final Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

    }

    /**
     * Each time the fragment becomes shown it logs the title view's string form through ToastUtil.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if ( !hidden )
            ToastUtil.log("" + title_tv);
    }

    /**
     * Only sets icons to the filled image and never back to empty, so lowering a count does not
     * undo icons already drawn. 0 leaves them unchanged; for example 2 fills stiv1 and stiv2, and
     * values above 3 change nothing.
     */
    public void refreshStar(){
        switch (nowword.getStar()){
            case 0:
                break;
            case 1:
                stiv1.setImageResource(R.mipmap.star_1);
                break;
            case 2:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                break;
            case 3:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                stiv3.setImageResource(R.mipmap.star_1);
                break;
        }
    }

    /**
     * Implemented by the host activity; it receives the whole shared list after any change to a
     * word's stars, award flags or favourite state.
     */
    public interface OnDetailBundleDataChangeListener {
        void OnDetailDataChanged(List<PageData> wordArrayList);
    }

    /**
     * Handles replies to add-favourite requests on the main looper so that it may update views.
     */
    public Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;

            switch (msg.what) {
                // Code 43 carries an IndexHolder; index 0 means success and falls through, without
                // a break, into the 142 branch, so both reply codes share the same success path.
                case 43: {
                    IndexHolder holder = (IndexHolder) msg.obj;
                    if (holder == null || holder.getIndex() != 0) {
                        ToastUtil.show("添加单词本异常！");
                        return;
                    }
                }
                case 142:
                    nowword.setFavorite("1");
                    sc_iv.setImageResource(R.mipmap.shoucang3);
                    onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                    ToastUtil.show("已添加单词本！");
                    break;
            }
        }
    };

    /**
     * Handles replies to remove-favourite requests; code 44 is checked the same way as 43 and also
     * falls through into the 142 success path.
     */
    public Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                case 44: {
                    IndexHolder holder = (IndexHolder) msg.obj;
                    if (holder == null || holder.getIndex() != 0) {
                        ToastUtil.show("取消单词本异常！");
                        return;
                    }
                }
                case 142:
                    nowword.setFavorite("0");
                    sc_iv.setImageResource(R.mipmap.shoucang4);

                    ToastUtil.show("已取消单词本！");

                    onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                    break;
            }
        }
    };

    public List<ImageView> imageViews = new ArrayList<>();

    /**
     * Every play icon ever passed in is reset to role_play0 before a new clip starts, so only the
     * current one shows icon_play. imageViews grows by one for each distinct ImageView.
     * mediaPlayer3 is an instance field, so each fragment has its own. A sentence without an
     * audio URL plays nothing.
     */
    public void playSentence(final ImageView ivPlay,String mp3url) {
        if ( mp3url == null )
            return;

        if ( !imageViews.contains(ivPlay) ) {
            imageViews.add(ivPlay);
        }

        for ( ImageView iv : imageViews) {
            iv.setImageResource(R.mipmap.role_play0);
        }

        if ( mediaPlayer3 == null ) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(mp3url);

                mediaPlayer3.prepareAsync(); //prepare之后自动播放

                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();

                        ivPlay.setImageResource(R.mipmap.icon_play);
                    }

                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {

                        ivPlay.setImageResource(R.mipmap.role_play0);
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
        {
            // On reuse, reset stops the current clip and both listeners are replaced so they refer
            // to the icon tapped now; an IOException from setDataSource is only logged.
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(mp3url);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer3.prepareAsync();

            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    ivPlay.setImageResource(R.mipmap.icon_play);
                }

            });

            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    ivPlay.setImageResource(R.mipmap.role_play0);
                }
            });
        }
    }

    /**
     * Handles guest requests for comparisons (code 140) and word groups (code 141); a null payload
     * does nothing, and any other code is ignored.
     */
    public Handler similarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            JSONArray data = null;

            switch (msg.what) {
                //辨析
                case 140: {
                    // The payload is a JSONArray whose first item is used as the dialog title and
                    // second as its body; optString falls back to an empty string when an item is
                    // missing.
                    data = (JSONArray) msg.obj;
                    if (data == null)
                        break;

                    String word = data.optString(0, "");
                    String body = data.optString(1, "");

                    new InfoDialog(getActivity(), body, "近义词辨析:" + word, 13, null).show();
                }
                break;
                //通类词
                case 141: {
                    // The first item holds all groups separated by ##, the same layout initData
                    // splits for the rows.
                    data = (JSONArray) msg.obj;
                    if (data == null)
                        break;

                    String groupsText = data.optString(0, "");
                    String[] groups = groupsText.split("##");
                    // groups[m_groupitemindex] throws when the reply has fewer groups than the
                    // tapped row index. The group is split at its first bar into title and text,
                    // and a group without a bar makes substring throw, since indexOf returns -1.
                    String group = groups[m_groupitemindex];
                    int separator = group.indexOf("|");
                    String title = group.substring(0, separator);
                    String text = group.substring(separator + 1);

                    new InfoDialog(getActivity(), text, title, 13, null).show();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Completion listener that does nothing; initData sets it on the video and replaces it a few
     * lines later.
     */
    public static class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

        }
    }

    /**
     * xUtils image callback whose only action is the zoom animation once the drawable has loaded;
     * errors and cancellations leave the failure or loading drawable from imageOptions in place.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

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
            Animator setAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.small_to_big);
            iv.invalidate();
            setAnimator.setTarget(iv);
            setAnimator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Holds the four views of one sentence row so getView can find them on a recycled view without
     * calling findViewById again.
     */
    public static class SentenceViewHolder {
        public TextView tvSentence;
        public TextView tvTranslation;

        public ImageView ivPlay;
        public ImageView ivPractice;

        public SentenceViewHolder(ImageView ivPlay, ImageView ivPractice, TextView tvSentence, TextView tvTranslation) {
            this.tvSentence = tvSentence;
            this.tvTranslation = tvTranslation;
            this.ivPlay = ivPlay;
            this.ivPractice = ivPractice;
        }
    }

    /**
     * Binds wordSentenceList to the sentence list, wiring each row's play and practice icons to
     * this fragment's playSentence and doSentence.
     */
    public class SentenceAdapter extends BaseListAdapter<WordSentence> {

        public SentenceAdapter(Context context, ArrayList<WordSentence> objects) {
            super(context, objects);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            SentenceViewHolder holder;
            // A new row is inflated only when no view is offered for reuse; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_sentence_item, parent, false);
                TextView tvSentence = convertView.findViewById(R.id.tv);
                TextView tvTranslation = convertView.findViewById(R.id.tv2);

                ImageView ivPlay = convertView.findViewById(R.id.iv);
                ImageView ivPractice = convertView.findViewById(R.id.lianxi_iv);

                holder = new SentenceViewHolder(ivPlay, ivPractice, tvSentence, tvTranslation);
                convertView.setTag(holder);
            } else
                holder = (SentenceViewHolder)convertView.getTag();

            // Sentence text is parsed as HTML, so its underline and italic marks are kept. The
            // translation is parsed only when it contains <, and an empty translation does not set
            // the view at all.
            final WordSentence sentence = dataList.get(i);
            holder.tvSentence.setText(DataSave.fromHtml(sentence.getSentence()));
            if ( !TextUtils.isEmpty(sentence.getTranslation()) ) {
                if (sentence.getTranslation().contains("<")) {
                    holder.tvTranslation.setText(DataSave.fromHtml(sentence.getTranslation()));
                } else
                    holder.tvTranslation.setText(sentence.getTranslation());
            }
            // The play icon is shown only when a URL was resolved while the list was built.
            if ( sentence.getMp3Url() != null)
                holder.ivPlay.setVisibility(View.VISIBLE);
            else
                holder.ivPlay.setVisibility(View.GONE);

            // Both the icon and the sentence text start the same audio, and passing the row's icon
            // lets playSentence switch that icon to its playing image.
            final SentenceViewHolder vh = holder;
            holder.ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    playSentence(vh.ivPlay,sentence.getMp3Url());
                }
            });

            holder.tvSentence.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    playSentence(vh.ivPlay,sentence.getMp3Url());
                }
            });

            // The practice icon opens the exercise with the row position as flag, which decides
            // the stars doSentence awards.
            holder.ivPractice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    doSentence(sentence, i);
                }
            });

            return convertView;
        }
    }

    private MediaPlayer mediaPlayer3;

    /**
     * Only the sentence player is released here; the two static word players live on and are
     * reused through reset by other pages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mediaPlayer3 != null ) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
    }

    //当页面出现且存在单词数据时调用。
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Visible pages after the first start word audio 500 ms later with the same fallback as
        // initData, and show the video controller when the video row is on screen. Every other
        // call, including the first page becoming visible, hides the controller and pauses a
        // playing video; the first page's audio was already started in initData.
        if (getUserVisibleHint() && pos > 0) {

            Handler handler = new Handler();

            // The delayed task checks wordArrayList because a hint can arrive before load has
            // supplied the data; it uses nowword without a separate check.
            handler.postDelayed(new Runnable() {

                public void run() {

                    if (wordArrayList != null) {

                        //开始播放认读
                        if (nowword.getAudio1() != null && !nowword.getAudio1().equals(""))
                            play0();
                        else {
                            audio_iv_1.setVisibility(View.GONE);
                            if (nowword.getAudio2() != null && !nowword.getAudio2().equals(""))
                                play1();
                            else
                                audio_iv_2.setVisibility(View.GONE);
                        }

                        if ( nowword.getAudio2() == null ||  nowword.getAudio2().equals(""))
                            audio_iv_2.setVisibility(View.GONE);

                        if (nowword.getVideoName() != null && !nowword.getVideoName().equals(""))
                            if (  controller != null && video_ll.isShown()) {
                                controller.show();
                            }
                    }
                }

            }, 500);

        }
        else { //当页面不显示且存在视频时停播
            // Words shown with a picture never create a controller, hence the null check before
            // hiding it.
            if ( controller != null )
                controller.hide();

            if ( videoView != null && videoView.isPlaying()) {

                 videoView.pause();
            }
        }
    }
}
