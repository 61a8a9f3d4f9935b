/*
 * Shows the units of the current book as a grid and opens a unit's lesson list or a payment screen
 * when a cell is tapped. initData builds the image options, then sends one of two ApiClient
 * requests, chosen by the user's loaded flag, with unitsHandler as the callback. The handler turns
 * the reply into the units list, either by shortening titles of ready-made Unit objects or by
 * building units from JSON rows, and installs a new UnitGridAdapter. The adapter binds each cell's
 * image, title and lock overlay, and reads the book status and free flag from AppPrefs on every
 * bind and every click.
 */
package com.brineria.czyydctbx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.kewen.KewenListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.pagedata.Unit;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.util.ToastUtil;

@ContentView(R.layout.activity_kewen_home)
public class HomeKewenActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.gridView)
    private GridView gridView;

    /**
     * Replaced whole by each handler message and handed to the adapter as the same reference, so
     * titles shortened in the handler are the titles the grid shows.
     */
    private ArrayList<Unit> units;
    /**
     * Captured once when the activity is constructed; later replacement of MyApplication.m_User
     * is not seen here.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    /**
     * Read by the adapter for every image; it is built in initData before either request is sent,
     * so it is ready before any adapter exists.
     */
    public ImageOptions imageOptions;
    private UnitGridAdapter gridImgAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Cells load a 120dp square image with 5dp rounded corners and show the launcher icon
        // while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // The loaded flag picks both the units request here and, in getView, the image source, so
        // these places must agree.
        if(myuser.isLoaded) {
            // A loaded user's request sends the unit id, user id and book id from AppPrefs; the
            // other path sends only myuser.curBook.
            ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(HomeKewenActivity.this), AppPrefs.getUserId(HomeKewenActivity.this), AppPrefs.getBookId(HomeKewenActivity.this));
        }else{
            ApiClient.getInstance(unitsHandler).getUserUnits(String.valueOf(myuser.curBook));
        }

    }

    /**
     * Caches the four child views of one grid cell in the cell's tag, so a recycled cell skips the
     * findViewById lookups.
     */
    public class UnitGridHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView imageView;
        public LinearLayout lockLayout;

        public UnitGridHolder(TextView titleView, TextView subtitleView, ImageView imageView, LinearLayout lockLayout) {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.imageView = imageView;
            this.lockLayout = lockLayout;
        }
    }

    @Override
    public void initView() {
        title_tv.setText("课文学习");
    }
    /**
     * Runs on the main looper, so grid updates happen on the UI thread whatever thread posts the
     * reply. Code 2 carries an ArrayList of Unit and code 133 a JSONArray of rows; any other code
     * shows an error toast.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg==null){
                return;
            }
            switch (msg.what){
                case 2:
                    // An unchecked cast; a null or empty list returns with no toast and leaves the
                    // grid as it was.
                    units = (ArrayList<Unit>) msg.obj;
                    if(units==null ||units.size()<=0){
                        return;
                    }
                    // Shorten unit titles for the grid; titles without a known prefix stay unchanged
                    for (int i=0;i<units.size();i++){
                        Unit info = units.get(i);
                        String tmpName ="";
                        // The order of checks matters: the Starter cases come first because
                        // Starter titles also contain Module or Unit, and Revision comes before
                        // the plain Module and Unit cases so those titles stay whole. For example,
                        // "Module 3 Hobbies" keeps its first 9 characters, "Module 3 ".
                        if(info.getTitle().contains("Starter") && info.getTitle().contains("Module")){
                            tmpName = info.getTitle().length()>=17? info.getTitle().substring(0,17):info.getTitle();
                        }else if(info.getTitle().contains("Starter") && (info.getTitle().contains("unit") || info.getTitle().contains("Unit"))){
                            tmpName = info.getTitle().length()>=15? info.getTitle().substring(0,15):info.getTitle();
                        }else if(info.getTitle().contains("Revision")){
                            tmpName = info.getTitle();
                        }else if(info.getTitle().contains("Module")){
                            tmpName = info.getTitle().length()>=9? info.getTitle().substring(0,9):info.getTitle();
                        }else if(info.getTitle().contains("Unit")){
                            // A Unit title shorter than 7 characters would make substring(0,7)
                            // throw, so it is skipped unchanged; "Unit 10 Food" becomes "Unit 10".
                            if(info.getTitle().length()<7){
                                continue;
                            }
                            tmpName = info.getTitle().substring(0,7);
                        }else{
                            continue;
                        }
                        info.setTitle(tmpName);
                    }
                    // A new adapter is built on each reply rather than the old one being refilled.
                    gridImgAdapter = new UnitGridAdapter(HomeKewenActivity.this, units);
                    gridView.setAdapter(gridImgAdapter);
                    break;
                case 133:
                    JSONArray apiArray = (JSONArray) msg.obj;
                    if(apiArray==null){
                        ToastUtil.show("数据整理中....");
                        return;
                    }
                    // Rows built here are not shortened the way the titles in code 2 are.
                    units  = new ArrayList<Unit>();
                    for (int i=0;i<apiArray.length();i++){
                        Unit info = new Unit();
                        // Each row is positional: 0 id, 1 unit number, 2 title, 3 name, 5 photo
                        // file, 6 url. Index 4 is not used.
                        JSONArray unitArray = apiArray.optJSONArray(i);
                        // The opt defaults mean a missing id becomes 0 and missing strings become
                        // empty; a row with unit number "Unit 1" and title "Hello" gets the title
                        // "Unit 1 Hello". The book id always comes from myuser.curBook, not from
                        // the row.
                        int id =unitArray.optInt(0,0);
                        String unitNumber = unitArray.optString(1,"");
                        String unitTitle = unitArray.optString(2,"");
                        String unitName = unitArray.optString(3,"");
                        String photo = unitArray.optString(5,"");
                        String url = unitArray.optString(6,"");
                        info.setId(String.valueOf(id));
                        info.setBookId(String.valueOf(myuser.curBook));
                        info.setTitle(unitNumber + " "+unitTitle);
                        info.setSubtitle(unitName);
                        info.setImageName(photo);
                        info.url=url;
                        units.add(info);
                    }
                    // An array with no rows gets the same kind of toast as a null payload, and the
                    // grid keeps its previous adapter.
                    if(units.size()<=0){
                        ToastUtil.show("数据整理中...");
                        return;
                    }
                    gridImgAdapter = new UnitGridAdapter(HomeKewenActivity.this, units);
                    gridView.setAdapter(gridImgAdapter);
                    break;
                default:
                    ToastUtil.show("读取单元数据出错。");
            }
        }
    };
    @Override
    public void setListener() {
        // The left header area closes the screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeKewenActivity.this.finish();
            }
        });
    }
    /**
     * Uses the inflater and dataList of BaseListAdapter, where dataList is the list passed to the
     * constructor; item ids are simply positions.
     */
    public class UnitGridAdapter extends BaseListAdapter<Unit> {
        public UnitGridAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            UnitGridHolder holder;
            // A cell is inflated only when no recycled view is offered; otherwise its holder comes
            // back from the tag set here.
            if (view == null) {
                view = inflater.inflate(R.layout.unit_grid_item, null);
                ImageView iv = view.findViewById(R.id.iv);
                TextView titleTv = view.findViewById(R.id.tv);
                TextView subTitleTv = view.findViewById(R.id.tv2);
                LinearLayout lockLayout = view.findViewById(R.id.lock_ll);

                holder = new UnitGridHolder(titleTv, subTitleTv, iv, lockLayout);
                view.setTag(holder);

            } else {
                holder = (UnitGridHolder) view.getTag();
            }
            final Unit info = dataList.get(position);
            // Loaded users get the image by file name from a fixed upload path. Others get the
            // unit's url with the file name appended, passed through the application's proxy to
            // obtain the address to load.
            if(myuser.isLoaded)
                x.image().bind(holder.imageView, "https://files.example/upload/unit/" + info.getImageName(),imageOptions,null);
            else{
                String imgUrl = MyApplication.getProxy().getProxyUrl(info.url+"&filename="+info.getImageName());
                x.image().bind(holder.imageView, imgUrl,imageOptions,null);
            }
            holder.titleView.setText(info.getTitle());
            // The subtitle is hidden in every cell, even though the JSON path fills it.
            holder.subtitleView.setVisibility(View.GONE);
            // Only the first unit is open unless the user has paid or the content is free
            if (!AppPrefs.getBookStatus(HomeKewenActivity.this).equals("1")) {
                if (position > 0 && AppPrefs.getIfFree(HomeKewenActivity.this) != 1) {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lockLayout.setVisibility(View.GONE);
                }
            } else {
                holder.lockLayout.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled view captures the current
            // position and unit, not those of its earlier item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // This repeats the lock test used for the overlay, so a cell showing the lock
                    // opens PayDemoActivity with no extras.
                    if (!AppPrefs.getBookStatus(HomeKewenActivity.this).equals("1")) {
                        if (position > 0 && AppPrefs.getIfFree(HomeKewenActivity.this) != 1) {
                            intent = new Intent(HomeKewenActivity.this, PayDemoActivity.class);
                        } else {
                            if(myuser.isLoaded){
                                intent = new Intent(HomeKewenActivity.this, KewenListActivity.class);
                            }else{
                                intent = new Intent(HomeKewenActivity.this, KewenListActivity.class);
                            }
                            // An open cell passes the book id, the unit id and the title as
                            // displayed, which may be the shortened form.
                            intent.putExtra("book_id", info.getBookId());
                            intent.putExtra("unit_id", info.getId());
                            intent.putExtra("unit_name", info.getTitle());
                        }
                    } else {
                        if(myuser.isLoaded){
                            intent = new Intent(HomeKewenActivity.this, KewenListActivity.class);
                        }else{
                            intent = new Intent(HomeKewenActivity.this, KewenListActivity.class);
                        }
                        intent.putExtra("book_id", info.getBookId());
                        intent.putExtra("unit_id", info.getId());
                        intent.putExtra("unit_name", info.getTitle());
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
