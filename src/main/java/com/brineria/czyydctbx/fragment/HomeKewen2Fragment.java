/*
 * Loads the book's sections from ApiClient using the book id kept in AppPrefs and shows them as a
 * Lesson/Unit grid. initData sends the request. unitsHandler builds the adapter when the reply
 * arrives. Each cell either opens the payment screen or starts KewenList2Activity with the book
 * id, grid position and name as extras.
 */
package com.brineria.czyydctbx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.kewen.KewenList2Activity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import lib.app.common.book.BookUnit;

/**
 * Lesson grid for texts. The book id comes straight from AppPrefs, not from a parsed BookInfo.
 */
@ContentView(R.layout.fragment_kewen_home2)
public class HomeKewen2Fragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private ArrayList<BookUnit> units;
    private GridImgAdapter gridImgAdapter;

    @Override
    protected void initData() {
        // getNceSections reports to unitsHandler; what 40 carries an ArrayList of BookUnit, and
        // what -40 means nothing came back.
        ApiClient.getInstance(unitsHandler).getNceSections(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
    }

    @Override
    protected void initView() {
        title_tv.setText("课文");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Runs on the looper of the thread that created the fragment, so it can set the adapter
     * directly.
     */
    Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 40) {
                    units = (ArrayList<BookUnit>) msg.obj;
                    // A new adapter replaces the old one on every 40 reply.
                    gridImgAdapter = new GridImgAdapter(getContext(), units);
                    gridView.setAdapter(gridImgAdapter);
                } else if (msg.what == -40) {
                    ToastUtil.show("数据为空！");
                }
            }
        }
    };

    /**
     * View holder for one grid cell, held in the cell's tag between getView calls.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout = linearLayout;
        }
    }

    private class GridImgAdapter extends BaseListAdapter<BookUnit> {
        public GridImgAdapter(Context context, ArrayList<BookUnit> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            // unit_grid_item2 is inflated only for a new cell; recycled cells get their views back
            // from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item2, null);
                TextView textView = convertView.findViewById(R.id.tv);
                TextView textView2 = convertView.findViewById(R.id.tv2);
                LinearLayout linearLayout = convertView.findViewById(R.id.lock_ll);
                textViewTag = new TextViewTag(textView, textView2, linearLayout);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            final BookUnit unit = dataList.get(position);
            // Names with "Lesson" are checked before "Unit". "Lesson 12" shows "Lesson" over "12"
            // because substring(7) skips "Lesson ". "Unit 3" shows "Unit" over "3" because
            // substring(5) skips "Unit ".
            if (unit.getName().indexOf("Lesson") >= 0) {
                textViewTag.textView.setText("Lesson");
                textViewTag.textView2.setText(unit.getName().substring(7, unit.getName().length()));
            } else if (unit.getName().indexOf("Unit") >= 0) {
                textViewTag.textView.setText("Unit");
                textViewTag.textView2.setText(unit.getName().substring(5, unit.getName().length()));
            }
            // Lock overlay shows on every cell after the first, unless the book status is "1" or
            // getIfFree is 1.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1) {
                textViewTag.linearLayout.setVisibility(View.VISIBLE);
            } else {
                textViewTag.linearLayout.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the overlay test at click time, so locked cells open PayDemoActivity
                    // instead of the lesson list.
                    if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1) {
                        Intent intent = new Intent(getContext(), PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), KewenList2Activity.class);
                        // The book id is turned into a string with + "", so the receiving activity
                        // reads a String extra.
                        intent.putExtra("book_id", AppPrefs.getBookId(getActivity()) + "");
                        // unit_id is the grid position as a string, not an id taken from BookUnit.
                        intent.putExtra("unit_id", position + "");
                        intent.putExtra("unit_name", unit.getName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
