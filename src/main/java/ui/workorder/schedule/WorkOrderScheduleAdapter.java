/*
 * Builds the progress timeline of a complaint work order. Each row shows who acted and how, a
 * status label, the time, an optional description and a grid of photo or video thumbnails. The
 * grid gets its own CommonAdapter on each bind, plus a click listener. For images that listener
 * opens PhotoViewActivity with every image URL and the tapped index; for a video it opens
 * DownloadVideoPlayActivity. Connector lines above and below each row are hidden at the first and
 * last positions.
 */
package ui.workorder.schedule;

import util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.CommonAdapter;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.widget.ShowAllGridView;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉工单进度适配器
 */

public class WorkOrderScheduleAdapter extends BaseAdapter {
    /**
     * Fetched once from the activity's system service and reused for every row.
     */
    private final LayoutInflater inflater;
    /**
     * Backing list, kept as passed in; getCount also decides which row counts as last for the
     * connector lines.
     */
    private List<WorkOrderItemScheduleEntity> entities;
    private Activity activity;

    public WorkOrderScheduleAdapter(Activity activity, List<WorkOrderItemScheduleEntity> entities) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entities = entities;
    }

    /**
     * Typed access to a step's record; getItem delegates here.
     */
    public WorkOrderItemScheduleEntity getEntity(int position) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is swallowed, and the row is returned as far as it was
        // filled.
        try {
            if (convertView == null) {
                try {
                    // Inflated with a null parent, so no list parent is used for the root's layout
                    // params. If inflation throws, convertView is still null and is returned as it
                    // is.
                    convertView = inflater.inflate(R.layout.item_work_order_complaint_schedule, null);
                } catch (Exception e) {
                    return convertView;
                }
            }
            WorkOrderItemScheduleEntity scheduleEntity = getEntity(position);
            View lineAbove = ViewHolder.get(convertView, R.id.line_above);
            View lineBelow = ViewHolder.get(convertView, R.id.line_below);
            TextView tvTaskEvent = ViewHolder.get(convertView, R.id.tv_task_event);
            TextView tvTaskStatus = ViewHolder.get(convertView, R.id.tv_task_status);
            TextView tvTaskTime = ViewHolder.get(convertView, R.id.tv_task_time);
            TextView tvTaskDes = ViewHolder.get(convertView, R.id.tv_task_des);


            // is_valid selects the event text and status label: "1" application, "2" passed, "3"
            // rejected, "4" closed. Any other value sets only the closed label and leaves the
            // event text untouched. A null value takes the default branch.
            switch (String.valueOf(scheduleEntity.getIs_valid())) {
                case "1":
                    tvTaskEvent.setText(scheduleEntity.getSender_name() + "发起申请 ");
                    tvTaskStatus.setText("申请无效");
                    break;
                case "2":
                    tvTaskEvent.setText(scheduleEntity.getSender_name() + "通过 ");
                    tvTaskStatus.setText("已通过");
                    break;
                case "3":
                    tvTaskEvent.setText(scheduleEntity.getSender_name() + "不通过 ");
                    tvTaskStatus.setText("不通过");
                    break;
                case "4":
                    tvTaskEvent.setText(scheduleEntity.getSender_name() + "关闭 ");
                    tvTaskStatus.setText("已关闭");
                    break;
                default:
                    tvTaskStatus.setText("已关闭");
                    break;
            }
            tvTaskTime.setText(DateUtils2.formatDate(scheduleEntity.getCreatetime()));
            //文件类型：1 图片，2 视频
            final String fileType = scheduleEntity.getFile_type();
            ShowAllGridView myGridView_scene = ViewHolder.get(convertView, R.id.myGridView_scene);
            final List<MediaEntity> sources = scheduleEntity.getSrc();
            // Stays null when there are no sources; that null is what hides the grid below.
            CommonAdapter<MediaEntity> sourceAdapter = null;
            if (sources != null && !sources.isEmpty()) {
                // A new grid adapter is built on every bind, capturing this entry's sources and
                // fileType.
                sourceAdapter = new CommonAdapter<MediaEntity>(activity, sources, R.layout.item_publish_pic) {
                    @Override
                    public void convert(adapter.ViewHolder holder, int position, MediaEntity item) {
                        //布局
                        ImageView imageView = holder.getView(R.id.item_grid_image);
                        ImageView imageView_video = holder.getView(R.id.imageView_video);
                        //视频
                        if ("2".equals(fileType)) {
                            imageView_video.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + item.getThumb());
                        } else {
                            ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + item.getSrc());
                        }

                    }
                };
            }
            if (sourceAdapter == null)
                myGridView_scene.setVisibility(View.GONE);
            else {
                myGridView_scene.setVisibility(View.VISIBLE);
                myGridView_scene.setAdapter(sourceAdapter);
                // A new listener is set on each bind, so a recycled grid always opens this entry's
                // media.
                myGridView_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        //跳转预览
                        if ("1".equals(fileType)) {
                            ArrayList<String> mImgUrlLists = new ArrayList<>();
                            for (MediaEntity item : sources) {
                                mImgUrlLists.add(ApiUrls.baseUrl + item.getSrc());
                            }
                            Intent intent1 = new Intent(activity, PhotoViewActivity.class);
                            intent1.putExtra("image_urls", mImgUrlLists);
                            intent1.putExtra("image_index", pos);
                            activity.startActivity(intent1);
                        } else if ("2".equals(fileType)) {
                            // For a video only the tapped item is sent: its thumbnail as
                            // cut_video_path and its src as video. A fileType other than "1" or
                            // "2" opens nothing.
                            Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
                            intent.putExtra("cut_video_path", ApiUrls.baseUrl + sources.get(pos).getThumb());
                            intent.putExtra("video", ApiUrls.baseUrl + sources.get(pos).getSrc());
                            activity.startActivity(intent);
                        }
                    }
                });
            }
            //描述内容
            if (!StringUtils.isEmpty(scheduleEntity.getComplain_des())) {
                tvTaskDes.setText("描述: " + scheduleEntity.getComplain_des());
                tvTaskDes.setVisibility(View.VISIBLE);
            } else
                tvTaskDes.setVisibility(View.GONE);

            // Position 0 hides the upper connector and the last position hides the lower one.
            // INVISIBLE keeps the line's space in the layout. Example: with 3 steps, row 0 shows
            // only the lower line, row 1 both and row 2 only the upper line; a single step hides
            // both.
            if (position == 0) {
                lineAbove.setVisibility(View.INVISIBLE);
            } else {
                lineAbove.setVisibility(View.VISIBLE);
            }
            if (position == getCount() - 1) {
                lineBelow.setVisibility(View.INVISIBLE);
            } else {
                lineBelow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }
}
