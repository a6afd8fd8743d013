/*
 * Binds each work-order entity into one shared row layout through the base adapter's convert hook,
 * and tracks picked orders by entity id for a select mode. The two row buttons carry the row
 * position as their tag, so one click listener can tell which row was tapped. The pastDue flag,
 * fixed at construction, only changes the label shown before the end time.
 */
package ab;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.WorkOrderUndoneBaseEntity;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.CommonAdapter;
import adapter.ViewHolder;
import util.StringUtils;

/**
 * Rows of the user's to-do (or past-due) work orders: description, house, times, area, source and
 * tags, with the allocate / complete buttons (tag = row position, clicks go to the listener). In
 * select mode each row shows whether it is picked for the offline cache.
 */
public class RecordListAdapter extends CommonAdapter<WorkOrderUndoneBaseEntity> {

    private final View.OnClickListener clickListener;
    private final boolean pastDue;
    /**
     * Holds entity ids, so picks survive a reordering of the list. An id stays here after its
     * entity leaves the list, until clearSelected.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private boolean selectMode;

    public RecordListAdapter(Activity activity, View.OnClickListener clickListener,
                             List<WorkOrderUndoneBaseEntity> entities, boolean pastDue) {
        super(activity, entities, R.layout.adapter_item_work_order_await_allocation);
        this.clickListener = clickListener;
        this.pastDue = pastDue;
    }

    /**
     * Rebinds every row so the pick mark appears or disappears at once; the picks themselves are
     * kept.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /** Picks the order with this id, or drops it when it was picked. */
    public void toggleSelected(String id) {
        // Unlike clearSelected, this does not refresh the list, so the caller must notify the
        // adapter for the mark to change.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
    }

    @Override
    public void convert(ViewHolder holder, int position, WorkOrderUndoneBaseEntity entity) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvRoomNumber = holder.getView(R.id.tv_room_number);
        TextView tvReceiveTime = holder.getView(R.id.tv_receive_time);
        TextView tvEndTime = holder.getView(R.id.tv_end_time);
        TextView tvArea = holder.getView(R.id.tv_area);
        TextView tvResource = holder.getView(R.id.tv_resource);
        ImageView imageViewSelect = holder.getView(R.id.imageView_select);
        Button allocation = holder.getView(R.id.button_allocation);
        Button complete = holder.getView(R.id.button_complete);

        tvTitle.setText(entity.getDes());
        tvRoomNumber.setText("楼栋房号：" + entity.getHouseName());
        tvReceiveTime.setText("接单时间：" + entity.getS_time());
        tvEndTime.setText((pastDue ? "过期时间：" : "截止时间：") + entity.getE_time());
        tvArea.setText("所属区域：" + entity.getRange_type());
        tvResource.setText("任务来源：" + entity.getTask_from());

        // Both branches set visibility because rows are recycled; a row left visible from select
        // mode would otherwise keep its icon.
        if (selectMode) {
            imageViewSelect.setVisibility(View.VISIBLE);
            imageViewSelect.setImageResource(selectedIds.contains(entity.getId())
                    ? R.drawable.icon_select : R.drawable.icon_no_select);
        } else {
            imageViewSelect.setVisibility(View.GONE);
        }

        // The listener reads the tag back to find the entity. Since it is a position, it is valid
        // only until the list changes.
        allocation.setTag(position);
        allocation.setOnClickListener(clickListener);
        complete.setTag(position);
        complete.setOnClickListener(clickListener);

        // Tags are rebuilt on each bind in a fixed order: category, source, at most one tag for
        // status "5" or "11" (any other status adds none), the replace tag, then the expired tag.
        // For status "11" with is_replace "2", that gives category, source, the status tag, then
        // the replace tag.
        List<String> tags = new ArrayList<>();
        if (!StringUtils.isEmpty(entity.getCategortName()))
            tags.add(entity.getCategortName());
        if (!StringUtils.isEmpty(entity.getTask_from()))
            tags.add(entity.getTask_from());
        if ("5".equals(entity.getStatus())) {
            tags.add("上报");
        } else if ("11".equals(entity.getStatus())) {
            tags.add("申请延期");
        }
        if ("2".equals(entity.getIs_replace())) {
            tags.add("代班");
        }
        if ("2".equals(entity.getIs_expires())) {
            tags.add("过期");
        }
        MultipleTextViewGroup tagGroup = holder.getView(R.id.tv_multiauto);
        // Cleared before refilling, since a recycled row still holds the previous entity's tags.
        tagGroup.clearTextViews();
        tagGroup.setTextViews(tags);
    }
}
