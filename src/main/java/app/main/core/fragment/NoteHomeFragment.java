/*
 * Shows the book's units as a text-only grid for the notes section, splits each unit name into a
 * title and a subtitle, and locks every cell after the first unless the stored book status or free
 * flag opens it. initData sends the unit request through ApiClient with unitsHandler. On a code-2
 * reply that handler sets short names and installs a GridAdapter. Tapping an open cell starts
 * BijiMain2Activity with the book id from AppPrefs and the unit's id and name, and tapping a
 * locked cell starts PayDemoActivity.
 */
package app.main.core.fragment;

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
import com.brineria.czyydctbx.fragment.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.pagedata.Unit;
import valrovex.util.AppPrefs;

@ContentView(R.layout.fragment_kewen_home2)
public class NoteHomeFragment extends BaseFragment {

    private ArrayList<Unit> units;

    @ViewInject(R.id.gridView)
    private GridView gridView;
    private GridAdapter gridImgAdapter;

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @Override
    public void initData() {

        // Same request as the text grid; the reply goes to unitsHandler below.
        ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),AppPrefs.getBookId(getActivity()));

    }

    @Override
    public void initView() {
        title_tv.setText("笔记");
    }

    @Override
    public void setListener() {

    }

    /**
     * Only code 2 is acted on; any other code, including an empty-data reply, leaves the grid as
     * it was.
     */
    public Handler unitsHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg != null &&  msg.what == 2) {
                ArrayList<Unit> mUnits = (ArrayList<Unit>) msg.obj;
                // An empty list leaves the previous grid in place rather than clearing it.
                if (mUnits.size() >0){
                    // Shorten unit names for display; units matching no pattern keep their short name unchanged
                    for (int i=0; i<mUnits.size(); i++){
                        Unit mUnit = mUnits.get(i);
                        String shortName = "";
                        // Same cutting rules as the text grid, with Starter and Revision tested
                        // first: "Starter Module 10 ..." keeps 17 characters, "Starter unit 10
                        // ..." keeps 15, "Module 10 ..." keeps 9 and "Unit 10 ..." keeps 7.
                        if (mUnit.getName().indexOf("Starter") >= 0 && mUnit.getName().indexOf("Module") >= 0){
                            shortName = mUnit.getName().length()>=17 ? mUnit.getName().substring(0, 17) : mUnit.getName();
                        }else if (mUnit.getName().indexOf("Starter") >= 0 && (mUnit.getName().indexOf("unit")>=0 || mUnit.getName().indexOf("Unit")>=0)){
                            shortName = mUnit.getName().length()>=15 ? mUnit.getName().substring(0, 15) : mUnit.getName();
                        }else if (mUnit.getName().indexOf("Revision") >= 0){
                            shortName = mUnit.getName();
                        }else if (mUnit.getName().indexOf("Module") >= 0){
                            shortName = mUnit.getName().length()>=9 ? mUnit.getName().substring(0, 9) : mUnit.getName();
                        }else if (mUnit.getName().indexOf("Unit") >= 0 && mUnit.getName().length()>=7){
                            shortName = mUnit.getName().substring(0, 7);
                        }else {
                            continue;
                        }
                        // The short name is stored on the unit, but the cells of this grid show
                        // text split from the full name instead.
                        mUnit.setShortName(shortName);

                    }

                    gridImgAdapter = new GridAdapter(getContext(), mUnits);
                    gridView.setAdapter(gridImgAdapter);
                }
            }

        }
    };

    /**
     * Holds one cell's title, subtitle and lock views and is kept as the cell's tag for reuse.
     */
    public class ViewHolder {
        public ViewHolder(TextView titleTv, TextView subtitleTv,LinearLayout lockLayout) {
            titleView = titleTv;
            subtitleView = subtitleTv;
            this.lockLayout=lockLayout;
        }
        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout lockLayout;
    }

    /**
     * Extends the raw BaseListAdapter, so dataList items come back as Object and are cast to Unit
     * when bound.
     */
    public class GridAdapter extends BaseListAdapter {
        public GridAdapter(Context context, ArrayList<Unit> units) {
            super(context, units);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder gridViewHolder = null;
            if (view == null) {
                // Cells use unit_grid_item5 and show no image, so the holder keeps only the two
                // text views and the lock layout.
                view = inflater.inflate(R.layout.unit_grid_item5, null);
                TextView titleTv = view.findViewById(R.id.tv);
                TextView subtitleTv = view.findViewById(R.id.tv2);
                LinearLayout lockLayout=view.findViewById(R.id.lock_ll);
                gridViewHolder = new ViewHolder(titleTv, subtitleTv,lockLayout);
                view.setTag(gridViewHolder);
            } else {
                gridViewHolder = (ViewHolder) view.getTag();
            }

            final Unit unit = (Unit) dataList.get(position);
            // Names containing a space are split on single spaces; the first word becomes the
            // title and the rest the subtitle. Example: "Module 3 Travel" shows "Module" over "3",
            // while "Starter Unit 2" shows "Starter" over "Unit2", with the second and third words
            // joined without a space.
            if (unit.getName() != null && unit.getName().indexOf(" ") >= 0 && unit.getName().split(" ").length > 1) {
                gridViewHolder.titleView.setText(unit.getName().split(" ")[0]);
                if (unit.getName().split(" ").length >= 3 && unit.getName().split(" ")[0].equals("Starter")) {
                    gridViewHolder.subtitleView.setText(unit.getName().split(" ")[1] + unit.getName().split(" ")[2]);
                } else {
                    gridViewHolder.subtitleView.setText(unit.getName().split(" ")[1]);
                }
            } else {
                // A name with no space, or one whose split leaves a single word, is shown whole
                // with an empty subtitle.
                gridViewHolder.titleView.setText(unit.getName());
                gridViewHolder.subtitleView.setText("");
            }

            // Every item but the first is locked for non-VIP users unless content is free
            if(!AppPrefs.getBookStatus(getActivity()).equals("1") && position>0&& AppPrefs.getIfFree(getActivity())!=1){
                gridViewHolder.lockLayout.setVisibility(View.VISIBLE);
            }else {
                gridViewHolder.lockLayout.setVisibility(View.GONE);
            }


            // A new listener is set on each bind, so a recycled cell opens the unit now at that
            // position; the lock test is read again at tap time.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = null;

                    if(!AppPrefs.getBookStatus(getActivity()).equals("1") && position>0 && AppPrefs.getIfFree(getActivity())!=1){
                        intent = new Intent(getContext(), PayDemoActivity.class);
                    }else {
                        intent = new Intent(getContext(), BijiMain2Activity.class);
                        // The book id comes from AppPrefs rather than from the unit, and both ids
                        // are passed as strings.
                        intent.putExtra("book_id", ""+AppPrefs.getBookId(getActivity()));
                        intent.putExtra("unit_id", ""+unit.getId());
                        intent.putExtra("unit_name", unit.getName());
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }

}
