/*
 * Shows the stored book's units as a grid under the title "笔记". initData requests the units for
 * the saved unid, user id and book id, and the reply reaches unitsHandler, which shortens each
 * unit name and installs a new GridImgAdapter. Each cell splits the shortened name at spaces into
 * two text lines. A lock overlay appears on every cell except the first unless the book status is
 * "1" or the free flag is 1. A tap opens BijiMain2Activity with the book id, unit id and name, or
 * PayDemoActivity for a locked cell.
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
import com.brineria.czyydctbx.bj.BijiMain2Activity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.util.AppPrefs;
import valrovex.pagedata.Unit;

@ContentView(R.layout.fragment_kewen_home2)
public class HomeBiji2Fragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    private GridImgAdapter gridImgAdapter;

    @ViewInject(R.id.gridView)
    private GridView gridView;
    private ArrayList<Unit> units;

    @Override
    protected void initData() {
        ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));


    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the fragment, and the grid is updated on that thread.
     */
    Handler unitsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // what 2 carries an ArrayList of Unit; an empty list leaves the grid without
                    // an adapter, and what -2 is ignored.
                    case 2:
                        ArrayList<Unit> unit = (ArrayList) msg.obj;
                        if (unit.size() > 0) {

                            for (int i = 0; i < unit.size(); i++) {

                                Unit u = unit.get(i);
                                // The order of checks matters, because a "Starter" name also
                                // contains "Module" or "Unit"; "Starter Module 12 Hello" is cut to
                                // its first 17 characters, giving "Starter Module 12".
                                if (u.getName().indexOf("Starter") >= 0 && u.getName().indexOf("Module") >= 0) {
                                    if (u.getName().length() >= 17) {
                                        u.setName(u.getName().substring(0, 17));
                                    } else {
                                        u.setName(u.getName());

                                    }
                                } else if (u.getName().indexOf("Starter") >= 0 && (u.getName().indexOf("unit") >= 0 || u.getName().indexOf("Unit") >= 0)) {
                                    if (u.getName().length() >= 15) {
                                        u.setName(u.getName().substring(0, 15));
                                    } else {
                                        u.setName(u.getName());

                                    }
                                } else if (u.getName().indexOf("Revision") >= 0) {

                                    u.setName(u.getName());
                                } else if (u.getName().indexOf("Module") >= 0) {
                                    if (u.getName().length() >= 9) {
                                        u.setName(u.getName().substring(0, 9));
                                    } else {
                                        u.setName(u.getName());

                                    }

                                } else if (u.getName().indexOf("Unit") >= 0) {
                                    // "Unit 12 Hello" is cut to 7 characters, giving "Unit 12".
                                    if (u.getName().length() >= 7) {
                                        u.setName(u.getName().substring(0, 7));
                                    }

                                }
                            }
                            gridImgAdapter = new GridImgAdapter(getContext(), unit);
                            gridView.setAdapter(gridImgAdapter);

                        }
                        break;
                    case -2:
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

    /**
     * View holder stored in each cell's tag, so a recycled cell skips the findViewById lookups.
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

    private class GridImgAdapter extends BaseListAdapter<Unit> {

        public GridImgAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the list position.
            return i;
        }

        @Override
        public View getView(int position, View cv, ViewGroup arg2) {
            TextViewTag tag;
            final TextViewTag holder;
            if (cv == null) {

                // A holder is created only when a new cell is inflated; a recycled cell reuses the
                // holder in its tag.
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
            Unit unit = dataList.get(position);
            // The first word goes on the top line. When the name is "Starter" plus at least two
            // more words, the bottom line joins the next two words with no space, so "Starter
            // Module 12" shows "Starter" above "Module12". Otherwise the bottom line gets the
            // second word, so "Unit 12" shows "Unit" above "12".
            if (unit.getName() != null && unit.getName().indexOf(" ") >= 0 && unit.getName().split(" ").length > 1) {
                holder.textView.setText(unit.getName().split(" ")[0]);
                if (unit.getName().split(" ").length >= 3 && unit.getName().split(" ")[0].equals("Starter")) {
                    holder.textView2.setText(unit.getName().split(" ")[1] + unit.getName().split(" ")[2]);
                } else {
                    holder.textView2.setText(unit.getName().split(" ")[1]);
                }

            } else {
                holder.textView.setText(unit.getName());
                // Cleared explicitly, because a recycled cell would otherwise keep the text of its
                // previous unit.
                holder.textView2.setText("");

            }

            // Book status "1" unlocks every cell; otherwise position 0 is always open and later
            // cells are locked unless the free flag is 1. Every branch sets the visibility because
            // recycled cells carry the old state.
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

            // Applies the same rule as the overlay, but reads the preferences again at tap time.
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPrefs.getBookStatus(getActivity()).equals("1")) {
                        Intent intent = new Intent(getContext(), BijiMain2Activity.class);
                        intent.putExtra("book_id", "" + AppPrefs.getBookId(getActivity()));
                        // Sends the unit's own id as a string, with the shortened name.
                        intent.putExtra("unit_id", "" + unit.getId());
                        intent.putExtra("unit_name", unit.getName());
                        startActivity(intent);
                    } else {
                        if (position > 0) {
                            if (AppPrefs.getIfFree(getActivity()) != 1) {
                                Intent intent = new Intent(getContext(), PayDemoActivity.class);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(getContext(), BijiMain2Activity.class);
                                intent.putExtra("book_id", "" + AppPrefs.getBookId(getActivity()));
                                intent.putExtra("unit_id", "" + unit.getId());
                                intent.putExtra("unit_name", unit.getName());
                                startActivity(intent);

                            }

                        } else {
                            Intent intent = new Intent(getContext(), BijiMain2Activity.class);
                            intent.putExtra("book_id", "" + AppPrefs.getBookId(getActivity()));
                            intent.putExtra("unit_id", "" + unit.getId());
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
