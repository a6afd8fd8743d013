/*
 * Shows overdue tasks as rows and supports an edit mode in which rows carry a selection icon.
 * Selection is kept as a list of task ids: toggleSelection and clearSelection change it without
 * redrawing, while setEditMode redraws the list. getView fills in the title, frequency or
 * temporary label, and deadline. It sets the status to a fixed unfinished text and the finish time
 * to a fixed "none yet" text.
 */
package com.lorlatec.wuye.app.my_tasks.adapter;

import com.lorlatec.wuye.baselibs.widget.ViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksListEntity;
import com.lorlatec.wuye.app.my_tasks.entity.SendInfoEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 逾期任务数据适配器
 */
public class OverdueTasksAdapter extends BaseAdapter {
    private Context context;
    private List<MyTasksListEntity> tasks;
    private boolean editMode = false;
    /**
     * Each id appears at most once, because toggleSelection removes an id that is already present
     * instead of adding it again.
     */
    private List<String> selectedIds = new ArrayList<>();

    public OverdueTasksAdapter(Context context, List<MyTasksListEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public MyTasksListEntity getTask(int position) {
        return tasks.get(position);
    }

    /**
     * Does not redraw the list. The caller must notify the adapter, or call setEditMode, for the
     * icons to update.
     */
    public void clearSelection() {
        selectedIds.clear();
    }

    /**
     * getView matches entries against task.getId(), so callers pass the task's id here. Toggling
     * the same id twice leaves it unselected.
     */
    public void toggleSelection(String pos) {
        if (selectedIds.contains(pos)) {
            selectedIds.remove(pos);
        } else {
            selectedIds.add(pos);
        }
    }

    /**
     * Redraws every row, which shows or hides the selection icons.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return getTask(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_item__overduetasks, null);
        }


        TextView tvTaskTitle = (TextView) ViewHolder.get(convertView, R.id.tv_task_title);
        TextView tvTaskStatus = (TextView) ViewHolder.get(convertView, R.id.tv_task_status);
        TextView tvTaskFrequency = (TextView) ViewHolder.get(convertView, R.id.tv_task_frequency);
        TextView tvTaskPastDueTime = (TextView) ViewHolder.get(convertView, R.id.tv_task_overdue_time);
        TextView tvTaskFinishTime = (TextView) ViewHolder.get(convertView, R.id.tv_task_finish_time);
        RelativeLayout rlBtnsContainer = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_btn_container);
        ImageView ivPastdueIndication = (ImageView) ViewHolder.get(convertView, R.id.iv_pastdue);

        MyTasksListEntity task = getTask(i);

        tvTaskTitle.setText(task.getDes());

        // 设置任务类型和频度
        if ("1".equals(task.getTask_type())) {
            SendInfoEntity sendInfoEntity = task.getSendinfo();
            try {
                // Rate types 1 to 4 map to week, month, quarter and day. Parse failures, including
                // a null send info, are swallowed, which leaves the frequency text as the recycled
                // row had it.
                switch (Integer.parseInt(sendInfoEntity.getRatetype())) {
                    case 1:
                        tvTaskFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.week)));
                        break;
                    case 2:
                        tvTaskFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.month)));
                        break;
                    case 3:
                        tvTaskFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.quarter)));
                        break;
                    case 4:
                        tvTaskFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.day)));
                        break;
                }
            } catch (Exception ex) {
            }
            // Periodic tasks hide the button container and temporary tasks show it. Any other type
            // keeps the visibility of the recycled row.
            rlBtnsContainer.setVisibility(View.GONE);
        } else if("2".equals(task.getTask_type())) { //临时任务
            tvTaskFrequency.setText(R.string.temp_task);
            rlBtnsContainer.setVisibility(View.VISIBLE);
        }

        if (editMode) { //编辑模式
            // In edit mode only non-periodic rows set the icon. Periodic rows leave its visibility
            // and image untouched.
            if (!"1".equals(task.getTask_type())) {
                ivPastdueIndication.setVisibility(View.VISIBLE);
                // Shows the selected or unselected icon depending on whether this task's id is in
                // selectedIds.
                if (selectedIds.contains(task.getId())) {
                    ivPastdueIndication.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
                } else {
                    ivPastdueIndication.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_no_select));
                }
            }
        } else {
            ivPastdueIndication.setVisibility(View.GONE);
        }

        // 显示任务状态
        tvTaskStatus.setText("未完成");

        // 显示任务逾期时间
        tvTaskPastDueTime.setText(DateUtils2.format(Long.parseLong(task.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
        tvTaskFinishTime.setText("暂无");

        return convertView;
    }
}
