/*
 * Plays a list of words one after another. For each word it shows the text, phonetic, sentence and
 * picture while its audio plays, repeating the word a set number of times with a pause between
 * plays. The words come from JSON in AppConfig.wordsJson. onCreate shows and starts the first
 * word, and after a delay the completion listener either repeats the current word, moves to the
 * next through play(), or stops after the last. The fields play_index, now_read_times and
 * if_playing carry position, repeat count and run/pause state between these callbacks and the
 * button handlers. onResume loads repeat count and gap from AppPrefs, and onDestroy drops pending
 * waits before releasing the player.
 */
package com.brineria.czyydctbx.word;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.gyf.barlibrary.ImmersionBar;
import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import valrovex.pagedata.PageData;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.AppConfig;
import app.common.json.JsonUtil;

/**
 * 顺序播放，从前到后播放
 */
@ContentView(R.layout.activity_word_order_play)
public class WordOrderPlayActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.right_ll)
    public LinearLayout right_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.right_tv)
    public TextView right_tv;

    @ViewInject(R.id.iv)
    public ImageView iv;
    @ViewInject(R.id.index_tv)
    public TextView index_tv;
    @ViewInject(R.id.tv1)
    public TextView tv1;
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tv3)
    public TextView tv3;
    /**
     * bt1's label also serves as state: the click handler checks for the replay label, and the
     * completion listener sets that label when the last word is done.
     */
    @ViewInject(R.id.bt1)
    public Button bt1;

    /**
     * Zero-based index of the word on screen; index_tv shows it plus one.
     */
    private int play_index = 0;
    /**
     * Gate read by the prepared listener, the completion listener and both delayed steps. It
     * starts true so the first word plays without a tap; clearing it lets the current audio finish
     * but schedules nothing after it.
     */
    private boolean if_playing = true;
    /**
     * This screen's own player, made in onCreate once there are words and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Milliseconds waited after a word's audio before the next play; replaced from AppPrefs in
     * each onResume.
     */
    private int time_jg = 2000;
    /**
     * Plays per word. A value of 1 or less still gives one play per word, since 0 >= read_times -
     * 1 already holds on the first completion.
     */
    private int read_times = 2;
    /**
     * Repeats already done for the current word. It is reset to 0 when the index moves, in
     * onResume, and when bt1 restarts or resumes playback.
     */
    private int now_read_times = 0;

    public List<PageData> wordArrayList;

    public ImageOptions imageOptions;

    /**
     * Runs the pause between plays; its pending steps are dropped when the screen closes.
     */
    private final Handler waitHandler = new Handler(Looper.getMainLooper());

    /**
     * The step after a word, registered on the player in onCreate. A word without audio gives the
     * player nothing to finish, so silentDone takes that step for it.
     */
    private MediaPlayer.OnCompletionListener completion;
    /**
     * Runs through waitHandler.post on the main looper, so when posted from onCreate it fires only
     * after completion has been assigned further down. It passes the shared player on as if its
     * audio had ended.
     */
    private final Runnable silentDone = new Runnable() {
        @Override
        public void run() {
            completion.onCompletion(mediaPlayer);
        }
    };

    /**
     * Reference taken once when the activity object is built; its isLoaded field chooses between
     * direct CDN paths and proxy URLs for every image and audio source below.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Lets the toolbar sit under the status bar and draws the status bar icons dark.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * Shows the first word and starts its audio. If the word JSON is null, empty or holds no word
     * it returns after the toast, so no player is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("单词趣背");
        right_tv.setText("跟读设置");

        right_ll.setVisibility(View.VISIBLE);

        //imagex init
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5)) // 图像圆角半径
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)/*保持图片比例缩放*/
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build(); // 创建配置, 最好在application的onCreate中初始化一次.

        String tmpJson = AppConfig.wordsJson;
        if(tmpJson==null || tmpJson.equals("")){
            ToastUtil.show("数据错误！");
            return;
        }
        wordArrayList = JsonUtil.fromJsonList(tmpJson,PageData.class);
        if(wordArrayList.isEmpty()){
            ToastUtil.show("数据错误！");
            return;
        }
        // Position shown as 1-based "current/total", for example 1/20 for a 20-word list.
        index_tv.setText(String.format(Locale.getDefault(),"1/%d",wordArrayList.size()));

        //play audio
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // First word's text. The sentence is set here only when non-null, whereas play() always
        // sets it.
        tv1.setText(wordArrayList.get(play_index).getWord());
        tv2.setText(wordArrayList.get(play_index).getPhonetic());
        if(wordArrayList.get(play_index).getSentence()!=null){
            tv3.setText(wordArrayList.get(play_index).getSentence());
        }

        //display image
        if(myuser.isLoaded) {
            x.image().bind(iv, "https://cdn.wordapp.example/upload/word/img/" + wordArrayList.get(0).getImageName(), imageOptions, null);
        }else{
            String path = (MyApplication.getProxy().getProxyUrl(wordArrayList.get(0).imageUrl+ "&filename=" + wordArrayList.get(0).getImageName()));
            x.image().bind(iv, path, imageOptions, null);
        }

        // A freshly created player is not playing, so this block runs whenever words exist.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Registered whatever the first word has, as play() relies on it for every word.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if(if_playing)
                        mediaPlayer.start();
                }
            });
            try {
                // The source is chosen in order: audio if non-empty, else audio2, else none. For
                // either, when myuser.isLoaded is true the source is a CDN path with the file name
                // appended; otherwise it is a proxy URL built from the word's base URL plus a
                // filename parameter. A word whose getLocalAudio() is set hands playback to that
                // object instead of the player.
                if (wordArrayList.get(play_index).getAudio() != null && !wordArrayList.get(play_index).getAudio().equals("")) {
                    if (wordArrayList.get(play_index).getLocalAudio()==null){
                        if(myuser.isLoaded){
                            mediaPlayer.setDataSource( "https://cdn.wordapp.example/upload/word/mp3/" + wordArrayList.get(play_index).getAudio());
                        }else{
                            String path = (MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audioBaseUrl+ "&filename=" + wordArrayList.get(play_index).getAudio()));
                            mediaPlayer.setDataSource(path);
                        }
                        // prepareAsync returns at once; onPrepared later starts playback only if
                        // if_playing still holds.
                        mediaPlayer.prepareAsync();
                    }else{
                        wordArrayList.get(play_index).getLocalAudio().playFile();
                    }

                } else if (wordArrayList.get(play_index).getAudio2() != null && !wordArrayList.get(play_index).getAudio2().equals("")) {

                    if (wordArrayList.get(play_index).getLocalAudio()==null){
                        if(myuser.isLoaded){
                            mediaPlayer.setDataSource( "https://cdn.wordapp.example/upload/word/mp3/" + wordArrayList.get(play_index).getAudio2());
                        }else{
                            String path = (MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audioBaseUrl2+ "&filename=" + wordArrayList.get(play_index).getAudio2()));
                            mediaPlayer.setDataSource(path);
                        }
                        mediaPlayer.prepareAsync();
                    }else{
                        wordArrayList.get(play_index).getLocalAudio().playUrl();
                    }


                } else {
                    // no audio for the first word: it is done at once, once the listener below
                    // is set
                    waitHandler.post(silentDone);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a source that cannot be set leaves the word silent, so it is done at once
                waitHandler.post(silentDone);
            }

            // Keeping the listener in completion lets silentDone run the same logic for words that
            // have no audio.
            mediaPlayer.setOnCompletionListener(completion = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    if (play_index < wordArrayList.size() - 1) {
                        if (!if_playing) {
                            return;
                        }
                        // if_playing is checked before and after the wait, so a pause set in
                        // between stops the sequence. The wait runs on the main looper, so the
                        // screen stays responsive meanwhile.
                        waitHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!if_playing) {
                                    return;
                                }
                                // Worked example with read_times 3: the counter steps 0, 1, 2
                                // across repeats of the same word. On the third completion 2 >= 2
                                // holds, so play_index advances and the counter resets, giving
                                // three plays per word.
                                if(now_read_times >= read_times -1){
                                    play_index++;
                                    now_read_times = 0;
                                }else{
                                    now_read_times ++;
                                }
                                play(mp);
                            }
                        }, time_jg);
                    } else if (play_index == wordArrayList.size() - 1) {
                        if (!if_playing) {
                            return;
                        }
                        waitHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!if_playing) {
                                    return;
                                }
                                // On the last word, reaching the repeat count ends the run instead
                                // of advancing: if_playing is cleared and bt1 shows the replay
                                // label, which the click handler then uses to restart from word 0.
                                if(now_read_times >= read_times -1){
                                    if_playing = false;
                                    bt1.setText("重放");
                                    return;
                                }else{
                                    now_read_times ++;
                                }
                                play(mp);
                            }
                        }, time_jg);
                    } else {//not_play
                        // Reached only when play_index is past the last position.
                        if_playing = false;
                        bt1.setText("重放");
                    }
                }
            });


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending waits are removed before release, so none of them can call play() on a released
        // player.
        waitHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if_playing = false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first start and on return from the settings screen. It pauses any playing
        // audio and clears if_playing, so the user resumes with bt1.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if_playing = false;
        }
        // The new repeat count and gap replace the defaults and are used at the next completion;
        // the counter reset restarts the current word's repeats.
        read_times = AppPrefs.getWordRdCs(this);
        time_jg = AppPrefs.getWordRdJg(this);
        now_read_times = 0;
    }

    /**
     * Shows the word at play_index and starts its audio on the shared player passed in. Callers
     * (the delayed completion steps and bt1) move or reset play_index first; completion then
     * carries the sequence on.
     */
    public void play(final MediaPlayer mediaPlayer) {

        // For example, play_index 4 in a 10-word list shows 5/10.
        index_tv.setText(String.format(Locale.getDefault(),"%d/%d",(play_index+1),wordArrayList.size()));
        tv1.setText(wordArrayList.get(play_index).getWord());
        tv2.setText(wordArrayList.get(play_index).getPhonetic());
        tv3.setText(wordArrayList.get(play_index).getSentence());
        // With an empty image name, the previous word's picture stays on screen.
        if (!TextUtils.isEmpty(wordArrayList.get(play_index).getImageName())) {
            // When the word has a local audio object, its playPreview() is called in place of
            // binding the picture.
            if (wordArrayList.get(play_index).getLocalAudio()==null){
                if(myuser.isLoaded){
                    x.image().bind(iv, "https://cdn.wordapp.example/upload/word/img/" + wordArrayList.get(play_index).getImageName(), imageOptions, null);
                 }else{
                    String path = (MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).imageUrl+ "&filename=" + wordArrayList.get(play_index).getImageName()));
                    x.image().bind(iv, path, imageOptions, null);
                }
            }else{
                wordArrayList.get(play_index).getLocalAudio().playPreview();
            }

        }

        if (wordArrayList.get(play_index).getAudio() != null && !wordArrayList.get(play_index).getAudio().equals("")) {
            try {
                // reset returns the player to its idle state, the only state in which
                // setDataSource is allowed; calling setDataSource on a completed player throws
                // IllegalStateException.
                mediaPlayer.reset();
                if (wordArrayList.get(play_index).getLocalAudio()==null){
                    if(myuser.isLoaded){
                        mediaPlayer.setDataSource( "https://cdn.wordapp.example/upload/word/mp3/" + wordArrayList.get(play_index).getAudio());
                    }else{
                        String path = (MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audioBaseUrl+ "&filename=" + wordArrayList.get(play_index).getAudio()));
                        mediaPlayer.setDataSource(path);
                    }
                    mediaPlayer.prepareAsync();
                }else{
                    wordArrayList.get(play_index).getLocalAudio().playFile();
                }

            } catch (IOException e) {
                e.printStackTrace();
                // a source that cannot be set leaves the word silent, so it is done at once
                waitHandler.post(silentDone);
            }
        } else if (wordArrayList.get(play_index).getAudio2() != null && !wordArrayList.get(play_index).getAudio2().equals("")) {
            try {
                mediaPlayer.reset();
                if (wordArrayList.get(play_index).getLocalAudio()==null){
                    if(myuser.isLoaded){
                        mediaPlayer.setDataSource( "https://cdn.wordapp.example/upload/word/mp3/" + wordArrayList.get(play_index).getAudio2());
                    }else{
                        String path = (MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audioBaseUrl2+ "&filename=" + wordArrayList.get(play_index).getAudio2()));
                        mediaPlayer.setDataSource(path);
                    }
                    mediaPlayer.prepareAsync();
                }else{
                    wordArrayList.get(play_index).getLocalAudio().playUrl();
                }

            } catch (IOException e) {
                e.printStackTrace();
                waitHandler.post(silentDone);
            }
        } else {
            // no audio: the word is done at once
            waitHandler.post(silentDone);
        }


    }

    @Override
    public void setListener() {
        super.setListener();

        // bt1 acts in three ways by its label and if_playing: restart after the end, resume when
        // paused, or pause when running.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without words there is no player and nothing to play.
                if (mediaPlayer == null) {
                    return;
                }
                // The replay label means the run has ended, so playback restarts at word 0 with a
                // fresh count. Setting if_playing after play() still lets the word start, because
                // the prepared and silentDone callbacks arrive through the main looper only after
                // this handler returns.
                if (bt1.getText().toString().equals("重放")) {
                    play_index = 0;
                    now_read_times = 0;
                    play(mediaPlayer);
                    if_playing = true;
                    bt1.setText("暂停");
                } else {
                    // Paused: resume at the current word with a fresh repeat count.
                    if (!if_playing) {
                        if_playing = true;
                        bt1.setText("暂停");
                        play(mediaPlayer);
                        now_read_times = 0;
                    } else {
                        // Pausing only clears the flag; the current word's audio plays to its end,
                        // and its completion then schedules nothing.
                        if_playing = false;
                        bt1.setText("播放");
                    }
                }
            }
        });

        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag and label are put in the paused state before the settings screen opens, so
                // on return playback stays paused until bt1 is tapped, and onResume loads the new
                // settings.
                if_playing=false;
                bt1.setText("播放");
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                Intent intent = new Intent(WordOrderPlayActivity.this,WordRdSettingsActivity.class);
                startActivity(intent);
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onDestroy, which drops pending waits and releases the player.
                finish();
            }
        });

    }


}
