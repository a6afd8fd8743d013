/*
 * Binds a list of ProjectOrderTaskEntity records to list rows, reusing a recycled row when one is
 * passed in and filling in its title, tag chips, time lines and labels. Each row's complete button
 * and its container carry the entity as their view tag and share one click listener supplied by
 * the caller. That listener therefore gets the record straight from the clicked view. The expired
 * flag is fixed at construction and only changes the prefix of the end-time line.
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
import android.widget.RelativeLayout;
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

public class SpecialTaskAdapter extends BaseAdapter {

    /**
     * Backing list, kept as passed in; getCount and getView read it directly, so the caller must
     * call notifyDataSetChanged after changing it.
     */
    private List<ProjectOrderTaskEntity> entities;
    private Activity activity;
    /**
     * When true, the end time is labelled as an expiry time instead of a deadline; the date itself
     * is formatted the same way in both cases.
     */
    private boolean expired;

    private View.OnClickListener clickListener;

    public SpecialTaskAdapter(Activity activity, View.OnClickListener clickListener,
                              List<ProjectOrderTaskEntity> entities, boolean expired) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.entities = entities;
        this.expired = expired;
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
        // Ids are just row positions, so they do not follow an entity if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; after this, each bound field below is set
        // again on every call, whether the row is new or reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_special_processing, parent, false);
        }

        final ProjectOrderTaskEntity entity = entities.get(position);

        TextView textViewTitle = ViewHolder.get(convertView, R.id.tv_title);
        textViewTitle.setText(entity.getDes());

        MultipleTextViewGroup multiText = ViewHolder.get(convertView, R.id.tv_multiauto);
        // Chips are added in a fixed order: category, task source, then one label for each of the
        // three flags equal to "2". Example: category "A", empty source and is_expires "2" give
        // ["A", expired label]. The three flag getters must return non-null, since equals is
        // called on them.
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
        // clearTextViews runs before setTextViews on every bind, for new and recycled rows alike.
        multiText.clearTextViews();
        multiText.setTextViews(strings);

        TextView tvEndTime = ViewHolder.get(convertView, R.id.tv_end_time);
        TextView tvReceiveTime = ViewHolder.get(convertView, R.id.tv_receive_time);
        TextView tvArea = ViewHolder.get(convertView, R.id.tv_area);
        TextView tvResource = ViewHolder.get(convertView, R.id.tv_resource);
        TextView tv_room_number = ViewHolder.get(convertView, R.id.tv_room_number);

        // endtime and starttime must be numeric strings; Long.parseLong throws
        // NumberFormatException on an empty or non-numeric value, and nothing in this method
        // catches it.
        if (expired) {
            tvEndTime.setText("过期时间：" + DateUtils2.format(Long.parseLong(entity.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            tvEndTime.setText("截止时间：" + DateUtils2.format(Long.parseLong(entity.getEndtime()), "yyyy-MM-dd HH:mm:ss"));
        }
        tvReceiveTime.setText("发布时间：" + DateUtils2.format(Long.parseLong(entity.getStarttime()), "yyyy-MM-dd HH:mm:ss"));
        tvArea.setText("所属区域：" + entity.getRange_type());
        tvResource.setText("任务来源：" + entity.getTask_from());
        tv_room_number.setText("责任人：" + entity.getUser_name());

        Button button_allocation = ViewHolder.get(convertView, R.id.button_allocation);
        Button buttonComplete = ViewHolder.get(convertView, R.id.button_complete);

        RelativeLayout relativeLayoutAllocation = ViewHolder.get(convertView, R.id.relativeLayout_allocation);
        RelativeLayout relativeLayout_complete = ViewHolder.get(convertView, R.id.relativeLayout_complete);

        // The allocation area is hidden on every bind, leaving the relabelled complete button as
        // the row's only button.
        relativeLayoutAllocation.setVisibility(View.GONE);

        buttonComplete.setText(R.string.remind_to_complete);

        // The tag is the entity itself, not the position, so the listener reads the record from
        // the clicked view.
        buttonComplete.setTag(entity);
        buttonComplete.setOnClickListener(clickListener);

        // The container shares the button's listener and tag, so the listener must tell the two
        // apart, for example by view id.
        LinearLayout linearLayoutListContainer = ViewHolder.get(convertView, R.id.ll_list_container);
        linearLayoutListContainer.setTag(entity);
        linearLayoutListContainer.setOnClickListener(clickListener);

        return convertView;
    }
}
