/*
 * Renders a task's history as a vertical timeline. Each ItemTaskScheduleEntity row shows who
 * acted, when, a status word, an optional description and a grid of attached photos or videos.
 * When a CacheEntity is given, attachment paths are rewritten to files in its cache directory and
 * then shown and opened from there. Without one, every path is prefixed with ApiUrls.baseUrl and
 * loaded from the server. Tapping a grid cell opens a video player or a photo viewer, and the
 * connector lines are hidden above the first row and below the last.
 */
package app.task.adapter;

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
import com.lorlatec.wuye.app.spcial_project_tasks.entity.ItemTaskScheduleEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.db.entity.CacheEntity;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

public class TaskScheduleAdapter extends BaseAdapter {

    private List<ItemTaskScheduleEntity> items;

    /**
     * Fetched once from the activity's system service and used for every row.
     */
    private final LayoutInflater inflater;

    /**
     * Null when built with the two-argument constructor. Every branch that builds a path checks it
     * to choose between cache files and server URLs.
     */
    private CacheEntity localDir;

    private Activity activity;

    public TaskScheduleAdapter(Activity activity, List<ItemTaskScheduleEntity> items) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public TaskScheduleAdapter(Activity activity, List<ItemTaskScheduleEntity> items, CacheEntity localDir) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.localDir = localDir;
    }

    public ItemTaskScheduleEntity getEntity(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_schedule, null);
        }

        ItemTaskScheduleEntity entity = getEntity(position);
        final ShowAllGridView myGridView = ViewHolder.get(convertView, R.id.myGridView_scene);
        // The row-level file type decides how the whole grid is shown: 1 for images, 2 for videos,
        // and anything else hides the grid. The per-media file type is used only for path
        // rewriting.
        final int fileType = entity.getFile_type();

        // A fresh list is built on each bind. The grid adapter and click listener below capture
        // it, so taps index the same list the grid displays.
        final List<MediaEntity> files = new ArrayList<>();
        final List<MediaEntity> lstMediaEntity = entity.getRecordPic();

        if (localDir != null) {
            // 有本地目录时，改用本地文件路径
            String localPath = localDir.getCachePath();
            List<MediaEntity> medias = new ArrayList<>();
            MediaEntity m;
            for (int i = 0; i < lstMediaEntity.size(); i++) {
                m = lstMediaEntity.get(i);
                if (m.getFile_type() == 1) {
                    String[] src = m.getSrc().split("/");
                    m.setSrc("file://" + localPath + src[src.length - 1]);
                } else if (m.getFile_type() == 2) {
                    String[] thumb = m.getThumb().split("/");
                    String[] src = m.getSrc().split("/");
                    m.setThumb("file://" + localPath + thumb[thumb.length - 1]);
                    m.setSrc(localPath + src[src.length - 1]);
                }
                medias.add(m);
            }
            files.addAll(medias);
        } else {
            files.addAll(lstMediaEntity);
        }

        CommonAdapter<MediaEntity> photoAdapter = null;
        if (fileType == 2) {
            photoAdapter = new CommonAdapter<MediaEntity>(activity, files, R.layout.item_publish_pic) {
                @Override
                public void convert(adapter.ViewHolder helper, int position, MediaEntity item) {
                    ImageView image = helper.getView(R.id.item_grid_image);
                    ImageView playIcon = helper.getView(R.id.imageView_video);
                    // Video cells show the thumbnail with the play icon laid over it.
                    playIcon.setVisibility(View.VISIBLE);

                    if (localDir == null) {
                        ImageLoader2.getInstance().display(image, ApiUrls.baseUrl + item.getThumb());
                    } else {
                        ImageLoader2.getInstance().display(image, item.getThumb());
                    }
                }
            };
        }
        if (fileType == 1) {
            photoAdapter = new CommonAdapter<MediaEntity>(activity, files, R.layout.item_publish_pic) {
                @Override
                public void convert(adapter.ViewHolder helper, int position, MediaEntity item) {
                    ImageView image = helper.getView(R.id.item_grid_image);
                    if (localDir == null) {
                        ImageLoader2.getInstance().display(image, ApiUrls.baseUrl + item.getSrc());
                    } else {
                        ImageLoader2.getInstance().display(image, item.getSrc());
                    }
                }
            };
        }
        if (photoAdapter == null) {
            myGridView.setVisibility(View.GONE);
        } else {
            myGridView.setVisibility(View.VISIBLE);
            myGridView.setAdapter(photoAdapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position here is the grid cell index, not the timeline row; fileType and
                    // files are the values captured when this row was bound.
                    if (fileType == 2) {
                        // 如果是播放视频,
                        Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
                        // 这里做个处理，是在线播放还是本地播放
                        if (localDir == null) {
                            // For online playback, both the thumbnail and the video are passed as
                            // server URLs. The cache branch passes the rewritten local paths
                            // instead.
                            intent.putExtra("cut_video_path", ApiUrls.baseUrl + files.get(position).getThumb());
                            intent.putExtra("video", ApiUrls.baseUrl + files.get(position).getSrc());
                        } else {
                            intent.putExtra("cut_video_path", files.get(position).getThumb());
                            intent.putExtra("video", files.get(position).getSrc());
                        }
                        activity.startActivity(intent);
                    } else if (fileType == 1) {
                        // 如果是浏览图片
                        List<String> networkUrls = new ArrayList<>();
                        for (MediaEntity mediaFile : files) {
                            if (localDir == null) {
                                String src = ApiUrls.baseUrl + mediaFile.getSrc();
                                networkUrls.add(src);
                            } else {
                                networkUrls.add(mediaFile.getSrc());
                            }
                        }

                        Intent intent = new Intent(activity, PhotoViewActivity.class);
                        // The cast holds because networkUrls was created as an ArrayList, which
                        // selects the Serializable overload of putExtra.
                        intent.putExtra("image_urls", (ArrayList<String>) networkUrls);
                        intent.putExtra("image_index", position);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        final View lineAbove = ViewHolder.get(convertView, R.id.line_above);
        final View lineBelow = ViewHolder.get(convertView, R.id.line_below);
        final TextView tvTaskEvent = ViewHolder.get(convertView, R.id.tv_task_event); // 事件
        final TextView tvTaskTime = ViewHolder.get(convertView, R.id.tv_task_time);
        final TextView tvTaskStatus = ViewHolder.get(convertView, R.id.tv_task_status);
        final TextView tvdes = ViewHolder.get(convertView, R.id.tv_task_des);

        // The sender alone is the default event text. Statuses 0, 2 and 5 replace it with sender,
        // a joining word and receiver, and statuses 1, 6 and 11 replace it with the receiver
        // alone.
        tvTaskEvent.setText(entity.getSender());
        // createtime must be a numeric string, or Long.parseLong throws NumberFormatException.
        tvTaskTime.setText(DateUtils2.format(Long.parseLong(entity.getCreatetime()), "yyyy-MM-dd HH:mm:ss"));
        // 0:已分配,1:完成，2：上报，3：过期,4:合格,5：整改,6:关闭
        switch (Integer.parseInt(entity.getStatus())) {
            // Statuses 7 and 11 are handled beyond the listed codes: 7 shows the same word as 4,
            // and 11 the same as 6. A non-numeric status throws NumberFormatException, and any
            // unlisted number shows a generic fixed word.
            case 0:
                tvTaskStatus.setText("已分配");
                tvTaskEvent.setText(entity.getSender() + "分配给" + entity.getReceiver());
                tvdes.setVisibility(View.GONE);
                break;

            case 1:
                tvTaskStatus.setText("已完成");
                // The description line is shown only for statuses 1, 2 and 5 when
                // StringUtils.isEmpty reports text, with a fixed label in front. Every other case
                // hides it, which also clears what a recycled row showed.
                if (!StringUtils.isEmpty(entity.getDes())) {
                    tvdes.setText("完成描述: " + entity.getDes());
                    tvdes.setVisibility(View.VISIBLE);
                } else {
                    tvdes.setVisibility(View.GONE);
                }
                tvTaskEvent.setText(entity.getReceiver());
                tvTaskStatus.setVisibility(View.VISIBLE);
                break;

            case 2:
                tvTaskStatus.setText("已上报");
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvTaskEvent.setText(entity.getSender() + "上报给" + entity.getReceiver());
                if (!StringUtils.isEmpty(entity.getDes())) {
                    tvdes.setText("上报描述: " + entity.getDes());
                    tvdes.setVisibility(View.VISIBLE);
                } else {
                    tvdes.setVisibility(View.GONE);
                }
                break;

            case 3:
                tvTaskStatus.setText("已过期");
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvdes.setVisibility(View.GONE);
                break;

            case 4:
                tvTaskStatus.setText("已合格");
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvdes.setVisibility(View.GONE);
                break;

            case 5:
                tvTaskStatus.setText("需整改");
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvTaskEvent.setText(entity.getSender() + "核查分派" + entity.getReceiver());
                if (!StringUtils.isEmpty(entity.getDes())) {
                    tvdes.setText("需整改描述: " + entity.getDes());
                    tvdes.setVisibility(View.VISIBLE);
                } else {
                    tvdes.setVisibility(View.GONE);
                }
                break;

            case 6:
                tvTaskStatus.setText("已关闭");
                tvTaskEvent.setText(entity.getReceiver());
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvdes.setVisibility(View.GONE);
                break;

            case 7:
                tvTaskStatus.setText("已合格");
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvdes.setVisibility(View.GONE);
                break;
            case 11:
                tvTaskStatus.setText("已关闭");
                tvTaskEvent.setText(entity.getReceiver());
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvdes.setVisibility(View.GONE);
                break;

            default:
                tvTaskStatus.setText("状态");
                tvTaskStatus.setVisibility(View.VISIBLE);
                tvdes.setVisibility(View.GONE);
                break;
        }

        // Hide the connector above the first row and below the last; a single-row list hides both.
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

        return convertView;
    }
}
