/*
 * A spelling-practice page for one word taken from a list, which the caller passes in through load
 * before initData, initView and setListener run, since all of them read nowword, _index and
 * wordArrayList. initData builds one slot view per character of the word in iflowlayout and one
 * button per distinct non-space character, sorted, in flowlayout. Tapping a button fills the first
 * empty slot, and once every slot is filled the letters are compared with the word, colored and
 * scored through wrong_time; a correct spelling raises the word's level and notifies the hosting
 * activity. A static MediaPlayer plays the word's audio, and two main-looper handlers take the
 * favorite add or remove results and update the star icon.
 */
package valrovex.pagedata;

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
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.net.ApiClient;
import com.brineria.czyydctbx.fragment.BaseFragment;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.util.DisplayUtil;
import com.gyf.barlibrary.ImmersionBar;

@ContentView(R.layout.fragment_word_spell3)
public class WordSpellFragment extends BaseFragment {

    /**
     * The hosting activity must implement this: initData casts getActivity() to it, so any other
     * host fails with a ClassCastException when the page initializes.
     */
    public interface OnSpellDataChangeListener {
        void OnSpellDataChanged(List<PageData> wordlist);
    }

    /**
     * This is the same list reference given to load; it is handed back to the listener after a
     * correct spelling, and its size is the total in the title.
     */
    public List<PageData> wordArrayList;

    public OnSpellDataChangeListener mOnSpellBundleDataChangeListener;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    /**
     * Holds one entry per character of word, aligned by index with iflowlayout's children: true
     * when the slot holds a letter or is a space, false when it is still empty.
     */
    private List<Boolean> ifWriteList;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    private String word;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    /**
     * Zero-based position of this page in wordArrayList; the title shows it plus one.
     */
    private int _index;
    @ViewInject(R.id.lf_ll)
    private LinearLayout lf_ll;
    private static MediaPlayer mediaPlayer;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;
    @ViewInject(R.id.rt_ll)
    private LinearLayout rt_ll;

    @ViewInject(R.id.stiv1)
    public ImageView stiv1;
    @ViewInject(R.id.stiv2)
    public ImageView stiv2;
    @ViewInject(R.id.stiv3)
    public ImageView stiv3;

    private PageData nowword;

    private String word_audio;
    /**
     * Counts wrong letters over all full checks since initData reset it; for example, two failed
     * attempts with one wrong letter each leave it at 2.
     */
    private int wrong_time;

    /**
     * get throws IndexOutOfBoundsException when i is outside the list.
     */
    public void load(List<PageData> wordlist, int i) {
        wordArrayList = wordlist;
        _index = i;
        nowword = wordlist.get(i);
    }

    private void playAudio() {
        // The player is static and shared by every instance of this fragment. A call that finds
        // none creates it; later calls must reset it to the idle state before a new data source is
        // accepted.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            try {
                // word_audio is set by initData only when the word has a primary or alternate
                // audio file; when it has neither, play_iv is hidden, so this is not reached by a
                // tap.
                mediaPlayer.setDataSource(word_audio);
                mediaPlayer.prepareAsync();

                // Once preparation finishes the clip starts and the icon switches to the playing
                // image; the completion listener puts the idle image back.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                //监听音频播放完的代码
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset puts the player back in the idle state; setDataSource is only legal there,
                // so skipping it would throw IllegalStateException on a player that was prepared
                // before.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(word_audio);
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                //监听音频播放完的代码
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

    /** The shared player goes with a destroyed page; the next tap on a page makes a new one. */
    @Override
    public void onDestroy() {
        // Releasing first frees the player's native resources; nulling the static field then makes
        // the next playAudio take the create branch.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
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
                // A null favorite state makes the star do nothing. "1" means the word is already a
                // favorite, so the tap removes it; any other value adds it. myuser.isLoaded
                // selects the favorite API with the stored unid and user id, or else
                // addWordToBook, which takes -1 in place of the word number when removing.
                if(nowword.getFavState()!=null) {
                    ApiClient apiClient;
                    if (nowword.getFavState().equals("1")) {
                        if (myuser.isLoaded) {
                            apiClient = ApiClient.getInstance(removefavHandler);
                            apiClient.removeFavoriteWord(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), nowword.getWordId(), nowword.getWordKey());
                        } else {
                            apiClient = ApiClient.getInstance(removefavHandler);
                            apiClient.addWordToBook(myuser.m_ID, nowword.getWordKey(), -1);
                        }
                    } else {
                        if (myuser.isLoaded) {
                            apiClient = ApiClient.getInstance(favHandler);
                            apiClient.addFavoriteWord(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), nowword.getWordId(), nowword.getWordKey());
                        } else {
                            apiClient = ApiClient.getInstance(favHandler);
                            // Integer.parseInt throws NumberFormatException when the word number
                            // is not a plain integer, and the add request is then never sent.
                            apiClient.addWordToBook(myuser.m_ID, nowword.getWordKey(), Integer.parseInt(nowword.getWordNo()));
                        }
                    }
                }
            }
        });
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the back tap is ignored
                // then.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every non-space slot is emptied and marked unfilled, while spaces keep true so
                // later fills skip them; wrong_time is not reset, so earlier mistakes still count
                // toward the level.
                for (int i = 0; i < word.length(); i++) {
                    if (!word.substring(i, i + 1).contains(" ")) {
                        ifWriteList.set(i, false);
                        // Child i matches character i because initData adds exactly one view per
                        // character, in order.
                        TextView textView = (TextView) iflowlayout.getChildAt(i);
                        textView.setText("  ");
                        textView.setTextColor(Color.parseColor("#4c8e2b"));
                    }
                }

            }
        });

        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint shows the whole word for three seconds; new Handler() binds to the
                // looper of the clicking thread, the main thread here.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // statusBarDarkFont(false) and navigationBarDarkIcon(false) ask for light status-bar text
        // and navigation icons on this page.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.navigationBarDarkIcon(false);
        mImmersionBar.init();
    }

    @Override
    public void initData() {
        wrong_time = 0;
        // The cast binds the listener to the host activity, so it must happen before any correct
        // spelling can call it.
        mOnSpellBundleDataChangeListener = (OnSpellDataChangeListener) getActivity();
        word = nowword.getWord();
        // A pending task is handled first; the page then goes on to show the word.
        if (nowword.getPendingTask() != null) {
            nowword.getPendingTask().check();
        }

        // The primary audio file is preferred, then the alternate one. When myuser is not loaded,
        // the address is built from the word's own audio URL with the file name appended and
        // passed through the application's proxy; otherwise a fixed server path plus the file name
        // is used.
        if (nowword.getAudio() != null) {
            if (!myuser.isLoaded) {
                word_audio = MyApplication.getProxy().getProxyUrl(nowword.audioUrl + "&filename=" + nowword.getAudio());
            } else {
                word_audio = "https://audio.example/upload/word/mp3/" + nowword.getAudio();
            }
        } else {
            if (nowword.getAudioAlt() != null) {
                if (!myuser.isLoaded) {
                    word_audio = MyApplication.getProxy().getProxyUrl(nowword.audioUrlAlt + "&filename=" + nowword.getAudioAlt());
                } else {
                    word_audio = "https://audio.example/upload/word/mp3/" + nowword.getAudioAlt();
                }
            } else {
                // With no audio at all, word_audio stays null and the play button is hidden.
                play_iv.setVisibility(View.GONE);
            }
        }

        if (nowword.getTranslation() != null) {
            zh_tv.setText(nowword.getTranslation());
        }

        // Each pass adds one entry and one view, so add(i, ...) always appends. For "ab c": slots
        // for a and b, a spacer for the space, a slot for c; ifWriteList becomes [false, false,
        // true, false] and sortwordlist becomes [a, b, c].
        ifWriteList = new ArrayList<>();
        List<String> sortwordlist = new ArrayList<>();
        for (int i = 0; i < word.length(); ) {
            if (word.substring(i, i + 1).contains(" ")) {
                ifWriteList.add(i, true);
                TextView textView = new TextView(getActivity());
                textView.setHeight(DisplayUtil.dip2px(getContext(), 50));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lp);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinWidth(DisplayUtil.dip2px(getContext(), 30));
                // The tag holds the character index, which the slot's own click handler uses to
                // clear the right ifWriteList entry.
                textView.setTag(i);
                textView.setText("    ");
                iflowlayout.addView(textView);
            } else {
                ifWriteList.add(i, false);
                final TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#4c8e2b"));
                textView.setHeight(DisplayUtil.dip2px(getContext(), 50));
                textView.setTextSize(14);
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLp.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(textViewLp);
                textView.setBackgroundResource(R.mipmap.word_line_bg_03);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinHeight(DisplayUtil.dip2px(getContext(), 50));
                textView.setTag(i);
                textView.setText("  ");
                // Tapping a slot empties it and marks its index unfilled, so the next letter
                // button fills it again if it is the first empty one.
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
                iflowlayout.addView(textView);
            }
            // Letters are kept unique, so a repeated letter gets a single button that can be
            // tapped as often as needed; "apple" gives buttons for a, p, l and e.
            if (!sortwordlist.contains(word.substring(i, i + 1))) {
                if (!word.startsWith(" ", i)) {
                    sortwordlist.add(word.substring(i, i + 1));
                }
            }
            i++;
        }

        String[] worlistArrays = sortwordlist.toArray(new String[0]);
        // Natural String order sorts the buttons, so uppercase letters come before lowercase ones.
        Arrays.sort(worlistArrays);
        for (int i = 0; i < worlistArrays.length; i++) {
            final TextView textView = new TextView(getContext());
            textView.setTag(i);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DisplayUtil.dip2px(getContext(), 40));
            textView.setTextSize(DisplayUtil.dip2px(getContext(), 8));
            textView.setText(worlistArrays[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 5));
            textView.setLayoutParams(lp);
            textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DisplayUtil.dip2px(getContext(), 50));
            textView.setMinHeight(DisplayUtil.dip2px(getContext(), 40));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean ifFilled = false;
                    // The tapped letter goes into the first unfilled slot in index order, whatever
                    // slot the user last cleared.
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            TextView textView2 = (TextView) iflowlayout.getChildAt(i);
                            textView2.setText(textView.getText());
                            ifWriteList.set(i, true);
                            ifFilled = true;
                            break;
                        }
                    }
                    // nothing to check when every slot was already filled
                    if (!ifFilled) {
                        return;
                    }
                    boolean ifOk = true;
                    // The word is checked only when no slot is left empty.
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            ifOk = false;
                            break;
                        }
                    }
                    if (ifOk) {
                        boolean ifRight = true;
                        // Each slot is compared with its character; every mismatch turns red and
                        // adds one to wrong_time, so a check with three wrong letters adds 3.
                        for (int i = 0; i < word.length(); i++) {
                            if (!word.substring(i, i + 1).contains(" ")) {
                                TextView textView3 = (TextView) iflowlayout.getChildAt(i);
                                if (!textView3.getText().equals(word.substring(i, i + 1))) {
                                    ifRight = false;
                                    textView3.setTextColor(Color.RED);
                                    wrong_time++;
                                } else {
                                    textView3.setTextColor(Color.parseColor("#4c8e2b"));
                                }
                            }
                        }
                        if (ifRight) {
                            playRightAudio();
                            // No mistakes sets level 3 even over a higher level; one mistake
                            // raises the level to at least 2 and more raise it to at least 1,
                            // never lowering it. For example, a word at level 0 with wrong_time 2
                            // ends at level 1.
                            if (wrong_time == 0) {
                                nowword.setLevel(3);
                            } else if (wrong_time == 1) {
                                if (nowword.getLevel() < 2) {
                                    nowword.setLevel(2);
                                }
                            } else if (wrong_time > 1) {
                                if (nowword.getLevel() < 1) {
                                    nowword.setLevel(1);
                                }
                            }
                            mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                        } else {
                            // On a wrong answer the slots stay filled, so the user has to clear
                            // letters before the next check can happen.
                            playErrorAudio();
                        }
                    }
                }
            });

            flowlayout.addView(textView);
        }


        // The star shows the filled image only for state "1"; a null or any other value shows the
        // empty one.
        if (nowword.getFavState() != null) {
            if (nowword.getFavState().equals("1")) {
                sc_iv.setImageResource(R.mipmap.shoucang3);
            } else {
                sc_iv.setImageResource(R.mipmap.shoucang4);
            }
        } else {
            sc_iv.setImageResource(R.mipmap.shoucang4);
        }
    }

    @Override
    public void initView() {
        // With _index 0 and ten words the counter reads 1/10 after the prefix text.
        title_tv.setText(String.format(Locale.getDefault(), "单词拼写%d/%d", _index + 1, wordArrayList.size()));
    }


    /**
     * Both add paths report here. Code 142 marks the word a favorite with no further test; code 43
     * carries an IndexHolder, and only index 0 counts as success. Any other code is ignored.
     */
    public Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 142:
                        nowword.setFavState("1");
                        sc_iv.setImageResource(R.mipmap.shoucang3);
                        ToastUtil.show("已添加单词本！");
                        break;
                    case 43:
                        IndexHolder result = (IndexHolder) msg.obj;
                        if (result != null && result.getIndex() == 0) {
                            nowword.setFavState("1");
                            sc_iv.setImageResource(R.mipmap.shoucang3);
                            ToastUtil.show("已添加单词本！");
                        } else {
                            ToastUtil.show("添加单词本异常！");
                        }
                        break;
                }
            }
        }
    };

    /**
     * The removal counterpart: code 142 clears the state to "0" with no further test, code 44
     * succeeds only when its IndexHolder has index 0, and any other code is ignored.
     */
    public Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 142:
                        nowword.setFavState("0");
                        sc_iv.setImageResource(R.mipmap.shoucang4);
                        ToastUtil.show("已取消单词本！");
                        break;
                    case 44:
                        IndexHolder result = (IndexHolder) msg.obj;
                        if (result != null && result.getIndex() == 0) {

                            nowword.setFavState("0");
                            sc_iv.setImageResource(R.mipmap.shoucang4);
                            ToastUtil.show("已取消单词本！");
                        } else {
                            ToastUtil.show("取消单词本异常！");
                        }

                        break;
                }
            }
        }
    };
}
