/*
 * Binds grab-order entries to rows, showing the title, building and room, a deadline or estimated
 * hours, publish time, area and source, plus chips for category and source. The row's only visible
 * action is the complete button relabelled as grab order. That button is tagged with the row
 * position instead of the entity. The caller's click listener therefore has to resolve the record
 * itself, for example through getItem.
 */
package ui.grab.order;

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
import com.lorlatec.wuye.app.work_order.grab_order.entity.GrabOrderBaseEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GrabOrderAdapter extends BaseAdapter {

    /**
     * Backing list, kept as passed in; getCount and getView read it directly.
     */
    private List<GrabOrderBaseEntity> entities;
    private Activity activity;

    private View.OnClickListener clickListener;

    public GrabOrderAdapter(Activity activity, View.OnClickListener clickListener, List<GrabOrderBaseEntity> entities) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.entities = entities;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; the fields below are set on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_grab_order, parent, false);

        GrabOrderBaseEntity entity = entities.get(position);

        Button button_allocation = ViewHolder.get(convertView, R.id.button_allocation);
        Button buttonComplete = ViewHolder.get(convertView, R.id.button_complete);

        RelativeLayout relativeLayoutAllocation = ViewHolder.get(convertView, R.id.relativeLayout_allocation);
        RelativeLayout relativeLayout_complete = ViewHolder.get(convertView, R.id.relativeLayout_complete);
        // The allocation area is hidden on every bind, so the grab button is the only button
        // shown.
        relativeLayoutAllocation.setVisibility(View.GONE);

        buttonComplete.setText(R.string.grab_order);

        // The tag is an Integer position, not the entity; the listener looks the entity up with
        // it.
        buttonComplete.setTag(position);
        buttonComplete.setOnClickListener(clickListener);

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvRoomNumber = ViewHolder.get(convertView, R.id.tv_room_number);
        TextView tvReceiveTime = ViewHolder.get(convertView, R.id.tv_receive_time);
        TextView tvEndTime = ViewHolder.get(convertView, R.id.tv_end_time);
        TextView tvArea = ViewHolder.get(convertView, R.id.tv_area);
        TextView tv_resource = ViewHolder.get(convertView, R.id.tv_resource);

        tvTitle.setText(entity.getDes());
        tvRoomNumber.setText("楼栋房号：" + entity.getBuild() + " " + entity.getHouse());
        // When endtime is empty or "0", no deadline is shown and the estimated handling time takes
        // its place. Example: endtime "0" and handling_time "2" show the estimated-hours line with
        // 2. Any other endtime must parse as a long.
        if (StringUtils.isEmpty(entity.getEndtime()) || "0".equals(entity.getEndtime())) {
            tvEndTime.setText("预计工时：" + entity.getHandling_time());
        } else {
            tvEndTime.setText("截止时间：" + DateUtils2.formatDateTime(Long.parseLong(entity.getEndtime())));
        }
        // createtime must be a numeric string; Long.parseLong throws on anything else, and this
        // method does not catch it.
        tvReceiveTime.setText("发布时间：" + DateUtils2.formatDateTime(Long.parseLong(entity.getCreatetime())));
        tvArea.setText("所属区域：" + entity.getRange_type());
        tv_resource.setText("任务来源：" + entity.getTask_from());


        MultipleTextViewGroup multiText = ViewHolder.get(convertView, R.id.tv_multiauto);
        List<String> strings = new ArrayList<>();
        // Only null values are skipped here, so an empty category or source still becomes a chip.
        if (entity.getCate() != null)
            strings.add(entity.getCate());
        if (entity.getTask_from() != null)
            strings.add(entity.getTask_from());
        multiText.clearTextViews();
        multiText.setTextViews(strings);
        return convertView;
    }
}
