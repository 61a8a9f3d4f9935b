/*
 * Shows the current book's units as a grid of game entries and opens the word game, or the payment
 * screen, when one is tapped. onCreate asks ApiClient for units through one of two calls, picked
 * by whether the shared user is loaded. The reply comes back to unitsHandler on the main thread.
 * There, by msg.what, it is either a ready Unit list or raw JSON rows, and long unit names are cut
 * to a short label before a GameUnitAdapter is set on the grid. The adapter marks rows after the
 * first as locked from stored book-status and free flags, and sends taps on locked rows to
 * payment.
 */
package com.brineria.czyydctbx.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.gyf.barlibrary.ImmersionBar;
import app.common.json.JsonUtil;
import app.main.core.book.BookInfo;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.util.ToastUtil;
import app.main.core.net.ApiClient;
import app.main.core.adapter.BaseListAdapter;
import valrovex.pagedata.Unit;

@ContentView(R.layout.activity_game_unit_list)
public class GameUnitListActivity extends BaseActivity {

    @ViewInject(R.id.gridView)
    public GridView gridView;

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    /**
     * Taken from MyApplication once, when the activity is built; isLoaded picks the request in
     * onCreate, and curBook becomes the book id on units built from JSON rows.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Handles the unit list responses.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may touch gridView directly; a null message or an
        // unmatched what changes nothing except for the default toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 2:
                        ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
                        // An empty list or no stored book leaves the grid without an adapter; the
                        // stored book JSON is parsed only to read its grade.
                        if (units.size() > 0 && !AppPrefs.getBook(GameUnitListActivity.this).equals("")) {
                            BookInfo book = JsonUtil.fromJson(AppPrefs.getBook(GameUnitListActivity.this), BookInfo.class);
                            // Names are trimmed only when the grade holds this fixed character;
                            // any other grade shows names as they came.
                            if (book.getGrade().contains("\u521d")) {
                                // Each branch keeps a fixed-length prefix, e.g. "Unit 12 Colours"
                                // becomes "Unit 12" and "Module 10 Food" becomes "Module 10"; a
                                // name shorter than its branch's length is left unchanged through
                                // continue rather than tested against later branches.
                                for (int j = 0; j < units.size(); j++) {
                                    Unit unit = units.get(j);
                                    if (unit.getName().contains("Starter") && unit.getName().contains("Module")) {
                                        if (unit.getName().length() < 17) {
                                            continue;
                                        }
                                        unit.setName(unit.getName().substring(0, 17));
                                    } else if (unit.getName().contains("Starter") && (unit.getName().contains("unit") || unit.getName().contains("Unit"))) {
                                        if (unit.getName().length() < 15) {
                                            continue;
                                        }
                                        unit.setName(unit.getName().substring(0, 15));
                                    } else if (unit.getName().contains("Revision")) {
                                        unit.setName(unit.getName());
                                    } else if (unit.getName().contains("Module")) {
                                        if (unit.getName().length() < 9) {
                                            continue;
                                        }

                                        unit.setName(unit.getName().substring(0, 9));
                                    } else if (unit.getName().contains("Unit")) {
                                        if (unit.getName().length() < 7) {
                                            continue;
                                        }
                                        unit.setName(unit.getName().substring(0, 7));
                                    }
                                }
                                gridView.setAdapter(new GameUnitAdapter(getBaseContext(), units));
                            } else {
                                gridView.setAdapter(new GameUnitAdapter(getBaseContext(), units));
                            }
                        }
                        break;
                    case 153:
                        // Each row is a JSON array read by position; opt calls give 0 or "" for
                        // missing cells instead of throwing. A null rows object sets no adapter.
                        JSONArray rows = (JSONArray) msg.obj;
                        if(rows!=null) {
                            ArrayList<Unit> gameUnits=new ArrayList<>();
                            for (int i = 0; i < rows.length(); i++) {
                                Unit unit = new Unit();
                                JSONArray row = rows.optJSONArray(i);

                                int id = row.optInt(0, 0);
                                int grade = row.optInt(1, 0);

                                String name = row.optString(2, "");

                                int isdemo = row.optInt(3, 0);
                                int createby = row.optInt(4, 0);
                                int createon = row.optInt(5, 0);

                                // The id at index 0 becomes the unit id passed on to the game
                                // screen.
                                unit.setUnitId(String.valueOf(id));
                                unit.setBookId(String.valueOf(myuser.curBook));

                                // Cut the unit name down to its leading label; revision names,
                                // as on the other path, stay whole
                                if (name.contains("Starter") && name.contains("Module") && name.length() >= 17) {
                                    name=name.substring(0, 17);
                                } else if (name.contains("Starter") && (name.contains("unit") || name.contains("Unit")) && name.length() >= 15) {
                                    name=name.substring(0, 15);
                                } else if (!name.contains("Revision") && name.contains("Module") && name.length() >= 9) {
                                    name=name.substring(0, 9);
                                } else if (!name.contains("Revision") && name.contains("Unit") && name.length() >= 7) {
                                    name=name.substring(0, 7);
                                }
                                unit.setName(name);

                                gameUnits.add(unit);
                            }
                            // A new adapter replaces any earlier one, so a second reply redraws
                            // the whole grid.
                            gridView.setAdapter(new GameUnitAdapter(getBaseContext(), gameUnits));
                        }
                        break;
                    default:
                        // Reached for any what other than the two handled codes, including error
                        // replies from ApiClient.
                        ToastUtil.show("获取游戏单元信息出错！");
                        break;
                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        // Pads the toolbar under the status bar and uses dark status-bar icons to suit a light
        // title bar.
        ImmersionBar tempImmersionBar = ImmersionBar.with(this);
        tempImmersionBar.titleBar(R.id.toolbar);
        tempImmersionBar.statusBarDarkFont(true);
        tempImmersionBar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("单词游戏");

        // A loaded user is queried by the stored unid, user id and book id; otherwise units come
        // from curBook with a fixed 0 argument. The handler accepts either reply shape.
        if(myuser.isLoaded){
            ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(GameUnitListActivity.this), AppPrefs.getUserId(GameUnitListActivity.this), AppPrefs.getBookId(getBaseContext()));
        }else {
            ApiClient.getInstance(unitsHandler).getGameUnits(String.valueOf(myuser.curBook), 0);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back area in the title bar only closes this screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Inner, not static, so it can read AppPrefs through the activity and start activities from
     * it.
     */
    public class GameUnitAdapter extends BaseListAdapter<Unit> {

        /**
         * Instantiates a new game unit adapter.
         *
         * @param context the context
         * @param list    the list
         */
        public GameUnitAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they stay valid only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            GameUnitViewHolder holder;
            // Views are recycled: a new item is inflated once and its three child views kept in a
            // tag holder, so later binds skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.game_unit_grid_item, parent, false);
                TextView lessonText=view.findViewById(R.id.tv);
                TextView nameText=view.findViewById(R.id.tv2);
                LinearLayout lockLayout=view.findViewById(R.id.lock_ll);
                holder = new GameUnitViewHolder(lessonText,nameText,lockLayout);
                view.setTag(holder);
            } else {
                holder = (GameUnitViewHolder) view.getTag();
            }
            final Unit mcurrent = dataList.get(position);
            // A name such as "Lesson 5" shows "Lesson" above "5"; only the second space-separated
            // word is shown, and a bare "Lesson" with no space is shown whole with the label
            // hidden.
            if (mcurrent.getName().contains("Lesson") && mcurrent.getName().split(" ").length > 1) {
                holder.lessonText.setVisibility(View.VISIBLE);
                holder.lessonText.setText("Lesson");
                holder.nameText.setText(mcurrent.getName().split(" ")[1]);
            } else {
                holder.lessonText.setVisibility(View.GONE);
                holder.nameText.setText(mcurrent.getName());
            }

            // The first row is always open; later rows are locked unless the stored book status is
            // "1" or the free flag is 1. This test must match the one in the click handler below,
            // or a row shown open could lead to payment.
            if (!AppPrefs.getBookStatus(GameUnitListActivity.this).equals("1") && position > 0) {
                if (AppPrefs.getIfFree(GameUnitListActivity.this) == 1) {
                    holder.lockLayout.setVisibility(View.GONE);
                } else {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.lockLayout.setVisibility(View.GONE);
            }

            // A fresh listener is set on every bind, so a recycled view always acts for its
            // current position and unit.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (!AppPrefs.getBookStatus(GameUnitListActivity.this).equals("1") && position > 0) {
                        if (AppPrefs.getIfFree(GameUnitListActivity.this) == 1) {
                            intent = new Intent(getApplicationContext(), GameLianActivity.class);
                            intent.putExtra("book_id", mcurrent.getBookId());
                            intent.putExtra("unit_id", mcurrent.getUnitId());
                            intent.putExtra("unit_name", mcurrent.getName());
                        } else {
                            // Locked rows open payment with no extras, so the payment screen does
                            // not learn which unit was tapped.
                            intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        }
                    } else {
                        // Open rows pass book_id, unit_id and the trimmed name to the game screen
                        // under these extra keys.
                        intent = new Intent(getApplicationContext(), GameLianActivity.class);
                        intent.putExtra("book_id", mcurrent.getBookId());
                        intent.putExtra("unit_id", mcurrent.getUnitId());
                        intent.putExtra("unit_name", mcurrent.getName());
                    }
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Static, holding no activity reference; it only carries the three views found once per
     * inflated item.
     */
    public static class GameUnitViewHolder {
        public TextView lessonText;
        public TextView nameText;
        public LinearLayout lockLayout;

        public GameUnitViewHolder(TextView lessonText, TextView nameText, LinearLayout lockLayout) {
            this.lessonText = lessonText;
            this.nameText = nameText;
            this.lockLayout = lockLayout;
        }
    }
}
