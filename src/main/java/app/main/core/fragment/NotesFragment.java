/*
 * Shows the notes units as a grid. initData asks ApiClient for the sections using the unid, user
 * id and book id from AppPrefs, and passes it unitsHandler. When that handler gets a message with
 * what 40, it treats msg.obj as the BookUnit list and binds a new UnitGridAdapter to the grid.
 * Each cell shows a trimmed unit name and a lock overlay. A tap opens PayDemoActivity or
 * BijiMainActivity, chosen by the same lock test.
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
import com.brineria.czyydctbx.bj.BijiMainActivity;
import com.brineria.czyydctbx.fragment.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import valrovex.util.AppPrefs;
import app.main.core.util.ToastUtil;
import app.main.core.adapter.BaseListAdapter;
import app.main.core.net.ApiClient;
import lib.app.common.book.BookUnit;

@ContentView(R.layout.fragment_kewen_home2)
public class NotesFragment extends BaseFragment {

	@ViewInject(R.id.gridView)
	private GridView gridView;

	@ViewInject(R.id.title_tv)
	public TextView title_tv;

	private UnitGridAdapter gridImgAdapter;
	private ArrayList<BookUnit> units;


	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates this fragment.
	 */
	public Handler unitsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
				case 40:
					// Unchecked cast: for what 40, msg.obj must be an ArrayList of BookUnit, or a
					// ClassCastException is thrown here.
					units = (ArrayList<BookUnit>) msg.obj;

					// A new adapter is built on every such message instead of updating the old
					// one, so the grid shows only the latest list.
					gridImgAdapter = new UnitGridAdapter(getContext(), units);
					gridView.setAdapter(gridImgAdapter);
					break;
				case -40:
					// The grid keeps whatever adapter it already had; nothing is cleared on this
					// path.
					ToastUtil.show("数据为空！");
					break;
				default:
					break;

			}
		}
	};


	@Override
	public void initView() {
		title_tv.setText("笔记");
	}

	@Override
	public void initData() {
		// The three ids are read at call time. The reply comes back only through unitsHandler, so
		// the grid stays empty until a what-40 message arrives.
		ApiClient.getInstance(unitsHandler).getNceSections(AppPrefs.getUnid(getActivity())
				,AppPrefs.getUserId(getActivity()) , AppPrefs.getBookId(getActivity()));
	}

	@Override
	public void setListener() {

	}

	public class UnitGridAdapter extends BaseListAdapter<BookUnit> {

		public UnitGridAdapter(Context context, ArrayList<BookUnit> list) {
			super(context, list);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			UnitViewHolder viewHolder = null;

			// A recycled cell carries its UnitViewHolder in its tag, so findViewById runs only
			// when a cell is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.unit_grid_item5, null);
				TextView hot_tv = convertView.findViewById(R.id.tv);
				TextView titleView = convertView.findViewById(R.id.tv2);
				LinearLayout lockLayout = convertView.findViewById(R.id.lock_ll);

				viewHolder = new UnitViewHolder(hot_tv, titleView, lockLayout);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (UnitViewHolder) convertView.getTag();
			}
			// unit is final so the click listener can capture it. getName() must not return null,
			// since the trimming below calls length() on it.
			final BookUnit unit = dataList.get(position);

			// Drops the first 7 characters of a longer name, and shows a name of 7 or fewer whole.
			// Example: a 10-character name shows its last 3 characters.
			String st = unit.getName().length() > 7 ? unit.getName().substring(7,unit.getName().length()) : unit.getName();

			viewHolder.titleView.setText(st);

			// 锁的显示
			viewHolder.lockLayout
					.setVisibility(
							(!(((AppPrefs) null).getBookStatus(getActivity())
									.equals("1")) && position > 0
									&& ((AppPrefs) null).getIfFree(getActivity()) != 1) ? View.VISIBLE
									: View.GONE);

			// Uses the same three-part test as the lock visibility above, so a cell shown locked
			// opens PayDemoActivity. Position 0 always passes through to BijiMainActivity, because
			// the test needs position > 0.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent;
					if (!((AppPrefs) null).getBookStatus(getActivity()).equals("1")
							&& position > 0
							&& ((AppPrefs) null)
							.getIfFree(getActivity()) != 1) {
						intent = new Intent(getContext(),
								PayDemoActivity.class);
					} else {
						intent = new Intent(getContext(),
								BijiMainActivity.class);
						intent.putExtra("book_id", ((AppPrefs) null)
								.getBookId(getActivity()) + "");
						// unit_id is the cell position turned into a string, not an id read from
						// BookUnit; book_id is likewise made a string by appending "".
						intent.putExtra("unit_id", position + "");
						intent.putExtra("unit_name", unit.getName());
					}
					startActivity(intent);
				}
			});

			return convertView;
		}
	}




	/**
	 * Holds the title view and lock layout looked up once per inflated cell; the first TextView
	 * passed to the constructor is not kept.
	 */
	public class UnitViewHolder {

		public TextView titleView;
		public LinearLayout lockLayout;

		public UnitViewHolder(TextView hot_tv, TextView titleView, LinearLayout lockLayout) {
			this.titleView = titleView;
			this.lockLayout = lockLayout;
		}
	}

}
