/*
 * Binds order schedule records to timeline rows in a list. Each row shows a sender line, a
 * formatted creation time, a status label and description picked by the record's numeric status,
 * and a grid of attached media. If a cache config is given, media paths are rewritten to files in
 * its cache folder; otherwise the API base URL is put in front of them for display and for clicks.
 * Tapping a cell opens the video player for file type 2 records, or otherwise the photo viewer
 * with all of that record's image URLs.
 */
package order.schedule;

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

import api.ApiUrls;
import adapter.CommonAdapter;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemOrderScheduleEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.widget.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
    private Activity activity;
    private final LayoutInflater inflater;
    private List<ItemOrderScheduleEntity> entities;
    /**
     * Set only by the constructor that takes it; whether it is null decides between cache-folder
     * paths and base-URL paths in the rewrite, the thumbnails and the click intents.
     */
    private CacheEntity localFileConfig;
    /**
     * When true, the empty-string check on createtime is skipped, so an empty value reaches
     * Long.parseLong, throws, and the exception is swallowed.
     */
    private boolean alwaysShowTime = false;

    /**
     * Leaves the cache config null and alwaysShowTime false, so media load from the base URL and
     * empty times are skipped.
     */
    public ScheduleAdapter(Activity activity, List<ItemOrderScheduleEntity> entities) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entities = entities;
    }

    public ScheduleAdapter(Activity activity, List<ItemOrderScheduleEntity> entities, CacheEntity localFileConfig) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entities = entities;
        this.localFileConfig = localFileConfig;
    }

    public ScheduleAdapter(Activity activity, List<ItemOrderScheduleEntity> entities, boolean alwaysShowTime) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.entities = entities;
        this.alwaysShowTime = alwaysShowTime;
    }

    
    /**
     * Throws IndexOutOfBoundsException for a position outside the list; getItem delegates here.
     */
    public ItemOrderScheduleEntity getEntity(int position) {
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
        // The row position is the id, so ids follow list order and are not tied to a record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and the ViewHolder.get lookups below run against
        // whichever row is bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_schedule, null);
        }
        ItemOrderScheduleEntity item = getEntity(position);

        ShowAllGridView my_gridView_scene = ViewHolder.get(convertView, R.id.myGridView_scene);
        final int fileType = item.getFile_type();
        // A new list is built on each bind and captured by the grid adapter and the click
        // listener, so a row's clicks index into that row's own media.
        final List<MediaEntity> mediaList = new ArrayList<>();

        // Must not be null: it is iterated or passed to addAll on both branches.
        List<MediaEntity> originalList = item.getRecordPic();

        if (
            localFileConfig != null){

            // point media paths at the local cache folder
            String folder = localFileConfig.getCachePath();
            List<MediaEntity> newList = new ArrayList<>();

            for (int i = 0; i < originalList.size(); i++) {
            MediaEntity orderImage = originalList.get(i);

            if (orderImage.getFile_type() == 1){
                String[] src = orderImage.getSrc().split("/");
                orderImage.setSrc("file://"+ folder + src[src.length - 1]);
            }else if (orderImage.getFile_type() == 2){
                String[] thumb = orderImage.getThumb().split("/");
                String[] src = orderImage.getSrc().split("/");
                orderImage.setThumb("file://" + folder + thumb[thumb.length - 1]);
                orderImage.setSrc(folder + src[src.length - 1]);
            }
            newList.add(orderImage);
        }
            mediaList.addAll(newList);
         } else {
            mediaList.addAll(originalList);
        }

        // Stays null when the record has no media, and that null hides the grid below.
        CommonAdapter<MediaEntity> mediaAdapter = null;
        if (!mediaList.isEmpty()) {
            mediaAdapter = new CommonAdapter<MediaEntity>(activity, mediaList, R.layout.item_publish_pic) {
                @Override
                public void convert(adapter.ViewHolder holder, int position1, MediaEntity item) {
                    ImageView my_image_scene = holder.getView(R.id.item_grid_image);
                    ImageView my_image_scene_icon = holder.getView(R.id.imageView_video);
                    // The video icon and the thumb-versus-src choice follow the record-level
                    // fileType, not each MediaEntity's own file_type, so every cell in a row
                    // renders the same way.
                    if (fileType == 2) {
                        my_image_scene_icon.setVisibility(View.VISIBLE);
                        if (localFileConfig == null){
                            ImageLoader2.getInstance().display(my_image_scene, ApiUrls.baseUrl + item.getThumb());
                        }else {

                            ImageLoader2.getInstance().display(my_image_scene, item.getThumb());
                        }

                    } else {
                        if (localFileConfig == null){
                            ImageLoader2.getInstance().display(my_image_scene, ApiUrls.baseUrl + item.getSrc());
                        }else {
                            ImageLoader2.getInstance().display(my_image_scene, item.getSrc());
                      }
                        my_image_scene_icon.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        if (mediaAdapter == null) {
            my_gridView_scene.setVisibility(View.GONE);
        } else {
            my_gridView_scene.setVisibility(View.VISIBLE);
            my_gridView_scene.setAdapter(mediaAdapter);
            // The listener's position parameter shadows the row position; here it is the index of
            // the tapped grid cell within mediaList.
            my_gridView_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (!mediaList.isEmpty()) {
                        MediaEntity pictureList = mediaList.get(position);
                        // For file type 2, only the tapped cell's thumb and src go to the player.
                        if (fileType == 2) {
                            Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
                            if (localFileConfig == null){
                                intent.putExtra("cut_video_path", ApiUrls.baseUrl + pictureList.getThumb());
                                intent.putExtra("video", ApiUrls.baseUrl + pictureList.getSrc());
                            }else {
                                intent.putExtra("cut_video_path", pictureList.getThumb());
                                intent.putExtra("video", pictureList.getSrc());

                            }
                            activity.startActivity(intent);
                        } else {
                            // Every src in the row is collected and the tapped index is passed
                            // along; tapping the third of four images sends four URLs and
                            // image_index 2.
                            ArrayList<String> urls = new ArrayList<>();
                            for (MediaEntity mediaEntity : mediaList) {
                                if (localFileConfig == null){
                                    urls.add(ApiUrls.baseUrl + mediaEntity.getSrc());
                                }else {
                                    urls.add( mediaEntity.getSrc());
                                }
                            }

                            Intent intent = new Intent(activity, PhotoViewActivity.class);
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("image_index", position);
                            activity.startActivity(intent);
                        }
                    }

                }
            });
        }


        View celowline = ViewHolder.get(convertView, R.id.line_above);
        View bentowline = ViewHolder.get(convertView, R.id.line_below);
        TextView tv_taskStatus = ViewHolder.get(convertView, R.id.tv_task_event);
        TextView tv_taskTime = ViewHolder.get(convertView, R.id.tv_task_time);
        TextView tv_taskEventStatus = ViewHolder.get(convertView, R.id.tv_task_status);
        TextView tv_taskEventDes = ViewHolder.get(convertView, R.id.tv_task_des);

        // 设置发送人
        tv_taskStatus.setText(item.getSender());


        // Any parse or format failure is swallowed, leaving the time text as it already was on the
        // row.
        try {
            if (alwaysShowTime) {
                if (item.getCreatetime() != null) {
                    tv_taskTime.setText("时间：" + DateUtils2.format(Long.parseLong(item.getCreatetime()), "yyyy-MM-dd HH:mm:ss"));
                }
            }else {
                if (item.getCreatetime() != null && !"".equals(item.getCreatetime())) {
                    tv_taskTime.setText("时间：" + DateUtils2.format(Long.parseLong(item.getCreatetime()), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        } catch (Exception ignored) {
        }

        // The status must be a numeric string; null or non-numeric input throws
        // NumberFormatException here, outside the try, and escapes getView.
        switch (Integer.parseInt(item.getStatus())) {
            // Status 0 shows both parties and always hides the description.
            case 0:
                tv_taskEventStatus.setText("已分配");
                tv_taskStatus.setText(item.getSender() + "分配至" + item.getReceiver());
                tv_taskEventDes.setVisibility(View.GONE);
                break;
            // Statuses 1, 2, 4 and 5 show the description only when it is non-empty, each with its
            // own prefix, and hide it otherwise.
            case 1:
                tv_taskEventStatus.setText("已完成");
                tv_taskStatus.setText(item.getReceiver() + "完成");
                if (!StringUtils.isEmpty(item.getDes())) {
                    tv_taskEventDes.setText("完成描述: " + item.getDes());
                    tv_taskEventDes.setVisibility(View.VISIBLE);
                } else {
                    tv_taskEventDes.setVisibility(View.GONE);
                }
                tv_taskEventStatus.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_taskEventStatus.setText("已上报");
                tv_taskEventStatus.setVisibility(View.VISIBLE);
                tv_taskStatus.setText(item.getSender() + "上报至" + item.getReceiver());
                if (!StringUtils.isEmpty(item.getDes())) {
                    tv_taskEventDes.setText("上报描述: " + item.getDes());
                    tv_taskEventDes.setVisibility(View.VISIBLE);
                } else {
                    tv_taskEventDes.setVisibility(View.GONE);
                }
                break;
            // Shares its status label with 7, but 4 may show a description and 7 never does.
            case 4:
                tv_taskEventStatus.setText("已合格");
                tv_taskStatus.setText(item.getSender() + "核查");
                tv_taskEventStatus.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(item.getDes())) {
                    tv_taskEventDes.setText("完成描述: " + item.getDes());
                    tv_taskEventDes.setVisibility(View.VISIBLE);
                } else {
                    tv_taskEventDes.setVisibility(View.GONE);
                }
                break;
            case 5:
                tv_taskEventStatus.setText("需整改");
                tv_taskEventStatus.setVisibility(View.VISIBLE);
                tv_taskStatus.setText(item.getSender() + "审核需整改发给" + item.getReceiver());
                if (!StringUtils.isEmpty(item.getDes())) {
                    tv_taskEventDes.setText("需整改描述: " + item.getDes());
                    tv_taskEventDes.setVisibility(View.VISIBLE);
                } else {
                    tv_taskEventDes.setVisibility(View.GONE);
                }
                break;
            // Statuses 6 and 11 fall through to the same closed display, naming the receiver.
            case 6:
            case 11:
                tv_taskEventStatus.setText("已关闭");
                tv_taskStatus.setText(item.getReceiver() + "关闭");
                tv_taskEventDes.setVisibility(View.GONE);
                break;
            case 7:
                tv_taskEventStatus.setText("已合格");
                tv_taskStatus.setText(item.getSender() + "已确认");
                tv_taskEventStatus.setVisibility(View.VISIBLE);
                tv_taskEventDes.setVisibility(View.GONE);
                break;
            // An unknown status keeps the sender text and leaves the status label as it was; only
            // the description is hidden.
            default:
                tv_taskEventDes.setVisibility(View.GONE);
                break;
        }
        // Hides the connector above the first row so the timeline has no line leading into it.
        if (position == 0) {
            celowline.setVisibility(View.INVISIBLE);
        } else {
            celowline.setVisibility(View.VISIBLE);
        }
        // Hides the connector below the last row; with a single record both lines are hidden.
        if (position == getCount() - 1) {
            bentowline.setVisibility(View.INVISIBLE);
        } else {
            bentowline.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
