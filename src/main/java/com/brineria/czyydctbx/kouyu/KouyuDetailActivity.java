/*
 * Plays the video of the current speaking exercise taken from AppConfig.currentExercise, and can
 * hand it to FilmPlayOnActivity for full-screen play. initData picks a source: the saved local
 * file if it exists; otherwise a loaded user gets the hint or a toast and the screen closes, while
 * any other user gets an xUtils download to that same path. If the download fails or is cancelled,
 * playback falls back to a proxy URL from MyApplication. setListener wires the back row and the
 * full-screen button, which repeats the same source choice.
 */
package com.brineria.czyydctbx.kouyu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.FilmPlayOnActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.application.MyApplication;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.gyf.barlibrary.ImmersionBar;
import app.main.core.AppConfig;
import app.main.core.util.ToastUtil;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.ui.module.model.WordExercise;

@ContentView(R.layout.activity_kouyu_detail)
public class KouyuDetailActivity extends BaseActivity {

	@ViewInject(R.id.left_ll)
	public LinearLayout left_ll;
	@ViewInject(R.id.title_tv)
	public TextView title_tv;
	@ViewInject(R.id.video_ll)
	public LinearLayout video_ll;
	@ViewInject(R.id.video_view)
	public VideoView videoView;
	/**
	 * Created in initData only when an exercise is present; the prepared and completion listeners
	 * show it.
	 */
	public MediaController controller;

	@ViewInject(R.id.qp_bt)
	private Button qp_bt;

	/**
	 * Holds the user object set when the activity is constructed; curBook and isLoaded are read
	 * from it later.
	 */
	private final NewUserInfo myuser = MyApplication.m_User;
	private WordExercise kouyuObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	@Override
	public void initData() {
		// With no current exercise nothing is set up and the views stay empty.
		kouyuObj = AppConfig.currentExercise;
		if (kouyuObj != null) {
			title_tv.setText(kouyuObj.getQuestion());
			controller = new MediaController(this);
			controller.setAnchorView(videoView);
			videoView.setMediaController(controller);
			// The local video path is videoDir + curBook + "_" + audio file name. The click
			// handler builds the same string, so both must change together or full-screen play
			// stops finding downloaded files.
			File target = new File(MyApplication.videoDir+myuser.curBook+"_"+kouyuObj.getAudioFile());
			if (target.exists()){
				videoView.setVideoPath(target.getPath());
			} else {
				// For a loaded user no download is tried; the screen closes after telling the
				// user.
				if(myuser.isLoaded){
					if(kouyuObj.getHint()!=null){
						kouyuObj.getHint().show();
						finish();
					}else{
						ToastUtil.show("未找到视频！");
						finish();
					}
				}else{
					// Saving to the exact checked path means a later visit finds the file and
					// skips the download.
					downloadFile(kouyuObj.answer,MyApplication.videoDir+myuser.curBook+"_"+kouyuObj.getAudioFile());
				}

			}
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(final MediaPlayer mp) {
					// Starting and then pausing at once shows the first frame as a still, and the
					// controller lets the user press play.
					videoView.start();
					videoView.requestFocus();
					videoView.pause();//锁定前显示的一帧
					controller.show();
					// Any seek resumes playback, so dragging the controller's bar also starts a
					// paused video.
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

						@Override
						public void onSeekComplete(MediaPlayer mp) {
							videoView.start();

							//seekTo()后的回调函数
						}

					});
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Showing the controller at the end lets the user replay.
					controller.show();

				}
			});
		}
	}
	private void downloadFile(String url, String path) {

		// The wait dialog is dismissed in the success, error and cancel callbacks.
		dialog = showWaitDialog("数据加载中...", false, null);
		RequestParams params = new RequestParams(url);

		// 设置断点续传
		params.setSaveFilePath(path);
		Log.e("setSaveFilePath", "onSuccess==" + path);
		params.setCancelFast(true);
		// Keeping the given name lets the existence checks in initData and the click handler match
		// the saved file.
		params.setAutoRename(false);//不重命名
		// A partial file at the path is resumed instead of restarted.
		params.setAutoResume(true);
		params.setExecutor(new PriorityExecutor(2, true));
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.e("TAG", "onSuccess==" + result.toString());
				// Setting the path prepares the player, which runs the prepared listener above.
				videoView.setVideoPath(result.getPath());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Same outcome as a missing file in initData: a loaded user gets the hint, other
				// users stream through the proxy.
				if(myuser.isLoaded){
					if(kouyuObj.getHint()!=null){
						kouyuObj.getHint().show();
						finish();
					}
				}else{
					String cachePxy = MyApplication.getProxy().getProxyUrl(kouyuObj.answer + "&filename=" + kouyuObj.getAudioFile());
					videoView.setVideoPath(cachePxy);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				// A cancelled download is handled exactly like a failed one.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if(myuser.isLoaded){
					if(kouyuObj.getHint()!=null){
						kouyuObj.getHint().show();
						finish();
					}
				}else{
					String cachePxy = MyApplication.getProxy().getProxyUrl(kouyuObj.answer + "&filename=" + kouyuObj.getAudioFile());
					videoView.setVideoPath(cachePxy);
				}
			}

			// Progress and state callbacks are left empty, so only the wait dialog shows activity.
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
		});
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
		left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		qp_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing here keeps this player from running under the full-screen one.
				videoView.pause();
				Intent filmActivity = new Intent(KouyuDetailActivity.this, FilmPlayOnActivity.class);
				filmActivity.putExtra("title", kouyuObj.getQuestion());
				File target = new File(MyApplication.videoDir + myuser.curBook + "_" + kouyuObj.getAudioFile());
				String videoUrl;
				if (target.exists()) {
					videoUrl = target.getPath();
				}else{
					if (myuser.isLoaded) {
						// As at the start, the hint or a toast says the video is not saved.
						if (kouyuObj.getHint() != null) {
							kouyuObj.getHint().show();
						} else {
							ToastUtil.show("未找到视频！");
						}
						// Returns without opening full screen and, unlike initData, leaves this
						// screen open.
						return;
                    } else {
						videoUrl = MyApplication.getProxy().getProxyUrl(kouyuObj.answer + "&filename=" + kouyuObj.getAudioFile());
					}
                }
				filmActivity.putExtra("url", videoUrl);
				// The position is passed only when play has moved past zero, so otherwise full
				// screen starts at the beginning.
				if (videoView.getCurrentPosition() > 0)
					filmActivity.putExtra("time", videoView.getCurrentPosition());
				startActivity(filmActivity);
			}
		});
	}

	@Override
	public void initImmersionBar() {
		// Pads the toolbar under the status bar and uses dark status-bar icons for a light title
		// bar.
		ImmersionBar.with(this).titleBar(R.id.toolbar)
				.statusBarDarkFont(true)
				.init();
	}

}
