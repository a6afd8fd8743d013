package com.lorlatec.wuye.baselibs.widget.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.WeakHashMap;

import listadapter.SelectableAdapter;

/**
 * ListView adapter whose rows contain a {@link SwipeLayout}. Subclasses create a row in
 * {@link #newView}, fill it in {@link #bindView} and name the swipe layout's id in
 * {@link #getSwipeLayoutId}. In {@link ChoiceMode#Single} (the default) opening one row closes
 * the others; in {@link ChoiceMode#Multiple} any number stay open. A recycled row that was open
 * for another item is closed before it is bound.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SelectableAdapter {

    private ChoiceMode choiceMode = ChoiceMode.Single;
    /** Swipe layout of every row this adapter made, with the position it was last bound to. */
    private final Map<SwipeLayout, Integer> boundPositions = new WeakHashMap<SwipeLayout, Integer>();

    private final SwipeLayout.OnSwipeListener swipeListener = new SwipeLayout.OnSwipeListener() {
        @Override
        public void onSwipeStateChanged(SwipeLayout layout, boolean open) {
            if (open && choiceMode == ChoiceMode.Single) {
                for (SwipeLayout other : boundPositions.keySet()) {
                    if (other != layout && other.isOpen()) {
                        other.close(true, false);
                    }
                }
            }
        }
    };

    /** Id of the SwipeLayout inside the row at this position. */
    public abstract int getSwipeLayoutId(int position);

    /** Creates a row; it is bound by {@link #bindView} right after. */
    public abstract View newView(int position, ViewGroup parent);

    /** Fills a new or recycled row. */
    public abstract void bindView(int position, View convertView);

    @Override
    public void setChoiceMode(ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(position, parent) : convertView;
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutId(position));
        if (swipeLayout != null) {
            Integer lastPosition = boundPositions.get(swipeLayout);
            if (lastPosition == null) {
                swipeLayout.setOnSwipeListener(swipeListener);
            } else if (lastPosition != position && swipeLayout.isOpen()) {
                swipeLayout.close(false, false);
            }
            boundPositions.put(swipeLayout, position);
        }
        bindView(position, view);
        return view;
    }
}
