/*
 * Shows a grid of note units for the current book and opens the notes for a tapped unit, or the
 * payment screen when the unit is locked. initData asks ApiClient for the units, choosing the
 * request by whether the shared user is loaded. The reply arrives as a Message on unitsHandler,
 * which turns it into a list of Unit objects and sets a new UnitAdapter on the grid. The adapter
 * draws each cell and decides, from stored preferences and the cell's position, whether the cell
 * shows a lock and where a tap leads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.BaseActivity;
import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.application.MyApplication;
import com.brineria.czyydctbx.bj.BijiMain2Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.pagedata.Unit;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.util.ToastUtil;

@ContentView(R.layout.activity_kewen_home2)
public class HomeBiji2Activity extends BaseActivity
{

    /**
     * Captured once when the activity is built, so a later reassignment of
     * MyApplication.m_User is not seen here.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Holds the three views of one grid cell; it is stored as the cell's tag so a recycled cell
     * reuses them instead of looking them up again.
     */
    public static class ItemViewHolder
    {

        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout lockView;

        public ItemViewHolder(TextView titleView, TextView subtitleView, LinearLayout lockView)
        {
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.lockView = lockView;
        }
    }

    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView()
    {
        title_tv.setText("学霸笔记");
    }

    @Override
    public void initData()
    {
        // isLoaded picks the endpoint; either way a tap opens the unit's notes by its id. Both
        // calls report to unitsHandler, which fills the grid.
        if (myuser.isLoaded)
            ApiClient.getInstance(unitsHandler).getNoteUnits(AppPrefs.getUnid(HomeBiji2Activity.this), AppPrefs.getUserId(HomeBiji2Activity.this), AppPrefs.getBookId(HomeBiji2Activity.this));
        else
            ApiClient.getInstance(unitsHandler).getBookNoteUnits(String.valueOf(myuser.curBook));
    }

    @Override
    public void setListener()
    {
        left_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HomeBiji2Activity.this.finish();
            }
        });
    }

    /**
     * Bound to the main looper, so it runs on the main thread and may touch the grid directly.
     * msg.what selects how msg.obj is read: 144 carries a JSONArray of rows, 2 carries a ready
     * ArrayList of Unit, and any other code only shows an error toast. A reply that fills the grid
     * replaces its adapter, so a later reply overwrites an earlier one.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 144: { //笔记名称
                        JSONArray jUnits = (JSONArray) msg.obj;
                        if (jUnits != null) {
                            ArrayList<Unit> units = new ArrayList<Unit>();
                            for (int i = 0; i < jUnits.length(); i++) {
                                Unit unit = new Unit();
                                // Each row is itself an array read by index: 0 is the id, 1 the
                                // name, 3 the subtitle; a missing id becomes 0 and missing text
                                // becomes empty. For a row [12, "Unit 1 Hello", x, "Greetings"]
                                // the unit gets id "12", name and short name "Unit 1 Hello" and
                                // subtitle "Greetings".
                                JSONArray json = jUnits.optJSONArray(i);
                                int id = json.optInt(0, 0);
                                String name = json.optString(1, "");
                                String author = json.optString(2, "");
                                String subtitle = json.optString(3, "");

                                unit.setUnitId(String.valueOf(id));
                                // The user id field is filled with the current book number from
                                // myuser.
                                unit.setUserId(String.valueOf(myuser.curBook));
                                unit.setName(name);
                                unit.setShortName(name);
                                unit.setSubtitle(subtitle);
                                units.add(unit);
                            }
                            UnitAdapter adapter = new UnitAdapter(HomeBiji2Activity.this, units);
                            gridView.setAdapter(adapter);
                        }
                        break;
                    }
                    case 2: { //单元列表
                        ArrayList<Unit> dataList = (ArrayList<Unit>) msg.obj;
                        // An empty list leaves the grid unchanged.
                        if (dataList.size() > 0) {
                            // Trim each unit name down to its leading label
                            for (int i = 0; i < dataList.size(); i++) {
                                Unit unit = dataList.get(i);
                                String s;
                                // Branches are tried in order, so a name with both Starter and
                                // Module takes the 17-character cut before the plain Module rule
                                // can apply. "Module 3 Friends" becomes "Module 3 " (9
                                // characters), "Unit 1 Hello" becomes "Unit 1 " (7 characters),
                                // and a Revision name stays whole. The length checks keep
                                // substring from throwing on short names.
                                if (unit.getName().contains("Starter") && unit.getName().contains("Module")) {
                                    s = unit.getName().length() >= 17 ? unit.getName().substring(0, 17) : unit.getName();
                                } else if (unit.getName().contains("Starter") && (unit.getName().contains("unit") || unit.getName().contains("Unit"))) {
                                    s = unit.getName().length() >= 15 ? unit.getName().substring(0, 15) : unit.getName();
                                } else if (unit.getName().contains("Revision")) {
                                    s = unit.getName();
                                } else if (unit.getName().contains("Module")) {
                                    s = unit.getName().length() >= 9 ? unit.getName().substring(0, 9) : unit.getName();
                                } else if (unit.getName().contains("Unit")) {
                                    // A name holding Unit but shorter than 7 characters, or one
                                    // matching no branch, keeps the short name it already had,
                                    // because continue skips setShortName.
                                    if (unit.getName().length() >= 7)
                                        s = unit.getName().substring(0, 7);
                                    else
                                        continue;
                                } else {
                                    continue;
                                }
                                unit.setShortName(s);
                            }
                            UnitAdapter adapter = new UnitAdapter(HomeBiji2Activity.this, dataList);
                            gridView.setAdapter(adapter);
                        }
                        break;
                    }
                    default:
                        ToastUtil.show("获取单词单元信息出错！");
                        break;
                }
            }
        }
    };

    /**
     * Builds on BaseListAdapter, whose dataList and inflater the methods below use; the item id is
     * simply the position.
     */
    public class UnitAdapter extends BaseListAdapter<Unit> {

        public UnitAdapter(Context context, ArrayList<Unit> dataList) {
            super(context, dataList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item5, parent, false);
                TextView titleView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                LinearLayout lockView = convertView.findViewById(R.id.lock_ll);
                holder = new ItemViewHolder(titleView, subtitleView, lockView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final Unit unit = dataList.get(position);
            // Title and subtitle come from the full name. "Unit 3 Food" shows "Unit" over "3".
            // "Starter Module 1 Hello" shows "Starter" over "Module1", which is the second and
            // third words joined with no space.
            String[] nameParts = unit.getName().split(" ");
            if (unit.getName() != null && unit.getName().contains(" ") && nameParts.length > 1) {
                holder.titleView.setText(nameParts[0]);
                holder.subtitleView.setText((nameParts.length >= 3 && nameParts[0].equals("Starter")) ? (nameParts[1] + nameParts[2]) : nameParts[1]);
            } else {
                // A name without a second word shows in full in the title, and the subtitle is
                // cleared.
                holder.titleView.setText(unit.getName());
                holder.subtitleView.setText("");
            }
            // A cell is unlocked when the book status preference is "1", when the free flag is 1,
            // or when it is the first cell; every other cell shows the lock. The click listener
            // repeats the test, so a tap follows the preferences at tap time rather than when the
            // cell was drawn.
            if (AppPrefs.getBookStatus(HomeBiji2Activity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeBiji2Activity.this) == 1) {
                holder.lockView.setVisibility(View.GONE);
            } else {
                holder.lockView.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind, replacing the one from the cell's previous
            // position in a recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (AppPrefs.getBookStatus(HomeBiji2Activity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeBiji2Activity.this) == 1) {
                        if (myuser.isLoaded)
                            intent = new Intent(HomeBiji2Activity.this, BijiMain2Activity.class);
                        else
                            intent = new Intent(HomeBiji2Activity.this, BijiMain2Activity.class);
                        // Extras are passed as strings, and the book id comes from preferences,
                        // not from the unit.
                        intent.putExtra("book_id", "" + AppPrefs.getBookId(HomeBiji2Activity.this));
                        intent.putExtra("unit_id", "" + unit.getId());
                        intent.putExtra("unit_name", unit.getName());
                    } else {
                        // Locked cells open the payment screen with no extras.
                        intent = new Intent(HomeBiji2Activity.this, PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
