/*
 * Shows one reference standard. initData reads the standard id and task type from the launching
 * Intent and posts them to the reference-standard endpoint, and the reply comes back through the
 * RequestCallback methods. A status-0 reply is parsed as JSON, and on status 200 the profession,
 * category, text-standard and check-requirement rows are filled and the standard's pictures are
 * shown in the picture row. Tapping a picture opens PhotoViewActivity with every picture URL and
 * the tapped index. The title bar's right text opens EmployeeSuggestionActivity, which carries the
 * loaded standard's department and category once a standard has loaded.
 */
package com.lorlatec.wuye.app.scan_code;

import network.RequestCallback;
import network.RequestParams;

import network.ApiRequest;

import util.ToastUtils;
import util.JsonUtils;
import util.RequestParamsFactory;

import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import app.viewadapter.MediaAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.entity.ExamineEntity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

import java.util.ArrayList;

/**
 * 参考标准界面
 */
public class ReferenceStandardActivity extends BaseActivity
        implements RequestCallback, AdapterView.OnItemClickListener {
    //专业
    @Bind(R.id.itv_profession)
    ItemAllTextView itvProfession;
    //类别
    @Bind(R.id.itv_category)
    ItemAllTextView itvCategory;
    //图片标准
    @Bind(R.id.ipv_pic_standard)
    ItemPhotoView ipvPicStandard;
    //文字标准
    @Bind(R.id.itv_word_standard)
    ItemAllTextView itvWordStandard;
    //验证要求
    @Bind(R.id.itv_chech_standard)
    ItemAllTextView itvChechStandard;

    /**
     * Set only by a status-200 reply and null until then; onClick checks it before copying its ids
     * into the suggestion Intent.
     */
    private ExamineEntity examineEntity;
    //标准id
    private String standardId;
    //任务类型
    private String taskType;

    /**
     * A new adapter is made on each successful parse, always over the same mediaList instance.
     */
    private MediaAdapter imageAdapter;
    /**
     * Shared with the MediaAdapter and read by onItemClick, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<MediaEntity> mediaList = new ArrayList<>();

    /**
     * 解析请求标准返回值
     *
     * @param response
     */
    private void parseExamineResponse(String response) throws Exception {
        // Gson parses the whole envelope through a TypeToken so that getData() yields an
        // ExamineEntity. A null result only shows the data-abnormal toast. Exceptions thrown here
        // propagate to onSuccess, which prints and drops them.
        InfoResponseEntityBase<ExamineEntity> entity = JsonUtils.fromJson(response,
                new TypeToken<InfoResponseEntityBase<ExamineEntity>>() {
                }.getType());
        if (entity == null) {
            ToastUtils.show(ReferenceStandardActivity.this, R.string.data_abnormal);
        } else {
            // Only status 200 updates the screen; 401 and every other status just toast the
            // server's message.
            switch (entity.getStatus()) {
                case 200:
                    examineEntity = entity.getData();
                    itvProfession.setContent(examineEntity.getDepartment());
                    itvCategory.setContent(examineEntity.getCategory());
                    itvWordStandard.setContent(examineEntity.getCheckstandard());
                    itvChechStandard.setContent(examineEntity.getCheck_require());

                    // Clearing and refilling keeps the single list instance that the adapter and
                    // onItemClick both read.
                    mediaList.clear();
                    mediaList.addAll(examineEntity.getPic());
                    // With no pictures the picture row is hidden, but the adapter is still
                    // attached to the empty list.
                    if (mediaList.size() == 0) {
                        ipvPicStandard.setVisibility(View.GONE);
                    }
                    imageAdapter = new MediaAdapter(this, mediaList);
                    ipvPicStandard.setAdapter(imageAdapter);
                    ipvPicStandard.setOnItemClickListener(this);
                    break;
                case 401:
                    ToastUtils.show(context, entity.getMsg());
                    break;
                default:
                    ToastUtils.show(context, entity.getMsg());
                    break;
            }
        }
    }

    /**
     * The request parameters are built by buildParams at call time, and the activity, as
     * RequestCallback, receives the reply in onSuccess or onFailure.
     */
    private void loadExamine(boolean p2Refresh) {
        sendRequest(ReferenceStandardActivity.this, ApiUrls.REFERENCE_STANDARD,
                p2Refresh, false, 0, buildParams(), ReferenceStandardActivity.this);
    }


    private RequestParams buildParams() {
        RequestParams params = RequestParamsFactory.create(this);
        // Each key is sent only when the matching Intent extra was present, so a missing extra
        // leaves the key out instead of sending a null value.
        if (standardId != null) {
            params.put("id", standardId);
        }
        if (taskType != null) {
            params.put("task_type", taskType);
        }

        return params;

    }

    /**
     * In this request layer a readable body arrives through onSuccess with status code 0, so this
     * callback only reports a network error.
     */
    @Override
    public void onFailure(ApiRequest request, String result) {
        // The result text is ignored, and the toast is always the same generic network error.
        ToastUtils.show(context, getString(R.string.error_internet));
    }


    @Override
    public void initData() {
        // Either extra may be null if the launcher did not supply it, and buildParams then omits
        // that key.
        standardId = getIntent().getStringExtra("standard_id");
        taskType = getIntent().getStringExtra("task_type");
        loadExamine(true);
    }


    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Only status code 0 is handled, and any other code does nothing. An exception while
        // parsing, for example from a null field in the data, is printed and swallowed, and the
        // screen stays as it was.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    parseExamineResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reference_standard;
    }


    @Override
    public void initView() {
        setTitleText(R.string.reference_standard);
        initTitleBar();
        setRightText(R.string.employee_suggestion);
        // Each row gets its own label string as its view tag.
        itvProfession.setTag("专业");
        itvCategory.setTag("类别");
        itvWordStandard.setTag("文字标准");
        ipvPicStandard.setTag("图片标准");
        itvChechStandard.setTag("验证要求");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The suggestion screen opens even before a standard has loaded; in that case it gets
            // no extras.
            case R.id.textView_titleBarRight:
                Intent intent = new Intent(this, EmployeeSuggestionActivity.class);
                if (examineEntity != null) {
                    intent.putExtra("departid", examineEntity.getDepartment_id());
                    intent.putExtra("cateid", examineEntity.getCategory_id());
                    intent.putExtra("department", examineEntity.getDepartment());
                    intent.putExtra("catedes", examineEntity.getCategory());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URL list is rebuilt on every tap by putting ApiUrls.baseUrl in front of each
        // picture's src, so a src of "a.jpg" becomes baseUrl + "a.jpg". The tapped position is
        // passed as the start index into this list.
        ArrayList<String> list = new ArrayList<>();
        for (MediaEntity media : mediaList) {
            list.add(ApiUrls.baseUrl + media.getSrc());
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
