// Stand-in for the ImmersionBar library's SimpleImmersionFragment (com.gyf.barlibrary), on the
// AndroidX Fragment: calls initImmersionBar() once the view exists and the fragment is visible,
// when a pager makes it the visible page, and when it is shown again after being hidden.
package com.gyf.barlibrary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

@SuppressWarnings("deprecation")
public abstract class SimpleImmersionFragment extends Fragment {

    public abstract void initImmersionBar();

    private boolean visible() {
        return getView() != null && !isHidden() && getUserVisibleHint();
    }

    /** Runs right after onViewCreated, so the subclass's views are injected by then. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (visible()) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && visible()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && visible()) {
            initImmersionBar();
        }
    }
}
