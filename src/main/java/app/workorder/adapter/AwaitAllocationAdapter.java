/*
 * Feeds a list view with one row per work-order entity held in the caller's list. Each row is
 * inflated once and then reused, with widgets looked up through ViewHolder.get and refilled from
 * the entity at that position. The adapter keeps a reference to the caller's list rather than a
 * copy, so list changes show only after the caller refreshes the adapter. The mode string only
 * picks the prefix of the time line, and the "complete" button sends clicks to the shared
 * listener.
 */
package app.workorder.adapter;

import util.StringUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AwaitAllocationAdapter extends BaseAdapter {

    private Activity activity;
    private View.OnClickListener clickListener;
    private List<WorkOrderUndoneBaseEntity> entities;
    /**
     * Only compared with "5", to choose the time label prefix in getView.
     */
    private String mode;

    public AwaitAllocationAdapter(Activity activity, View.OnClickListener clickListener, List<WorkOrderUndoneBaseEntity> entities, String mode) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.entities = entities;
        this.mode = mode;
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
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the list view attaches the row itself;
            // later calls reuse this view.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_send_orders_await_allocation, parent, false);
        }
        WorkOrderUndoneBaseEntity entity = entities.get(position);

        Button allocation = ViewHolder.get(convertView, R.id.button_allocation);
        Button complete = ViewHolder.get(convertView, R.id.button_complete);
        RelativeLayout relativeLayoutAllocation = ViewHolder.get(convertView, R.id.relativeLayout_allocation);
        RelativeLayout relativeLayout_complete = ViewHolder.get(convertView, R.id.relativeLayout_complete);

        // The allocation button is relabelled, but its container is hidden for every row.
        allocation.setText(R.string.finish);
        complete.setText(R.string.send);
        relativeLayoutAllocation.setVisibility(View.GONE);

        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_room_number = ViewHolder.get(convertView, R.id.tv_room_number);
        TextView tv_issue_time = ViewHolder.get(convertView, R.id.tv_issue_time);
        TextView tv_area = ViewHolder.get(convertView, R.id.tv_area);
        TextView tv_resource = ViewHolder.get(convertView, R.id.tv_resource);

        tv_title.setText(entity.getDes());
        tv_room_number.setText("楼栋房号：" + entity.getHouseName());
        tv_area.setText("所属区域：" + entity.getRange_type());
        tv_resource.setText("任务来源：" + entity.getTask_from());
        // Both branches show getE_time(); mode "5" only changes the label in front of it.
        if ("5".equals(mode)) {
            tv_issue_time.setText("过期时间：" + entity.getE_time());
        } else {
            tv_issue_time.setText("发布时间：" + entity.getE_time());
        }

        MultipleTextViewGroup multipleTextViewGroup = ViewHolder.get(convertView, R.id.tv_multiauto);

        // The listener is shared by all rows, so the row index travels in the tag; it is reset on
        // every bind because views are recycled.
        complete.setTag(position);
        complete.setOnClickListener(clickListener);
        List<String> list = new ArrayList<>();
        // StringUtils.isEmpty skips both null and empty names, so no blank tag is added.
        if (!StringUtils.isEmpty(entity.getCategortName()))
            list.add(entity.getCategortName());
        if (!StringUtils.isEmpty(entity.getTask_from()))
            list.add(entity.getTask_from());

        // The else-if adds at most one status tag: "5" and "11" each add their own label, and any
        // other status adds none.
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
        // Clearing first stops a recycled row from keeping the previous entity's tags. Example:
        // category "A", task source "B", status "11", is_replace "2", is_expires "1" gives ["A",
        // "B", "申请延期", "代班"].
        multipleTextViewGroup.clearTextViews();
        multipleTextViewGroup.setTextViews(list);

        return convertView;
    }
}
