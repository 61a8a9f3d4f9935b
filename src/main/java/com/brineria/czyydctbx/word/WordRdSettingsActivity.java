/*
 * Lets the user pick one of five values for each of two settings, an interval (1000, 2000, 4000,
 * 6000 or 8000) and a count (1 to 5), and writes each pick straight to AppPrefs. onCreate reads
 * both stored values and marks the matching option icon. The listeners added in setListener then
 * keep the icons and the stored values in step on every tap. AppPrefs is the source of truth: each
 * tap re-reads it, and time_jg and read_times only hold the last value read.
 */
package com.brineria.czyydctbx.word;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.barlibrary.ImmersionBar;
import valrovex.util.AppPrefs;

@ContentView(R.layout.activity_word_rd_settings)
public class WordRdSettingsActivity extends BaseActivity {
	@ViewInject(R.id.left_ll)
	public LinearLayout left_ll;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.iv)
	private ImageView iv;
	@ViewInject(R.id.iv1)
	private ImageView iv1;
	@ViewInject(R.id.iv2)
	private ImageView iv2;
	@ViewInject(R.id.iv3)
	private ImageView iv3;
	@ViewInject(R.id.iv4)
	private ImageView iv4;
	@ViewInject(R.id.iv0)
	private ImageView iv0;
	@ViewInject(R.id.iv5)
	private ImageView iv5;
	@ViewInject(R.id.iv6)
	private ImageView iv6;
	@ViewInject(R.id.iv7)
	private ImageView iv7;
	@ViewInject(R.id.iv8)
	private ImageView iv8;
	@ViewInject(R.id.jg1_l0)
	private LinearLayout jg1_l0;
	@ViewInject(R.id.jg1_ll)
	private LinearLayout jg1_ll;
	@ViewInject(R.id.jg2_ll)
	private LinearLayout jg2_ll;
	@ViewInject(R.id.jg3_ll)
	private LinearLayout jg3_ll;
	@ViewInject(R.id.jg4_ll)
	private LinearLayout jg4_ll;
	@ViewInject(R.id.cs0_ll)
	private LinearLayout cs0_ll;
	@ViewInject(R.id.cs1_ll)
	private LinearLayout cs1_ll;
	@ViewInject(R.id.cs2_ll)
	private LinearLayout cs2_ll;
	@ViewInject(R.id.cs3_ll)
	private LinearLayout cs3_ll;
	@ViewInject(R.id.cs4_ll)
	private LinearLayout cs4_ll;
	/**
	 * Holds the interval last read from AppPrefs. This default is replaced in onCreate, and each
	 * interval listener reads the stored value again before comparing.
	 */
	private int time_jg = 2000;
	/**
	 * Holds the count last read from AppPrefs. Like time_jg, it is overwritten in onCreate and
	 * again on every count tap.
	 */
	private int read_times = 2;
	/**
	 * The toolbar is used as the title bar so content sits below the status bar, with dark status
	 * bar icons. init applies the options set before it, so it must be called last.
	 */
	@Override
	public void initImmersionBar() {
		ImmersionBar statusBar = ImmersionBar.with(this);
		statusBar.titleBar(R.id.toolbar);
		statusBar.statusBarDarkFont(true);
		statusBar.init();
	}
	@Override
	public void initView() {
		super.initView();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This relies on the views being injected by the time super.onCreate returns, otherwise
		// title_tv would still be null here.
		title_tv.setText("单词跟读设置");
		// Only the icon that matches the stored value is switched to radio2. A stored value
		// outside 1000, 2000, 4000, 6000 and 8000 leaves all five icons as the layout draws them.
		time_jg = AppPrefs.getWordRdJg(this);
		if (time_jg == 1000) iv.setImageResource(R.mipmap.radio2);
		else if (time_jg == 2000) iv1.setImageResource(R.mipmap.radio2);
		else if (time_jg == 4000) iv2.setImageResource(R.mipmap.radio2);
		else if (time_jg == 6000) iv3.setImageResource(R.mipmap.radio2);
		else if (time_jg == 8000) iv4.setImageResource(R.mipmap.radio2);
		// The counts 1 to 5 map to iv0, iv5, iv6, iv7 and iv8 in that order, not to iv1 to iv4,
		// which belong to the interval group.
		read_times = AppPrefs.getWordRdCs(this);
		if (read_times == 1) iv0.setImageResource(R.mipmap.radio2);
		else if (read_times == 2) iv5.setImageResource(R.mipmap.radio2);
		else if (read_times == 3) iv6.setImageResource(R.mipmap.radio2);
		else if (read_times == 4) iv7.setImageResource(R.mipmap.radio2);
		else if (read_times == 5) iv8.setImageResource(R.mipmap.radio2);
	}
	@Override
	public void setListener() {
		super.setListener();
		// The back row simply closes the screen; nothing needs saving because every choice is
		// already stored when it is tapped.
		left_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Each interval listener re-reads the stored value and does nothing if it already equals
		// its own option. Otherwise it stores its option, selects its own icon and resets the
		// other four. For example, with 2000 stored, tapping jg3_ll stores 6000, sets iv3 to
		// radio2 and sets iv, iv1, iv2 and iv4 to radio.
		jg1_l0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time_jg = AppPrefs.getWordRdJg(WordRdSettingsActivity.this);
				if (time_jg != 1000) {
					AppPrefs.setWordRdJg(WordRdSettingsActivity.this,1000);
					iv.setImageResource(R.mipmap.radio2);
					iv1.setImageResource(R.mipmap.radio);
					iv2.setImageResource(R.mipmap.radio);
					iv3.setImageResource(R.mipmap.radio);
					iv4.setImageResource(R.mipmap.radio);
				}
			}
		});
		jg1_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time_jg = AppPrefs.getWordRdJg(WordRdSettingsActivity.this);
				if (time_jg != 2000) {
					AppPrefs.setWordRdJg(WordRdSettingsActivity.this,2000);
					iv.setImageResource(R.mipmap.radio);
					iv1.setImageResource(R.mipmap.radio2);
					iv2.setImageResource(R.mipmap.radio);
					iv3.setImageResource(R.mipmap.radio);
					iv4.setImageResource(R.mipmap.radio);
				}
			}
		});
		jg2_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time_jg = AppPrefs.getWordRdJg(WordRdSettingsActivity.this);
				if (time_jg != 4000) {
					AppPrefs.setWordRdJg(WordRdSettingsActivity.this,4000);
					iv.setImageResource(R.mipmap.radio);
					iv1.setImageResource(R.mipmap.radio);
					iv2.setImageResource(R.mipmap.radio2);
					iv3.setImageResource(R.mipmap.radio);
					iv4.setImageResource(R.mipmap.radio);
				}
			}
		});
		jg3_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time_jg = AppPrefs.getWordRdJg(WordRdSettingsActivity.this);
				if (time_jg != 6000) {
					AppPrefs.setWordRdJg(WordRdSettingsActivity.this,6000);
					iv.setImageResource(R.mipmap.radio);
					iv1.setImageResource(R.mipmap.radio);
					iv2.setImageResource(R.mipmap.radio);
					iv3.setImageResource(R.mipmap.radio2);
					iv4.setImageResource(R.mipmap.radio);
				}
			}
		});
		jg4_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time_jg = AppPrefs.getWordRdJg(WordRdSettingsActivity.this);
				if (time_jg != 8000) {
					AppPrefs.setWordRdJg(WordRdSettingsActivity.this,8000);
					iv.setImageResource(R.mipmap.radio);
					iv1.setImageResource(R.mipmap.radio);
					iv2.setImageResource(R.mipmap.radio);
					iv3.setImageResource(R.mipmap.radio);
					iv4.setImageResource(R.mipmap.radio2);
				}
			}
		});
		// The count listeners follow the same pattern: cs0_ll to cs4_ll store 1 to 5 and select
		// iv0, iv5, iv6, iv7 or iv8. For example, with 1 stored, tapping cs2_ll stores 3, selects
		// iv6 and resets iv0, iv5, iv7 and iv8.
		cs0_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				read_times = AppPrefs.getWordRdCs(WordRdSettingsActivity.this);
				if (read_times != 1) {
					AppPrefs.setWordRdCs(WordRdSettingsActivity.this,1);
					iv0.setImageResource(R.mipmap.radio2);
					iv5.setImageResource(R.mipmap.radio);
					iv6.setImageResource(R.mipmap.radio);
					iv7.setImageResource(R.mipmap.radio);
					iv8.setImageResource(R.mipmap.radio);
				}
			}
		});
		cs1_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				read_times = AppPrefs.getWordRdCs(WordRdSettingsActivity.this);
				if (read_times != 2) {
					AppPrefs.setWordRdCs(WordRdSettingsActivity.this,2);
					iv0.setImageResource(R.mipmap.radio);
					iv5.setImageResource(R.mipmap.radio2);
					iv6.setImageResource(R.mipmap.radio);
					iv7.setImageResource(R.mipmap.radio);
					iv8.setImageResource(R.mipmap.radio);
				}
			}
		});
		cs2_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				read_times = AppPrefs.getWordRdCs(WordRdSettingsActivity.this);
				if (read_times != 3) {
					AppPrefs.setWordRdCs(WordRdSettingsActivity.this,3);
					iv0.setImageResource(R.mipmap.radio);
					iv5.setImageResource(R.mipmap.radio);
					iv6.setImageResource(R.mipmap.radio2);
					iv7.setImageResource(R.mipmap.radio);
					iv8.setImageResource(R.mipmap.radio);
				}
			}
		});
		cs3_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				read_times = AppPrefs.getWordRdCs(WordRdSettingsActivity.this);
				if (read_times != 4) {
					AppPrefs.setWordRdCs(WordRdSettingsActivity.this,4);
					iv0.setImageResource(R.mipmap.radio);
					iv5.setImageResource(R.mipmap.radio);
					iv6.setImageResource(R.mipmap.radio);
					iv7.setImageResource(R.mipmap.radio2);
					iv8.setImageResource(R.mipmap.radio);
				}
			}
		});
		cs4_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				read_times = AppPrefs.getWordRdCs(WordRdSettingsActivity.this);
				if (read_times != 5) {
					AppPrefs.setWordRdCs(WordRdSettingsActivity.this,5);
					iv0.setImageResource(R.mipmap.radio);
					iv5.setImageResource(R.mipmap.radio);
					iv6.setImageResource(R.mipmap.radio);
					iv7.setImageResource(R.mipmap.radio);
					iv8.setImageResource(R.mipmap.radio2);
				}
			}
		});
	}
}
