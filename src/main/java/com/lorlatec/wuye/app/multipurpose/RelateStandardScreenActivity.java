/*
 * Shows standards grouped by a top-level list: a horizontal title strip holds the groups and an
 * expandable list shows the departments of the selected one. initView sets the title from the
 * is_main extra, initData requests the standard list, and loadStandards builds both adapters on
 * the first successful reply. A child screen reports a pick through onActivityResult with code 1.
 * The activity then stores the name, standard id and profession id and finishes, and the finish
 * override puts them into the launching intent with result code 1.
 */
package com.lorlatec.wuye.app.multipurpose;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;

import viewadapter.DepartmentAdapter;
import viewadapter.StandardTitleAdapter;

import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.multipurpose.entity.StandardDepartmentEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.HorizontialListView;

import java.util.ArrayList;
import java.util.List;

public class RelateStandardScreenActivity extends BaseActivity implements RequestCallback, AdapterView
        .OnItemClickListener {
    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;
    @Bind(R.id.horizontialListView_title)
    HorizontialListView horizontialListViewTitle;

    private StandardTitleAdapter titleAdapter;
    private DepartmentAdapter departmentAdapter;
    private String name;
    private String standardId;
    private String professId;
    /**
     * Read once in initView and passed to every DepartmentAdapter built here; it also picks the
     * screen title.
     */
    private boolean isMainScreen = false;

    /**
     * Kept after parsing because onItemClick indexes into its data list by the tapped position.
     */
    InfoResponseListEntityBase<StandardDepartmentEntity> infoResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relate_standard_screen;
    }

    @Override
    public void initView() {
        isMainScreen = getIntent().getBooleanExtra("is_main", false);
        if(isMainScreen) {
            setTitleText(R.string.relate_standard);
        } else {
            setTitleText(R.string.please_choice_standard);
        }
    }

    @Override
    public void initData() {
        sendRequest(this, ApiUrls.STANDARD_LIST, true, false, 0, buildRequestParams(), this);
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(context, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        switch (request.getStatusCode()) {
            case 0:
                try {
                    loadStandards(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Any call to finish passes through here, so the result is attached whenever a standard
        // name has been received, including the finish triggered by onActivityResult.
        if (name != null) {
            returnResult();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a pick; with null data the stored fields stay as they were,
        // yet the activity still finishes.
        if (resultCode == 1) {
            if (data != null) {
                try {
                    name = data.getStringExtra("name");
                    standardId = data.getStringExtra("standard_id");
                    professId = data.getStringExtra("professid");
                } catch (Exception e) {
                }
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        titleAdapter.setSelectedPosition(position);
        // A fresh DepartmentAdapter is built on every tap; a group whose list is null gets an
        // empty list, so the expandable list is cleared instead of keeping the previous group.
        if (infoResponse.getData().get(position).getList() != null) {
            departmentAdapter = new DepartmentAdapter(infoResponse.getData().get(position).getList(), this,
                                                             expandableListView, isMainScreen);
            expandableListView.setAdapter(departmentAdapter);
        } else {
            List<StandardDepartmentEntity> list = new ArrayList<StandardDepartmentEntity>();
            departmentAdapter = new DepartmentAdapter(list, this, expandableListView, isMainScreen);
            expandableListView.setAdapter(departmentAdapter);
        }
    }

    private void returnResult() {
        Intent intent = getIntent();
        intent.putExtra("name", name);
        intent.putExtra("standard_id", standardId);
        intent.putExtra("professid", professId);
        // Only sets the result; finish, which calls this, does the closing.
        setResult(1, intent);
    }

    private void loadStandards(String result) throws Exception {
        infoResponse = (InfoResponseListEntityBase<StandardDepartmentEntity>) JsonUtils.fromJson(result,
                new TypeToken<InfoResponseListEntityBase<StandardDepartmentEntity>>(){}.getType());
        if (infoResponse.getStatus() == 200) {
            // Adapters are built only for the first successful reply; a later reply replaces
            // infoResponse, which onItemClick then reads, but leaves the shown lists untouched.
            if (titleAdapter == null) {
                titleAdapter = new StandardTitleAdapter(this, infoResponse.getData());
                horizontialListViewTitle.setAdapter(titleAdapter);
                horizontialListViewTitle.setOnItemClickListener(this);
                // The first group's departments are shown only when the data is non-empty and that
                // group has a list; otherwise the expandable list has no adapter until a title is
                // tapped.
                if (departmentAdapter == null && !infoResponse.getData().isEmpty() && infoResponse.getData().get(0).getList() != null) {
                    departmentAdapter = new DepartmentAdapter(infoResponse.getData().get(0).getList(), this,
                                                                     expandableListView, isMainScreen);
                    expandableListView.setAdapter(departmentAdapter);
                }
            }

        } else {
            ToastUtils.show(this, infoResponse.getMsg());
        }
    }

    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(this);
        // Adds status=getlist to the base parameters from the factory.
        params.put("status", "getlist");

        return params;
    }

}
