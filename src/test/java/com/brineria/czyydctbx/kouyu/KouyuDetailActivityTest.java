package com.brineria.czyydctbx.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brineria.czyydctbx.FilmPlayOnActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import app.main.core.AppConfig;
import app.ui.module.WordExplain.WordExercise;

/** The oral lesson screen, handed its lesson as the oral list hands it, and the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class KouyuDetailActivityTest {
    private File video;

    @Before
    public void handOff() {
        WordExercise lesson = new WordExercise();
        lesson.setQuestion("Saying hello");
        lesson.setImageList("打招呼");
        lesson.setAudioFile("oral101.mp4");
        lesson.answer = "https://media.example/video?series=1";
        AppConfig.currentExercise = lesson;
        MyApplication.m_User.curBook = 1;
        video = new File(MyApplication.videoDir + "1_oral101.mp4");
    }

    @Test
    public void aDownloadedLessonPlaysInPlaceAndFullScreen() throws Exception {
        assertTrue(video.getParentFile().mkdirs() || video.getParentFile().isDirectory());
        assertTrue(video.createNewFile());
        KouyuDetailActivity screen = Robolectric.buildActivity(KouyuDetailActivity.class).setup().get();
        assertEquals("Saying hello", screen.title_tv.getText().toString());
        assertEquals(video.getPath(), shadowOf(screen.videoView).getVideoPath());

        screen.findViewById(R.id.qp_bt).performClick();
        Intent film = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilmPlayOnActivity.class.getName(), film.getComponent().getClassName());
        film.putExtra("time", 1500);
        FilmPlayOnActivity player = Robolectric.buildActivity(FilmPlayOnActivity.class, film).setup().get();
        assertEquals("Saying hello", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());
        ShadowVideoView shadow = shadowOf(player.videoView);
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertEquals(1500, player.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void aLessonNotYetDownloadedIsNotFound() {
        assertFalse(video.exists());
        KouyuDetailActivity screen = Robolectric.buildActivity(KouyuDetailActivity.class).setup().get();
        assertEquals("未找到视频！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
