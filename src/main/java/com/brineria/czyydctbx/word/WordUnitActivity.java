/*
 * Shows a list of units from an ApiClient request and, when a row is tapped, opens either
 * WordListActivity or PayDemoActivity. onCreate builds the shared imageOptions, then sends the
 * request with the getUnid, getUserId and getDataBookId values from AppPrefs, naming unitsHandler
 * as the receiver. The handler installs a WordUnitAdapter once a non-empty list arrives. The
 * adapter recycles rows through UnitViewHolder, loads each unit image with imageOptions, and uses
 * AppPrefs to decide both whether a row shows its lock overlay and where a tap on it leads.
 */
package com.brineria.czyydctbx.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;

import java.util.ArrayList;

import app.main.core.net.ApiClient;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import com.gyf.barlibrary.ImmersionBar;
import valrovex.util.AppPrefs;
import app.main.core.adapter.BaseListAdapter;
import valrovex.pagedata.Unit;

@ContentView(R.layout.activity_word_unit)
public class WordUnitActivity extends BaseActivity {
    @ViewInject(R.id.gridView)
    public GridView gridView;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    public ListView listview;
    public ImageOptions imageOptions;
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
        // Images are 120dp square with 5dp rounded corners and are cropped to fill. The launcher
        // icon is shown while loading and after a failure.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
        title_tv.setText("单词趣背");
        // The reply arrives later as a Message to unitsHandler, so the list stays empty until
        // then.
        ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(this),AppPrefs.getUserId(this),
            AppPrefs.getDataBookId(getBaseContext()));
    }
    /**
     * Created as a field, it binds to the looper of the thread that constructs the activity, which
     * is the main thread, so setting the adapter here runs on the UI thread.
     */
    public Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // unit list loaded
                    case 2:
                        // Only what 2 is handled, with the unit list in obj; every other what code
                        // is ignored. An empty list leaves listview with no adapter at all.
                        ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
                        if (units.size() > 0) {
                            listview.setAdapter(new WordUnitAdapter(getBaseContext(), units));
                        }
                        break;
                }
            }
        }
    };
    /**
     * Keeps the four row views so that a recycled row skips the findViewById lookups.
     */
    public class UnitViewHolder {
        public ImageView image;
        public TextView nameText;
        public LinearLayout lockLayout;
        public LinearLayout itemLayout;
        public UnitViewHolder(TextView nameText, ImageView image, LinearLayout lockLayout, LinearLayout itemLayout) {
            this.image = image;
            this.nameText = nameText;
            this.lockLayout = lockLayout;
            this.itemLayout = itemLayout;
        }
    }
    public class WordUnitAdapter extends BaseListAdapter<Unit> {
        public WordUnitAdapter(Context context, ArrayList<Unit> items) {
            super(context, items);
        }
        /**
         * Row ids are simply list positions, so they are only stable while the list does not
         * change.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            UnitViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; otherwise its holder comes
            // back from the tag.
            if (view == null) {
                view = this.inflater.inflate(R.layout.word_unit_list_item, null);
                ImageView image = view.findViewById(R.id.iv);
                TextView nameText = view.findViewById(R.id.tv);
                LinearLayout lockLayout = view.findViewById(R.id.lock_ll);
                LinearLayout itemLayout = view.findViewById(R.id.ll);
                holder = new UnitViewHolder(nameText,image,lockLayout,itemLayout);
                view.setTag(holder);
            } else {
                holder = (UnitViewHolder) view.getTag();
            }
            // The image path is the unit's getImage value appended to a fixed base path.
            x.image().bind(holder.image, "https://app.example/upload/unit/" + dataList.get(position).getImage(), imageOptions, new ImageLoadCallback(holder));
            holder.nameText.setText(dataList.get(position).getName());
            // every unit after the first is locked unless access was granted or the book is free
            if (!AppPrefs.getBookStatus(WordUnitActivity.this).equals("1")&&position>0&&AppPrefs.getIfFree(WordUnitActivity.this)!=1){
                holder.lockLayout.setVisibility(View.VISIBLE);
            }else{
                holder.lockLayout.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so the captured position always matches
            // the row's current item. The lock test runs again at tap time, so it uses AppPrefs as
            // they are at that moment.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (!AppPrefs.getBookStatus(WordUnitActivity.this).equals("1")&&position>0&&AppPrefs.getIfFree(WordUnitActivity.this)!=1){
                        intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                    }else {
                        intent = new Intent(getApplicationContext(), WordListActivity.class);
                        // WordListActivity receives the unit's book id, unit id and name under
                        // these three keys.
                        intent.putExtra("book_id", dataList.get(position).getBookId());
                        intent.putExtra("unit_id", dataList.get(position).getUnitId());
                        intent.putExtra("unit_name", dataList.get(position).getName());
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }
    /**
     * Passed to each image bind; every override is empty, so loading and failure are shown only
     * through the placeholders set in imageOptions.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {
        public ImageLoadCallback(UnitViewHolder holder) {
        }
        @Override
        public void onSuccess(Drawable result) {
        }
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }
        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }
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
    }
}
