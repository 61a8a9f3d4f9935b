/*
 * Shows the lessons of the current book as a grid. Tapping a lesson opens its text list, or the
 * payment screen if the lesson is locked. initData asks ApiClient for the sections, using ids read
 * from preferences. The reply arrives on unitsHandler as what 40 with an ArrayList<BookUnit>,
 * which becomes the adapter's data. Each cell splits its name into a label and a number and
 * applies the lock rule, reading the book status and free flag from preferences on every bind and
 * again on every click.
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
import com.brineria.czyydctbx.fragment.BaseFragment;
import com.brineria.czyydctbx.kewen.KewenList2Activity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import lib.app.common.book.BookUnit;

@ContentView(R.layout.fragment_kewen_home2)
public class LessonFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    @ViewInject(R.id.gridView)
    private GridView gridView;
    private UnitGridAdapter gridImgAdapter;

    private ArrayList<BookUnit> units;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. ApiClient's worker thread only posts to it and never touches the
     * views.
     */
    public Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // a reply that comes after the screen has gone (as on a rotation) is dropped
            if(msg!=null && getContext()!=null){
                switch (msg.what) {
                    case 40:
                        // Unlike the unit grid, names are used as received, with no short names.
                        units = (ArrayList<BookUnit>) msg.obj;
                        gridImgAdapter = new UnitGridAdapter(getContext(),units);
                        gridView.setAdapter(gridImgAdapter);
                        break;
                    // ApiClient sends -40 with no object on a status other than 200, a connection
                    // failure or a body that does not parse, so this one toast covers all of those
                    // cases.
                    case -40:
                        ToastUtil.show("数据为空！");
                        break;
                }
            }
        }
    };

    @Override
    public void initData() {
        // This request uses codes 40 and -40, which this handler expects.
        ApiClient.getInstance(unitsHandler).getNceSections(AppPrefs.getUnid(getActivity()),AppPrefs.getUserId(getActivity()),AppPrefs.getBookId(getActivity()));
    }

    @Override
    public void initView() {
        title_tv.setText("课文");

    }

    @Override
    public void setListener() {

    }

    public class UnitGridAdapter extends BaseListAdapter<BookUnit> {

        public UnitGridAdapter(Context context, ArrayList<BookUnit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they mean something only while the list keeps its order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {

                // Inflated without a parent. The holder stored in the tag lets recycled cells skip
                // the three findViewById lookups.
                convertView = inflater.inflate(R.layout.unit_grid_item2, null);

                TextView titleTV = convertView.findViewById(R.id.tv);
                TextView subtitleTV = convertView.findViewById(R.id.tv2);
                LinearLayout llLock = convertView.findViewById(R.id.lock_ll);
                viewHolder = new ViewHolder(titleTV,subtitleTV,llLock);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final so the click listener reads the unit bound at this position.
            final BookUnit unit = dataList.get(position);

            // Split "Lesson N" / "Unit N" into a label and its number
            if(unit.getName().indexOf("Lesson")>=0){
                viewHolder.titleView.setText("Lesson");
                // "Lesson 12".substring(7) gives "12": the offset covers the six letters plus one
                // space, so it assumes the name starts with the word.
                viewHolder.subtitleView.setText(unit.getName().substring(7,unit.getName().length()));
            }
            else if(unit.getName().indexOf("Unit")>=0){
                viewHolder.titleView.setText("Unit");
                // "Unit 3".substring(5) gives "3", the four letters plus one space.
                viewHolder.subtitleView.setText(unit.getName().substring(5,unit.getName().length()));
            }

            // Same lock rule as the unit grid. The click check below must stay identical to it.
            if(!AppPrefs.getBookStatus(getActivity()).equals("1")&&position>0&&AppPrefs.getIfFree(getActivity())!=1) viewHolder.lockLayout.setVisibility(View.VISIBLE);
            else viewHolder.lockLayout.setVisibility(View.GONE);

            // A new listener is set on every bind, so a recycled cell never keeps the target of
            // the position it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Example: book status "0", free flag 0 and position 3 lock the cell and send
                    // the tap to PayDemoActivity. Position 0 is never locked, and status "1" or
                    // free flag 1 unlocks every cell. Preferences are read again here, so a change
                    // since the cell was bound takes effect on the next tap.
                    if(!AppPrefs.getBookStatus(getActivity()).equals("1")&&position>0&&AppPrefs.getIfFree(getActivity())!=1)
                        intent = new Intent(getContext(),PayDemoActivity.class);
                    else
                    {
                        intent = new Intent(getContext(),KewenList2Activity.class);
                        // Both extras are sent as strings. book_id comes from preferences, not
                        // from the unit.
                        intent.putExtra("book_id","" + AppPrefs.getBookId(getActivity()));
                        // The unit id is the grid position, so the list order must match the
                        // sections' numbering.
                        intent.putExtra("unit_id","" + position);
                        intent.putExtra("unit_name",unit.getName());
                    }

                    // The payment screen is started with no extras; only the lesson list receives
                    // book_id, unit_id and unit_name.
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the three views found once per inflated cell and kept in that cell's tag.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public LinearLayout lockLayout;

        public ViewHolder(TextView title, TextView subtitle,LinearLayout llLock) {
            titleView = title;
            subtitleView = subtitle;
            lockLayout = llLock;
        }
    }
}
