/*
 * Shows the units of the current book as a grid of cover images and names, and locks every cell
 * after the first unless the stored book status or free flag opens it. initData builds the shared
 * image options and then asks ApiClient for the units, passing unitsHandler and ids read from
 * AppPrefs. The reply arrives on that handler, which sets a short name on each unit and installs a
 * UnitGridAdapter on the grid. Tapping an open cell starts KewenListActivity with the unit's book
 * id, unit id and name, and tapping a locked cell starts PayDemoActivity.
 */
package app.main.core.fragment;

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
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.kewen.KewenListActivity;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import valrovex.pagedata.Unit;

@ContentView(R.layout.fragment_kewen_home)
public class KewenHomeFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.gridView)
    private GridView gridView;
    private UnitGridAdapter gridImgAdapter;

    private ArrayList<Unit> units;

    public ImageOptions imageOptions;

    /**
     * Receives the reply to the unit request. Code 2 carries the unit list in obj and rebuilds the
     * grid, code -2 only shows a toast, and any other code is ignored.
     */
    public Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // a reply that comes after the screen has gone (as on a rotation) is dropped
            if(msg!=null && getContext()!=null){
                switch (msg.what) {
                    case 2:
                        units = (ArrayList<Unit>) msg.obj;
                        // A null or empty list skips the naming loop but still reaches the adapter
                        // below, so the grid is replaced either way.
                        if(units!=null && units.size()>0){
                            for (int i = 0; i < units.size(); i++) {
                                Unit unit = units.get(i);

                                // Short label for the unit; names matching no known pattern are left unchanged
                                String shortName;

                                // The Starter tests come first because such names also contain
                                // Module or Unit and would otherwise be cut to the shorter lengths
                                // below. Example: "Starter Module 10 Greetings" keeps 17
                                // characters, giving "Starter Module 10".
                                if(unit.getName().indexOf("Starter")>=0&&unit.getName().indexOf("Module")>=0){
                                    if(unit.getName().length()>=17)
                                    shortName = unit.getName().substring(0,17);
                                    else {
                                        shortName = unit.getName();
                                    }
                                }
                                else if(unit.getName().indexOf("Starter")>=0&&(unit.getName().indexOf("unit")>=0||unit.getName().indexOf("Unit")>=0)){
                                    // Example: "Starter unit 10 Hobbies" is cut to 15 characters,
                                    // giving "Starter unit 10".
                                    if(unit.getName().length()>=15)
                                    shortName = unit.getName().substring(0,15);
                                    else {
                                        shortName = unit.getName();
                                    }
                                }
                                else if(unit.getName().indexOf("Revision")>=0){
                                    // Revision is tested before Module, so a revision title that
                                    // also mentions a module keeps its full text.
                                    shortName = unit.getName();
                                }
                                else if(unit.getName().indexOf("Module")>=0){
                                    // Example: "Module 10 Travel" becomes "Module 10"; the
                                    // 9-character cut keeps a two-digit number whole.
                                    if(unit.getName().length()>=9)
                                    shortName = unit.getName().substring(0,9);
                                    else {
                                        shortName = unit.getName();
                                    }
                                }
                                else if(unit.getName().indexOf("Unit")>=0){
                                    // Example: "Unit 10 Food" becomes "Unit 10". A Unit name under
                                    // 7 characters skips setShortName entirely, whereas the
                                    // branches above fall back to the full name.
                                    if(unit.getName().length()>=7)
                                    shortName = unit.getName().substring(0,7);
                                    else continue;
                                }
                                else continue;
                                unit.setShortName(shortName);

                            }
                        }

                        // The adapter is rebuilt on every successful reply instead of being
                        // updated, so a repeated request replaces the whole grid.
                        gridImgAdapter = new UnitGridAdapter(getContext(),units);
                        gridView.setAdapter(gridImgAdapter);
                        break;
                    case -2:
                        ToastUtil.show("数据为空！");
                        break;
                }
            }
        }
    };

    @Override
    public void initData() {
        // Built before the request is sent, so it exists by the time the adapter binds images with
        // it. Cells are 120dp squares with 5dp rounded corners and show the launcher icon while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // The reply comes back later through unitsHandler; the three ids are read from AppPrefs at
        // the moment of the call.
        ApiClient.getInstance(unitsHandler).getUnits(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),AppPrefs.getBookId(getActivity()));
    }

    @Override
    public void initView() {
        title_tv.setText("课文");

    }

    @Override
    public void setListener() {

    }

    /**
     * Binds each Unit to a cell from unit_grid_item and keeps the cell's views in a ViewHolder
     * stored as its tag, so recycled cells skip the findViewById calls.
     */
    public class UnitGridAdapter extends BaseListAdapter<Unit> {

        public UnitGridAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so an id does not stay with a unit if the list order
            // changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {

                // Inflated without a parent, so the grid supplies the layout params when it adds
                // the cell.
                convertView = inflater.inflate(R.layout.unit_grid_item, null);

                ImageView iv = convertView.findViewById(R.id.iv);
                TextView titleTV = convertView.findViewById(R.id.tv);
                TextView subtitleTV = convertView.findViewById(R.id.tv2);
                LinearLayout llLock = convertView.findViewById(R.id.lock_ll);
                viewHolder = new ViewHolder(titleTV,subtitleTV, iv,llLock);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String imgName = dataList.get(position).getImage();
            // The cover is the fixed upload path plus the unit's image name, loaded by xUtils into
            // the cell's ImageView with the shared imageOptions.
            x.image().bind(viewHolder.coverImage, "https://media.example/upload/unit/"+ imgName, imageOptions, null);
            viewHolder.nameView.setText(dataList.get(position).getName());
            // The subtitle line is always hidden in this grid, and the cell shows the full unit
            // name rather than the short name.
            viewHolder.subtitleView.setVisibility(View.GONE);
            // Every unit after the first is locked unless the user has paid or the book is free
            if(!AppPrefs.getBookStatus(getActivity()).equals("1")&&position>0&&AppPrefs.getIfFree(getActivity())!=1) viewHolder.lockLayout.setVisibility(View.VISIBLE);
            else viewHolder.lockLayout.setVisibility(View.GONE);

            // A new listener is set each time the cell is bound, so a recycled cell always opens
            // the unit at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // The lock test is read again from AppPrefs at tap time, so a status change
                    // saved after the cell was drawn takes effect on the tap even while the lock
                    // overlay still shows.
                    if(!AppPrefs.getBookStatus(getActivity()).equals("1")&&position>0&&AppPrefs.getIfFree(getActivity())!=1)
                        intent = new Intent(getContext(),PayDemoActivity.class);
                    else
                    {
                        intent = new Intent(getContext(),KewenListActivity.class);
                        intent.putExtra("book_id",dataList.get(position).getBookId());
                        intent.putExtra("unit_id",dataList.get(position).getUnitId());
                        intent.putExtra("unit_name",dataList.get(position).getName());
                    }

                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the four views of one grid cell and is stored as that cell's tag.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView subtitleView;
        public ImageView coverImage;
        public LinearLayout lockLayout;

        public ViewHolder(TextView name, TextView subtitle, ImageView cover, LinearLayout llLock) {
            nameView = name;
            subtitleView = subtitle;
            coverImage = cover;
            this.lockLayout = llLock;
        }
    }
}
