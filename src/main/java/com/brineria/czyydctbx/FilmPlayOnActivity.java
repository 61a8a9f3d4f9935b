package com.brineria.czyydctbx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Full-screen player: plays the video at extra "url" (a file path or a proxy URL) titled by extra
 * "title", from extra "time" (milliseconds) when it is given.
 */
@ContentView(R.layout.activity_film_play)
public class FilmPlayOnActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.video_view)
    public VideoView videoView;

    @Override
    public void initView() {
        title_tv.setText(getIntent().getStringExtra("title"));
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        int time = getIntent().getIntExtra("time", 0);
        if (time > 0) {
            videoView.seekTo(time);
        }
        videoView.start();
    }

    @Override
    public void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
