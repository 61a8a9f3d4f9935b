/*
 * Shows a listening question. The options are text rows answered through choice(). The play button
 * streams the exercise's recording through one MediaPlayer that the page keeps while its view
 * lives. The player is made on the first tap, reset and prepared again on each later tap, and
 * released when the view is destroyed.
 */
package app.common.core.exercise;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;

import java.io.IOException;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.util.ToastUtil;

/**
 * 听力选择题 (type 4): plays the recording; the answer is the index of the right option.
 */
@ContentView(R.layout.fragment_exercise4)
public class ListeningFragment extends ExercisePageFragment {
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;
    @ViewInject(R.id.options_ll)
    private LinearLayout options_ll;
    private MediaPlayer player;

    @Override
    protected void showAnswer() {
        String[] options = options();
        options_ll.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            TextView option = new TextView(getContext());
            // Each row reads as "B. text", with the same letter and format that rightAnswer()
            // gives.
            option.setText(letter(i) + ". " + options[i]);
            option.setTextSize(16);
            option.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(10), DensityUtil.dip2px(12), DensityUtil.dip2px(10));
            choice(option, i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4));
            options_ll.addView(option, params);
        }
    }

    @Override
    protected String rightAnswer() {
        int right = Integer.parseInt(exercise.getAnswer());
        // Example: the answer "1" with the options "red\nblue" gives "B. blue".
        return letter(right) + ". " + options()[right];
    }

    @Override
    protected void setListener() {
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made lazily, so a page whose recording is never played holds no player.
                if (player == null) {
                    player = new MediaPlayer();
                }
                try {
                    // reset() returns the player to its idle state, so a second tap can set a data
                    // source again. setDataSource on a player that is not idle throws
                    // IllegalStateException.
                    player.reset();
                    player.setDataSource(MyApplication.getProxy().getProxyUrl("https://media.example/upload/exercise/mp3/" + exercise.getAudio()));
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    // Preparation does not block the UI thread; playback starts only in
                    // onPrepared.
                    player.prepareAsync();
                } catch (IOException e) {
                    // When the data source cannot be set, a toast is shown and nothing plays.
                    ToastUtil.show("录音播放失败！");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releasing frees the native player, and clearing the field means a new view makes a fresh
        // one on its first tap.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }
}
