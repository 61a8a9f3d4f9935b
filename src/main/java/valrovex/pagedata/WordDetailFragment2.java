/*
 * Shows one word of a word list as a page inside a ViewPager: its picture or video, two
 * pronunciation recordings, example sentences, synonym and similar-word panels, extra notes, a
 * favorite toggle and a sentence-ordering exercise. The host calls load() first to hand over the
 * shared list, the word's index and the pager position. initData then fills the views from that
 * word, initView sets the title and stars, and setListener wires the taps. Many sources switch on
 * myuser.isLoaded. In that mode media come from fixed base addresses and detail text is parsed
 * locally; otherwise media go through MyApplication's proxy and details are fetched through
 * ApiClient into the Handler fields.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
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

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.AppConfig;
import com.brineria.czyydctbx.BdSave;
import com.brineria.czyydctbx.DataSave;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.view.InfoDialog;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.util.DisplayUtil;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 单词相关Fragment
 */
@ContentView(R.layout.fragment_word_detail3)
public class WordDetailFragment2 extends BaseFragment {

    /**
     * Implemented by the hosting activity, which initData casts to this type; a host that does not
     * implement it makes that cast fail with ClassCastException. It receives the whole word list
     * after a favorite add or remove succeeds.
     */
    public interface OnDetailBundleDataChangeListener {
        void OnDetailDataChanged(List<PageData> list);
    }

    /**
     * Index of the shown word within wordArrayList, set by load(); the title shows it counted from
     * one.
     */
    private int _index;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.bt1)
    private Button bt1;

    @ViewInject(R.id.rt_ll)
    private LinearLayout rt_ll;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;

    @ViewInject(R.id.iv_ll)
    public LinearLayout iv_ll;
    @ViewInject(R.id.iv)
    public ImageView iv;

    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.main_sv)
    public ScrollView main_scroll;
    @ViewInject(R.id.sentence_sv)
    public ScrollView sentence_sv;

    @ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;
    @ViewInject(R.id.ps_iv)
    private ImageView ps_iv;
    @ViewInject(R.id.lf_ll)
    private LinearLayout lf_ll;

    /**
     * The word this page shows, taken from wordArrayList at _index by load(); most methods read
     * it, so load() must run before the views are filled.
     */
    private PageData nowword;

    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    /**
     * List shared with the host; after a favorite change the same list is passed back whole
     * through the listener.
     */
    public List<PageData> wordArrayList;

    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    /**
     * Pager that hosts this page; the next button moves it to pos + 1.
     */
    private ViewPager pviewPager;
    /**
     * Static, so one player for the second recording is shared by every instance of this fragment;
     * play1 resets it before loading the current word's file, which stops whatever it was playing.
     */
    private static MediaPlayer mediaPlayer2;
    /**
     * Static player for the first recording, shared across instances in the same way and reset by
     * play0 before each use.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Per-page player for example sentences, created on the first playSentence call and released
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer3;
    /**
     * Position of this page in the pager, from load(); position 0 starts its audio in initData,
     * while later pages start it in setUserVisibleHint when they become visible.
     */
    private Integer pos;

    @ViewInject(R.id.tyc_fh_bt)
    public Button tyc_fh_bt;
    @ViewInject(R.id.tlc_fh_bt)
    public Button tlc_fh_bt;
    @ViewInject(R.id.tlc_fh_bt2)
    public Button tlc_fh_bt2;

    @ViewInject(R.id.tongleici_show_ll)
    public FrameLayout tongleici_show_ll;
    @ViewInject(R.id.tongleici_show_ll2)
    public FrameLayout tongleici_show_ll2;
    @ViewInject(R.id.tongyici_show_ll)
    public FrameLayout tongyici_show_ll;

    @ViewInject(R.id.tongleici_show_tv)
    public TextView tongleici_show_tv;
    @ViewInject(R.id.tongleici_show_tv2)
    public TextView tongleici_show_tv2;
    @ViewInject(R.id.tongyici_show_tv)
    public TextView tongyici_show_tv;

    /**
     * Words of the exercise sentence in their original order, used as the answer key checked slot
     * by slot.
     */
    private String[] keys;
    /**
     * The whole exercise sentence, shown for three seconds by the hint button.
     */
    private String tishi;

    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    @ViewInject(R.id.tongyici_tv)
    public TextView tongyici_tv;
    @ViewInject(R.id.tongleici_tv)
    public TextView tongleici_tv;

    @ViewInject(R.id.tongleici_tv2)
    public TextView tongleici_tv2;
    @ViewInject(R.id.tongleici_tv3)
    public TextView tongleici_tv3;
    @ViewInject(R.id.tongleici_ll)
    public LinearLayout tongleici_ll;
    @ViewInject(R.id.tongleici_ll2)
    public LinearLayout tongleici_ll2;
    @ViewInject(R.id.tongleici_ll3)
    public LinearLayout tongleici_ll3;
    @ViewInject(R.id.tongyici_ll)
    public LinearLayout tongyici_ll;

    @ViewInject(R.id.bianxi_tv)
    public TextView bianxi_tv;
    @ViewInject(R.id.bianxi_ll)
    public LinearLayout bianxi_ll;

    @ViewInject(R.id.dapei_tv)
    public TextView dapei_tv;
    @ViewInject(R.id.dapei_ll)
    public LinearLayout dapei_ll;

    @ViewInject(R.id.fanyici_tv)
    public TextView fanyici_tv;
    @ViewInject(R.id.fanyici_ll)
    public LinearLayout fanyici_ll;

    @ViewInject(R.id.zhuji_tv)
    public TextView zhuji_tv;
    @ViewInject(R.id.zhuji_ll)
    public LinearLayout zhuji_ll;

    @ViewInject(R.id.pinxie_tv)
    public TextView pinxie_tv;
    @ViewInject(R.id.pinxie_ll)
    public LinearLayout pinxie_ll;

    @ViewInject(R.id.forms_tv)
    public TextView forms_tv;
    @ViewInject(R.id.forms_ll)
    public LinearLayout forms_ll;

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;

    @ViewInject(R.id.synonym_webview)
    public MyWebView synonym_webview;
    @ViewInject(R.id.tongleici_webview)
    public MyWebView tongleici_webview;
    @ViewInject(R.id.tongleici_webview2)
    public MyWebView tongleici_webview2;

    /**
     * Completion listener that does nothing; initData installs it on the VideoView and then sets a
     * second listener that shows the controls, which takes its place.
     */
    public static class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
        }
    }

    @ViewInject(R.id.video_ll)
    public LinearLayout video_ll;
    @ViewInject(R.id.video_view)
    public VideoView videoView;
    /**
     * Playback controls for videoView; only created when initData takes the video branch, so it
     * stays null on picture pages and every use checks for null.
     */
    public MediaController controller;

    /**
     * Called when the page's visibility in the pager changes: a page other than the first starts
     * its word audio 500 ms after becoming visible, and a page that becomes invisible hides its
     * video controls and pauses the video.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 在这里判断Fragment的可见性
        if (getUserVisibleHint() && pos > 0) {
            // Fragment可见
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recording 0 is tried first and recording 1 only when 0 is missing, so at
                    // most one recording plays automatically; a missing entry hides its play icon.
                    // Example: empty audio0 and audio1 "x.mp3" hide icon 1 and play recording 1.
                    if (wordArrayList != null) {
                        if (!TextUtils.isEmpty(nowword.getAudio0())) {
                            play0();
                        } else {
                            audio_iv_1.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(nowword.getAudio1())) {
                                play1();
                            } else {
                                audio_iv_2.setVisibility(View.GONE);
                            }
                        }
                        // Hides the second icon even when recording 0 played, because the branch
                        // above only looks at recording 1 when recording 0 is missing.
                        if (TextUtils.isEmpty(nowword.getAudio1())) {
                            audio_iv_2.setVisibility(View.GONE);
                        }

                        // Shows the video controls again only when this page built a controller
                        // and its video area is on screen.
                        if (nowword.getVideoFile() != null && !nowword.getVideoFile().equals("")) {
                            if (controller != null) {
                                if (video_ll.isShown()) {
                                    controller.show();
                                }
                            }
                        }
                    }
                }
            }, 500);
        } else {
            // On becoming invisible the controls are hidden and a playing video is paused, so a
            // page swiped away does not keep playing.
            if (controller != null) {
                controller.hide();
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    /**
     * Which similar-word row was tapped last (0, 1 or 2); set before getWordGroup is requested and
     * read by similarHandler when the reply arrives, to pick that entry from the group.
     */
    private int m_groupitemindex;

    /**
     * Lists the word's example sentences; each row shows the English text, its translation, a play
     * icon and a practice icon that opens the exercise through doSentence.
     */
    public class SentenceAdapter extends BaseListAdapter<SentenceItem> {

        public SentenceAdapter(Context context, ArrayList<SentenceItem> sentences) {
            super(context, sentences);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            SentenceItemHolder holder = null;

            // Rows are inflated once and their child views cached in a SentenceItemHolder stored
            // as the view's tag, so a recycled row skips the lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.word_sentence_item, viewGroup, false);

                TextView tv1 = view.findViewById(R.id.tv);
                TextView tv2 = view.findViewById(R.id.tv2);
                ImageView iv1 = view.findViewById(R.id.iv);
                ImageView iv2 = view.findViewById(R.id.lianxi_iv);

                holder = new SentenceItemHolder(iv1, iv2, tv1, tv2);

                view.setTag(holder);
            } else {
                holder = (SentenceItemHolder) view.getTag();
            }

            final SentenceItem item = dataList.get(i);

            holder.textView.setText(DataSave.fromHtml(item.getEnglish()));

            // A translation containing '<' is treated as HTML markup and converted; plain text is
            // set as is. An empty translation leaves the text view untouched.
            if (!TextUtils.isEmpty(item.getTranslation())) {
                if (item.getTranslation().contains("<")) {
                    holder.translationView.setText(DataSave.fromHtml(item.getTranslation()));
                } else {
                    holder.translationView.setText(item.getTranslation());

                }
            }

            // A null audio URL hides the play icon; playSentence also returns at once for a null
            // URL.
            if (item.getAudioUrl() != null) {
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.GONE);
            }

            // Final copy of the holder for the click listeners created below.
            final SentenceItemHolder finalHolder = holder;

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(finalHolder.playButton, item.getAudioUrl());
                }
            });
            // Tapping the English line plays the same audio as the play icon.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(finalHolder.playButton, item.getAudioUrl());
                }
            });
            holder.practiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSentence(item);
                }
            });

            return view;
        }
    }

    /**
     * Caches the four child views of one sentence row.
     */
    public static class SentenceItemHolder {

        public TextView textView, translationView;
        public ImageView playButton, practiceButton;

        public SentenceItemHolder(ImageView playButton, ImageView practiceButton, TextView textView, TextView translationView) {
            this.textView = textView;
            this.translationView = translationView;
            this.playButton = playButton;
            this.practiceButton = practiceButton;
        }
    }

    /**
     * Back handling for the host: when the exercise view is open it returns to the main scroll
     * view; otherwise the activity is finished.
     */
    public void BackKeydown() {
        if (sentence_sv.getVisibility() == View.VISIBLE) {
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    /**
     * One flag per answer slot of the exercise, true once a word has been placed in it; indexes
     * match the slot views in iflowlayout.
     */
    private List<Boolean> ifWriteList;
    /**
     * Shuffled copy of keys; its length is the number of answer slots.
     */
    private String[] options;

    /**
     * Load callback for the word picture; on success it plays the small_to_big animator on iv, and
     * every other event is ignored.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {

        @Override
        public void onSuccess(Drawable drawable) {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.small_to_big);
            iv.invalidate();
            animator.setTarget(iv);
            animator.start();
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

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

    }

    /**
     * Options for loading iv: 5 dp rounded corners, fit-center scaling and the launcher icon both
     * while loading and on failure.
     */
    public ImageOptions imageOptions;

    /**
     * Fills each section of the page from nowword, so load() must have run. Sections without data
     * are left as the layout inflated them; only sections with content are made visible.
     */
    @Override
    public void initData() {

        onDetailBundleDataChangeListener = (OnDetailBundleDataChangeListener) getActivity();

        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        tv1.setText(nowword.getWord());
        tv2.setText(DataSave.fromHtml(nowword.getPhonetic()));
        // tv3 keeps its layout text when the word has no extra text.
        if (nowword.getExtra() != null) {
            tv3.setText(nowword.getExtra());
        }
        // The video branch needs myuser.isSynced false, a video file name and
        // AppConfig.videoSwitch equal to "1"; in any other case the picture is loaded instead.
        if (!myuser.isSynced && !TextUtils.isEmpty(nowword.getVideoFile()) && AppConfig.videoSwitch.equals("1")) {
            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setOnCompletionListener(new EmptyCompletionListener());
            if (myuser.isLoaded) {
                if (nowword.getAliAuth() != null) {
                    nowword.getAliAuth().fetchVideo();
                    throw null;
                } else {
                    // The file name is appended to a fixed base address for the word videos.
                    videoView.setVideoPath("https://media.example/upload/word/mp4/" + nowword.getVideoFile());
                }
            } else {
                // Otherwise the proxy builds the address from videoProxy, "&filename=" and the
                // file name; an empty videoProxy leaves the video without a source.
                if (!TextUtils.isEmpty(nowword.videoProxy)) {
                    String videoUrl = MyApplication.getProxy().getProxyUrl(nowword.videoProxy + "&filename=" + nowword.getVideoFile());
                    videoView.setVideoPath(videoUrl);
                }
            }

            // Starting and at once pausing leaves the prepared video paused at its start. Only
            // page 0 shows the controls here, because other pages show them when they become
            // visible.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();
                    if (pos != null && pos == 0) {
                        controller.show();
                    }
                }
            });
            // Shows the controls again when playback ends, so the user can replay.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    controller.show();
                }
            });

            // The video area takes the place of the picture on this page.
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);

        } else {
            // Picture branch; without a picture file name iv stays as laid out.
            if (!TextUtils.isEmpty(nowword.getImageFile())) {
                if (myuser.isLoaded) {
                    if (nowword.getAliAuth() != null) {
                        nowword.getAliAuth().fetchImage();
                        throw null;
                    } else {
                        x.image().bind(iv, "https://media.example/upload/word/img/" + nowword.getImageFile(), imageOptions, new ImageLoadCallback());
                    }
                } else {
                    // Without an image proxy value no picture is requested in this mode.
                    if (!TextUtils.isEmpty(nowword.imageProxy)) {
                        String imageUrl = MyApplication.getProxy().getProxyUrl(nowword.imageProxy + "&filename=" + nowword.getImageFile());
                        x.image().bind(iv, imageUrl, imageOptions, new ImageLoadCallback());
                    }
                }
            }
        }


        // Page 0 is excluded from the pos > 0 path of setUserVisibleHint, so its audio starts
        // here, with the same order: recording 0 first, else recording 1.
        if (pos == 0 && wordArrayList != null) {
            // 播放音频
            if (nowword.getAudio0() != null && !nowword.getAudio0().equals("")) {
                play0();
            } else {
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio1() != null && !nowword.getAudio1().equals("")) {
                    play1();
                } else {
                    audio_iv_2.setVisibility(View.GONE);
                }
            }
            if (nowword.getAudio1() == null || nowword.getAudio1().equals("")) {
                audio_iv_2.setVisibility(View.GONE);
            }
        }

        // Collects example sentences from getNceSentences and then getDianduSentences into one
        // list for the adapter, in that order.
        final List<SentenceItem> sentenceItems = new ArrayList<>();
        if (!TextUtils.isEmpty(nowword.getNceSentences())) {
            // Entries are separated by <br>; within an entry the English line and its translation
            // are separated by CRLF.
            String[] nces = nowword.getNceSentences().split("<br>");//解析例句
            if (nces.length > 0) {
                // Logged-in mode keeps only the first entry and reads both an English line and a
                // translation from it.
                if (myuser.isLoaded) {
                    for (int i = 0; i < 1; i++) {
                        if (nces[i] != null && !nces[i].equals("")) {
                            SentenceItem item = new SentenceItem();
                            item.setEnglish(nces[i].split("\r\n")[0]);
                            item.setTranslation(nces[i].split("\r\n")[1]);
                            if (nowword.getAliAuth() != null) {
                                nowword.getAliAuth().fetchNceAudio();
                                throw null;
                            } else {
                                // Sentence audio is the first CRLF-separated file of getAudioList
                                // when it holds several, or the whole value when it holds one,
                                // appended to a fixed base address.
                                if (nowword.getAudioList() != null && !nowword.getAudioList().equals("")) {
                                    if (nowword.getAudioList().contains("\r\n")) {
                                        item.setAudioUrl("https://media.example/upload/word/mp3/" + nowword.getAudioList().split("\r\n")[0]);
                                    } else {
                                        item.setAudioUrl("https://media.example/upload/word/mp3/" + nowword.getAudioList());
                                    }
                                } else {
                                    // Without an audio file, a text-to-speech request address is
                                    // built from the English text with its <u> and <i> tags
                                    // removed and URI-encoded, carrying BdSave.sentence_token;
                                    // with an empty token the sentence has no audio and its play
                                    // icon is hidden.
                                    if (BdSave.sentence_token.length() > 0) {
                                        String url = "http://tsn.baidu.com/text2audio?tex=" + Uri.encode(item.getEnglish().replaceAll("<u>", "").replaceAll("</u>", "").replaceAll("<i>", "").replaceAll("</i>", "")) + "&lan=zh&cuid=YOUR_CUID&ctp=1&per=3&tok=" + BdSave.sentence_token;
                                        item.setAudioUrl(url);
                                    } else {
                                        item.setAudioUrl(null);
                                    }

                                }
                            }

                            sentenceItems.add(item);
                        }
                    }
                } else {
                    // The other mode keeps every entry longer than three characters and pairs
                    // audio file i and proxy value i with entry i by position.
                    String[] nceAudios = nowword.getAudioList().split("\r\n");
                    String[] nceProxys = nowword.videoNames.split("\r\n");
                    for (int i = 0; i < nces.length; i++) {
                        if (null != nces[i] && nces[i].length() > 3) {
                            SentenceItem item = new SentenceItem();
                            String[] temps = nces[i].split("\r\n");
                            // Two lines give English and translation; any other count keeps the
                            // first line as English with an empty translation.
                            if (temps.length == 2) {
                                item.setEnglish(temps[0]);
                                item.setTranslation(temps[1]);
                            } else if (temps.length > 0) {
                                item.setEnglish(temps[0]);
                                item.setTranslation("");
                            }
                            // Audio is attached only when both lists reach index i and both values
                            // there are non-empty. Example: entries "Hello there\r\nT1" and "Good
                            // day" with audio list "a.mp3" and proxy list "p": the first item gets
                            // getProxyUrl("p&filename=a.mp3"), and the second gets no audio
                            // because both lists have one element.
                            if (i < nceAudios.length && i < nceProxys.length && !"".equals(nceAudios[i]) && !"".equals(nceProxys[i])) {
                                String nceUrl = MyApplication.getProxy().getProxyUrl(nceProxys[i] + "&filename=" + nceAudios[i]);
                                item.setAudioUrl(nceUrl);
                            }
                            sentenceItems.add(item);
                        }
                    }
                }
            }
        }

        // Same parsing for the second sentence source, using getDianduAudio for file names and
        // sentenceProxy for proxy values.
        if (!TextUtils.isEmpty(nowword.getDianduSentences())) {
            String[] nces = nowword.getDianduSentences().split("<br>");//解析例句
            if (nces.length > 0) {
                if (myuser.isLoaded) {
                    for (int i = 0; i < 1; i++) {
                        if (nces[i] != null && !nces[i].equals("")) {
                            SentenceItem item = new SentenceItem();
                            item.setEnglish(nces[i].split("\r\n")[0]);
                            item.setTranslation(nces[i].split("\r\n")[1]);
                            if (nowword.getAliAuth() != null) {
                                nowword.getAliAuth().fetchDianduAudio();
                                throw null;
                            } else {
                                if (nowword.getDianduAudio() != null && !nowword.getDianduAudio().equals("")) {
                                    if (nowword.getDianduAudio().contains("\r\n")) {
                                        item.setAudioUrl("https://media.example/upload/word/mp3/" + nowword.getDianduAudio().split("\r\n")[0]);
                                    } else {
                                        item.setAudioUrl("https://media.example/upload/word/mp3/" + nowword.getDianduAudio());
                                    }
                                } else {
                                    if (BdSave.sentence_token.length() > 0) {
                                        String url = "http://tsn.baidu.com/text2audio?tex=" + Uri.encode(item.getEnglish().replaceAll("<u>", "").replaceAll("</u>", "").replaceAll("<i>", "").replaceAll("</i>", "")) + "&lan=zh&cuid=YOUR_CUID&ctp=1&per=3&tok=" + BdSave.sentence_token;
                                        item.setAudioUrl(url);
                                    } else {
                                        item.setAudioUrl(null);
                                    }

                                }
                            }

                            sentenceItems.add(item);
                        }
                    }
                } else {
                    String[] nceAudios = nowword.getDianduAudio().split("\r\n");
                    // A null sentenceProxy is replaced by "" on the word itself; split then yields
                    // one empty string, which the non-empty check below rejects, so no proxied
                    // audio is attached.
                    if (nowword.sentenceProxy == null) {
                        nowword.sentenceProxy = "";
                    }
                    String[] nceProxys = nowword.sentenceProxy.split("\r\n");
                    for (int i = 0; i < nces.length; i++) {
                        if (null != nces[i] && nces[i].length() > 3) {
                            SentenceItem item = new SentenceItem();
                            String[] temps = nces[i].split("\r\n");
                            if (temps.length == 2) {
                                item.setEnglish(temps[0]);
                                item.setTranslation(temps[1]);
                            } else if (temps.length > 0) {
                                item.setEnglish(temps[0]);
                                item.setTranslation("");
                            }
                            if (i < nceAudios.length && i < nceProxys.length && !"".equals(nceAudios[i]) && !"".equals(nceProxys[i])) {
                                String nceUrl = MyApplication.getProxy().getProxyUrl(nceProxys[i] + "&filename=" + nceAudios[i]);
                                item.setAudioUrl(nceUrl);
                            }
                            sentenceItems.add(item);
                        }
                    }
                }
            }
        }

        // Synonym section. Logged-in mode merges getSynonymRaw into getTongyiciList and shows
        // getAnalysis in synonym_webview.
        if (myuser.isLoaded) {
            if (nowword.getSynonymRaw() != null && nowword.getAnalysis() != null) {
                // Slash-separated synonyms are trimmed and appended only when not already in the
                // list, so this step adds no duplicates.
                String[] synonyms = nowword.getSynonymRaw().split("/");
                for (int i = 0; i < synonyms.length; i++) {
                    if (synonyms[i] != null) {
                        synonyms[i] = synonyms[i].trim();
                        if (!nowword.getTongyiciList().contains(synonyms[i])) {
                            nowword.getTongyiciList().add(synonyms[i]);
                        }

                    }

                }
                // Roman numerals Ⅰ to Ⅴ become bold 16px headings; Ⅱ to Ⅴ also get a <br> in
                // front, so each numbered block starts on a new line.
                if (nowword.getAnalysis().length() > 0) {
                    nowword.setAnalysis(nowword.getAnalysis().replace("Ⅰ", "<span style='font-weight:bold;font-size:16px'>Ⅰ</span>").replace("Ⅱ", "<br><span style='font-weight:bold;font-size:16px'>Ⅱ</span>").replace("Ⅲ", "<br><span style='font-weight:bold;font-size:16px'>Ⅲ</span>").replace("Ⅳ", "<br><span style='font-weight:bold;font-size:16px'>Ⅳ</span>").replace("Ⅴ", "<br><span style='font-weight:bold;font-size:16px'>Ⅴ</span>"));
                }

                // The same settings are applied to each of the three web views: JavaScript on,
                // wide viewport with overview mode, zoom without on-screen controls, cache before
                // network and UTF-8 as default text encoding.
                WebSettings webSettings = synonym_webview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDefaultTextEncodingName("utf-8");

                // The analysis HTML is placed in a minimal page whose viewport is the device width
                // with user scaling turned off.
                String webContent = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                        "\t\t<title></title>\n" +
                        "\t\t<body>\n" + nowword.getAnalysis() + "<body></html>";

                String mimeType = "text/html; charset=utf-8";
                String encoding = "base64";
                String encodeContent = null;
                try {
                    // The page is Base64-encoded and loadData is told the encoding is "base64", so
                    // characters such as '#' and '%' in the content are not read as URL syntax.
                    // UTF-8 is supported on every Java platform, so the catch is not reached in
                    // practice.
                    encodeContent = Base64.encodeToString(webContent.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                synonym_webview.loadData(encodeContent, mimeType, encoding);
            }

            // getSynonym has its <i> tags removed and the result is written back to the word; when
            // it contains a slash after its first character it is split on slashes, and parts of
            // three or more characters are appended to getTongyiciList.
            if (nowword.getSynonym() != null && !nowword.getSynonym().equals("")) {
                String synonym = nowword.getSynonym().replaceAll("<i>", "").replaceAll("</i>", "");
                nowword.setSynonym(synonym);
                if (nowword.getSynonym().indexOf("/") > 0) {
                    String[] synonymParts = nowword.getSynonym().split("/");
                    List<String> list = new ArrayList<>();
                    // 去掉多余部分------------
                    for (int i = 0; i < synonymParts.length; i++) {
                        if (synonymParts[i] != null && synonymParts[i].length() > 2 && synonymParts[i].substring(0, 2) != "i>") {
                            list.add(synonymParts[i]);
                        }
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).indexOf("<i>") > 0) {
                            if (nowword.getTongyiciList().contains(list.get(i).split("<i>")[0])) {
                                nowword.getTongyiciList().add(list.get(i).split("<i>")[0]);
                            }
                        } else {
                            if (!nowword.getTongyiciList().contains(list.get(i))) {
                                nowword.getTongyiciList().add(list.get(i));
                            }
                        }
                    }
                }

            }
            // Summary text: up to two synonyms each followed by ';', plus "more;" when the list
            // has more than two. Example: big, large, huge gives "big;large;more;".
            if (nowword.getTongyiciList().size() > 0) {

                String synonymSummary = "";
                if (nowword.getTongyiciList().size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        synonymSummary = synonymSummary + nowword.getTongyiciList().get(i) + ";";
                    }
                    synonymSummary = synonymSummary + "more;";
                } else {
                    for (int i = 0; i < nowword.getTongyiciList().size(); i++) {
                        synonymSummary = synonymSummary + nowword.getTongyiciList().get(i) + ";";
                    }
                }

                // With no analysis and more than two synonyms, the first two synonyms, each
                // followed by <br>, become the analysis and are shown in synonym_webview.
                if ((nowword.getAnalysis() == null || nowword.getAnalysis().equals("")) && nowword.getTongyiciList().size() > 2) {
                    String analysis = "";
                    for (int i = 0; i < 2; i++) {
                        analysis = analysis + nowword.getTongyiciList().get(i) + "<br>";
                    }
                    nowword.setAnalysis(analysis);
                    // Part-of-speech abbreviations with a period (a., n., u., v., adj., adv.) are
                    // each given a line break in front and wrapped in a bold span.
                    nowword.setAnalysis(nowword.getAnalysis().replaceAll("a\\.", "<br><span style='font-weight:bold;font-size:16px'>a.</span>").replaceAll("n\\.", "<br><span style='font-weight:bold;font-size:16px'>n.</span>")
                            .replaceAll("u\\.", "<br><span style='font-weight:bold;font-size:16px'>u.</span>").replaceAll("v\\.", "<br><span style='font-weight:bold;font-size:16px'>v.</span>")
                            .replaceAll("adj\\.", "<br><span style='font-weight:bold;font-size:16px'>adj.</span>").replaceAll("adv\\.", "<br><span style='font-weight:blod'>adv.</span>"));

                    WebSettings webSettings = synonym_webview.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setDefaultTextEncodingName("utf-8");

                    String webContent = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "\t<head>\n" +
                            "\t\t<meta charset=\"utf-8\">\n" +
                            "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                            "\t\t<title></title>\n" +
                            "\t\t<body>\n" + nowword.getAnalysis() + "<body></html>";

                    String mimeType = "text/html; charset=utf-8";
                    String encoding = "base64";
                    String encodeContent = null;
                    try {
                        encodeContent = Base64.encodeToString(webContent.getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    synonym_webview.loadData(encodeContent, mimeType, encoding);
                }
                tongyici_tv.setText(synonymSummary);
                tongyici_ll.setVisibility(View.VISIBLE);
                // The "more;" tail is greyed and underlined up to the end of the text; in
                // "big;large;more;" the span runs from 10 to 15.
                if (tongyici_tv.getText().toString().indexOf("more;") > 0) {
                    SpannableString spannableString = new SpannableString(tongyici_tv.getText().toString());
                    int start = tongyici_tv.getText().toString().indexOf("more;");
                    int end = tongyici_tv.getText().toString().length();
                    spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                    tongyici_tv.setText(spannableString);
                }
            }
        } else {
            // In the other mode the row appears when a synonym text exists or an analysis count is
            // set; a positive analysis count adds an underlined blue label after the synonym, and
            // tapping the row then fetches the analysis through ApiClient.
            if (!"".equals(nowword.getSynonym()) || nowword.analysisCount > 0) {
                tongyici_ll.setVisibility(View.VISIBLE);
                if (!"".equals(nowword.getSynonym())) {
                    tongyici_tv.setText(Html.fromHtml(nowword.getSynonym()));
                }
                if (nowword.analysisCount > 0) {
                    tongyici_tv.setText(Html.fromHtml(nowword.getSynonym() + "<u><font color=\"#303F9F\">(查看辨析)</font></u>"));
                }
            }
        }

        // Similar-word section. Logged-in mode parses getSimilarText into WordMeaning entries
        // appended to getMeanings and fills up to two rows and web views from the first two.
        if (myuser.isLoaded) {
            if (nowword.getSimilarText() != null && nowword.getSimilarText().length() > 0) {
                // Entries are separated by ## and each holds the word and its detail separated by
                // '|'. The summary joins the trimmed text before <i> of at most three
                // CRLF-separated detail lines, each followed by "; ". Example: "run|v. go
                // fast<i>x</i>\r\nn. a race<i>y</i>" gives word run and summary "v. go fast; n. a
                // race; ".
                String[] similiarWords = nowword.getSimilarText().split("##");
                for (String similarWord : similiarWords) {
                    WordMeaning wordMeaning = new WordMeaning();
                    wordMeaning.setWord(similarWord.split("\\|")[0]);
                    wordMeaning.setDetail(similarWord.split("\\|")[1]);
                    wordMeaning.setSummary("");
                    for (int i = 0; i < wordMeaning.getDetail().split("\r\n").length; i++) {
                        if (i == 3) break;
                        String itemInfo = wordMeaning.getDetail().split("\r\n")[i];
                        String shortInfo = itemInfo.substring(0, itemInfo.indexOf("<i>"));
                        wordMeaning.setSummary(wordMeaning.getSummary() + shortInfo.trim() + "; ");
                    }
                    nowword.getMeanings().add(wordMeaning);
                }
            }
            // Row text is the summary, the word and ";more;"; the span greys and underlines from
            // the first occurrence of the word to the end. Example: "v. go fast; run;more;" gets
            // the span from 12 to 21.
            if (nowword.getSimilarText() != null && nowword.getMeanings().size() > 0) {
                String summary = "";

                summary = summary + nowword.getMeanings().get(0).getSummary();
                summary = summary + nowword.getMeanings().get(0).getWord() + ";more;";
                tongleici_tv.setText(summary);
                tongleici_ll.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString(tongleici_tv.getText().toString());
                int start = tongleici_tv.getText().toString().indexOf(nowword.getMeanings().get(0).getWord());
                int end = tongleici_tv.getText().toString().length();
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                tongleici_tv.setText(spannableString);

                // Detail lines become HTML: the text before the first <i> is set bold, followed by
                // the line from the character just before <i>; lines are joined with <br> and the
                // result replaces the meaning's detail.
                String[] detailLines = nowword.getMeanings().get(0).getDetail().split("\r\n");
                String detailHtml = "";
                for (int i = 0; i < detailLines.length; i++) {
                    String head = detailLines[i].substring(0, detailLines[i].indexOf("<i>"));
                    detailLines[i] = "<span style='font-weight:bold;font-size:16px'>" + head + "</span>" + detailLines[i].substring(detailLines[i].indexOf("<i>") - 1, detailLines[i].length());
                    detailHtml = detailHtml + detailLines[i] + "<br>";
                }

                nowword.getMeanings().get(0).setDetail(detailHtml);

                // Shown in tongleici_webview with the same settings and Base64 loading as the
                // synonym panel.
                WebSettings webSettings = tongleici_webview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDefaultTextEncodingName("utf-8");

                String webContent = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                        "\t\t<title></title>\n" +
                        "\t\t<body>\n" + nowword.getMeanings().get(0).getDetail() + "<body></html>";

                String mimeType = "text/html; charset=utf-8";
                String encoding = "base64";
                String encodeContent = null;
                try {
                    encodeContent = Base64.encodeToString(webContent.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                tongleici_webview.loadData(encodeContent, mimeType, encoding);
            }
            // Second meaning, same steps, into tongleici_tv2 and tongleici_webview2; this mode
            // fills no third row.
            if (nowword.getSimilarText() != null && nowword.getMeanings().size() > 1) {
                String summary = "";

                summary = summary + nowword.getMeanings().get(1).getSummary();
                summary = summary + nowword.getMeanings().get(1).getWord() + ";more;";
                tongleici_tv2.setText(summary);
                tongleici_ll2.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString(tongleici_tv2.getText().toString());
                int start = tongleici_tv2.getText().toString().indexOf(nowword.getMeanings().get(1).getWord());
                int end = tongleici_tv2.getText().toString().length();
                spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                tongleici_tv2.setText(spannableString);

                String[] detailLines = nowword.getMeanings().get(1).getDetail().split("\r\n");
                String detailHtml = "";
                for (int i = 0; i < detailLines.length; i++) {
                    String head = detailLines[i].substring(0, detailLines[i].indexOf("<i>"));
                    detailLines[i] = "<span style='font-weight:bold;font-size:16px'>" + head + "</span>" + detailLines[i].substring(detailLines[i].indexOf("<i>") - 1, detailLines[i].length());
                    detailHtml = detailHtml + detailLines[i] + "<br>";
                }
                nowword.getMeanings().get(1).setDetail(detailHtml);

                WebSettings webSettings = tongleici_webview2.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDefaultTextEncodingName("utf-8");

                String webContent = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\">\n" +
                        "\t\t<title></title>\n" +
                        "\t\t<body>\n" + nowword.getMeanings().get(1).getDetail() + "<body></html>";

                String mimeType = "text/html; charset=utf-8";
                String encoding = "base64";
                String encodeContent = null;
                try {
                    encodeContent = Base64.encodeToString(webContent.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                tongleici_webview2.loadData(encodeContent, mimeType, encoding);
            }

        } else {
            // The other mode starts with all three rows hidden and shows one per ## entry, up to
            // three, only when similarCount is positive; each row gets an underlined blue label,
            // and its tap fetches the group through ApiClient.
            tongleici_ll.setVisibility(View.GONE);
            tongleici_ll2.setVisibility(View.GONE);
            tongleici_ll3.setVisibility(View.GONE);
            if (!"".equals(nowword.getSimilarText()) && nowword.similarCount > 0) {
                String[] nces = nowword.getSimilarText().split("##");
                if (nces.length > 0) {
                    tongleici_ll.setVisibility(View.VISIBLE);
                    tongleici_tv.setText(Html.fromHtml(nces[0] + "<u><font color=\"#303F9F\">(点击查看)</font></u>"));
                }
                if (nces.length > 1) {
                    tongleici_ll2.setVisibility(View.VISIBLE);
                    tongleici_tv2.setText(Html.fromHtml(nces[1] + "<u><font color=\"#303F9F\">(点击查看)</font></u>"));
                }
                if (nces.length > 2) {
                    tongleici_ll3.setVisibility(View.VISIBLE);
                    tongleici_tv3.setText(Html.fromHtml(nces[2] + "<u><font color=\"#303F9F\">(点击查看)</font></u>"));
                }
            }
        }
        // The remaining sections each appear only with non-empty text. The discrimination text
        // goes through Html.fromHtml, dapei and forms are set as plain text, and the others go
        // through DataSave.fromHtml.
        if (nowword.getDiscrimination() != null && nowword.getDiscrimination().length() > 0) {
            bianxi_tv.setText(Html.fromHtml(nowword.getDiscrimination()));
            bianxi_ll.setVisibility(View.VISIBLE);
        }
        if (nowword.getDapei() != null && nowword.getDapei().length() > 0) {
            dapei_tv.setText(nowword.getDapei());
            dapei_ll.setVisibility(View.VISIBLE);
        }
        if (nowword.getFanyici() != null && nowword.getFanyici().length() > 0) {
            fanyici_tv.setText(DataSave.fromHtml(nowword.getFanyici()));
            fanyici_ll.setVisibility(View.VISIBLE);
        }
        if (nowword.getZhuji() != null && nowword.getZhuji().length() > 0) {
            zhuji_tv.setText(DataSave.fromHtml(nowword.getZhuji()));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if (nowword.getPinxie() != null && nowword.getPinxie().length() > 0) {
            pinxie_tv.setText(DataSave.fromHtml(nowword.getPinxie()));
            pinxie_ll.setVisibility(View.VISIBLE);
        }
        if (nowword.forms != null && nowword.forms.length() > 0) {
            forms_tv.setText(nowword.forms);
            forms_ll.setVisibility(View.VISIBLE);
        }


        // A star flag of "1" means favorited and shows the filled icon; null or any other value
        // shows the other icon.
        if (nowword.getStarFlag() != null && nowword.getStarFlag().equals("1")) {
            sc_iv.setImageResource(R.mipmap.shoucang3);
        } else {
            sc_iv.setImageResource(R.mipmap.shoucang4);
        }
        // The cast holds because sentenceItems is created as an ArrayList above; the list can be
        // empty.
        SentenceAdapter adapter = new SentenceAdapter(getContext(), (ArrayList<SentenceItem>) sentenceItems);
        listview.setAdapter(adapter);
        listview.setVisibility(View.VISIBLE);
    }

    /**
     * Light status bar text, and content not padded for the system windows.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar barConfig = ImmersionBar.with(this);
        barConfig.statusBarDarkFont(false);
        barConfig.fitsSystemWindows(false);
        barConfig.init();
    }

    /**
     * The title shows the word's position counted from one over the list size; e.g. _index 4 in a
     * list of 20 gives "5/20" after the prefix. Spoken, exercise and test data are loaded only
     * when their id exists and their status is still 0; a non-numeric id makes parseInt throw
     * NumberFormatException.
     */
    @Override
    public void initView() {
        title_tv.setText("单词趣背" + (_index + 1) + "/" + wordArrayList.size());
        if (nowword.getSpokenId() != null) {
            if (nowword.getStarLevel() == 0) {
                nowword.loadSpoken(Integer.parseInt(nowword.getSpokenId()));
            }
        }
        if (nowword.getExerciseId() != null) {
            if (nowword.getExerciseStatus() == 0) {
                nowword.loadExercise(Integer.parseInt(nowword.getExerciseId()));
            }
        }
        if (nowword.getTestId() != null) {
            if (nowword.getTestStatus() == 0) {
                nowword.loadTest(Integer.parseInt(nowword.getTestId()));
            }
        }
        refreshStar();
    }

    @ViewInject(R.id.stiv1)
    public ImageView stiv1;
    @ViewInject(R.id.stiv2)
    public ImageView stiv2;
    @ViewInject(R.id.stiv3)
    public ImageView stiv3;

    /**
     * Wires the taps. Detail panels open as overlays that hide main_scroll, and each back button
     * restores main_scroll and hides its own overlay.
     */
    @Override
    public void setListener() {
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play1();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next button: moves the pager to the page after this one.
                pviewPager.setCurrentItem(pos + 1);
            }
        });

        tongyici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in mode shows the synonym overlay whose web view initData filled; the
                // other mode requests the analysis, answered in similarHandler with code 140.
                if (myuser.isLoaded) {
                    main_scroll.setVisibility(View.GONE);
                    tongyici_show_tv.setText("同义词");
                    tongyici_show_ll.setVisibility(View.VISIBLE);
                    tongleici_show_ll.setVisibility(View.GONE);
                } else if (nowword.analysisCount > 0) {
                    ApiClient.getInstance(similarHandler).getSimilarWords(nowword.analysisCount);
                }
            }
        });
        tongleici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in mode opens the overlay for the first meaning, titled with its word;
                // the other mode records row 0 and requests the word group, answered with code
                // 141.
                if (myuser.isLoaded) {
                    main_scroll.setVisibility(View.GONE);
                    tongleici_show_tv.setText(nowword.getMeanings().get(0).getWord());
                    tongleici_show_ll.setVisibility(View.VISIBLE);
                    tongleici_show_ll2.setVisibility(View.GONE);
                    tongyici_show_ll.setVisibility(View.GONE);
                } else if (nowword.similarCount > 0) {
                    m_groupitemindex = 0;
                    ApiClient.getInstance(similarHandler).getWordGroup(nowword.similarCount);
                }
            }
        });
        tlc_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                tongleici_show_ll.setVisibility(View.GONE);
            }
        });
        tongleici_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myuser.isLoaded) {
                    main_scroll.setVisibility(View.GONE);
                    tongleici_show_tv2.setText(nowword.getMeanings().get(1).getWord());
                    tongleici_show_ll2.setVisibility(View.VISIBLE);
                    tongleici_show_ll.setVisibility(View.GONE);
                    tongyici_show_ll.setVisibility(View.GONE);
                } else if (nowword.similarCount > 0) {
                    m_groupitemindex = 1;
                    ApiClient.getInstance(similarHandler).getWordGroup(nowword.similarCount);
                }
            }
        });
        tlc_fh_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                tongleici_show_ll2.setVisibility(View.GONE);
            }
        });
        tongleici_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third row has no local overlay; it only requests the group, recording row 2.
                if (nowword.similarCount > 0) {
                    m_groupitemindex = 2;
                    ApiClient.getInstance(similarHandler).getWordGroup(nowword.similarCount);
                }
            }
        });
        tyc_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                tongyici_show_ll.setVisibility(View.GONE);
            }
        });

        sentence_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture replays its grow animation.
                Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.small_to_big);
                iv.invalidate();
                animator.setTarget(iv);
                animator.start();
            }
        });

        rt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the favorite: flag "1" removes, any other value adds, and a null flag
                // ignores the tap. Logged-in mode sends the stored unid and user id with the word
                // key and id; the other mode calls addWordToBook with -1 to remove or the word's
                // quiz id to add, so getQuizId must be numeric. Replies go to removefavHandler or
                // favHandler.
                if (nowword.getStarFlag() != null) {
                    if (nowword.getStarFlag().equals("1")) {
                        if (myuser.isLoaded) {
                            ApiClient.getInstance(removefavHandler).removeFavoriteWord(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordKey(), nowword.getWordId());
                        } else {
                            ApiClient.getInstance(removefavHandler).addWordToBook(myuser.m_ID, nowword.getWordId(), -1);
                        }
                    } else {
                        if (myuser.isLoaded) {
                            ApiClient.getInstance(favHandler).addFavoriteWord(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getWordKey(), nowword.getWordId());
                        } else {
                            ApiClient.getInstance(favHandler).addWordToBook(myuser.m_ID, nowword.getWordId(), Integer.parseInt(nowword.getQuizId()));
                        }
                    }
                }
            }
        });
        // Same behaviour as BackKeydown.
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sentence_sv.getVisibility() == View.VISIBLE) {
                    main_scroll.setVisibility(View.VISIBLE);
                    sentence_sv.setVisibility(View.GONE);
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties every answer slot: flag false, text of two spaces, green colour.
                for (int i = 0; i < options.length; i++) {
                    ifWriteList.set(i, false);
                    TextView tv = (TextView) iflowlayout.getChildAt(i);
                    tv.setText("  ");
                    tv.setTextColor(Color.parseColor("#4c8e2b"));
                }
            }
        });

        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the full sentence as a hint and hides it again after three seconds.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Main-thread handler for the synonym and similar-word replies. Code 140 carries a JSONArray
     * [title, detail] shown in an InfoDialog with a prefixed title. Code 141 carries a JSONArray
     * whose first element is the ## list; the entry at m_groupitemindex is split at its first '|'.
     * Example: "run|A##walk|B" with index 1 gives title walk and detail B. A null array is
     * ignored.
     */
    public Handler similarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 140:
                        JSONArray similarInfo = (JSONArray) msg.obj;
                        if (similarInfo == null) {
                            return;
                        }
                        String title = similarInfo.optString(0, "");
                        String detail = similarInfo.optString(1, "");

                        new InfoDialog(getActivity(), detail, "近义词辨析:" + title, 13, null).show();
                        break;
                    case 141:
                        JSONArray groupInfo = (JSONArray) msg.obj;
                        if (groupInfo == null) {
                            return;
                        }
                        String meanings = groupInfo.optString(0, "");
                        String[] meanings2 = meanings.split("##");


                        // The group must hold an entry at the recorded row index, and that entry
                        // must contain a '|'.
                        String title0 = meanings2[m_groupitemindex].substring(0, meanings2[m_groupitemindex].indexOf("|"));
                        String detail0 = meanings2[m_groupitemindex].substring(meanings2[m_groupitemindex].indexOf("|") + 1);

                        new InfoDialog(getActivity(), detail0, title0, 13, null).show();
                        break;
                }
            }
        }
    };

    private OnDetailBundleDataChangeListener onDetailBundleDataChangeListener;

    /**
     * Reply handler for adding a favorite. Code 43 carries an IndexHolder; a null result or an
     * index other than 0 shows an error toast and stops, while index 0 falls through into case
     * 142, which marks the word, shows the filled icon, reports the list to the host and shows a
     * success toast.
     */
    public Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 43:
                        IndexHolder result = (IndexHolder) msg.obj;
                        if (result == null || result.getIndex() != 0) {
                            ToastUtil.show("添加单词本异常！");
                            return;
                        }
                    case 142:
                        nowword.setStarFlag("1");
                        sc_iv.setImageResource(R.mipmap.shoucang3);
                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                        ToastUtil.show("已添加单词本！");
                        break;
                    default:
                }
            }
        }
    };

    /**
     * Reply handler for removing a favorite: code 44 falls through to case 142 on index 0, which
     * sets the flag to "0", shows the empty icon, shows a toast and reports the list to the host.
     */
    public Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 44:
                        IndexHolder result = (IndexHolder) msg.obj;
                        if (result == null || result.getIndex() != 0) {
                            ToastUtil.show("取消单词本异常！");
                            return;
                        }
                    case 142:
                        nowword.setStarFlag("0");
                        sc_iv.setImageResource(R.mipmap.shoucang4);
                        ToastUtil.show("已取消单词本！");
                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);


                        break;
                    default:
                }
            }
        }
    };

    /**
     * Must run before the views are filled: stores the shared list, the word index and the pager
     * position, takes nowword from the list and keeps the pager. indexofwordarray must be within
     * the list, or get throws IndexOutOfBoundsException; position is the pager index and can
     * differ from the list index.
     */
    public void load(List<PageData> wordArrayList, int indexofwordarray, int position, ViewPager viewPager) {
        this.wordArrayList = wordArrayList;
        _index = indexofwordarray;
        pos = position;
        nowword = this.wordArrayList.get(_index);
        pviewPager = viewPager;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // Logs the title view each time the fragment is shown again.
            ToastUtil.log("" + title_tv);
        }
    }


    /**
     * Every play icon passed here is kept in imageViews and reset together, so only the icon of
     * the sentence being prepared changes once playback starts. A sentence without an audio URL
     * plays nothing.
     */
    public void playSentence(ImageView iv, String url) {
        if (url == null) return;
        // Each icon is remembered once; all remembered icons are set to idle before the new
        // sentence starts.
        if (!imageViews.contains(iv)) imageViews.add(iv);
        for (ImageView view : imageViews)
            view.setImageResource(R.mipmap.role_play0);

        // The player is built on first use; later calls reset it, which stops the sentence
        // playing, before setting the new source. The captured icon shows the playing image when
        // preparation finishes and the idle image on completion.
        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(url);
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }

                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_play0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer3.prepareAsync();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    iv.setImageResource(R.mipmap.icon_play);
                }

            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv.setImageResource(R.mipmap.role_play0);
                }
            });
        }
    }

    /** The page's own sentence player goes with the page. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer3 != null) mediaPlayer3.release();
        // Clearing the field makes a later playSentence build a new player instead of reusing the
        // released one.
        mediaPlayer3 = null;
    }

    /**
     * Sentence play icons seen by playSentence; only used to reset all of them to the idle image.
     */
    public List<ImageView> imageViews = new ArrayList<>();

    /**
     * Plays the word's first recording in the shared static player. Logged-in mode uses the fixed
     * base address plus getAudio0, the other mode the proxy address built from audioProxy0. The
     * player is created on first use; later calls reset it before loading and preparing
     * asynchronously. The icon is animated from preparation until completion.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (myuser.isLoaded) {
                    if (nowword.getAliAuth() != null) {
                        nowword.getAliAuth().fetchAudio0();
                        throw null;
                    } else {
                        mediaPlayer.setDataSource("https://media.example/upload/word/mp3/" + nowword.getAudio0());
                    }
                } else {
                    String url = MyApplication.getProxy().getProxyUrl(nowword.audioProxy0 + "&filename=" + nowword.getAudio0());
                    mediaPlayer.setDataSource(url);
                }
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
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.reset();
            try {
                if (!myuser.isLoaded) {
                    String url = MyApplication.getProxy().getProxyUrl(nowword.audioProxy0 + "&filename=" + nowword.getAudio0());
                    mediaPlayer.setDataSource(url);
                } else {
                    if (nowword.getAliAuth() != null) {
                        nowword.getAliAuth().fetchAudio0();
                        throw null;
                    } else {
                        mediaPlayer.setDataSource("https://media.example/upload/word/mp3/" + nowword.getAudio0());
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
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
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });

        }
    }


    /**
     * Same as play0 for the second recording, using mediaPlayer2, audioProxy1 and the nv icons.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (myuser.isLoaded) {
                    if (nowword.getAliAuth() != null) {
                        nowword.getAliAuth().fetchAudio1();
                        throw null;
                    } else {
                        mediaPlayer2.setDataSource("https://media.example/upload/word/mp3/" + nowword.getAudio1());
                    }
                } else {
                    String url = MyApplication.getProxy().getProxyUrl(nowword.audioProxy1 + "&filename=" + nowword.getAudio1());
                    mediaPlayer2.setDataSource(url);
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
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                if (!myuser.isLoaded) {
                    String url = MyApplication.getProxy().getProxyUrl(nowword.audioProxy1 + "&filename=" + nowword.getAudio1());
                    mediaPlayer2.setDataSource(url);
                } else {
                    if (nowword.getAliAuth() != null) {
                        nowword.getAliAuth().fetchAudio1();
                        throw null;
                    } else {
                        mediaPlayer2.setDataSource("https://media.example/upload/word/mp3/" + nowword.getAudio1());
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer2.prepareAsync();
            // On reuse the animated icon is set straight after prepareAsync, before preparation
            // finishes.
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
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }
    }

    /**
     * Fills the first n star icons for a star level n from 1 to 3. Other levels change nothing,
     * and no icon is set back to empty here.
     */
    public void refreshStar() {
        int star = nowword.getStarLevel();
        if (star == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (star == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (star == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    /**
     * Opens the word-ordering exercise for one sentence: answer slots in iflowlayout, one per
     * word, and option buttons in flowlayout, one per distinct word. A null sentence is ignored.
     */
    public void doSentence(SentenceItem sentence) {
        if (sentence == null) return;
        // <u> and <i> tags are removed and the text trimmed before it is split on single spaces,
        // so the answer key holds plain words.
        String sentenceText = sentence.getEnglish().replaceAll("<u>", "").replaceAll("</u>", "").replace("<i>", "").replace("</i>", "").trim();

        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        zh_tv.setText(sentence.getTranslation());

        tishi = sentenceText;
        keys = sentenceText.split(" ");
        // 随机打乱顺序
        List<String> list = Arrays.asList(keys.clone());
        // Arrays.asList writes through to its array, so shuffling a clone leaves keys in sentence
        // order.
        Collections.shuffle(list);
        options = list.toArray(new String[0]);//转成数组
        ifWriteList = new ArrayList<>();
        // 动态添加TextView到FlowLayout
        List<String> singleOptions = new ArrayList<>();
        // Each slot starts empty as two spaces and is tagged with its index, which its tap handler
        // uses to clear the matching flag.
        for (int i = 0; i < options.length; i++) {
            ifWriteList.add(i, false);
            TextView ifwtv = new TextView(getActivity());
            ifwtv.setTextColor(Color.parseColor("#4c8e2b"));
            ifwtv.setHeight(DisplayUtil.dip2px(getContext(), 40));
            ifwtv.setTextSize(DisplayUtil.dip2px(getContext(), 10));
            ifwtv.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            ifwtv.setLayoutParams(params);
            ifwtv.setBackgroundResource(R.mipmap.word_line_bg_03);
            ifwtv.setPadding(0, 0, 0, 5);
            ifwtv.setMinHeight(DisplayUtil.dip2px(getContext(), 38));
            ifwtv.setTag(i);
            ifwtv.setText("  ");

            ifwtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a slot empties it and clears its flag, so the next option tap can
                    // fill it again.
                    if (ifwtv.getText().length() > 0) {
                        ifwtv.setText("  ");
                        ifwtv.setTextColor(Color.parseColor("#4c8e2b"));
                        ifWriteList.set((int) ifwtv.getTag(), false);
                    }
                }
            });

            iflowlayout.addView(ifwtv);

            // singleOptions keeps each word once, so a word that occurs twice gets one button that
            // is tapped twice.
            if (!singleOptions.contains(options[i])) {
                singleOptions.add(options[i]);
            }
        }

        String[] sortedOptions = singleOptions.toArray(new String[0]);
        Arrays.sort(sortedOptions);
        for (int i = 0; i < sortedOptions.length; i++) {
            final TextView tv1 = new TextView(getContext());
            tv1.setTag(i);
            tv1.setTextColor(Color.parseColor("#ffffff"));
            tv1.setHeight(DisplayUtil.dip2px(getContext(), 38));
            tv1.setTextSize(DisplayUtil.dip2px(getContext(), 8));
            tv1.setText(sortedOptions[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4));
            tv1.setLayoutParams(params);
            tv1.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            tv1.setGravity(Gravity.CENTER);
            tv1.setMinWidth(DisplayUtil.dip2px(getContext(), 50));
            tv1.setMinHeight(DisplayUtil.dip2px(getContext(), 38));
            tv1.setPadding(DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4), 0);
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < ifWriteList.size(); j++) {
                        // 找到第一个为false的元素位置
                        if (!ifWriteList.get(j)) {
                            ((TextView) iflowlayout.getChildAt(j)).setText(tv1.getText());
                            ifWriteList.set(j, true);
                            // 检查是否所有元素均为true
                            boolean allTrue = true;
                            for (int k = 0; k < ifWriteList.size(); k++) {
                                if (!ifWriteList.get(k)) {
                                    allTrue = false;
                                    break;
                                }
                            }

                            if (allTrue) {
                                boolean allRight = true;
                                for (int m = 0; m < options.length; m++) {
                                    TextView tv = (TextView) iflowlayout.getChildAt(m);
                                    if (!tv.getText().equals(keys[m])) {
                                        allRight = false;
                                        tv.setTextColor(Color.RED);
                                    } else {
                                        tv.setTextColor(Color.parseColor("#4c8e2b"));
                                    }
                                }

                                if (allRight) {
                                    playRightAudio();
                                } else {
                                    playErrorAudio();
                                }
                            }
                            break;
                        }
                    }
                }
            });
            flowlayout.addView(tv1);
        }


        // The exercise's own play icon appears only when the sentence has audio.
        if (sentence.getAudioUrl() != null) {
            ps_iv.setVisibility(View.VISIBLE);
            ps_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(ps_iv, sentence.getAudioUrl());
                }
            });
        } else {
            ps_iv.setVisibility(View.GONE);
        }

        // The exercise replaces the main view; sentence_fh_bt, lf_ll and BackKeydown bring the
        // main view back.
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);

    }
}
