/*
 * Binds NotCheckTaskEntity records to rows showing the estate logo, the estate and company names,
 * the task description, a qualified status label, the finish time and the send time. The caller's
 * list is used by reference and indexed by position, and getView reuses convertView when the
 * ListView supplies one.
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

public class QualifiedTaskAdapter extends BaseAdapter {

    private List<NotCheckTaskEntity> items;

    private Activity activity;

    private View.OnClickListener clickListener;

    public QualifiedTaskAdapter(Activity activity, List<NotCheckTaskEntity> items, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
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
        // Ids equal positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when no recycled row is offered. Every displayed field is rewritten
            // below, so no previous item's data remains.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_qualified, null);
        }
        NotCheckTaskEntity entity = getEntity(position);
        CircularImage estateHead = ViewHolder.get(convertView, R.id.ci_estate_head);
        TextView estateName = ViewHolder.get(convertView, R.id.tv_estate_name);
        TextView companyName = ViewHolder.get(convertView, R.id.tv_company_name);
        TextView taskTitle = ViewHolder.get(convertView, R.id.tv_task_title);
        TextView taskStatus = ViewHolder.get(convertView, R.id.tv_task_status);
        TextView tvFinishTime = ViewHolder.get(convertView, R.id.tv_task_finish_time);
        TextView rectifyTime = ViewHolder.get(convertView, R.id.tv_task_rectify_time);

        // The logo path is joined to ApiUrls.baseUrl by plain concatenation.
        ImageLoader2.getInstance().display(estateHead, ApiUrls.baseUrl + entity.getEstatelogo());
        estateName.setText(entity.getEstate());
        companyName.setText(entity.getCompany());
        taskTitle.setText(entity.getDes());
        // Both branches set the same text and colour, so every row shows already_qualified in
        // green whatever its status. The status must still parse as an integer, or
        // NumberFormatException is thrown.
        switch (Integer.parseInt(entity.getStatus())) {
            case 7:
                taskStatus.setText(R.string.already_qualified);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
                break;
            default:
                taskStatus.setText(R.string.already_qualified);
                taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.green));
                break;
        }
        // Finish time and send time are parsed for every row, so both must be numeric strings. The
        // finish time goes to tv_task_rectify_time and the send time to tv_task_finish_time.
        rectifyTime.setText(DateUtils2.format(Long.parseLong(entity.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));
        tvFinishTime.setText(DateUtils2.format(Long.parseLong(entity.getSendtime()), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }
}
