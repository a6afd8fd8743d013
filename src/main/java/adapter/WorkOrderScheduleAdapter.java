/*
 * Builds the rows of a work-order timeline, one per WorkOrderItemScheduleEntity. Each row shows
 * the time, explanation, an optional description and type label, a grid of photos or videos, and a
 * nested list of assisting people with their completion state. When a CacheEntity is supplied,
 * media paths are rewritten to files in the cache directory; otherwise they are loaded as server
 * paths prefixed with ApiUrls.baseUrl. Tapping media opens a photo viewer for file type "1" or a
 * video player for "2". Tapping the check link of a completed assistant opens showDescDialog,
 * which follows the same path rules.
 */
package adapter;

import util.StringUtils;
import util.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import adapter.CommonAdapter;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.HreceiverEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.WrapListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：工单事件
 */
public class WorkOrderScheduleAdapter extends BaseAdapter {
    private boolean expanded = false;
    private Activity activity;
    private final LayoutInflater inflater;
    private List<WorkOrderItemScheduleEntity> items;
    /**
     * Null means media comes from the server. Non-null switches every media path in both the rows
     * and the dialog to local files under its cache path.
     */
    private CacheEntity cacheEntity;

    public WorkOrderScheduleAdapter(Activity activity, List<WorkOrderItemScheduleEntity> items) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * 功能描述：媒体文件从本地缓存目录读取
     */

    public WorkOrderScheduleAdapter(Activity activity, List<WorkOrderItemScheduleEntity> items, CacheEntity cacheEntity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // Only this constructor sets cacheEntity, which turns on the local-file path rewriting in
        // getView and showDescDialog.
        this.cacheEntity = cacheEntity;
    }


    /**
     * 功能描述：显示详细信息
     */
    private void showDescDialog(final HreceiverEntity entity) throws Exception {
        // The layout is inflated without a parent because it becomes the dialog's content view.
        final LinearLayout vLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_work_order_schedule_describe, null);
        final Dialog dialog = new Dialog(activity, R.style.changeIdDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(vLayout);
        // The window's attribute object is changed in place before show(), so the full width and
        // centred position apply when the window is first added.
        dialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView des = ViewHolder.get(vLayout, R.id.tv_task_des);
        ImageView close = ViewHolder.get(vLayout, R.id.image_close);
        ShowAllGridView myGridView_scene = ViewHolder.get(vLayout, R.id.myGridView_scene);
        des.setText(entity.getDes());
        final String fileType = entity.getFile_type();

        // The only caller shown, the check-link listener, checks getTaskSrc() for null before
        // calling, which both the cache loop and addAll depend on.
        final List<MediaEntity> mediaList = new ArrayList<>();
        List<MediaEntity> entityTaskSrc = entity.getTaskSrc();
        if (cacheEntity != null) {
            String cachePath = cacheEntity.getCachePath();
            for (MediaEntity mediaEntity : entityTaskSrc) {
                if ("2".equals(fileType)) {
                    String[] thumbs = mediaEntity.getThumb().split("/");
                    String[] src = mediaEntity.getSrc().split("/");
                    mediaEntity.setThumb("file://" + cachePath + thumbs[thumbs.length - 1]);
                    mediaEntity.setSrc(cachePath + src[src.length - 1]);
                } else if ("1".equals(fileType)) {
                    String[] src = mediaEntity.getSrc().split("/");
                    mediaEntity.setSrc("file://" + cachePath + src[src.length - 1]);
                }
                mediaList.add(mediaEntity);
            }
        } else {
            mediaList.addAll(entityTaskSrc);
        }
        // With no media, the grid gets a null adapter and shows no cells.
        CommonAdapter<MediaEntity> mediaEntityCommonAdapter = mediaList == null || mediaList.isEmpty() ? null : new CommonAdapter<MediaEntity>(activity, mediaList, R.layout.item_publish_pic) {
            @Override
            public void convert(adapter.ViewHolder viewHolder, int position, MediaEntity entity) {
                ImageView imageView = viewHolder.getView(R.id.item_grid_image);
                ImageView imageView_video = viewHolder.getView(R.id.imageView_video);
                // In cache mode, a file type other than "1" or "2" loads nothing into the cell. In
                // server mode, anything other than "2" is treated as an image.
                if (cacheEntity != null) {
                    if ("1".equals(fileType)) {
                        imageView_video.setVisibility(View.INVISIBLE);
                        ImageLoader2.getInstance().display(imageView, entity.getSrc());
                    } else if ("2".equals(fileType)) {
                        imageView_video.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().display(imageView, entity.getThumb());
                    }
                } else {
                    if ("2".equals(fileType)) {
                        imageView_video.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + entity.getThumb());
                    } else {
                        ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + entity.getSrc());
                        imageView_video.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        myGridView_scene.setAdapter(mediaEntityCommonAdapter);
        myGridView_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For images, every path in the list is passed along with the tapped index, so the
                // viewer opens at that picture and can page through the rest.
                if ("1".equals(entity.getFile_type())) {
                    ArrayList<String> imageSrc = new ArrayList<String>();
                    for (MediaEntity msrc : mediaList) {
                        if (cacheEntity == null) {
                            imageSrc.add(ApiUrls.baseUrl + msrc.getSrc());
                        } else {
                            imageSrc.add(msrc.getSrc());
                        }
                    }
                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                    intent.putExtra("image_urls", imageSrc);
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                } else if ("2".equals(entity.getFile_type())) {
                    Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
                    if (cacheEntity == null) {
                        intent.putExtra("cut_video_path", ApiUrls.baseUrl + mediaList.get(position).getThumb());
                        intent.putExtra("video", ApiUrls.baseUrl + mediaList.get(position).getSrc());
                    } else {
                        intent.putExtra("cut_video_path", mediaList.get(position).getThumb());
                        intent.putExtra("video", mediaList.get(position).getSrc());
                    }
                    activity.startActivity(intent);
                }
            }
        });
        //关闭对话框
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public WorkOrderItemScheduleEntity getEntity(int position) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView. If inflation throws, the incoming
        // convertView is returned as it is, which may be null.
        final View vi;
        try {
            // With a null parent, the root's layout parameters from the XML are not applied.
            vi = inflater.inflate(R.layout.item_work_order_schedule, null);
        } catch (Exception e) {
            return convertView;
        }
        // Any exception while binding is caught and dropped, and the row is returned as far as it
        // was filled.
        try {
            WorkOrderItemScheduleEntity item = getEntity(position);
            final String fileType = item.getFile_type();

            final View line_above = ViewHolder.get(vi, R.id.line_above);
            final View line_below = ViewHolder.get(vi, R.id.line_below);
            final TextView tv_task_event = ViewHolder.get(vi, R.id.tv_task_event);
            final TextView tv_task_time = ViewHolder.get(vi, R.id.tv_task_time);
            final WrapListView lv_assist_people = ViewHolder.get(vi, R.id.lv_assist_people);
            final TextView tv_task_status = ViewHolder.get(vi, R.id.tv_task_status);
            final TextView tv_task_des = ViewHolder.get(vi, R.id.tv_task_des);
            final ShowAllGridView myGridView_scene = ViewHolder.get(vi, R.id.myGridView_scene);

            // A null media list leaves mediaList empty, which hides the grid below.
            final List<MediaEntity> mediaList = new ArrayList<>();
            List<MediaEntity> entityTaskSrc = item.getTaskSrc();
            if (entityTaskSrc != null) {
                if (cacheEntity != null) {
                    String cachePath = cacheEntity.getCachePath();
                    List<MediaEntity> mlist = new ArrayList<>();
                    for (int i = 0; i < entityTaskSrc.size(); i++) {
                        MediaEntity media = entityTaskSrc.get(i);
                        if ("1".equals(fileType)) {
                            String[] src = media.getSrc().split("/");
                            media.setSrc("file://" + cachePath + src[src.length - 1]);
                        } else if ("2".equals(fileType)) {
                            String[] thumbs = media.getThumb().split("/");
                            String[] src = media.getSrc().split("/");
                            media.setThumb("file://" + cachePath + thumbs[thumbs.length - 1]);
                            media.setSrc(cachePath + src[src.length - 1]);
                        }
                        mlist.add(media);
                    }
                    mediaList.addAll(mlist);
                } else {
                    mediaList.addAll(entityTaskSrc);
                }
            }
            CommonAdapter<MediaEntity> mediaEntityCommonAdapter;
            // An empty list yields no adapter, which sets the grid to GONE instead of leaving an
            // empty block.
            if (mediaList.isEmpty()) {
                mediaEntityCommonAdapter = null;
            } else {
                mediaEntityCommonAdapter = new CommonAdapter<MediaEntity>(activity, mediaList, R.layout.item_publish_pic) {
                    @Override
                    public void convert(adapter.ViewHolder viewHolder, int position, MediaEntity entity) {
                        ImageView imageView = viewHolder.getView(R.id.item_grid_image);
                        ImageView imageView_video = viewHolder.getView(R.id.imageView_video);
                        // Only type "2" shows the video badge and loads the thumbnail. Any other
                        // type loads src as an image.
                        if ("2".equals(fileType)) {
                            imageView_video.setVisibility(View.VISIBLE);
                            if (cacheEntity == null) {
                                ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + entity.getThumb());
                            } else {
                                ImageLoader2.getInstance().display(imageView, entity.getThumb());
                            }
                        } else {
                            if (cacheEntity == null) {
                                ImageLoader2.getInstance().display(imageView, ApiUrls.baseUrl + entity.getSrc());
                            } else {
                                ImageLoader2.getInstance().display(imageView, entity.getSrc());
                            }
                        }
                    }
                };
            }

            if (mediaEntityCommonAdapter == null) {
                myGridView_scene.setVisibility(View.GONE);
            } else {
                myGridView_scene.setVisibility(View.VISIBLE);
                myGridView_scene.setAdapter(mediaEntityCommonAdapter);
                // Uses the same routing as the dialog grid. For images, the full path list is sent
                // with the tapped index; for videos, the thumbnail and file of the tapped item are
                // sent.
                myGridView_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if ("1".equals(fileType)) {
                            ArrayList<String> imageSrc = new ArrayList<String>();
                            for (MediaEntity msrc : mediaList) {
                                if (cacheEntity == null) {
                                    imageSrc.add(ApiUrls.baseUrl + msrc.getSrc());
                                } else {
                                    imageSrc.add(msrc.getSrc());
                                }

                            }
                            Intent intent = new Intent(activity, PhotoViewActivity.class);
                            intent.putExtra("image_urls", imageSrc);
                            intent.putExtra("image_index", position);
                            activity.startActivity(intent);
                        } else if ("2".equals(fileType)) {
                            Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
                            if (cacheEntity == null) {
                                intent.putExtra("cut_video_path", ApiUrls.baseUrl + mediaList.get(position).getThumb());
                                intent.putExtra("video", ApiUrls.baseUrl + mediaList.get(position).getSrc());
                            } else {
                                intent.putExtra("cut_video_path", mediaList.get(position).getThumb());
                                intent.putExtra("video", mediaList.get(position).getSrc());
                            }
                            activity.startActivity(intent);
                        }
                    }
                });
            }

            // The assistant list is bound only when there is at least one entry. Because the row
            // is new, it then has no adapter and shows nothing.
            List<HreceiverEntity> hreceiverList = item.getHreceiver();
            if (hreceiverList != null && !hreceiverList.isEmpty()) {
                final CommonAdapter<HreceiverEntity> assistAdapter = new CommonAdapter<HreceiverEntity>(activity, hreceiverList, R.layout.adapter_item_schedule) {
                    @Override
                    public void convert(adapter.ViewHolder helper, int position, final HreceiverEntity entity) {
                        TextView textView_assist = helper.getView(R.id.textView_assist);
                        TextView textView_status = helper.getView(R.id.textView_status);
                        TextView textView_check = helper.getView(R.id.textView_check);
                        textView_assist.setText("协助人 (" + entity.getName() + ") |");
                        // Only status "1" counts as complete and shows the check link; any other
                        // value, null included, hides it.
                        switch (String.valueOf(entity.getStatus())) {
                            case "1":
                                textView_status.setText(R.string.complete);
                                textView_check.setVisibility(View.VISIBLE);
                                textView_check.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // A missing media list or an empty description shows a
                                            // toast instead of the dialog. This also keeps
                                            // showDescDialog from being given a null media list.
                                            if (entity.getTaskSrc() == null || StringUtils.isEmpty(entity.getDes())) {
                                                ToastUtils.show(activity, R.string.no_work_order_schedule);
                                            } else {
                                                showDescDialog(entity);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                            default:
                                textView_check.setVisibility(View.GONE);
                                textView_status.setText(R.string.not_complete);
                                break;
                        }
                    }
                };
                lv_assist_people.setAdapter(assistAdapter);
            }
            // The creation time is shown after a fixed "时间：" prefix.
            tv_task_time.setText("时间：" + item.getCreatetime());
            String typeName = item.getTypeName();
            tv_task_event.setText(item.getExplain());
            // The description and type label each become GONE when their text is empty, so they
            // take no space.
            if (!StringUtils.isEmpty(item.getDes())) {
                tv_task_des.setText(item.getDes());
                tv_task_des.setVisibility(View.VISIBLE);
            } else {
                tv_task_des.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(typeName)) {
                tv_task_status.setVisibility(View.VISIBLE);
                tv_task_status.setText(typeName);
            } else {
                tv_task_status.setVisibility(View.GONE);
            }
            // The connector lines draw the timeline between rows. With three rows, row 0 hides
            // only its upper line, row 2 hides only its lower line, and row 1 shows both. A single
            // row hides both lines.
            if (position == 0) {
                line_above.setVisibility(View.INVISIBLE);
            } else {
                line_above.setVisibility(View.VISIBLE);
            }
            if (position == getCount() - 1) {
                line_below.setVisibility(View.INVISIBLE);
            } else {
                line_below.setVisibility(View.VISIBLE);
            }
            return vi;
        } catch (Exception e) {
        }
        // Reached only after the catch above, returning the partly bound row.
        return vi;
    }
}
