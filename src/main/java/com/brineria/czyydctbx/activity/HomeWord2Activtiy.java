/*
 * Shows the current book's units as a grid, with each unit's learned/total word count and a
 * summary line for the whole book. initView reads the stored book JSON, resets
 * AppConfig.currentUnitId to "0" and asks ApiClient for the unit list, passing unitsHandler. The
 * reply arrives on the main thread as message 130 (raw JSON rows) or 2 (ready Unit objects), and
 * either one rebuilds unitArrayList and the adapter. Tapping an unlocked cell records its unit id
 * and opens WordListActivity, while a locked cell opens PayDemoActivity. On return, onResume
 * requests that unit's studied count, and message 149 patches the cell and recomputes the totals.
 */
package com.brineria.czyydctbx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.common.json.JsonUtil;
import app.main.core.AppConfig;
import app.main.core.util.ToastUtil;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.net.ApiClient;
import app.main.core.adapter.BaseListAdapter;
import valrovex.pagedata.Unit;
import app.main.core.book.BookInfo;
import valrovex.util.AppPrefs;

@ContentView(R.layout.activity_word_home2)
public class HomeWord2Activtiy extends BaseActivity {

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;//返回

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.gridView)
    public MyGridView gridView;

    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;

    /**
     * Replaced whole by messages 130 and 2 and shared with the adapter; onResume only asks for a
     * refresh when it is non-empty.
     */
    private ArrayList<Unit> unitArrayList;

    /**
     * Running totals shown in the summary; message 130 resets them to zero, but message 2 adds
     * onto whatever they already hold.
     */
    private int learned, wordSum;

    /**
     * Captured once when the activity is built; isLoaded chooses which unit request is made, and
     * curBook supplies the book id stored on each unit.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    private BookInfo book;

    /**
     * Bound to the main looper so that the setText and setAdapter calls below always run on the UI
     * thread, whatever thread posts the reply.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 130:
                    JSONArray unitRows = (JSONArray) msg.obj;
                    if (unitRows == null) {
                        return;
                    }
                    int position = 0;
                    unitArrayList = new ArrayList<>();
                    wordSum = 0;
                    learned = 0;
                    // Each row is read by index: 1 unit number, 2 name, 4 intro, 5 studied count,
                    // 6 word count, 12 kept as subtitle, 13 unit id; missing values fall back to 0
                    // or "". Position is 1-based, so with rows of 20 and 15 words and 5 and 0
                    // studied, the summary reads "本册共35个词，已学5个。"
                    for (int i = 0; i < unitRows.length(); i++) {
                        position++;
                        Unit unit = new Unit();
                        JSONArray row = unitRows.optJSONArray(i);
                        int unitNo = row.optInt(1, 0);
                        String unitName = row.optString(2, "");
                        String unitIntro = row.optString(4, "");
                        int studied = row.optInt(5, 0);
                        int words = row.optInt(6, 0);
                        String audioUrl = row.optString(12, "");
                        String unitId = row.optString(13, "");
                        unit.setUnitNo(String.valueOf(unitNo));
                        unit.setBookId(String.valueOf(myuser.curBook));
                        unit.setName(unitName);
                        unit.setDescription(unitIntro);
                        unit.setSubtitle(audioUrl);
                        unit.unitId = unitId;
                        unit.setPosition(String.valueOf(position));
                        unit.setWordCount(String.valueOf(words));
                        unit.setLearnedCount(String.valueOf(studied));
                        unitArrayList.add(unit);
                        wordSum += words;
                        learned += studied;
                    }
                    // Guarantees a non-null status on the shared book object once units have
                    // loaded.
                    if (book.getStatus() == null) {
                        book.setStatus("");
                    }
                    summary_tv.setText("本册共" + wordSum + "个词，已学" + learned + "个。");
                    gridView.setAdapter(new UnitGridAdapter(HomeWord2Activtiy.this, unitArrayList));
                    break;
                // Receives an already built list; an empty list returns early and leaves the grid
                // and summary unchanged. Counts go through Integer.parseInt, so each unit's counts
                // must be numeric strings.
                case 2:

                    unitArrayList = (ArrayList<Unit>) msg.obj;
                    if (unitArrayList.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < unitArrayList.size(); i++) {
                        Unit unit = unitArrayList.get(i);
                        wordSum += Integer.parseInt(unit.getWordCount());
                        learned += Integer.parseInt(unit.getLearnedCount());
                    }
                    summary_tv.setText(book.getBookName() + "共有" + wordSum + "个词，已学" + learned + "个。");
                    UnitGridAdapter unitGridAdapter = new UnitGridAdapter(HomeWord2Activtiy.this, unitArrayList);
                    gridView.setAdapter(unitGridAdapter);
                    break;
                // Java matches cases by value, not by order, so any code other than 130, 2 or 149
                // shows this error toast.
                default:
                    ToastUtil.show("获取单词单元信息出错！");
                    break;
                // The first array element is the studied count for AppConfig.currentUnitId; a zero
                // or missing count changes nothing. Totals are recomputed into locals, so the
                // wordSum and learned fields keep their old values. Example: with units at 5/20
                // and 0/15 and the second one current, a count of 3 gives "本册共35个词，已学8个。"
                case 149:
                    JSONArray arr = (JSONArray) msg.obj;
                    if (arr != null && arr.length() > 0) {
                        int count = arr.optInt(0, 0);
                        if (count > 0) {
                            if (unitArrayList != null && unitArrayList.size() > 0) {
                                int totalWord = 0, totalLearned = 0;
                                for (int i = 0; i < unitArrayList.size(); i++) {
                                    Unit unit = unitArrayList.get(i);
                                    if (unit.getUnitId().equals(AppConfig.currentUnitId)) {
                                        unit.setLearnedCount(String.valueOf(count));
                                        ((UnitGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
                                    }
                                    totalWord += Integer.parseInt(unit.getWordCount());
                                    totalLearned += Integer.parseInt(unit.getLearnedCount());
                                }
                                summary_tv.setText("本册共" + totalWord + "个词，已学" + totalLearned + "个。");
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        title_tv.setText("单词趣背");

        // If no book is stored, or its JSON doesn't parse, no request is made and the grid stays
        // empty.
        String bookStr = AppPrefs.getBook(this);
        if (bookStr != null && !bookStr.equals("")) {
            book = JsonUtil.fromJson(bookStr, BookInfo.class);
            if (book != null) {
                // With "0" the parse check in onResume skips the refresh until a cell has been
                // tapped and has stored a real unit id.
                AppConfig.currentUnitId = "0";
                // A loaded user gets units for the stored book id together with ids from
                // preferences; otherwise the request uses myuser.curBook.
                if (myuser.isLoaded) {
                    ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(this), AppPrefs.getUserId(this), book.getBookId());
                } else {
                    ApiClient.getInstance(unitsHandler).getWordUnits(String.valueOf(myuser.curBook));
                }
            }
        }
    }

    @Override
    public void setListener() {

        //返回
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * Binds each Unit to a grid cell: a split name, a learned/total count, a background that
     * depends on progress, and a lock overlay with a matching click target.
     */
    public class UnitGridAdapter extends BaseListAdapter<Unit> {
        public UnitGridAdapter(Context context, ArrayList<Unit> items) {
            super(context, items);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitItemHolder holder;
            if (convertView == null) {
                // Inflated only for new cells; the looked-up views are cached in the tag so
                // recycled cells skip findViewById.
                convertView = inflater.inflate(R.layout.unit_grid_item3, parent, false);
                TextView mainText = convertView.findViewById(R.id.tv);
                TextView subText = convertView.findViewById(R.id.tv2);
                TextView countText = convertView.findViewById(R.id.tv3);
                LinearLayout lockLayout = convertView.findViewById(R.id.lock_ll);
                LinearLayout contentLayout = convertView.findViewById(R.id.content_ll);
                holder = new UnitItemHolder(mainText, subText, countText, lockLayout, contentLayout);
                convertView.setTag(holder);
            } else {
                holder = (UnitItemHolder) convertView.getTag();
            }
            final Unit unit = dataList.get(position);
            // Splitting on single spaces turns "Unit 1" into main "Unit" and sub "1" and drops any
            // third part. A name made only of spaces splits into zero parts, which is the case the
            // else branch handles.
            String[] nameParts = unit.getName().split(" ");
            if (nameParts.length > 0) {
                holder.mainText.setText(nameParts[0]);
                if (nameParts.length > 1) {
                    holder.subText.setText(nameParts[1]);
                } else {
                    holder.subText.setText("");
                }
            } else {
                holder.mainText.setText(unit.getName());
                holder.subText.setText("");
            }
            holder.countText.setText(unit.getLearnedCount() + "/" + unit.getWordCount());
            // The background is set only when the learned count is a non-empty string: one or more
            // learned words gives selector2, and zero gives selector3.
            if (unit.getLearnedCount() != null && !unit.getLearnedCount().equals("")) {
                if (Integer.parseInt(unit.getLearnedCount()) > 0) {
                    holder.contentLayout.setBackgroundResource(R.drawable.book_detail_selector2);
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.book_detail_selector3);
                }
            }
            // A cell is unlocked when the book status is "1", when it is the first cell, or when
            // the if-free flag is 1. The click handler below repeats this exact test, so the
            // overlay and the tap target always agree.
            if (AppPrefs.getBookStatus(HomeWord2Activtiy.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeWord2Activtiy.this) == 1) {
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }
            // 给条目加上事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The chosen unit id goes into AppConfig before the word list opens; onResume
                    // and message 149 both depend on it to find the unit to update.
                    if (AppPrefs.getBookStatus(HomeWord2Activtiy.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeWord2Activtiy.this) == 1) {
                        AppConfig.currentWordId = "";
                        AppConfig.currentUnitId = unit.getUnitId();
                        intent = new Intent(HomeWord2Activtiy.this, WordListActivity.class);
                        intent.putExtra("book_id", unit.getBookId());
                        intent.putExtra("unit_id", unit.getUnitId());
                        intent.putExtra("unit_name", unit.getName());
                    } else {
                        intent = new Intent(HomeWord2Activtiy.this, PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Plain holder for the five views of one cell, stored as the cell's tag.
     */
    public class UnitItemHolder {
        public TextView mainText;
        public TextView subText;
        public TextView countText;
        public LinearLayout lockLayout;
        public LinearLayout contentLayout;

        public UnitItemHolder(TextView mainText, TextView subText, TextView countText, LinearLayout lockLayout, LinearLayout contentLayout) {
            this.mainText = mainText;
            this.subText = subText;
            this.countText = countText;
            this.lockLayout = lockLayout;
            this.contentLayout = contentLayout;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only after units have loaded and a unit has been opened; currentUnitId must be
        // a numeric string, because it is parsed here.
        if (unitArrayList != null && unitArrayList.size() > 0 && Integer.parseInt(AppConfig.currentUnitId) > 0) {
            ApiClient.getInstance(unitsHandler).getWordStudied(AppConfig.currentUnitId);
        }
    }
}
