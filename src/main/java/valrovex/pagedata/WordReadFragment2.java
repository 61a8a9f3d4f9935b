package valrovex.pagedata;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.DataSave;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 单词跟读: the read-aloud page of one word, between its detail page and its spelling page. The
 * word is read aloud on a tap; once it has been heard the word is marked read and the host
 * activity gets the whole list.
 */
@ContentView(R.layout.fragment_word_read3)
public class WordReadFragment2 extends BaseFragment {

    /**
     * Implemented by the host activity, which receives the whole word list after a word is read.
     */
    public interface ReadDataChangedListener {
        void OnReadDataChanged(List<PageData> wordArrayList);
    }

    public List<PageData> wordArrayList;

    private ReadDataChangedListener readDataChangedListener;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.lf_ll)
    private LinearLayout lf_ll;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;

    private int _index;
    private PageData nowword;
    private String word_audio;
    /**
     * Shared by every read page, as on the spelling page; a new play resets it.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Must run before the fragment initialises its views. i must be a valid index into wordlist.
     */
    public void load(List<PageData> wordlist, int i) {
        wordArrayList = wordlist;
        _index = i;
        nowword = wordlist.get(i);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(false);
        bar.init();
    }

    @Override
    public void initData() {
        // The host activity must implement ReadDataChangedListener.
        readDataChangedListener = (ReadDataChangedListener) getActivity();
        tv1.setText(nowword.getWord());
        tv2.setText(DataSave.fromHtml(nowword.getPhonetic()));
        if (nowword.getExtra() != null) {
            tv3.setText(nowword.getExtra());
        }
        // Accounts load the file directly; guests go through the proxy, as on the spelling page.
        if (nowword.getAudio() != null) {
            if (myuser.isLoaded) {
                word_audio = "https://audio.example/upload/word/mp3/" + nowword.getAudio();
            } else {
                word_audio = MyApplication.getProxy().getProxyUrl(nowword.audioUrl + "&filename=" + nowword.getAudio());
            }
        } else {
            play_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        title_tv.setText(String.format(Locale.getDefault(), "单词跟读%d/%d", _index + 1, wordArrayList.size()));
    }

    @Override
    public void setListener() {
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
        lf_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void playAudio() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(word_audio);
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
                    // The first full hearing marks the word read and reports the list.
                    if (!nowword.getReadDone()) {
                        nowword.setReadDone(true);
                        readDataChangedListener.OnReadDataChanged(wordArrayList);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
