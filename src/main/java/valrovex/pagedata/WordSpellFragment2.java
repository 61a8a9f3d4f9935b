/*
 * Runs one page of a word-spelling exercise for the PageData chosen by load. initData builds one
 * blank slot per character of the word in iflowlayout, plus one button per distinct letter in
 * flowlayout. Tapping a letter fills the next empty slot. Once every slot is filled, the letters
 * are checked, and stars are graded from the accumulated wrong-letter count. The new star count is
 * sent to the server, a trophy panel may show, and the host activity is told through
 * OnSpellDataChangeListener. Other controls play the word's audio, toggle the favorite through two
 * result handlers, clear the slots, flash the answer, close the page or open the game list.
 */
package valrovex.pagedata;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.game.GameUnitListActivity;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.brineria.czyydctbx.fragment.BaseFragment;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.util.DisplayUtil;
import com.gyf.barlibrary.ImmersionBar;

@ContentView(R.layout.fragment_word_spell)
public class WordSpellFragment2 extends BaseFragment {
    /**
     * Each view field below is injected by xUtils from fragment_word_spell, so all of them are set
     * before setListener, initData or initView touch them.
     */
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;
    @ViewInject(R.id.lf_ll)
    private LinearLayout lf_ll;
    /**
     * Holds the answer buttons, one per distinct non-space letter of the word, in sorted order.
     */
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    /**
     * Holds the answer slots, with child j standing for character j of the word. Index j here, in
     * ifWriteList and in the word must always line up, since every handler looks slots up by that
     * index.
     */
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.rt_ll)
    private LinearLayout rt_ll;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.gcjb_ll)
    private LinearLayout gcjb_ll;
    @ViewInject(R.id.mjjb_ll)
    private LinearLayout mjjb_ll;
    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;
    @ViewInject(R.id.yx_rl)
    private RelativeLayout yx_rl;
    @ViewInject(R.id.yx_bt)
    private Button yx_bt;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    /**
     * Shows the whole word for three seconds when the hint button is tapped.
     */
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    /**
     * stiv1 to stiv3 are the three star images, filled from the left by refreshStar.
     */
    @ViewInject(R.id.stiv1)
    public ImageView stiv1;

    @ViewInject(R.id.stiv2)
    public ImageView stiv2;

    @ViewInject(R.id.stiv3)
    public ImageView stiv3;
    /**
     * Stays null when the word has neither word audio nor sentence audio; in that case the play
     * button is hidden, so playAudio is not reached.
     */
    private String word_audiourl;
    /**
     * One entry per character of the word: true when the slot is filled or is a space, false when
     * it still waits for a letter. The spelling is checked only once every entry is true.
     */
    private List<Boolean> ifWriteList;
    /**
     * Counts wrong letters across every full check since initData, not just the latest one. A word
     * with two bad letters in one attempt adds 2.
     */
    private int wrong_time;

    /**
     * 添加单词本结果回调
     */
    public Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Case 43 falls through into case 142 on success, so the favorite flag and icon
                // are updated in one place. Case 142 goes there directly, without checking a
                // holder.
                switch (msg.what) {
                    case 43:
                        //添加单词本回调
                        IndexHolder holder = (IndexHolder) msg.obj;
                        // A null holder or a non-zero index counts as failure; the early return
                        // skips the fall-through, so the icon and flag stay as they were.
                        if (holder == null || holder.getIndex() != 0) {
                            ToastUtil.show("添加单词本异常！");
                            return;
                        }
                    case 142:
                        nowword.setFavorite("1");
                        sc_iv.setImageResource(R.mipmap.shoucang3);
                        ToastUtil.show("已添加单词本！");
                        break;
                }
            }
        }
    };

    /**
     * 取消单词本结果回调
     */
    public Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Same fall-through layout as favHandler: case 44 checks the result, then
                    // shares the case 142 branch that clears the favorite.
                    case 44:
                        //取消单词本回调
                        IndexHolder holder = (IndexHolder) msg.obj;
                        if (holder == null || holder.getIndex() != 0) {
                            ToastUtil.show("取消单词本异常！");
                            return;
                        }
                    case 142:
                        nowword.setFavorite("0");
                        sc_iv.setImageResource(R.mipmap.shoucang4);
                        ToastUtil.show("已取消单词本！");
                        break;
                }
            }
        }
    };

    /**
     * Static, so all pages of this fragment share one player. onDestroy of any page releases it
     * and sets it to null, and the next playAudio call builds a fresh one.
     */
    private static MediaPlayer mediaPlayer;
    private String word;
    /**
     * Taken from the host activity in initData. It receives the whole word list after a star or
     * award change, so the host can refresh its own state.
     */
    public OnSpellDataChangeListener mOnSpellBundleDataChangeListener;
    public List<PageData> wordArrayList;
    /**
     * Position of nowword in wordArrayList; initView shows it one-based in the title.
     */
    private int _index;
    private PageData nowword;
    /**
     * Zero-based position of this page among pageCount pages; used only to decide whether the game
     * button shows.
     */
    private int pagePosition;
    private int pageCount;

    /**
     * Must be called before initView and initData, which both read nowword. index must be a valid
     * position in pageDataList. pagePosition and pageCount only decide whether the game entry is
     * shown.
     */
    public void load(List<PageData> pageDataList, int index, int pagePosition, int pageCount) {
        this.wordArrayList = pageDataList;
        _index = index;
        nowword = wordArrayList.get(index);
        this.pagePosition = pagePosition;
        this.pageCount = pageCount;
    }

    @Override
    public void setListener() {
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
        rt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null favorite flag makes the tap do nothing. A flag of "1" removes the
                // favorite, and any other value adds it; the handler result then flips the flag
                // and icon.
                if (nowword.getFavorite() != null) {
                    if (nowword.getFavorite().equals("1")) {
                        // myuser.isLoaded picks between two server calls. One passes the stored
                        // unid and user id with the item and unit ids; the other calls
                        // updateWordBook with myuser.m_ID.
                        if (myuser.isLoaded) {
                            ApiClient.getInstance(removefavHandler).removeFavoriteWord(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getItemId(), nowword.getUnitId());
                        } else {
                            // -1 goes in the argument position where the add path below passes the
                            // parsed source id.
                            ApiClient.getInstance(removefavHandler).updateWordBook(myuser.m_ID, nowword.getUnitId(), -1);
                        }
                    } else {
                        if (myuser.isLoaded) {
                            ApiClient.getInstance(favHandler).addFavoriteWord(AppPrefs.getUnid(MyApplication.getAppContext()), AppPrefs.getUserId(MyApplication.getAppContext()), nowword.getItemId(), nowword.getUnitId());
                        } else {
                            // Integer.parseInt throws NumberFormatException when the source id is
                            // null or not a decimal integer, so this path requires a numeric
                            // source id.
                            ApiClient.getInstance(favHandler).updateWordBook(myuser.m_ID, nowword.getUnitId(), Integer.parseInt(nowword.getSourceId()));
                        }
                    }
                }
            }
        });
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yx_bt sits inside yx_rl, which initData makes visible only on the last page.
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, so the check avoids a
                // NullPointerException on a late tap.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only letter slots; space slots keep their true entry, so the next letter
                // tap still skips them. Example: for "ice cream" index 3 is left alone and the
                // other eight slots become empty.
                for (int j = 0; j < word.length(); j++) {
                    if (!word.substring(j, j + 1).contains(" ")) {
                        ifWriteList.set(j, false);
                        TextView textView = (TextView) iflowlayout.getChildAt(j);
                        textView.setText("  ");

                        textView.setTextColor(Color.parseColor("#4c8e2b"));
                    }
                }
            }
        });
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap posts its own hide after 3000 ms. The earliest pending post hides the
                // text: taps at 0 s and 2 s both show the word, and it disappears at 3 s.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(runnable, 3000);
            }
        });
    }

    /**
     * The player is static, so one instance serves every page until a page is destroyed, which
     * releases it. A reused player is reset first, because a data source can only be set again
     * from the idle state. Start waits for onPrepared since preparation is asynchronous. The icon
     * shows icon_play while playing and role_hf0 once playback ends.
     */
    private void playAudio() {
        // The first call creates the player. Later calls reuse the static one and reset it first;
        // both branches otherwise load word_audiourl the same way.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(word_audiourl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });

            } catch (IOException e) {
                // On IOException the stack trace is printed and nothing is played; the icon keeps
                // its current image.
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(word_audiourl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the shared player means audio started from another page also stops
        // here.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * The host activity must implement this, since initData casts getActivity() to it.
     */
    public interface OnSpellDataChangeListener {
        void OnSpellDataChanged(List<PageData> list);
    }

    @Override
    public void initData() {
        // Reset here, so grading counts only the wrong letters made since this page was built.
        wrong_time = 0;
        // Throws ClassCastException if the host activity does not implement
        // OnSpellDataChangeListener.
        mOnSpellBundleDataChangeListener = (OnSpellDataChangeListener) getActivity();
        word = nowword.getWord();
        // The pending task runs before any audio or slots are set up, so its check sees nowword
        // before this page changes it.
        if (nowword.getPendingTask() != null) {
            //先处理待处理任务，再显示单词
            nowword.getPendingTask().check();
        }

        // Word audio is preferred, then sentence audio. When myuser.isLoaded, the file name is
        // appended to a fixed base URL. Otherwise the item's base URL plus a filename query
        // parameter goes through the application proxy, and the URL it returns is played.
        if (nowword.getWordAudio() != null) {
            if (myuser.isLoaded) {
                word_audiourl = "https://audio.example/upload/word/mp3/" + nowword.getWordAudio();
            } else {
                word_audiourl = MyApplication.getProxy().getProxyUrl(nowword.wordAudioBaseUrl + "&filename=" + nowword.getWordAudio());
            }
        } else if (nowword.getSentenceAudio() != null) {
            if (myuser.isLoaded) {
                word_audiourl = "https://audio.example/upload/word/mp3/" + nowword.getSentenceAudio();
            } else {
                word_audiourl = MyApplication.getProxy().getProxyUrl(nowword.sentenceAudioBaseUrl + "&filename=" + nowword.getSentenceAudio());
            }
        } else {
            play_iv.setVisibility(View.GONE);
        }
        // A null translation leaves zh_tv with whatever text the layout gave it.
        if (nowword.getTranslation() != null) zh_tv.setText(nowword.getTranslation());

        ifWriteList = new ArrayList<Boolean>();

        // Collects each distinct non-space character of the word, in first-seen order, before
        // sorting.
        List<String> list = new ArrayList();

        // Builds slot j for character j. Example: "ice cream" gives nine slots, and slot 3 is a
        // space slot.
        for (int j = 0; j < word.length(); j++) {
            TextView textView;
            if (word.substring(j, j + 1).contains(" ")) {
                // A space slot starts as filled, gets no click listener and no underline
                // background, so it takes no letter and never counts as wrong.
                ifWriteList.add(j, true);
                textView = new TextView(getActivity());
                textView.setHeight(DisplayUtil.dip2px(getContext(), 50));
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(0, 0, 0, 5);
                textView.setMinWidth(DisplayUtil.dip2px(getContext(), 30));
                textView.setTag(j);
                textView.setText("    ");

            } else {
                // A letter slot starts empty, shown as two blanks over the underline background,
                // in the green used for correct letters.
                ifWriteList.add(j, false);
                textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#4c8e2b"));
                textView.setHeight(DisplayUtil.dip2px(getContext(), 50));
                textView.setTextSize(DisplayUtil.dip2px(getContext(), 14));
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textparam.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(textparam);
                textView.setBackgroundResource(R.mipmap.word_line_bg_03);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinHeight(DisplayUtil.dip2px(getContext(), 50));
                // The tag holds j, so the click listener below can find this slot's entry in
                // ifWriteList.
                textView.setTag(j);
                textView.setText("  ");
                // Tapping a letter slot blanks it, restores the green color and marks it unfilled
                // again. This is how a single letter is removed after a wrong check.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.getText().length() > 0) {
                            textView.setText("  ");
                            textView.setTextColor(Color.parseColor("#4c8e2b"));
                            ifWriteList.set((Integer) textView.getTag(), false);
                        }
                    }
                });
            }
            // Added in loop order, which keeps child index equal to character index.
            iflowlayout.addView(textView);
            // Skips repeated letters and spaces, so "apple" contributes a, p, l, e once each. A
            // button can be tapped again to supply a repeated letter.
            if (!list.contains(word.substring(j, j + 1)) && !word.substring(j, j + 1).equals(" ")) {
                list.add(word.substring(j, j + 1));
            }
        }

        String[] letters = list.toArray(new String[0]);
        // String order follows UTF-16 code units: "apple" gives buttons a, e, l, p, and any
        // uppercase letters sort before lowercase ones.
        Arrays.sort(letters);

        for (int i = 0; i < letters.length; i++) {

            TextView answerView = new TextView(getContext());
            answerView.setTag(i);

            answerView.setTextColor(Color.parseColor("#ffffff"));
            answerView.setHeight(DisplayUtil.dip2px(getContext(), 38));
            answerView.setTextSize(DisplayUtil.dip2px(getContext(), 8));
            answerView.setText(letters[i]);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4),
                    DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4));

            answerView.setLayoutParams(param);
            answerView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            answerView.setGravity(Gravity.CENTER);
            answerView.setMinWidth(DisplayUtil.dip2px(getContext(), 50));
            answerView.setMinHeight(DisplayUtil.dip2px(getContext(), 38));
            answerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills only the first unfilled slot per tap. The break and return below stop
                    // the loop after that one slot. If every slot is already filled, the tap does
                    // nothing.
                    for (int j = 0; j < ifWriteList.size(); j++) {

                        if (!ifWriteList.get(j)) {
                            TextView textView = (TextView) iflowlayout.getChildAt(j);
                            textView.setText(answerView.getText());
                            ifWriteList.set(j, true);

                            // Checks whether this tap filled the last empty slot; only then is the
                            // word graded.
                            boolean ifFinish = true;
                            for (int n = 0; n < ifWriteList.size(); n++) {
                                if (!ifWriteList.get(n)) {
                                    ifFinish = false;
                                    break;
                                }
                            }
                            if (ifFinish) {
                                boolean allRight = true;
                                // Compares each letter slot's text with the word's character at
                                // the same index. Mismatches turn red and add one to wrong_time
                                // each, and correct ones return to green.
                                for (int k = 0; k < word.length(); k++) {
                                    if (word.substring(k, k + 1).contains(" ")) {
                                    } else {
                                        TextView textView2 = (TextView) iflowlayout.getChildAt(k);
                                        if (!textView2.getText().equals(word.substring(k, k + 1))) {
                                            textView2.setTextColor(Color.RED);
                                            wrong_time++;
                                            allRight = false;
                                        } else {
                                            textView2.setTextColor(Color.parseColor("#4c8e2b"));
                                        }
                                    }
                                }

                                // On a wrong spelling, nothing is cleared: the red letters stay
                                // until the user blanks them, since a full row takes no more
                                // letters.
                                if (allRight) {
                                    playRightAudio();
                                    Handler handler;
                                    Runnable runnable;
                                    // A word already at three stars only plays the success sound
                                    // and refreshes the stars; nothing is resubmitted or awarded.
                                    if (nowword.getStar() != 3) {
                                        // The grade comes from wrong_time. Example: one attempt
                                        // with two bad letters makes it 2, so the later correct
                                        // spelling earns one star; a first-try success with 0
                                        // earns three.
                                        if (wrong_time == 0) {
                                            nowword.setStar(3);
                                            nowword.saveStar("3");
                                            ToastUtil.show("恭喜您在此环节已获得三颗星!");
                                            // The same star is reported either with
                                            // submitListenTask, using the stored unid and user id,
                                            // or with submitWriteTask, using wordNo and the write
                                            // task id.
                                            if (myuser.isLoaded) {
                                                ApiClient.getInstance(null).submitListenTask
                                                        (AppPrefs.getUnid(MyApplication.getAppContext()),
                                                                AppPrefs.getUserId(MyApplication.getAppContext()),
                                                                nowword.getItemId(), nowword.getSourceId(),
                                                                nowword.getUnitId(), "" + nowword.getStar());
                                            } else {
                                                ApiClient.getInstance(null).submitWriteTask(nowword.getSourceId(),
                                                        nowword.getUnitId(), String.valueOf(nowword.wordNo), nowword.getWriteTaskId());
                                            }
                                            // Three stars in reading, listening and spelling, with
                                            // no spell award yet, shows all three trophy views.
                                            // After 3 s they are hidden, markSpellDone runs and
                                            // the host is notified.
                                            if (nowword.getReadStar() == 3 && nowword.getListenStar() == 3
                                                    && nowword.getStar() == 3
                                                    && nowword.getSpellAward() == null) {
                                                gcjb_ll.setVisibility(View.VISIBLE);
                                                mjjb_ll.setVisibility(View.VISIBLE);
                                                jiangbei_rl.setVisibility(View.VISIBLE);
                                                handler = new Handler();
                                                runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gcjb_ll.setVisibility(View.GONE);
                                                        mjjb_ll.setVisibility(View.GONE);
                                                        jiangbei_rl.setVisibility(View.GONE);
                                                        nowword.markSpellDone(true);
                                                        mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                                                    }
                                                };
                                                handler.postDelayed(runnable, 3000);
                                            } else if (nowword.getReadStar() > 0 && nowword.getListenStar() > 0
                                                    && nowword.getExtraAward() == null) {
                                                gcjb_ll.setVisibility(View.VISIBLE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.VISIBLE);
                                                handler = new Handler();
                                                runnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gcjb_ll.setVisibility(View.GONE);
                                                        mjjb_ll.setVisibility(View.GONE);
                                                        jiangbei_rl.setVisibility(View.GONE);
                                                        nowword.markExtraDone(true);
                                                        mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                                                    }
                                                };
                                                handler.postDelayed(runnable, 3000);
                                            } else {
                                                // No award due, so the host is notified at once
                                                // rather than after the trophy delay.
                                                mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                                            }
                                        } else if (wrong_time == 1) {
                                            // Only raises the star: a word already at 2 keeps its
                                            // stars and is not resubmitted. On this path the host
                                            // is notified only when an award shows.
                                            if (nowword.getStar() < 2
                                            ) {
                                                nowword.setStar(2);
                                                nowword.saveStar("2");
                                                ToastUtil.show("恭喜您在此环节已获得两颗星!");
                                                if (myuser.isLoaded) {
                                                    ApiClient.getInstance(null).submitListenTask
                                                            (AppPrefs.getUnid(MyApplication.getAppContext()),
                                                                    AppPrefs.getUserId(MyApplication.getAppContext()),
                                                                    nowword.getItemId(), nowword.getSourceId(),
                                                                    nowword.getUnitId(), "" + nowword.getStar());
                                                } else {
                                                    ApiClient.getInstance(null).submitWriteTask(nowword.getSourceId(),
                                                            nowword.getUnitId(), String.valueOf(nowword.wordNo), nowword.getWriteTaskId());
                                                }
                                                // Only the smaller award can apply here; the full
                                                // award needs three spelling stars.
                                                if (nowword.getReadStar() > 0 && nowword.getListenStar() > 0
                                                        && nowword.getExtraAward() == null) {
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                                    handler = new Handler();
                                                    runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);
                                                            nowword.markExtraDone(true);
                                                            mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                }
                                            }
                                        } else if (wrong_time > 1) {
                                            // Only a word still at zero stars is raised to one. A
                                            // higher star from an earlier session is never
                                            // lowered.
                                            if (nowword.getStar() < 1
                                            ) {
                                                nowword.setStar(1);
                                                nowword.saveStar("1");
                                                ToastUtil.show("恭喜您在此环节已获得一颗星!");
                                                if (myuser.isLoaded) {
                                                    ApiClient.getInstance(null).submitListenTask
                                                            (AppPrefs.getUnid(MyApplication.getAppContext()),
                                                                    AppPrefs.getUserId(MyApplication.getAppContext()),
                                                                    nowword.getItemId(), nowword.getSourceId(),
                                                                    nowword.getUnitId(), "" + nowword.getStar());
                                                } else {
                                                    ApiClient.getInstance(null).submitWriteTask(nowword.getSourceId(),
                                                            nowword.getUnitId(), String.valueOf(nowword.wordNo), nowword.getWriteTaskId());
                                                }
                                                if (nowword.getReadStar() > 0 && nowword.getListenStar() > 0
                                                        && nowword.getExtraAward() == null) {
                                                    gcjb_ll.setVisibility(View.VISIBLE);
                                                    mjjb_ll.setVisibility(View.GONE);
                                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                                    handler = new Handler();
                                                    runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gcjb_ll.setVisibility(View.GONE);
                                                            mjjb_ll.setVisibility(View.GONE);
                                                            jiangbei_rl.setVisibility(View.GONE);
                                                            nowword.markExtraDone(true);
                                                            mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                                                        }
                                                    };
                                                    handler.postDelayed(runnable, 3000);
                                                }
                                            }
                                        }
                                    }
                                    // Runs for every correct spelling, including the three-star
                                    // case, so the star images match nowword.getStar().
                                    refreshStar();
                                } else {
                                    playErrorAudio();
                                }
                                // Grading ends the tap: the return skips the break below and any
                                // further slots.
                                return;
                            }
                            break;
                        }
                    }
                }
            });
            flowlayout.addView(answerView);
        }
        // A null flag shows the same icon as a non-favorite, matching rt_ll, which treats null as
        // nothing to toggle.
        if (nowword.getFavorite() != null) {
            if (nowword.getFavorite().equals("1")) {
                sc_iv.setImageResource(R.mipmap.shoucang3);
            } else {
                sc_iv.setImageResource(R.mipmap.shoucang4);
            }
        } else {
            sc_iv.setImageResource(R.mipmap.shoucang4);
        }

        // The game entry appears only on the last page, when pagePosition equals pageCount - 1. With
        // pageCount 5, that is pagePosition 4.
        if (pagePosition == pageCount - 1) {
            yx_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar text and light navigation icons, for a dark header.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(false);
        immersionBar.init();
    }

    @Override
    public void initView() {
        // Shows the position one-based: _index 0 in a list of 10 gives 单词拼写1/10. load must have
        // run, or wordArrayList is null here.
        title_tv.setText(String.format(Locale.getDefault(), "单词拼写%d/%d", _index + 1, wordArrayList.size()));
        refreshStar();
    }

    public void refreshStar() {
        // Only sets filled icons, from the left: 2 fills stiv1 and stiv2. Any other value, such as
        // 0, changes nothing, so the unfilled images come from the layout.
        switch (nowword.getStar()) {
            case 3:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                stiv3.setImageResource(R.mipmap.star_1);
                break;
            case 2:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                break;
            case 1:
                stiv1.setImageResource(R.mipmap.star_1);
                break;
        }
    }
}
