/*
 * Shows a grid of text lessons or units for the current book and opens the lesson list for a
 * tapped cell, or the payment screen when the cell is locked. initData picks one of two ApiClient
 * requests by whether the shared user is loaded. The reply reaches unitsHandler on the main
 * thread, which stores the list in units and sets a new UnitAdapter on the grid. The adapter
 * splits each name into a title and a subtitle and shows or hides a lock from preferences and
 * position. Its click target and extras again depend on whether the user is loaded.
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
import com.brineria.czyydctbx.kewen.KewenList2Activity;
import com.brineria.czyydctbx.kewen.KewenListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import lib.app.common.book.BookUnit;
import valrovex.util.AppPrefs;
import com.brineria.czyydctbx.application.NewUserInfo;
import app.main.core.util.ToastUtil;

@ContentView(R.layout.activity_kewen_home2)
public class HomeKewen2Activity extends BaseActivity
{

    /**
     * Read once at construction; initData and the click listener both branch on its isLoaded flag,
     * and its curBook fills book ids.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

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

    /**
     * The list backing the grid, replaced by a case 40 reply and by a non-null case 133 reply.
     */
    private ArrayList<BookUnit> units;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView()
    {
        title_tv.setText("课文学习");
    }

    @Override
    public void initData()
    {
        if (myuser.isLoaded)
            ApiClient.getInstance(unitsHandler).getNceSections(AppPrefs.getUnid(HomeKewen2Activity.this), AppPrefs.getUserId(HomeKewen2Activity.this), AppPrefs.getBookId(HomeKewen2Activity.this));
        else
            ApiClient.getInstance(unitsHandler).getBookUnits(String.valueOf(myuser.curBook));
    }

    @Override
    public void setListener()
    {
        left_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HomeKewen2Activity.this.finish();
            }
        });
    }

    /**
     * msg.what 40 delivers a ready ArrayList of BookUnit, 133 a JSONArray of rows to convert, and
     * any other code only shows an error toast. Case 40 sets the adapter even for an empty list,
     * while case 133 shows a waiting toast instead when the reply is null or empty.
     */
    public Handler unitsHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg != null)
            {
                switch (msg.what)
                {
                    case 40: //课文名称
                    {
                        units = (ArrayList<BookUnit>) msg.obj;
                        UnitAdapter adapter = new UnitAdapter(HomeKewen2Activity.this, units);
                        gridView.setAdapter(adapter);
                        break;
                    }
                    case 133: {
                        JSONArray jUnits = (JSONArray) msg.obj;
                        if (jUnits != null) {
                            units = new ArrayList<BookUnit>();
                            for (int i = 0; i < jUnits.length(); i++) {
                                BookUnit unit = new BookUnit();
                                // Each row is read by index: 0 is the id, 1 the name, 2 the
                                // author; missing values become 0 or empty. The stored name is the
                                // name and the author joined by a space, so [5, "Lesson 1",
                                // "Excuse me"] gives "Lesson 1 Excuse me", and the book id is
                                // myuser.curBook.
                                JSONArray json = jUnits.optJSONArray(i);
                                int id = json.optInt(0, 0);
                                String name = json.optString(1, "");
                                String author = json.optString(2, "");
                                String category = json.optString(3, "");
                                int bookId = json.optInt(4, 0);
                                String thumb = json.optString(5, "");
                                String full = json.optString(6, "");

                                unit.setId(id);
                                unit.setBookId(myuser.curBook);
                                unit.setName(name + " " + author);
                                units.add(unit);
                            }
                            if (units.size() > 0) {
                                UnitAdapter adapter = new UnitAdapter(HomeKewen2Activity.this, units);
                                gridView.setAdapter(adapter);
                            } else {
                                ToastUtil.show("数据整理中...");
                            }
                        } else {
                            ToastUtil.show("数据整理中....");
                        }
                        break;
                    }
                    default:
                        ToastUtil.show("读取单元数据出错。");
                        break;
                }
            }
        }
    };

    /**
     * Adapter over the BookUnit list; item ids are positions, and dataList and inflater come from
     * BaseListAdapter.
     */
    public class UnitAdapter extends BaseListAdapter<BookUnit>
    {

        public UnitAdapter(Context context, ArrayList<BookUnit> dataList)
        {
            super(context, dataList);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.unit_grid_item2, parent, false);
                TextView titleView = convertView.findViewById(R.id.tv);
                TextView subtitleView = convertView.findViewById(R.id.tv2);
                LinearLayout lockView = convertView.findViewById(R.id.lock_ll);
                holder = new ItemViewHolder(titleView, subtitleView, lockView);
                convertView.setTag(holder);
            } else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final BookUnit unit = dataList.get(position);
            // "Lesson" is tested first. Each cut assumes the name begins with "Lesson " (7
            // characters) or "Unit " (5 characters). A name containing neither word shows whole
            // in the title, with no subtitle.
            if (unit.getName().contains("Lesson"))
            {
                holder.titleView.setText("Lesson");
                // "Lesson 12 Tea" gives the subtitle "12 Tea".
                holder.subtitleView.setText(unit.getName().substring(7));
            } else if (unit.getName().contains("Unit"))
            {
                holder.titleView.setText("Unit");
                // "Unit 4 Hobbies" gives the subtitle "4 Hobbies".
                holder.subtitleView.setText(unit.getName().substring(5));
            } else
            {
                holder.titleView.setText(unit.getName());
                holder.subtitleView.setText("");
            }
            // Unlocked when the book status is "1", when the free flag is 1, or for the first
            // cell. The click listener repeats the test at tap time, so both follow the current
            // preferences.
            if (AppPrefs.getBookStatus(HomeKewen2Activity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeKewen2Activity.this) == 1)
            {
                holder.lockView.setVisibility(View.GONE);
            } else
            {
                holder.lockView.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent;
                    if (AppPrefs.getBookStatus(HomeKewen2Activity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(HomeKewen2Activity.this) == 1)
                    {
                        String uid;
                        // With a loaded user, the list screen gets the book id from preferences
                        // and the cell's position as unit id, so the third cell sends "2".
                        // Otherwise KewenListActivity gets the unit's own book id and id, both
                        // turned into strings.
                        if (myuser.isLoaded)
                        {
                            intent = new Intent(HomeKewen2Activity.this, KewenList2Activity.class);
                            intent.putExtra("book_id", "" + AppPrefs.getBookId(HomeKewen2Activity.this));
                            uid = "" + position;
                        } else
                        {
                            intent = new Intent(HomeKewen2Activity.this, KewenListActivity.class);
                            intent.putExtra("book_id", String.valueOf(unit.getBookId()));
                            uid = String.valueOf(unit.getId());
                        }
                        intent.putExtra("unit_id", uid);
                        // For rows built in case 133 the name sent here includes the author part.
                        intent.putExtra("unit_name", unit.getName());
                    } else
                    {
                        // Locked cells open the payment screen with no extras.
                        intent = new Intent(HomeKewen2Activity.this, PayDemoActivity.class);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

}
