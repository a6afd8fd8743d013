/*
 * Drives a swipeable list of unpublished tasks on top of BaseSwipeAdapter, which calls newView to
 * inflate a row and bindView to fill it. An editMode flag switches rows between two modes. In
 * normal mode, tapping a row opens the task detail screen. In edit mode, the status label is
 * hidden and each row's select icon toggles the entity's select flag. After every toggle the
 * adapter scans all items and tells an OnSelectChangeListener whether every one is selected, and
 * it finds the entity through the tags set on the clicked views.
 */
package app.task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_publication.NotPublishTaskDetailActivity;
import com.lorlatec.wuye.app.my_publication.entity.NotCheckTaskEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.baselibs.widget.swipe.BaseSwipeAdapter;
import com.lorlatec.wuye.baselibs.widget.swipe.SwipeLayout;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.circleImage.CircularImage;

import java.util.List;

public class NotPublishTaskAdapter extends BaseSwipeAdapter implements View.OnClickListener {

    private List<NotCheckTaskEntity> items;

    private Activity activity;

    /**
     * Receives the all-selected state after each toggle. It must be set before the first select
     * tap, because onClick calls it without a null check.
     */
    private OnSelectChangeListener selectListener;

    /**
     * Read on every bind and every row click. Changing it through setEditMode redraws nothing
     * until rows are bound again.
     */
    private boolean editMode;

    public NotPublishTaskAdapter(Activity activity, List<NotCheckTaskEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getSwipeLayoutId(int i) {
        return R.id.swipe_layout;
    }

    @Override
    public View newView(int i, ViewGroup viewGroup) {
        return LayoutInflater.from(activity).inflate(R.layout.adapter_item_notpublish, null);
    }

    public NotCheckTaskEntity getEntity(int position) {
        return items.get(position);
    }

    /**
     * Reports false to the listener when one is set. No item's select flag is changed here.
     */
    public void clearSelection() {
        if (selectListener != null) {
            selectListener.onSelectAllChanged(false);
        }
    }

    @Override
    public void bindView(int i, View view) {
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutId(i));
        // In edit mode the swipe layout is closed; outside edit mode swiping is switched off for
        // the row.
        if (editMode) {
            swipeLayout.close(false, true);
        } else {
            swipeLayout.setSwipeEnabled(false);
        }
        NotCheckTaskEntity entity = getEntity(i);
        LinearLayout linearLayout = ViewHolder.get(view, R.id.ll_item_not_publish);
        ImageView mDelete = ViewHolder.get(view, R.id.iv_delete);
        CircularImage estateHead = ViewHolder.get(view, R.id.ci_estate_head);
        TextView estateName = ViewHolder.get(view, R.id.tv_estate_name);
        TextView companyName = ViewHolder.get(view, R.id.tv_company_name);
        TextView taskTitle = ViewHolder.get(view, R.id.tv_task_title);
        TextView taskStatus = ViewHolder.get(view, R.id.tv_task_status);
        TextView finishTime = ViewHolder.get(view, R.id.tv_task_finish_time);

        ImageLoader2.getInstance().display(estateHead, ApiUrls.baseUrl + entity.getEstatelogo());
        estateName.setText(entity.getEstate());
        companyName.setText(entity.getCompany());
        taskTitle.setText(entity.getDes());
        // Only status 0 reads as need_to_publish and any other number reads as need_to_rectify. A
        // non-numeric status throws NumberFormatException.
        if (editMode) {
            taskStatus.setVisibility(View.INVISIBLE);
        } else {
            switch (Integer.parseInt(entity.getStatus())) {
                case 0:
                    taskStatus.setText(R.string.need_to_publish);
                    taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                    break;
                default:
                    taskStatus.setText(R.string.need_to_rectify);
                    taskStatus.setTextColor(ContextCompat.getColor(activity, R.color.orange));
                    break;
            }
            taskStatus.setVisibility(View.VISIBLE);
        }
        finishTime.setText(DateUtils2.format(Long.parseLong(entity.getSendtime()), "yyyy-MM-dd HH:mm:ss"));

        // The icon mirrors the entity's select flag, which onClick flips, so the checked state
        // survives view recycling.
        if (entity.isSelect()) {
            mDelete.setImageResource(R.drawable.item_select_orange);
        } else {
            mDelete.setImageResource(R.drawable.item_not_select);
        }

        // Tags are reset on every bind, so a recycled view always carries the entity it currently
        // shows. This adapter is the click listener for both views.
        linearLayout.setOnClickListener(this);
        linearLayout.setTag(entity);
        mDelete.setOnClickListener(this);
        mDelete.setTag(entity);

        notifyDataSetChanged();
    }

    public void setSelectListener(OnSelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
        return position;
    }

    @Override
    public void onClick(View v) {
        boolean isAllSelect;
        switch (v.getId()) {
            case R.id.iv_delete:
                NotCheckTaskEntity entity1 = (NotCheckTaskEntity) v.getTag();
                // Flip the flag, redraw so the icon updates, then check whether every item is now
                // selected. Example: with three items and two already selected, selecting the
                // third makes the scan find none unselected and report true. Deselecting any one
                // of them afterwards reports false.
                entity1.setSelect(!entity1.isSelect());
                notifyDataSetChanged();

                // 判断，是否全选
                isAllSelect = true;
                for (NotCheckTaskEntity entity : items) {
                    if (!entity.isSelect()) {
                        isAllSelect = false;
                        break;
                    }
                }
                selectListener.onSelectAllChanged(isAllSelect);
                break;
            case R.id.ll_item_not_publish:
                // 判断是否是编辑模式，不是，则进入下一个界面
                if (!editMode) {
                    NotCheckTaskEntity entity2 = (NotCheckTaskEntity) v.getTag();
                    Intent intent = new Intent(activity, NotPublishTaskDetailActivity.class);
                    intent.putExtra("taskid", entity2.getId());
                    // Started for result with request code 1, so the outcome arrives in the
                    // hosting activity's onActivityResult. The task is identified only by the
                    // taskid extra.
                    activity.startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * Callback that receives true only when every item is selected after a select tap, and false
     * from clearSelection.
     */
    public interface OnSelectChangeListener {
        public void onSelectAllChanged(boolean isAllSelect);
    }
}
