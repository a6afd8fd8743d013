/*
 * Shows unfinished tasks using two row layouts, chosen by getItemViewType from the task type.
 * Periodic tasks ("1") show a coloured frequency and a count of completions, while temporary tasks
 * ("2") show their end time. Both layouts then share the edit-mode selection icon, the title and
 * the status label. Selection is a list of task ids changed by toggleSelection and clearSelection.
 * setEditMode redraws the list, and the other two do not.
 */
package com.lorlatec.wuye.app.my_tasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksListEntity;
import com.lorlatec.wuye.app.my_tasks.entity.SendInfoEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成的任务数据适配器
 */
public class TodoTasksAdapter extends BaseAdapter {

    private Context context;
    private List<MyTasksListEntity> tasks;
    private boolean editMode = false;
    /**
     * Holds task ids. Toggling keeps each id at most once.
     */
    private List<String> selectedIds = new ArrayList<>();

    public TodoTasksAdapter(Context context, List<MyTasksListEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public MyTasksListEntity getTask(int position) {
        return tasks.get(position);
    }

    /**
     * Does not redraw the list, so the caller must notify the adapter afterwards.
     */
    public void clearSelection() {
        selectedIds.clear();
    }

    /**
     * Compared against task.getId() in getView. Toggling the same id twice leaves it unselected.
     */
    public void toggleSelection(String pos) {
        if (selectedIds.contains(pos)) {
            selectedIds.remove(pos);
        } else {
            selectedIds.add(pos);
        }
    }

    /**
     * Redraws every row so the selection icons appear or disappear.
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
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are declared, so the list recycles a row only into another row of the same
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Task type "1" maps to layout 0 and "2" maps to layout 1. Any other string, including
        // null, maps to 100.
        if ("1".equals(tasks.get(position).getTask_type())) {
            return 0;
        } else if ("2".equals(tasks.get(position).getTask_type())) {
            return 1; //临时任务
        } else {
            return 100; // 未定义
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView = convertView;

        // The layout chosen here decides which widgets exist in this row and which of the local
        // references below get filled.
        int viewType = getItemViewType(position);

        TextView tvTitle = null;
        TextView tvStatus = null;
        TextView tvFrequency = null;
        ImageView ivPastdueIndication = null;

        MyTasksListEntity task = getTask(position);

        switch (viewType) {
            case 0:
                // Inflated without attaching to a parent. The list adds the row itself.
                if (currentView == null) {
                    currentView = LayoutInflater.from(context).inflate(R.layout.adapter_item_todotasks, null, false);
                }
                tvTitle = (TextView) ViewHolder.get(currentView, R.id.tv_task_title);
                tvStatus = (TextView) ViewHolder.get(currentView, R.id.tv_task_status);
                tvFrequency = (TextView) ViewHolder.get(currentView, R.id.tv_task_frequency);
                ivPastdueIndication = (ImageView) ViewHolder.get(currentView, R.id.iv_pastdue);
                TextView tvDealCount = (TextView) ViewHolder.get(currentView, R.id.tv_task_complete);
                SendInfoEntity sendInfoEntity = task.getSendinfo();
                // Rate types 1 to 7 map to week, month, quarter, day, half month, half year and
                // year, each with its own colour. For example, rate 3 with rate type 5 shows "3次/"
                // followed by the half-month string in color_5. An unmatched rate type keeps the
                // recycled text and colour.
                switch (Integer.parseInt(sendInfoEntity.getRatetype())) {
                    case 1:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.week)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_1));
                        break;
                    case 2:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.month)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_2));
                        break;
                    case 3:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.quarter)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_3));
                        break;
                    case 4:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.day)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_4));
                        break;
                    case 5:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.half_month)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_5));
                        break;
                    case 6:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.half_year)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_6));
                        break;
                    case 7:
                        tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.year)));
                        tvFrequency.setTextColor(context.getResources().getColor(R.color.color_7));
                        break;
                }
                // The completion count gets a "次" suffix, so 4 shows as "4次".
                tvDealCount.setText(task.getDeal_num()+"次");
                break;
            case 1:
                if (currentView == null) {
                    currentView = LayoutInflater.from(context).inflate(R.layout.adapter_item_todotasks_zero_of, null, false);
                }
                tvTitle = (TextView) ViewHolder.get(currentView, R.id.tv_task_title);
                // In the temporary layout the tv_task_complete id holds the end time and not a
                // completion count.
                TextView tvEndTime = (TextView) ViewHolder.get(currentView, R.id.tv_task_complete);
                tvStatus = (TextView) ViewHolder.get(currentView, R.id.tv_task_status);
                ivPastdueIndication = (ImageView) ViewHolder.get(currentView, R.id.iv_pastdue);
                // The end time must be a numeric string, or Long.parseLong throws.
                tvEndTime.setText(DateUtils2.format(Long.parseLong(task.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
                break;
        }

        // The icon shows as selected when this task's id is in selectedIds and as unselected
        // otherwise.
        if (editMode) { //编辑模式
            ivPastdueIndication.setVisibility(View.VISIBLE);
            if (selectedIds.contains(task.getId())) {
                ivPastdueIndication.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
            } else {
                ivPastdueIndication.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_no_select));
            }
        } else {
            ivPastdueIndication.setVisibility(View.GONE);
        }

        // Both layouts assign the title and status views, and these checks skip them if a branch
        // left them unset.
        if (tvTitle != null) {
            tvTitle.setText(task.getDes());
        }

        if (tvStatus != null) {
            // Numeric status codes map to labels, with several codes sharing one label. Codes
            // without a case, such as 8, leave the recycled status text unchanged.
            switch (Integer.parseInt(task.getStatus())) {
                case 0:
                    tvStatus.setText(R.string.todo);
                    break;
                case 1:
                case 4:
                case 7:
                    tvStatus.setText(R.string.has_do);
                    break;
                case 2:
                    tvStatus.setText(R.string.has_reported);
                    break;
                case 3:
                    tvStatus.setText(R.string.overdue_tasks);
                    break;
                case 5:
                    tvStatus.setText(R.string.need_change);
                    break;
                case 6:
                case 11:
                    tvStatus.setText(R.string.has_close);
                    break;
            }
        }

        return currentView;
    }

}
