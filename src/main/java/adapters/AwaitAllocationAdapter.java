package adapters;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.AwaitAllocationTaskEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adapter.CommonAdapter;
import adapter.ViewHolder;

/**
 * Rows of the special tasks awaiting allocation: title, uploader, kind and time. A task reported by
 * staff (task_from "1") gets report / close buttons, any other allocate / complete, as the user's
 * permissions allow; the buttons and the row body carry the row's position as tag and go to the
 * listener. In select mode the buttons give way to a pick mark.
 */
public class AwaitAllocationAdapter extends CommonAdapter<AwaitAllocationTaskEntity> {

    private final Activity activity;
    private final View.OnClickListener listener;
    private final Set<String> selectedIds = new HashSet<>();
    private boolean selectMode;

    public AwaitAllocationAdapter(Activity activity, View.OnClickListener listener, List<AwaitAllocationTaskEntity> tasks) {
        super(activity, tasks, R.layout.adapter_item_await_allocation);
        this.activity = activity;
        this.listener = listener;
    }

    /** Picks or unpicks the task with this id. */
    public void toggleSelected(String id) {
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
    }

    public void clearSelected() {
        selectedIds.clear();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, int position, AwaitAllocationTaskEntity task) {
        PermissionEntity permission = PermissionEntity.getInstance();
        holder.setText(R.id.tv_title, activity.getString(R.string.title) + task.getDes());
        holder.setText(R.id.tv_name, activity.getString(R.string.uploading_human) + task.getSender());
        holder.setText(R.id.tv_task_type, activity.getString(R.string.uploading_type) + kindName(task.getTaskFrom()));
        holder.setText(R.id.tv_time, activity.getString(R.string.uploading_time)
                + DateUtils2.format(task.getCreatetime(), "yyyy-MM-dd HH:mm"));

        View allocationLayout = holder.getView(R.id.relativeLayout_allocation);
        View completeLayout = holder.getView(R.id.relativeLayout_complete);
        Button allocation = holder.getView(R.id.button_allocation);
        Button complete = holder.getView(R.id.button_complete);
        ImageView mark = holder.getView(R.id.iv_pastdue);
        View body = holder.getView(R.id.ll_item_click);
        allocation.setTag(position);
        complete.setTag(position);
        allocation.setOnClickListener(listener);
        complete.setOnClickListener(listener);
        body.setTag(position);
        body.setOnClickListener(null);
        body.setClickable(false);

        boolean reported = "1".equals(task.getTaskFrom());
        if (reported) {
            // reported by staff: never picked for the cache; the row body opens its detail
            allocation.setText(R.string.report);
            complete.setText(R.string.close);
            allocationLayout.setVisibility(permission.isReportedOrder() ? View.VISIBLE : View.GONE);
            completeLayout.setVisibility(permission.isCloseTask() ? View.VISIBLE : View.GONE);
            body.setOnClickListener(listener);
            showOvertime(mark, task);
        } else if (selectMode) {
            allocationLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            mark.setVisibility(View.VISIBLE);
            mark.setImageResource(selectedIds.contains(task.getId()) ? R.drawable.icon_select : R.drawable.icon_no_select);
        } else {
            allocation.setText(R.string.allocation);
            complete.setText(R.string.complete);
            allocationLayout.setVisibility(permission.isAssignOrder() ? View.VISIBLE : View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            showOvertime(mark, task);
        }
    }

    private static void showOvertime(ImageView mark, AwaitAllocationTaskEntity task) {
        mark.setImageResource(R.drawable.icon_pastdue);
        mark.setVisibility("1".equals(task.getIs_overtime()) ? View.VISIBLE : View.GONE);
    }

    /** The kind of task by task_from, as the past-due list names it. */
    private String kindName(String taskFrom) {
        if ("1".equals(taskFrom)) {
            return activity.getString(R.string.everyday_report);
        } else if ("2".equals(taskFrom)) {
            return activity.getString(R.string.headquarters_inspect);
        } else if ("3".equals(taskFrom)) {
            return activity.getString(R.string.the_company_for_verification);
        } else if ("4".equals(taskFrom)) {
            return activity.getString(R.string.project_audits);
        }
        return "无";
    }
}
