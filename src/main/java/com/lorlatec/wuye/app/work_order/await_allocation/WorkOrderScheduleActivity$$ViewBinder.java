/*
 * Assigns WorkOrderScheduleActivity's list field the ListView with id listView_schedule from the
 * given source in bind, and clears that field again in unbind.
 */
package com.lorlatec.wuye.app.work_order.await_allocation;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;

public class WorkOrderScheduleActivity$$ViewBinder<T extends WorkOrderScheduleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView_schedule, "field 'list'"),
                R.id.listView_schedule, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
    }
}
