/*
 * Grid adapter for choosing pictures or videos for a post. It shows one cell per path in a
 * caller-owned list, plus a trailing add cell until the list reaches maxCount or the add cell is
 * hidden. getView loads each path either as a local file or as a server path, and overlays the
 * video icon in video mode. It also wires a delete control that removes the path from the shared
 * list, redraws the grid and notifies the listener.
 */
package com.lorlatec.wuye.adapter;

import api.ApiUrls;

import util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片的adapter
 *
 */
public class PublishPicAdapter extends BaseAdapter {

    private Context context;
    /**
     * 照片集合
     */
    private List<String> pictures = new ArrayList<String>();

    /**
     * 照片最大值
     */
    private int maxCount = 9;
    /**
     * 是否隐藏添加照片按钮
     */
    private boolean hideAddButton = false;
    /**
     * 是否为视频模式
     */
    private boolean videoMode = false;
    /**
     * 布局ID
     */
    private int itemLayoutId = R.layout.item_publish_pic;
    /**
     * 添加按钮图标
     */
    private int addIconId = R.drawable.btn_add_pic;

    public PublishPicAdapter(Context context, List<String> pictures, boolean videoMode) {
        this.context = context;
        // The list is kept by reference, so deletions in getView change the caller's list, and
        // outside changes show after notifyDataSetChanged.
        this.pictures = pictures;
        this.videoMode = videoMode;
    }

    public PublishPicAdapter(Context context, List<String> pictures, boolean hideAddButton, boolean videoMode) {
        this.context = context;
        this.pictures = pictures;
        this.hideAddButton = hideAddButton;
        this.videoMode = videoMode;
    }

    /**
     * 是否为添加按钮的索引
     *
     * @param position
     * @return
     */
    private boolean isAddButtonPosition(int position) {
        // The add cell sits just after the last picture: with 3 pictures it is position 3, and
        // with no list it is position 0.
        return position == (pictures == null ? 0 : pictures.size());
    }

    /**
     * 设置最大照片上限值
     *
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 删除图片监听
     */
    public void setOnDeleteListener(OnPicDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否为视频或者图片模式
     *
     * @param videoMode
     */
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * 设置布局ID
     *
     * @param itemLayoutId
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * 设置添加按钮的图标ID
     *
     * @param addIconId
     */
    public void setAddIconId(int addIconId) {
        this.addIconId = addIconId;
    }

    @Override
    public int getCount() {
        // Trace with maxCount 9 and the add cell shown: 4 pictures give 5 cells, and 9 give 9 with
        // no add cell. With the add cell hidden, 4 give 4. A null list gives 0 or 1.
        return pictures == null ? (hideAddButton ? 0 : 1) :
                (pictures.size() == maxCount ? maxCount : (hideAddButton ? pictures.size() : pictures.size() + 1));// 照片数达到上限时，不显示添加按钮
    }

    @Override
    public Object getItem(int position) {
        if (pictures != null && pictures.size() == maxCount) {// 这里结合getCount()这个方法 照片数达到上限时，不显示添加按钮
            return pictures.get(position);
        }
        if (pictures != null && (position - 1) >= 0 && position <= pictures.size()) {
            return pictures.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder") //忽略ViewHolder提示
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every cell and convertView is ignored, so no state carries
        // over between cells.
        View itemView = View.inflate(context, itemLayoutId, null);
        ImageView picView = (ImageView) itemView.findViewById(R.id.item_grid_image);
        ImageView videoView = (ImageView) itemView.findViewById(R.id.imageView_video);
        ImageView ivDelete = null;
        // A layout set through setItemLayoutId may lack the delete view; ivDelete then stays null
        // and the cell gets no delete control.
        try {
            View ivDeleteTmp = itemView.findViewById(R.id.iv_delete);
            if (ivDeleteTmp != null) {
                ivDelete = (ImageView) ivDeleteTmp;
            }
        } catch (Exception e) {
            ToastUtils.show(context, "异常");
        }

        // In video mode with the add cell shown, every cell except the add position gets the play
        // overlay; with it hidden, all cells do.
        if (videoMode && !hideAddButton && pictures.size() != position) {
            videoView.setVisibility(View.VISIBLE);

        } else if (videoMode && hideAddButton) {
            videoView.setVisibility(View.VISIBLE);
        }

        if (isAddButtonPosition(position)) {
            if (!hideAddButton)// 末尾显示添加图片
                picView.setImageResource(addIconId);
        } else {
            String path = pictures.get(position);
            if (path != null) {
                //是否为内部存储中的文件
                if (path.startsWith(context.getFilesDir().getAbsolutePath())) {
                    //处理本地图片或视频
                    ImageLoader2.getInstance().display(picView, "file://" + path);
                } else {
                    ImageLoader2.getInstance().display(picView, ApiUrls.baseUrl + path);
                }
            }
            if (ivDelete != null) {
                ivDelete.setVisibility(View.VISIBLE);
                // The tag carries this cell's index, so the click removes the entry the cell was
                // drawn for.
                ivDelete.setTag(position);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pictures.remove((int) v.getTag()); // 删除照片
                        // The redraw runs before the listener is called, so the listener sees the
                        // shortened list and the new cell count.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onPicDeleted();
                        }
                    }
                });
            }
        }
        return itemView;
    }

    private OnPicDeleteListener listener;

    public interface OnPicDeleteListener {
        public void onPicDeleted();
    }
}
