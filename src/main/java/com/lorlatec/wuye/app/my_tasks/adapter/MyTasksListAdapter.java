/*
 * Turns a list of task entities into rows showing title, status, frequency or a temporary-task
 * label, an optional deadline and the finish time. Status, task type, rate type and times arrive
 * as strings and are converted with Integer.parseInt or Long.parseLong. A null or non-numeric
 * value in any of them therefore throws while the row is being drawn. Frequency text comes from
 * the task's send info through bindFrequency.
 */
package com.lorlatec.wuye.app.my_tasks.adapter;

import com.lorlatec.wuye.baselibs.widget.ViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.entity.MyTasksListEntity;
import com.lorlatec.wuye.app.my_tasks.entity.SendInfoEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.List;

/**
 * 我的任务数据适配器
 */
public class MyTasksListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held as passed in. getCount and getTask read it on every call.
     */
    private List<MyTasksListEntity> tasks;

    public MyTasksListAdapter(Context context, List<MyTasksListEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public MyTasksListEntity getTask(int position) {
        return tasks.get(position);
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
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts and visibility, which is why every task-type branch
        // below sets the deadline layout's visibility explicitly.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_item__hasdotasks, null);
        }


        TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_task_title);
        TextView tvStatus = (TextView) ViewHolder.get(convertView, R.id.tv_task_status);
        TextView tvFrequency = (TextView) ViewHolder.get(convertView, R.id.tv_task_frequency);
        TextView tvSum = (TextView) ViewHolder.get(convertView, R.id.tv_task_time);
        LinearLayout llOverTimeTask = (LinearLayout) ViewHolder.get(convertView, R.id.ll_task_over_time);
        // The deadline text sits inside the deadline layout and is looked up within that layout.
        TextView tvOverTiem = (TextView) llOverTimeTask.findViewById(R.id.tv_task_overdue_time);

        MyTasksListEntity task = getTask(position);

        // Maps numeric status codes to labels, with several codes sharing one label. A code with
        // no case, such as 9 or 10, leaves the status text as the recycled row had it.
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
            case 8:
                tvStatus.setText(R.string.no_qualified);
                break;
        }

        // 设置任务类型和内容
        switch (Integer.parseInt(task.getTask_type())) {
            case 1:
                bindFrequency(tvFrequency, task); // 设置频度
                llOverTimeTask.setVisibility(View.GONE);
                break;
            case 2: // 临时任务
                tvFrequency.setText("临时");
                // A null end time or the string "0" means there is no deadline, so the layout is
                // hidden.
                if (task.getEndtime() != null && !task.getEndtime().equals("0")) {
                    llOverTimeTask.setVisibility(View.VISIBLE);
                    tvOverTiem.setText(DateUtils2.format(Long.parseLong(task.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    llOverTimeTask.setVisibility(View.GONE);
                }
                break;
            default:
                bindFrequency(tvFrequency, task); //设置频度
                llOverTimeTask.setVisibility(View.GONE);
                break;
        }

        tvTitle.setText(task.getDes());
        // The finish time must be a numeric string. A null or empty value makes Long.parseLong
        // throw.
        tvSum.setText(DateUtils2.format(Long.parseLong(task.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));

        return convertView;
    }

    /**
     * 设置频度
     * @param tvFrequency 显示频度控件
     * @param task 任务实体
     */
    private void bindFrequency(TextView tvFrequency, MyTasksListEntity task) {
        // Rate types 1 to 4 map to week, month, quarter and day. For example, rate 2 with rate
        // type 2 shows "2次/" followed by the month string. Any other rate type leaves the recycled
        // text unchanged.
        SendInfoEntity sendInfoEntity = task.getSendinfo();
        switch (Integer.parseInt(sendInfoEntity.getRatetype())) {
            case 1:
                tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.week)));
                break;
            case 2:
                tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.month)));
                break;
            case 3:
                tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.quarter)));
                break;
            case 4:
                tvFrequency.setText(String.valueOf(sendInfoEntity.getRate()+"次/"+context.getString(R.string.day)));
                break;
        }
    }
}
