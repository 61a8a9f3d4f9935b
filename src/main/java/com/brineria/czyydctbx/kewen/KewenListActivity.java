/*
 * Fetches one unit's sentences from the server using the stored unid and user id plus the intent's
 * book and unit extras, and fills the list when textHandler gets the reply on the main thread.
 * Each row shows a SentenceItem's English and its translation. A tap hands that item's audio URL
 * to play, which releases the previous player before creating the next and frees the last one in
 * onDestroy. A subclass can request different text by overriding only initData and keep the
 * handler, the list and playback as they are.
 */
package com.brineria.czyydctbx.kewen;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import valrovex.pagedata.SentenceItem;

/**
 * A unit's text (课文): each line with its translation; tapping a line plays its recording.
 * Extras book_id, unit_id (the unit's id) and unit_name, all Strings.
 */
@ContentView(R.layout.activity_kewen_list)
public class KewenListActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    private ListView listview;

    /**
     * Null until the first tap and again after onDestroy; each tap replaces it with a new player.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void initData() {
        // The reply comes through textHandler, not as a return value, so the list stays empty
        // until that message is handled.
        ApiClient.getInstance(textHandler).getUnitText(AppPrefs.getUnid(this), AppPrefs.getUserId(this),
                getIntent().getStringExtra("book_id"), getIntent().getStringExtra("unit_id"));
    }

    @Override
    public void initView() {
        title_tv.setText(getIntent().getStringExtra("unit_name"));
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so this cast holds as long as the adapter holds
                // SentenceItem objects, as TextAdapter does.
                play(((SentenceItem) parent.getItemAtPosition(position)).getAudioUrl());
            }
        });
    }

    /**
     * Bound to the main looper, so the adapter is set on the UI thread whatever thread the reply
     * is posted from.
     */
    public Handler textHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 6 carries the ArrayList of lines in obj. Any other what value, an error
                // reply included, only shows the empty-data toast and leaves the list as it was.
                case 6:
                    listview.setAdapter(new TextAdapter(KewenListActivity.this, (ArrayList<SentenceItem>) msg.obj));
                    break;
                default:
                    ToastUtil.show("数据为空！");
            }
        }
    };

    /** Plays one line's recording through the media proxy, stopping the line before it. */
    private void play(String audioUrl) {
        // Releasing first stops the line that is still playing and frees its resources before the
        // next player is built.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            // The player reads from the URL that the proxy returns for audioUrl, not from audioUrl
            // itself.
            mediaPlayer.setDataSource(MyApplication.getProxy().getProxyUrl(audioUrl));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs in the background and the listener above starts playback when it is
            // done, so the UI thread does not wait on the network.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Only setDataSource can throw the caught IOException. The new player stays in
            // mediaPlayer even then and is released by the next tap or by onDestroy.
            ToastUtil.show("音频播放失败！");
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public class TextAdapter extends BaseListAdapter<SentenceItem> {
        public TextAdapter(Context context, ArrayList<SentenceItem> lines) {
            super(context, lines);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because taps are resolved by position and no stable id is
            // needed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row keeps its two TextViews and only gets new text below.
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            SentenceItem line = dataList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(line.getEnglish());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(line.getTranslation());
            return convertView;
        }
    }
}
