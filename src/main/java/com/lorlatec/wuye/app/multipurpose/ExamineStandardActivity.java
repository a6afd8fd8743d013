/*
 * The id and name read in initIntentData feed the title in initView, the request in initData and
 * the answer in onClick, so initIntentData has to run first. initData sends the id to
 * REFERENCE_STANDARD. onSuccess parses the reply into an ExamineEntity, fills four text rows from
 * it, and either fills the picture row or hides it. The confirm button returns the id and name the
 * screen was opened with, not values from the reply, so it answers even when loading failed.
 */
package com.lorlatec.wuye.app.multipurpose;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import api.ApiUrls;

import app.viewadapter.MediaAdapter;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.entity.ExamineEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

/**
 * 查看标准: one standard (extras "id", "name") with its department, category, text, pictures and
 * check requirement; the button picks it, answering "id" and "name".
 */
public class ExamineStandardActivity extends BaseActivity implements RequestCallback {
    /**
     * Set from the intent and handed back unchanged when the standard is picked.
     */
    private String standardId;
    private String standardName;
    private ItemAllTextView professionView;
    private ItemAllTextView categoryView;
    private ItemAllTextView wordStandardView;
    private ItemAllTextView checkStandardView;
    private ItemPhotoView picStandardView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_standard;
    }

    @Override
    public void initIntentData() {
        standardId = getIntent().getStringExtra("id");
        standardName = getIntent().getStringExtra("name");
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(standardName);
        professionView = findView(R.id.itv_profession);
        professionView.setTag("专业");
        categoryView = findView(R.id.itv_category);
        categoryView.setTag("类别");
        wordStandardView = findView(R.id.itv_word_standard);
        wordStandardView.setTag("文字标准");
        picStandardView = findView(R.id.ipv_pic_standard);
        picStandardView.setTag("图片标准");
        checkStandardView = findView(R.id.itv_chech_standard);
        checkStandardView.setTag("验证要求");
        findViewById(R.id.btn_commit_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        RequestParams params = RequestParamsFactory.create(this);
        params.put("id", standardId);
        // Only one request is ever sent, so onSuccess does not look at the request code 0.
        sendRequest(this, ApiUrls.REFERENCE_STANDARD, true, false, 0, params, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_commit_confirm) {
            Intent data = new Intent();
            data.putExtra("id", standardId);
            data.putExtra("name", standardName);
            // The opener receives exactly the extras it passed in, so it can record the pick
            // without reading the reply.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson can build the
        // ExamineEntity inside the wrapper.
        InfoResponseEntityBase<ExamineEntity> response = JsonUtils.fromJson(result,
                new TypeToken<InfoResponseEntityBase<ExamineEntity>>() {
                }.getType());
        // A null result means the text could not be parsed as the expected JSON.
        if (response == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else if (response.getStatus() != 200) {
            ToastUtils.show(context, response.getMsg());
        } else {
            // Declared final because the picture listener below reads its picture list each time
            // an item is tapped.
            final ExamineEntity standard = response.getData();
            professionView.setContent(standard.getDepartment());
            categoryView.setContent(standard.getCategory());
            wordStandardView.setContent(standard.getCheckstandard());
            checkStandardView.setContent(standard.getCheck_require());
            // A null or empty picture list hides the whole picture row instead of leaving an empty
            // grid.
            if (standard.getPic() == null || standard.getPic().isEmpty()) {
                picStandardView.setVisibility(View.GONE);
            } else {
                picStandardView.setAdapter(new MediaAdapter(this, standard.getPic()));
                picStandardView.setItemListener(new ItemPhotoView.ItemPhotoListener() {
                    @Override
                    public String getPictureUrl(AdapterView<?> parent, View view, int position, long id) {
                        // The picture's src is joined to ApiUrls.baseUrl, and the joined string is
                        // the address the photo viewer opens for the tapped position.
                        return ApiUrls.baseUrl + standard.getPic().get(position).getSrc();
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        // Every network failure shows the same toast, and nothing is retried.
        ToastUtils.show(context, R.string.error_internet);
    }
}
