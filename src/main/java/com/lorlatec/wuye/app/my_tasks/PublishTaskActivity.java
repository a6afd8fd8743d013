/*
 * A screen for publishing a task. It has a description field, a choice of what must be uploaded, a
 * linked standard, a duty item and a grid of scene photos. Photo-picker callbacks inherited from
 * BasePhotoActivity add or remove URIs in selectedImages, the list that initData hands to the
 * grid's adapter, and onResume redraws the grid so changes made while the picker was open appear.
 * Tapping the standard item opens the standard screen, while the commit button only shows a toast.
 */
package com.lorlatec.wuye.app.my_tasks;

import util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import callback.HttpCallback;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.adapter.SimplePicAdapter;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemSelectView;
import com.lorlatec.wuye.widget.base.ItemTextWriteDescribeView;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;

import java.util.ArrayList;

public class PublishTaskActivity extends BasePhotoActivity implements HttpCallback {

    @Bind(R.id.myGridView_scene)
    ShowAllGridView myGridViewScene;
    @Bind(R.id.itw_describle)
    ItemTextWriteDescribeView itwDescrible;
    @Bind(R.id.isv_required)
    ItemSelectView isvRequired;
    @Bind(R.id.itv_standard)
    ItemAllTextView itvStandard;
    @Bind(R.id.itv_duty)
    ItemAllTextView itvDuty;
    @Bind(R.id.btn_commit)
    Button btnCommit;

    private SimplePicAdapter imageAdapter;
    /**
     * Image URIs shown in the grid. The grid's tappable add cell sits at index size(), and single
     * additions are capped at 9.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView() {
        setTitleText(getString(R.string.publish_task));
        initTitleBar();
        itvStandard.setContentColor(R.color.common_text_gray_thin);
        itwDescrible.setTag("问题描述");
        isvRequired.setTag("要求上传");
        // Three choices (photo, video, neither) are offered, with this activity passed along in
        // the setItems call.
        isvRequired.setItems(new String[]{"照片", "视频", "均不"}, this);
    }

    @Override
    @OnClick({R.id.btn_commit, R.id.itv_standard})
    public void onClick(View v) {
        // The base class handles the click first. The Intent built next is used only by the
        // standard branch.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.itv_standard:
                // 关联标准
                intent.setClass(this, RelateStandardScreenActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_commit:
                // 提交
                ToastUtils.show(context, "跳转");
                break;
        }
    }

    @Override
    public void initData() {
        imageAdapter = new SimplePicAdapter(this, selectedImages);
        myGridViewScene.setAdapter(imageAdapter);

        myGridViewScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击最后一格为添加图片，其余为预览
                if (position == getSelectedCount()) {
                    // The picker is limited to the remaining room. With 4 images selected it may
                    // return at most 9 - 4 = 5 more.
                    setMaxPhotoCount(9 - selectedImages.size());
                    showPhotoPicker();
                } else {
                    // Any other cell opens the preview, starting at the tapped image.
                    previewPhotos(selectedImages, position);
                }
            }
        });
    }

    private int getSelectedCount() {
        // Guards against a null list and reports 0 in that case.
        return selectedImages == null ? 0 : selectedImages.size();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws after the picker or preview screen returns. This relies on initData having
        // already created imageAdapter.
        refreshImageGrid();
    }

    private void refreshImageGrid() {
        // The adapter reads the shared list, so notifying it is enough to show additions and
        // removals.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoAdded(String str) {
        // A single URI is ignored when 9 are already held or when it is null or empty.
        if (selectedImages.size() < 9 && !TextUtils.isEmpty(str)) {
            selectedImages.add(str);
        }
    }

    @Override
    public void onPhotoRemoved(String imageUri) {
    }

    @Override
    public void onPhotosAdded(ArrayList<String> lstImageUris) {
        // Appends every given URI in order, with no cap or emptiness check in this method.
        selectedImages.addAll(lstImageUris);
    }

    @Override
    public void onPhotosRemoved(ArrayList<String> lstImageUris) {
        for (String imageUri : lstImageUris) {
            // remove(Object) drops only the first equal entry for each URI, so a URI that appears
            // twice keeps one copy.
            selectedImages.remove(imageUri);
        }
    }

    @Override
    public void onSelected(int index) {
    }
}
