/*
 * Shows one book's vocabulary units as a grid, with learned/total word counts per unit and for the
 * whole book, and opens either the unit's word list or a payment screen on tap. initView reads the
 * saved book and asks ApiClient for its units, passing unitsHandler. That handler builds the Unit
 * list from raw JSON rows (what 130) or from a ready list (what 2), shortens unit names, totals
 * the counts and installs a UnitGridAdapter. A tapped unit's id is stored in
 * AppConfig.currentUnitId, and onResume uses that shared value to request a fresh studied count,
 * which the what 149 branch writes back into that unit and the summary.
 */
package com.brineria.czyydctbx.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.view.MyGridView;
import com.brineria.czyydctbx.word.WordListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.net.ApiClient;
import app.main.core.adapter.BaseListAdapter;
import valrovex.pagedata.Unit;
import app.main.core.book.BookInfo;

@ContentView(R.layout.activity_word_home)
public class HomeWordActivity extends BaseActivity {
    /**
     * Current units. The handler replaces this list, onResume checks it before refreshing, and the
     * what 149 branch updates it in place.
     */
    private ArrayList<Unit> unitArrayList;
    private BookInfo book;
    private NewUserInfo myuser;
    /**
     * Book-wide totals for the summary line. The what 130 branch resets both to zero and then adds
     * each unit's counts.
     */
    private int wordSum;
    private int learned;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.gridView)
    public
    MyGridView gridView;
    public ImageOptions imageOptions;
    /**
     * Bound to the main looper, so every branch can update views directly. A null message is
     * ignored, and any unlisted what value only shows an error toast.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 130:
                        // A null payload returns without touching the grid, which keeps any list
                        // already shown.
                        JSONArray unitsArray=(JSONArray)msg.obj;
                        if(unitsArray==null)
                        {
                            return;
                        }

                        // Each element is a positional array read with opt getters, so a missing
                        // slot becomes 0 or "". Order is 1-based, so the third row gets order "3".
                        unitArrayList = new ArrayList<>();
                        wordSum=0;
                        learned=0;
                        int order=0;
                        for(int i=0;i<unitsArray.length();i++){
                            order++;
                            Unit unit=new Unit();
                            JSONArray objArr=unitsArray.optJSONArray(i);/////0id,1level,2name,3subname,4ad,5learndcount,6worldcount,
                            ///7soundsize,8soundex,9size,10ex,11down,12path,13url
                            int id=objArr.optInt(0,0);
                            int level=objArr.optInt(1,0);
                            String name=objArr.optString(2,"");
                            String subName=objArr.optString(3,"");
                            String ad=objArr.optString(4,"");
                            int learndCount=objArr.optInt(5,0);
                            int wordCount=objArr.optInt(6,0);
                            int soundSize=objArr.optInt(7,0);
                            int soundEx=objArr.optInt(8,0);
                            int size=objArr.optInt(9,0);
                            int ex=objArr.optInt(10,0);
                            int down=objArr.optInt(11,0);
                            String path=objArr.optString(12,"");
                            String url=objArr.optString(13,"");
                            // Names are cut to a fixed-length prefix by the first matching rule,
                            // for example "Unit 12 Food" becomes "Unit 12" (7 chars) and "Module 1
                            // Hello" becomes "Module 1 " (9 chars). The Starter rules come first
                            // because those names also contain Module or Unit and need a longer
                            // prefix.
                            if(name.contains("Starter")&&name.contains("Module")&&name.length()>=17){
                                name=name.substring(0,17);
                            }else if(name.contains("Starter")&&(name.contains("unit")||name.contains("Unit"))&&name.length()>=15){
                                name=name.substring(0,15);
                            }else if(name.contains("Module")&&name.length()>=9){
                                name=name.substring(0,9);
                            }else if(name.contains("Unit")&&name.length()>=7){
                                name=name.substring(0,7);
                            }
                            // Counts are stored as strings, so later totals must parse them back
                            // with Integer.parseInt. The book id comes from the user's current
                            // book, not from the row.
                            unit.setId(String.valueOf(id));
                            unit.setLevel(String.valueOf(level));
                            unit.setBookId(String.valueOf(myuser.curBook));
                            unit.setName(name);
                            // The image name is the shortened display name, and the adapter builds
                            // the icon address from it.
                            unit.setImageName(name);
                            unit.setSubtitle(ad);
                            unit.setNote(path);
                            unit.baseUrl=url;
                            unit.setOrder(String.valueOf(order));
                            unit.setWordCount(String.valueOf(wordCount));
                            unit.setLearnedCount(String.valueOf(learndCount));
                            unitArrayList.add(unit);
                            wordSum+=wordCount;
                            learned+=learndCount;
                        }

                        // Replaces a missing book subtitle with an empty string.
                        if(book.getSubtitle()==null)
                            book.setSubtitle("");
                        summary_tv.setText("本册共"+wordSum+"个词，已学"+learned+"个。");
                        gridView.setAdapter(new UnitGridAdapter(HomeWordActivity.this,unitArrayList));
                        break;
                    // The payload's first element is the studied-word count for
                    // AppConfig.currentUnitId. A count of 0, an empty array or no loaded list
                    // leaves everything unchanged.
                    case 149:
                        JSONArray studiedArray=(JSONArray)msg.obj;
                        if(studiedArray!=null&&studiedArray.length()>0){
                            int totalWord=0;
                            int totalLearned=0;
                            int studied=studiedArray.optInt(0,0);
                            if(studied>0&&unitArrayList!=null&&unitArrayList.size()>0) {
                                // Updates the matching unit and then rebuilds both totals from
                                // every unit's stored strings, rather than adjusting the old
                                // totals. For example, units 10/3 and 20/5, with the second now at
                                // 8, give a summary of 30 words, 11 learned.
                                for(int i=0;i<unitArrayList.size();i++){
                                    Unit unit = unitArrayList.get(i);
                                    if(unit.getId().equals(AppConfig.currentUnitId)) {
                                        unit.setLearnedCount(String.valueOf(studied));
                                        ((UnitGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
                                    }
                                    totalWord+=Integer.parseInt(unit.getWordCount());
                                    totalLearned+=Integer.parseInt(unit.getLearnedCount());
                                }
                                summary_tv.setText("本册共" + totalWord + "个词，已学" + totalLearned + "个。");
                            }

                        }
                        break;
                    // The payload here is already a list of Unit objects. An empty list returns
                    // before the grid or summary change.
                    case 2:
                        unitArrayList = (ArrayList<Unit>) msg.obj;
                        if (unitArrayList.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < unitArrayList.size(); i++) {
                            Unit unit = unitArrayList.get(i);
                            // Applies the same prefix rules as the what 130 branch, except that
                            // Revision names are kept whole, and names shorter than the limit stay
                            // as they are.
                            if(unit.getName().contains("Starter")&&unit.getName().contains("Module")){
                                if(unit.getName().length()>=17)
                                    unit.setName(unit.getName().substring(0,17));
                                else
                                    unit.setName(unit.getName());
                            }else if(unit.getName().contains("Starter")&&(unit.getName().contains("unit")||unit.getName().contains("Unit"))){
                                if(unit.getName().length()>=15)
                                    unit.setName(unit.getName().substring(0,15));
                                else
                                    unit.setName(unit.getName());
                            }
                            else if(unit.getName().contains("Revision")){
                                unit.setName(unit.getName());
                            }else if(unit.getName().contains("Module")){
                                if(unit.getName().length()>=9)
                                    unit.setName(unit.getName().substring(0,9));
                                else
                                    unit.setName(unit.getName());
                            }else if(unit.getName().contains("Unit")){
                                if(unit.getName().length()>=7)
                                    unit.setName(unit.getName().substring(0,7));
                            }
                            // Adds each unit's parsed counts to wordSum and learned. This summary
                            // line starts with the book's title instead of a fixed phrase.
                            wordSum += Integer.parseInt(unit.getWordCount());
                            learned += Integer.parseInt(unit.getLearnedCount());
                        }
                        summary_tv.setText(book.getTitle() + "共有" + wordSum + "个词，已学" + learned + "个。");
                        UnitGridAdapter adapter = new UnitGridAdapter(HomeWordActivity.this, unitArrayList);
                        gridView.setAdapter(adapter);
                        break;
                    default:
                        ToastUtil.show("获取单词单元信息出错！");
                        break;
                }
            }
        }
    };

    @Override
    public void initView() {
        // Icons are decoded at 120dp square with 5dp rounded corners, and the launcher icon is
        // shown while loading and on failure.
        imageOptions=new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        title_tv.setText("单词趣背");
        // If no book is saved, or the saved JSON does not parse, no request is made and the grid
        // stays empty.
        String bookJson=AppPrefs.getBook(HomeWordActivity.this);
        if(bookJson!=null&&!bookJson.equals("")){
            book= JsonUtil.fromJson(bookJson,BookInfo.class);
            if(book==null)
                return;
            // Resetting the shared unit id to "0" stops onResume from requesting a studied count
            // until a unit is tapped.
            AppConfig.currentUnitId="0";
            // A loaded user gets units keyed by the stored unid, user id and the book's id.
            // Otherwise units are requested by the user's current book number. Both requests are
            // given unitsHandler.
            if(myuser.isLoaded)
                ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(HomeWordActivity.this), AppPrefs.getUserId(HomeWordActivity.this), book.getBookId());
            else
                ApiClient.getInstance(unitsHandler).getWordUnits(String.valueOf(myuser.curBook));
        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any setup that the base call triggers already sees
        // the user.
        myuser= MyApplication.m_User;
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only after units are shown and a unit has been opened, since the click handler
        // sets currentUnitId to that unit's id and initView set it to "0".
        if(unitArrayList!=null&&unitArrayList.size()>0&&Integer.parseInt(AppConfig.currentUnitId)>0){
           ApiClient.getInstance(unitsHandler).getWordStudied(AppConfig.currentUnitId);
       }

    }
    @Override
    public void setListener() {
        // The left header area simply closes the screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Callback for loading a unit image; all events are ignored.
     */
    public static class ImageLoadCallback implements org.xutils.common.Callback.ProgressCallback<Drawable>{

        /**
         * The holder argument is accepted but not kept.
         */
        public ImageLoadCallback(UnitViewHolder unitViewHolder) {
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

        @Override
        public void onFinished() {

        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onSuccess(Drawable drawable) {
        }


    }

    /**
     * Caches one grid cell's views in the cell's tag, so recycled cells skip the findViewById
     * lookups.
     */
    public static class UnitViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView progressView;
        public LinearLayout lockLayout;

        public UnitViewHolder(TextView titleView, TextView progressView, ImageView iconView, LinearLayout lockLayout) {
            this.titleView = titleView;
            this.progressView = progressView;
            this.iconView = iconView;
            this.lockLayout = lockLayout;
        }
    }
    /**
     * Inner class, so it reads the activity's myuser, imageOptions and preferences for each cell.
     */
    public class UnitGridAdapter extends BaseListAdapter<Unit> {
        public UnitGridAdapter(android.content.Context context, ArrayList<Unit> records) {
            super(context, records);
        }
        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are stable only while the list order is unchanged.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder = null;
            // Inflates a cell only when no recycled view is given. Otherwise it reuses the holder
            // stored in the view's tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item, parent, false);
                ImageView imageView = convertView.findViewById(R.id.iv);
                TextView title = convertView.findViewById(R.id.tv);
                TextView progress = convertView.findViewById(R.id.tv2);
                LinearLayout lock=convertView.findViewById(R.id.lock_ll);
                holder = new UnitViewHolder(title, progress,imageView,lock);
                convertView.setTag(holder);
            }
            else{
                holder = (UnitViewHolder)convertView.getTag();
            }
            final Unit unit = dataList.get(position);

            // A loaded user's icon comes from a fixed remote folder plus the image name. Otherwise
            // the address is the unit's base URL plus a filename parameter, routed through the
            // application's proxy.
            if(myuser.isLoaded) {
                x.image().bind(holder.iconView,"https://cdn.example/upload/unit/"+unit.getImageName(), imageOptions, new ImageLoadCallback(holder));
            }
            else
            {
                String url=MyApplication.getProxy().getProxyUrl(unit.baseUrl+"&filename="+unit.getImageName());
                x.image().bind(holder.iconView,url, imageOptions, new ImageLoadCallback(holder));
            }
            holder.titleView.setText(unit.getName());
            // Shown as learned/total, for example "3/20".
            holder.progressView.setText(unit.getLearnedCount() + "/" + unit.getWordCount());
            // A cell is locked only when the book status is not "1", it is not the first cell, and
            // the free flag is not 1. The first unit is therefore always open.
            if(!AppPrefs.getBookStatus(HomeWordActivity.this).equals("1")&&position>0&&AppPrefs.getIfFree(HomeWordActivity.this)!=1)
                holder.lockLayout.setVisibility(View.VISIBLE);
            else
                holder.lockLayout.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Uses the same rule as the lock overlay in reverse, so a locked cell opens
                    // the payment screen. An open cell records its id for the refresh in onResume
                    // and clears the current word before opening the word list.
                    if(AppPrefs.getBookStatus(HomeWordActivity.this).equals("1")||position<=0||AppPrefs.getIfFree(HomeWordActivity.this)==1) {
                        AppConfig.currentUnitId = unit.getId();
                        AppConfig.currentWordId = "";
                        intent = new Intent(HomeWordActivity.this, WordListActivity.class);
                        intent.putExtra("book_id", unit.getBookId());
                        intent.putExtra("unit_id", unit.getId());
                        intent.putExtra("unit_name", unit.getName());
                    }
                    else
                    {
                        intent = new Intent(HomeWordActivity.this, PayDemoActivity.class);
                    }
                    HomeWordActivity.this.startActivity(intent);
                }
            });
            // Returns the same view that was inflated or recycled, so the tag and click listener
            // stay with it.
            return convertView;
        }
    }

}
