/*
 * Same note grid screen as HomeBiji2Fragment, but over BookUnit sections fetched with
 * getNceSections. The handler installs the list without changing the names, and each cell fills
 * only its second text line. A tap opens BijiMainActivity, passing the cell's position as the unit
 * id, or PayDemoActivity when the cell is locked.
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
import com.brineria.czyydctbx.bj.BijiMainActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import lib.app.common.book.BookUnit;

@ContentView(R.layout.fragment_kewen_home2)
public class HomeBijiFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    private GridImgAdapter gridImgAdapter;

    @ViewInject(R.id.gridView)
    private GridView gridView;
    /**
     * Holds the list from the most recent reply; each reply replaces both the list and the
     * adapter.
     */
    private ArrayList<BookUnit> units;

    @Override
    protected void initData() {
        // The result is posted to unitsHandler: what 40 carries an ArrayList of BookUnit, and -40
        // means no data.
        ApiClient.getInstance(unitsHandler).getNceSections(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
    }

    /**
     * Tied to the looper of the thread that constructs the fragment, so the adapter is set on that
     * thread.
     */
    Handler unitsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 40:
                        // Used as delivered; unlike HomeBiji2Fragment, no names are shortened
                        // here.
                        units = (ArrayList) msg.obj;
                        gridImgAdapter = new GridImgAdapter(getContext(), units);
                        gridView.setAdapter(gridImgAdapter);
                        break;
                    case -40:
                        // Shows a toast saying the data is empty and leaves any grid already on
                        // screen unchanged.
                        ToastUtil.show("数据为空！");
                        break;
                }
            }
        }
    };

    @Override
    protected void initView() {
        title_tv.setText("笔记");
    }

    @Override
    protected void setListener() {

    }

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

    /**
     * Grid adapter over BookUnit items. It uses the same cell layout and lock rule as
     * HomeBiji2Fragment.
     */
    private class GridImgAdapter extends BaseListAdapter<BookUnit> {

        public GridImgAdapter(Context context, ArrayList<BookUnit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View cv, ViewGroup arg2) {
            TextViewTag tag;
            final TextViewTag holder;
            // A holder is built only for a newly inflated cell; the top TextView is never written
            // by this adapter, so it keeps whatever the layout gives it.
            if (cv == null) {

                cv = inflater.inflate(R.layout.unit_grid_item5, null);
                TextView textView = cv.findViewById(R.id.tv);
                TextView textView2 = cv.findViewById(R.id.tv2);
                LinearLayout linearLayout = cv.findViewById(R.id.lock_ll);
                tag = new TextViewTag(textView, textView2, linearLayout);
                cv.setTag(tag);
            } else {

                tag = (TextViewTag) cv.getTag();
            }
            holder = tag;
            BookUnit unit = dataList.get(position);
            // Drops the first 7 characters of a longer name, and shows a name of 7 or fewer whole.
            // Example: a 10-character name shows its last 3 characters.
            holder.textView2.setText(unit.getName().length() > 7 ? unit.getName().substring(7, unit.getName().length()) : unit.getName());

            // Visibility is set in every branch, so a recycled cell never keeps the lock state of
            // the cell it last showed.
            if (AppPrefs.getBookStatus(getActivity()).equals("1")) {
                holder.linearLayout.setVisibility(View.GONE);

            } else {
                if (position > 0) {
                    if (AppPrefs.getIfFree(getActivity()) != 1) {
                        holder.linearLayout.setVisibility(View.VISIBLE);

                    } else {
                        holder.linearLayout.setVisibility(View.GONE);
                    }

                } else {
                    holder.linearLayout.setVisibility(View.GONE);
                }

            }

            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preferences are read again at tap time rather than taken from the
                    // overlay drawn earlier.
                    if (AppPrefs.getBookStatus(getActivity()).equals("1")) {
                        Intent intent = new Intent(getContext(), BijiMainActivity.class);
                        intent.putExtra("book_id", "" + AppPrefs.getBookId(getActivity()));
                        // unit_id here is the zero-based grid position, not an id taken from
                        // BookUnit.
                        intent.putExtra("unit_id", "" + position);
                        intent.putExtra("unit_name", unit.getName());
                        startActivity(intent);
                    } else {
                        if (position > 0) {
                            if (AppPrefs.getIfFree(getActivity()) != 1) {
                                // A locked cell sends the user to the payment screen and passes no
                                // extras.
                                Intent intent = new Intent(getContext(), PayDemoActivity.class);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(getContext(), BijiMainActivity.class);
                                intent.putExtra("book_id", "" + AppPrefs.getBookId(getActivity()));
                                intent.putExtra("unit_id", "" + position);
                                intent.putExtra("unit_name", unit.getName());
                                startActivity(intent);

                            }

                        } else {
                            Intent intent = new Intent(getContext(), BijiMainActivity.class);
                            intent.putExtra("book_id", "" + AppPrefs.getBookId(getActivity()));
                            intent.putExtra("unit_id", "" + position);
                            intent.putExtra("unit_name", unit.getName());
                            startActivity(intent);
                        }
                    }

                }
            });
            return cv;
        }

    }
}
