/*
 * Binds a list of NotCheckTaskEntity records to list rows. Each row shows an estate logo, the
 * estate and company names, the task description, a status label, a send time and a rectify time.
 * The caller's list is held by reference, and getCount, getItem and getView all read it by
 * position, so the caller changes that list and then notifies the adapter. getView turns the
 * numeric status string into a label, a colour and a rectify-time text, reusing convertView when
 * the ListView supplies one.
 */
package app.task.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import api.ApiUrls;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTaskEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.circleImage.CircularImage;

import java.util.List;

public class NotCheckTaskAdapter extends BaseAdapter {

    /**
     * Assigned by reference in the constructor, not copied. Positions index straight into it, so
     * an out-of-range position throws from List.get.
     */
    private List<NotCheckTaskEntity> items;

    private Activity activity;

    public NotCheckTaskAdapter(Activity activity, List<NotCheckTaskEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    public NotCheckTaskEntity getEntity(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered or shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered. Every field below is then overwritten in
        // every status branch, so a reused row keeps nothing from its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_notchecked, null);
        }
        NotCheckTaskEntity entity = getEntity(position);
        CircularImage estateHead = ViewHolder.get(convertView, R.id.ci_estate_head);
        TextView estateName = ViewHolder.get(convertView, R.id.tv_estate_name);
        TextView companyName = ViewHolder.get(convertView, R.id.tv_company_name);
        TextView taskTitle = ViewHolder.get(convertView, R.id.tv_task_title);
        TextView taskStatus = ViewHolder.get(convertView, R.id.tv_task_status);
        TextView tvFinishTime = ViewHolder.get(convertView, R.id.tv_task_finish_time);
        TextView rectifyTime = ViewHolder.get(convertView, R.id.tv_task_rectify_time);

        // The logo path is joined to ApiUrls.baseUrl by plain concatenation, so it must fit
        // directly after that base.
        ImageLoader2.getInstance().display(estateHead, ApiUrls.baseUrl + entity.getEstatelogo());
        estateName.setText(entity.getEstate());
        companyName.setText(entity.getCompany());
        taskTitle.setText(entity.getDes());
        // A non-numeric status makes Integer.parseInt throw NumberFormatException. Statuses 1 and
        // 4 show has_rectify in green with the finish time, and 6 shows has_close in orange with
        // the finish time. Statuses 0, 2, 3 and 5, and any other number, show need_to_rectify in
        // orange with a fixed placeholder instead of a time.
        switch (Integer.parseInt(entity.getStatus())) {
            case 0:
                taskStatus.setText(R.string.need_to_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                rectifyTime.setText("暂无");
                break;
            case 1:
                taskStatus.setText(R.string.has_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
                // Only the 1, 4 and 6 branches parse getFinishtime, so those rows need a numeric
                // finish time while other statuses may leave it unset.
                rectifyTime.setText(DateUtils2.format(Long.parseLong(entity.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));
                break;
            case 2:
                taskStatus.setText(R.string.need_to_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                rectifyTime.setText("暂无");
                break;
            case 3:
                taskStatus.setText(R.string.need_to_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                rectifyTime.setText("暂无");
                break;
            case 4:
                taskStatus.setText(R.string.has_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
                rectifyTime.setText(DateUtils2.format(Long.parseLong(entity.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));
                break;
            case 5:
                taskStatus.setText(R.string.need_to_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                rectifyTime.setText("暂无");
                break;
            case 6:
                taskStatus.setText(R.string.has_close);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                rectifyTime.setText(DateUtils2.format(Long.parseLong(entity.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));
                break;
            default:
                taskStatus.setText(R.string.need_to_rectify);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                rectifyTime.setText("暂无");
                break;
        }
        // The view named tv_task_finish_time receives the send time. It is parsed for every
        // status, so it must always be a numeric string.
        tvFinishTime.setText(DateUtils2.format(Long.parseLong(entity.getSendtime()), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }
}
