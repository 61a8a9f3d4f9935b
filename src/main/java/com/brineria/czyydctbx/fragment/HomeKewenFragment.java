/*
 * Lists the units of the book stored in AppPrefs as an image grid and opens a unit's text list
 * when a cell is tapped. initData builds the image options and requests the units. unitsHandler
 * shortens each unit name in place before handing the list to the adapter. The shortened names are
 * shown and are also passed on as unit_name when a cell is tapped.
 */
package com.brineria.czyydctbx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.czyydctbx.R;
import com.brineria.czyydctbx.alipay.PayDemoActivity;
import com.brineria.czyydctbx.kewen.KewenListActivity;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import app.main.core.util.ToastUtil;
import valrovex.util.AppPrefs;
import valrovex.pagedata.Unit;

@ContentView(R.layout.fragment_kewen_home)
public class HomeKewenFragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private ArrayList<Unit> units;
    private GridImgAdapter gridImgAdapter;

    @Override
    protected void initData() {
        // The options must exist before the first getView, so they are built before the request: a
        // 120 dp square with 5 dp rounded corners, and the launcher icon while loading and on
        // failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // The reply is delivered to unitsHandler as what 2 with an ArrayList of Unit, or as what
        // -2.
        ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()), AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
    }

    @Override
    protected void initView() {
        title_tv.setText("课文");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Runs on the looper of the thread that created the fragment; the list is changed before the
     * adapter is built.
     */
    Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 2) {
                    units = (ArrayList<Unit>) msg.obj;

                    // Shorten unit names for display in the grid
                    if (units != null && units.size() > 0) {
                        for (int i = 0; i < units.size(); i++) {
                            Unit u = units.get(i);
                            // The order of the checks matters. The Starter cases come first, and
                            // Revision names are kept whole before the plain Module and Unit
                            // tests. Each test looks for its word anywhere in the name.
                            if (u.getName().indexOf("Starter") >= 0 && u.getName().indexOf("Module") >= 0) {
                                if (u.getName().length() >= 17) {
                                    u.setName(u.getName().substring(0, 17));
                                } else {
                                    u.setName(u.getName());
                                }
                            } else if (u.getName().indexOf("Starter") >= 0 && (u.getName().indexOf("unit") >= 0 || u.getName().indexOf("Unit") >= 0)) {
                                // A Starter name containing "unit" or "Unit" keeps 15 characters,
                                // so "Starter Unit 10 Hello" becomes "Starter Unit 10". The first
                                // check keeps 17 for Starter modules: "Starter Module 12 Hi"
                                // becomes "Starter Module 12".
                                if (u.getName().length() >= 15) {
                                    u.setName(u.getName().substring(0, 15));
                                } else {
                                    u.setName(u.getName());
                                }
                            } else if (u.getName().indexOf("Revision") >= 0) {
                                // Revision names are left whole, even when they also contain
                                // Module or Unit.
                                u.setName(u.getName());
                            } else if (u.getName().indexOf("Module") >= 0) {
                                if (u.getName().length() >= 9) {
                                    // Keeps 9 characters, so "Module 10 Sports" becomes "Module
                                    // 10"; shorter names stay as they are.
                                    u.setName(u.getName().substring(0, 9));
                                } else {
                                    u.setName(u.getName());
                                }
                            } else if (u.getName().indexOf("Unit") >= 0) {
                                if (u.getName().length() >= 7) {
                                    // Keeps 7 characters, so "Unit 10 School" becomes "Unit 10";
                                    // names under 7 characters are left unchanged.
                                    u.setName(u.getName().substring(0, 7));
                                }
                            }
                        }
                    }

                    // The adapter is built from the list already renamed above, so cells and click
                    // extras use the short names.
                    gridImgAdapter = new GridImgAdapter(getContext(), units);
                    gridView.setAdapter(gridImgAdapter);
                } else if (msg.what == -2) {
                    ToastUtil.show("数据为空！");
                }

            }
        }
    };
    /**
     * Set in initData and read by each getView when it binds the unit image.
     */
    ImageOptions imageOptions;

    /**
     * View holder for the image, the two texts and the lock overlay of a cell.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, ImageView imageView, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.imageView = imageView;
            this.linearLayout = linearLayout;
        }
    }

    private class GridImgAdapter extends BaseListAdapter<Unit> {
        public GridImgAdapter(Context context, ArrayList<Unit> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.unit_grid_item, null);
                ImageView imageView = convertView.findViewById(R.id.iv);
                TextView textView = convertView.findViewById(R.id.tv);
                TextView textView2 = convertView.findViewById(R.id.tv2);
                LinearLayout linearLayout = convertView.findViewById(R.id.lock_ll);
                textViewTag = new TextViewTag(textView, textView2, imageView, linearLayout);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            // xUtils loads the image asynchronously into the recycled ImageView, built from the
            // unit's getImage value.
            x.image().bind(textViewTag.imageView, "https://img.example/upload/unit/" + dataList.get(position).getImage(), imageOptions, null);
            textViewTag.textView.setText(dataList.get(position).getName());
            // Only the name is shown here, so the second text is always hidden.
            textViewTag.textView2.setVisibility(View.GONE);

            // Every cell after the first is locked, unless the book status is "1" or getIfFree is
            // 1.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1) {
                textViewTag.linearLayout.setVisibility(View.VISIBLE);
            } else {
                textViewTag.linearLayout.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1) {
                        Intent intent = new Intent(getContext(), PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        // Unlike the Kewen2 grid, the book and unit ids come from the Unit itself,
                        // not from AppPrefs or the position.
                        Intent intent = new Intent(getContext(), KewenListActivity.class);
                        intent.putExtra("book_id", dataList.get(position).getBookId());
                        intent.putExtra("unit_id", dataList.get(position).getId());
                        intent.putExtra("unit_name", dataList.get(position).getName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
