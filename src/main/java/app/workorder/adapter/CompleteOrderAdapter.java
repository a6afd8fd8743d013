/*
 * Feeds a list view with work-order rows for several modes, and reuses inflated rows through
 * ViewHolder.get. Mode "3" shows a status icon picked by statusIcon, and mode "4" shows an
 * evaluation icon picked by evaluateIcon. Both lookups sit in try blocks, so a failed lookup is
 * only printed and the rest of the row still gets filled. Modes "2", "3" and "4" each pair the two
 * time fields with their own labels. Tags are built as in the allocation adapter, except that only
 * null values are skipped.
 */
package app.workorder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CompleteOrderAdapter extends BaseAdapter {

    private Activity activity;
    private View.OnClickListener clickListener;
    private List<WorkOrderUndoneBaseEntity> entities;
    /**
     * Compared with "2", "3" and "4" in getView; it selects both the icon shown and the time
     * labels.
     */
    private String mode;

    public CompleteOrderAdapter(Activity activity, View.OnClickListener clickListener, List<WorkOrderUndoneBaseEntity> entities, String mode) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.entities = entities;
        this.mode = mode;
    }

    //根据工单状态返回对应图标，未知状态返回0
    private int statusIcon(String status) throws Exception {
        int icon = 0;
        // A switch on a String throws NullPointerException for a null status; the catch in getView
        // handles that.
        switch (status) {
            case "1":
                icon = R.drawable.icon_already_complete;
                break;
            case "2":
                icon = R.drawable.icon_waiting_order_havepass;
                break;
            case "4":
                icon = R.drawable.icon_already_transfer_of_order;
                break;
            case "5":
                icon = R.drawable.icon_already_reported;
                break;
            case "6":
                icon = R.drawable.icon_already_close;
                break;
            case "11":
                icon = R.drawable.icon_already_postpone;
                break;
        }
        return icon;
    }

    /**
     * The evaluated icon is the default, so any value other than "4" or "5" counts as evaluated. A
     * null value throws in the switch and is caught by the inner try in getView.
     */
    private int evaluateIcon(String evaluate) {
        int icon = R.drawable.icon_evaluate;
        switch (evaluate) {
            case "4":
                icon = R.drawable.icon_no_evaluate;
                break;
            case "5":
                icon = R.drawable.icon_no_evaluate;
                break;
        }
        return icon;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_send_orders_complete_detail, parent, false);
        }
        WorkOrderUndoneBaseEntity entity = entities.get(position);

        Button allocation = ViewHolder.get(convertView, R.id.button_allocation);
        Button complete = ViewHolder.get(convertView, R.id.button_complete);
        RelativeLayout relativeLayoutAllocation = ViewHolder.get(convertView, R.id.relativeLayout_allocation);
        RelativeLayout relativeLayout_complete = ViewHolder.get(convertView, R.id.relativeLayout_complete);

        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_area = ViewHolder.get(convertView, R.id.tv_area);
        TextView tv_assign_time = ViewHolder.get(convertView, R.id.tv_assign_time);
        TextView tv_end_time = ViewHolder.get(convertView, R.id.tv_end_time);
        TextView tv_resource = ViewHolder.get(convertView, R.id.tv_resource);
        TextView tv_duty_people = ViewHolder.get(convertView, R.id.tv_duty_people);
        TextView textView_status = ViewHolder.get(convertView, R.id.textView_status);

        ImageView iv_status = ViewHolder.get(convertView, R.id.iv_status);

        // This outer catch covers the mode "3" path. If statusIcon fails or returns 0 for an
        // unknown status, the exception is printed and the text fields below are still set.
        try {
            if ("3".equals(mode)) {
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageDrawable(activity.getResources().getDrawable(statusIcon(entity.getStatus())));

            } else if ("4".equals(mode)) {
                // The inner try keeps evaluation-icon failures local to mode "4".
                try {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageDrawable(activity.getResources().getDrawable(evaluateIcon(entity.getEvaluate())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_title.setText(entity.getDes());
        tv_area.setText("所属区域：" + entity.getRange_type());
        tv_resource.setText("任务来源：" + entity.getTask_from());
        tv_duty_people.setText("责任人：" + entity.getReceiverName());
        // Each mode pairs getS_time and getE_time with its own labels.
        if ("2".equals(mode)) {
            tv_assign_time.setText("分配时间:" + entity.getS_time());
            tv_end_time.setText("截止时间：" + entity.getE_time());
        } else if ("3".equals(mode)) {
            tv_end_time.setText("完成时间：" + entity.getE_time());
            tv_assign_time.setText("截止时间:" + entity.getS_time());
        } else if ("4".equals(mode)) {
            tv_end_time.setText("回访时间：" + entity.getE_time());
            tv_assign_time.setText("完成时间:" + entity.getS_time());
        }
        MultipleTextViewGroup multipleTextViewGroup = ViewHolder.get(convertView, R.id.tv_multiauto);
        List<String> list = new ArrayList<>();
        // Only null is checked here, so an empty category or task source still becomes an empty
        // tag, unlike the isEmpty check in AwaitAllocationAdapter.
        if (entity.getCategortName() != null)
            list.add(entity.getCategortName());
        if (entity.getTask_from() != null)
            list.add(entity.getTask_from());

        // At most one status tag is added, because "5" and "11" are exclusive branches.
        if ("5".equals(entity.getStatus())) {
            list.add("上报");
        } else if ("11".equals(entity.getStatus())) {
            list.add("申请延期");
        }

        if ("2".equals(entity.getIs_replace())) {
            list.add("代班");
        }
        if ("2".equals(entity.getIs_expires())) {
            list.add("过期");
        }
        // Clearing before setting replaces any tags left on a recycled row.
        multipleTextViewGroup.clearTextViews();
        multipleTextViewGroup.setTextViews(list);
        return convertView;
    }
}
