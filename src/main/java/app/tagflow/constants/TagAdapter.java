/*
 * Abstract data source for a FlowLayout of tags: subclasses report how many items exist, return
 * each item by position, build its view and say whether it is selected.
 */
package app.tagflow.constants;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashSet;

public abstract class TagAdapter<T> {
    /**
     * Has no methods, so a listener passed in through this type carries no callbacks.
     */
    public interface OnDataChangedListener {
    }

    /**
     * 数据集合数量
     */
    public abstract int getCount();

    /**
     * 数据集合元素
     */
    public abstract T getItem(int position);

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 指定位置的元素是否选中
     */
    public abstract boolean isSelected(final int position, final T t);

    /**
     * 属性变动对外通知
     */
    public abstract void setOnDataChangedListener(OnDataChangedListener listener);

    /**
     * A HashSet keeps each Integer at most once, so adding the same one twice has no effect.
     */
    public abstract HashSet<Integer> getSelectedSet();
}
