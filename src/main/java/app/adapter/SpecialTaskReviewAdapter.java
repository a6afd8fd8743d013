/*
 * Binds finished special tasks to rows for review. Each row shows the title, tag chips, publish
 * and finish times, area, source and responsible person, plus two buttons relabelled as qualified
 * and needs change. Both buttons and the row container carry the entity as their tag and share the
 * caller's single click listener, so that listener must use the view id to tell which action was
 * chosen. The hideButtons flag is fixed at construction and hides the button bar.
 */
package app.adapter;

import util.StringUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ProjectOrderTaskEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项任务的adapter
 */

public class SpecialTaskReviewAdapter extends BaseAdapter {

    /**
     * Backing list, kept as passed in; the caller must call notifyDataSetChanged after changing
     * it.
     */
    private List<ProjectOrderTaskEntity> entities;
    private Activity activity;
    /**
     * Fixed for the adapter's whole life, so every row either shows or hides its button bar in the
     * same way.
     */
    private boolean hideButtons;

    private View.OnClickListener clickListener;


    public SpecialTaskReviewAdapter(Activity activity, View.OnClickListener clickListener,
                                    List<ProjectOrderTaskEntity> entities, boolean hideButtons) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.entities = entities;
        this.hideButtons = hideButtons;
    }

    /**
     * Typed access to a row's record; getItem delegates here, and a position out of range throws
     * from List.get.
     */
    public ProjectOrderTaskEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they do not follow an entity if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_special_push, parent, false);
        }

        ProjectOrderTaskEntity entity = getEntity(position);

        LinearLayout linearLayoutButton = ViewHolder.get(convertView, R.id.ll_buttons);
        LinearLayout linearLayoutListContainer = ViewHolder.get(convertView, R.id.ll_list_container);
        Button button_allocation = ViewHolder.get(convertView, R.id.button_allocation);
        Button buttonComplete = ViewHolder.get(convertView, R.id.button_complete);

        // The shared layout's button ids are relabelled: button_allocation means qualified and
        // button_complete means needs change. A listener that switches on view id must use this
        // mapping.
        button_allocation.setText(R.string.qualified);
        buttonComplete.setText(R.string.need_change);

        if (hideButtons)
            linearLayoutButton.setVisibility(View.GONE);

        MultipleTextViewGroup multiText = ViewHolder.get(convertView, R.id.tv_multiauto);
        // Same chip rule as the task list: non-empty category and source first, then a label for
        // each flag equal to "2". The flag getters must be non-null.
        List<String> strings = new ArrayList<>();
        if (!StringUtils.isEmpty(entity.getCategory()))
            strings.add(entity.getCategory());
        if (!StringUtils.isEmpty(entity.getTask_from()))
            strings.add(entity.getTask_from());
        if (entity.getIs_replace().equals("2"))
            strings.add("代班");
        if (entity.getIs_hreceiver().equals("2"))
            strings.add("协助");
        if (entity.getIs_expires().equals("2"))
            strings.add("过期");
        multiText.clearTextViews();
        multiText.setTextViews(strings);

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
        TextView tvIssueTime = ViewHolder.get(convertView, R.id.tv_issue_time);
        TextView tvCompleteTime = ViewHolder.get(convertView, R.id.tv_complete_time);
        TextView tvArea = ViewHolder.get(convertView, R.id.tv_area);
        TextView tvResource = ViewHolder.get(convertView, R.id.tv_resource);
        TextView tv_room_number = ViewHolder.get(convertView, R.id.tv_room_number);

        tvTitle.setText(entity.getDes());
        tvIssueTime.setText("发布时间：" + DateUtils2.format(Long.parseLong(entity.getStarttime()), "yyyy-MM-dd HH:mm:ss"));
        // finishtime must be a numeric string like starttime; an empty or non-numeric value makes
        // Long.parseLong throw out of getView.
        tvCompleteTime.setText("完成时间：" + DateUtils2.format(Long.parseLong(entity.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));
        tvArea.setText("所属区域：" + entity.getRange_type());
        tvResource.setText("任务来源：" + entity.getTask_from());
        tv_room_number.setText("责任人：" + entity.getUser_name());
        //需要修改
        buttonComplete.setTag(entity);
        buttonComplete.setOnClickListener(clickListener);
        //合格
        button_allocation.setTag(entity);
        button_allocation.setOnClickListener(clickListener);

        // The row container reuses the same tag and listener as both buttons, so a tap anywhere on
        // the row reaches the listener with the entity.
        linearLayoutListContainer.setTag(entity);
        linearLayoutListContainer.setOnClickListener(clickListener);
        return convertView;
    }
}
