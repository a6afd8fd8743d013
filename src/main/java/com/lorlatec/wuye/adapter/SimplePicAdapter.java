package com.lorlatec.wuye.adapter;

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

public class SimplePicAdapter extends BaseAdapter {

    private Context context;
    /**
     * 照片集合
     */
    private List<String> pictures = new ArrayList<String>();

    public SimplePicAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    private boolean isAddButtonPosition(int position) {
        return position == (pictures == null ? 0 : pictures.size());
    }

    @Override
    public int getCount() {
        // Example: 5 pictures give 6 cells with the add icon at position 5. 9 pictures give 9
        // cells, and isAddButtonPosition never matches because position 9 does not exist.
        return pictures == null ? 1 :
                (pictures.size() == 9 ? 9 : pictures.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        if (pictures != null && pictures.size() == 9) {// 这里结合getCount()这个方法 如果有9张照片时候，不显示添加按钮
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
        View itemView = View.inflate(context, R.layout.item_publish_pic, null);
        ImageView picView = (ImageView) itemView.findViewById(R.id.item_grid_image);

        if (isAddButtonPosition(position)) {
            picView.setImageResource(R.drawable.btn_add_pic);
        } else {
            // Every path is loaded as a local file, read from the caller's list by reference.
            String path = pictures.get(position);
            ImageLoader2.getInstance().display(picView, "file://" + path);
        }
        return itemView;
    }
}
