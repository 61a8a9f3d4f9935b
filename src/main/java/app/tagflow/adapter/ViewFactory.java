/*
 * Splits making a view of type T from binding any data object to it; implementations must be
 * Serializable.
 */
package app.tagflow.adapter;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ViewFactory<T extends View> extends Serializable {
    /**
     * 创建view
     */
    T createView(Context context);

    /**
     * view初始化
     */
    void bindView(Context context, Object obj, T targetView);
}
