package com.lorlatec.wuye.baselibs.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * View finder for hand-written adapters: caches the children of a row, found by id, in a
 * SparseArray kept in the row view's tag, so a recycled row does not search its views again.
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
