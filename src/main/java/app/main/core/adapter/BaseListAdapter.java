/*
 * Backs a list view with the caller's list. getCount and getItem read that list as it stands, so
 * changes to it appear once the adapter is told its data changed.
 */
package app.main.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list: subclasses give getItemId and getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }
}
