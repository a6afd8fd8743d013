/*
 * Binds ProjectOrderTaskEntity records to list rows that show a description, a status label mapped
 * from the status code, tag chips, formatted times, area, task source and responsible user. The
 * callbackMode flag, fixed at construction, switches every row to follow-up display: the status
 * text is overridden, an evaluation icon appears, and the time line uses callback_time instead of
 * finishtime. Row clicks go to one caller-supplied listener set on each row's container, which
 * carries that row's entity as its tag.
 */
package app.adapter;

import util.StringUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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

/**专项任务*/
public class SpecialTaskAdapter2 extends BaseAdapter {
	private  Activity activity;
	private  List<ProjectOrderTaskEntity> tasks;
    /**
     * Shared by all rows; the handler can find the clicked entity through the view's tag set in
     * getView.
     */
    private View.OnClickListener clickListener;
    /**
     * Applies to every row at once, since it is set only in the constructor.
     */
    private boolean callbackMode;

	public SpecialTaskAdapter2(Activity activity, boolean callbackMode, View.OnClickListener clickListener, List<ProjectOrderTaskEntity> tasks) {
		this.activity = activity;
        this.clickListener = clickListener;
        this.tasks = tasks;
        this.callbackMode = callbackMode;
    }

    /**
     * Evaluations "4" and "5" map to icon_no_evaluate, and every other value, including "1" to
     * "3", keeps icon_evaluate; a null string would throw NullPointerException in the switch.
     */
    private int getEvaluateIcon(String evaluate) {
        int sourceId = R.drawable.icon_evaluate;
        switch (evaluate) {
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
            case "5":
                sourceId = R.drawable.icon_no_evaluate;
                break;
            default:
                break;
        }
        return sourceId;
    }
    @Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the list's layout params
			// without adding the row twice.
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_special_processing, parent, false);
		}
        ProjectOrderTaskEntity info = tasks.get(position);
        /**描述*/
        ((TextView)ViewHolder.get(convertView, R.id.tv_title)).setText(info.getDes());
        /**状态*/
        TextView tvStatus = ViewHolder.get(convertView, R.id.textView_status);
        ImageView imageViewStatus = ViewHolder.get(convertView, R.id.iv_status);
        String statusStr = null;
        // statusStr becomes the prefix of the time label below; codes not listed leave the status
        // text untouched and the prefix empty.
        switch (info.getStatus()) {
            case "1":
            case "2":
                tvStatus.setText("已完工");
                statusStr = "完成";
                break;
            case "3":// 已分派
                tvStatus.setText("已分派");
                statusStr = "分派";
                break;
            case "4":// 已转单
                tvStatus.setText("已转单");
                statusStr = "转单";
                break;
            case "5":// 已上报
                tvStatus.setText("已上报");
                statusStr = "上报";
                break;
            case "6":// 已 关闭
                tvStatus.setText("已关闭");
                statusStr = "关闭";
                break;
            case "8":
                tvStatus.setText("已回访");
                statusStr = "回访";
                break;
            default:
                statusStr = "";
                break;
        }
        tvStatus.setVisibility(View.VISIBLE);
        MultipleTextViewGroup tvMulti = (MultipleTextViewGroup) ViewHolder.get(convertView, R.id.tv_multiauto);
        // Tags are added in this order: category, then task source, then each flag equal to "2".
        // For example, a category of "A", an empty task_from and is_replace "2" give two tags, "A"
        // then 代班. The is_ flag getters must return non-null values, since equals is called on
        // them.
        List<String> tvTypes = new ArrayList<>();
        if (!StringUtils.isEmpty(info.getCategory())) {
            tvTypes.add(info.getCategory());
        }
        if (!StringUtils.isEmpty(info.getTask_from())) {
            tvTypes.add(info.getTask_from());
        }

        if (info.getIs_replace().equals("2"))
            tvTypes.add("代班");
        if (info.getIs_hreceiver().equals("2"))
            tvTypes.add("协助");
        if (info.getIs_expires().equals("2"))
            tvTypes.add("过期");
        // clearTextViews clears tags left by a recycled row before the new ones are added.
        tvMulti.clearTextViews();
        tvMulti.setTextViews(tvTypes);
        // Callback mode overrides whatever the status switch chose, for both the label and the
        // time prefix.
        if (callbackMode) {// 已回访
            tvStatus.setText("已回访");
            imageViewStatus.setImageDrawable(activity.getResources().getDrawable(getEvaluateIcon(info.getEvaluate())));
			imageViewStatus.setVisibility(View.VISIBLE);
            statusStr = "回访";
        } else {
            imageViewStatus.setVisibility(View.GONE);
        }
        TextView tvNumberTv = (TextView) ViewHolder.get(convertView, R.id.tv_room_number);
        TextView tvAreaTv = (TextView) ViewHolder.get(convertView, R.id.tv_area);
        TextView tvResource = (TextView) ViewHolder.get(convertView, R.id.tv_resource);
        TextView tvReceiveTime = (TextView) ViewHolder.get(convertView, R.id.tv_end_time);
        TextView tvFinishTime = (TextView) ViewHolder.get(convertView, R.id.tv_receive_time);
        // Times are strings passed through Long.parseLong, so null or non-numeric text throws
        // NumberFormatException; a status of "1" outside callback mode yields a label starting
        // with 完成时间.
        if (callbackMode) {
            tvReceiveTime.setText(statusStr + "时间：" + DateUtils2.format(Long.parseLong(info.getCallback_time()), "yyyy-MM-dd HH:mm:ss"));
        } else
            tvReceiveTime.setText(statusStr + "时间：" + DateUtils2.format(Long.parseLong(info.getFinishtime()), "yyyy-MM-dd HH:mm:ss"));

        tvFinishTime.setText("发布时间：" + DateUtils2.format(Long.parseLong(info.getStarttime()), "yyyy-MM-dd HH:mm:ss"));
        tvAreaTv.setText((callbackMode ? "所属区域：" : "所属区域：") + info.getRange_type());
        tvResource.setText("任务来源：" + info.getTask_from());
        tvNumberTv.setText("责任人：" + info.getUser_name());

        Button button_allocation = ViewHolder.get(convertView, R.id.button_allocation);
		Button button_complete = ViewHolder.get(convertView, R.id.button_complete);
		RelativeLayout rlAlloc = ViewHolder.get(convertView, R.id.relativeLayout_allocation);
		RelativeLayout rlCompleted = ViewHolder.get(convertView, R.id.relativeLayout_complete);
		// Both action layouts are hidden on every bind, so recycled rows never show them.
		rlAlloc.setVisibility(View.GONE);
		rlCompleted.setVisibility(View.GONE);

		LinearLayout llListContainer = ViewHolder.get(convertView, R.id.ll_list_container);
		// The tag is reset on each bind, so a recycled container always carries its current row's
		// entity when clickListener fires.
		llListContainer.setTag(info);
		llListContainer.setOnClickListener(clickListener);
		return convertView;
	}
}
