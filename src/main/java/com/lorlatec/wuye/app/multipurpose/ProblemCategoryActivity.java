/*
 * Lets the user pick a problem category from a two-level list fetched from the server. initData
 * reads the eid and complain flag from the launching intent, then sends the category request,
 * whose parameters depend on those values. onSuccess parses the reply in loadCategories, which
 * fills a horizontal title strip with the top-level categories and an expandable list with the
 * first category's children. Tapping a title swaps the child list to that category's children and
 * remembers the position. returnResult copies the title and child selections from both adapters
 * into the launching intent and closes with result code 12.
 */
package com.lorlatec.wuye.app.multipurpose;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;

import app.viewadapter.ProblemCategoryAdapter;
import viewadapter.CategoryTitleAdapter;

import adapter.ProblemPhotoAdapter;

import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.multipurpose.entity.ProblemCategoryEntity;
import com.lorlatec.wuye.app.multipurpose.entity.ProblemCategoryListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.HorizontialListView;

import java.util.List;

public class ProblemCategoryActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener,
        ProblemPhotoAdapter {
    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;
    @Bind(R.id.horizontialListView_title)
    HorizontialListView horizontialListViewTitle;

    /**
     * Both adapters are created only in loadCategories, so the click handlers and returnResult
     * dereference them only after a successful load.
     */
    private CategoryTitleAdapter titleAdapter;
    private ProblemCategoryAdapter childAdapter;
    private String eid;
    private boolean isComplain = false;
    private boolean hasComplainExtra = false;
    /**
     * Index of the tapped title, kept so restoreTitleSelection can reapply it; starts at 0 to
     * match the first category shown after loading.
     */
    private int selectedPosition = 0;

    InfoResponseEntityBase<ProblemCategoryListEntity> infoResponse;
    ProblemCategoryListEntity categoryList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_category;
    }

    @Override
    public void initView() {
        setTitleText(R.string.problem_category);
        // The title-bar right button copies the current selections into the launching intent under
        // the same keys returnResult uses, then finishes the activity.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("title_category", titleAdapter.getTitle());
                intent.putExtra("category_name", titleAdapter.getCategoryName());
                intent.putExtra("category_id_syid", titleAdapter.getCategoryId());
                intent.putExtra("list_id_category", childAdapter.getSelectedCoid());
                intent.putExtra("coid_syid", childAdapter.getSelectedSyid());
                intent.putExtra("list_name_category", childAdapter.getSelectedName());
                intent.putExtra("is_complain", childAdapter.getSelectedIsComplain());
                intent.putExtra("handle_time", childAdapter.getSelectedHandTime());
                ProblemCategoryActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        eid = intent.getStringExtra("eid");
        // The complain flag is read only when the extra is present, so an absent extra leaves
        // isComplain false and the request sends complain value 1.
        if(intent.hasExtra("is_complain")) {
            hasComplainExtra = true;
            isComplain = intent.getBooleanExtra("is_complain", false);
        }

        // Must run after eid and isComplain are set, because buildRequestParams reads both.
        sendRequest(this, ApiUrls.PROBLEM_CATEGORY, true, false, 0, buildRequestParams(), this);
    }

    @Override
    public void onFailure(ApiRequest request, String result) {
        ToastUtils.show(context, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String result) {
        // Only request status code 0 is parsed; any other code is ignored, and parse exceptions
        // are only logged, leaving both lists without adapters.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    loadCategories(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-applies the currently selected title position.
     */
    @Override
    public void restoreTitleSelection() {
        titleAdapter.refreshSelection(selectedPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the horizontal title strip is handled here; the position indexes the top-level list
        // of categoryList, so the child list shown belongs to the tapped title.
        switch (parent.getId()) {
            case R.id.horizontialListView_title:
                this.selectedPosition = position;
                titleAdapter.setSelectedPosition(position);
                if (categoryList.getList() != null) {
                    childAdapter.setCategories(categoryList.getList().get(position).getList());
                    childAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    public void returnResult() {
        Intent intent = getIntent();
        intent.putExtra("title_category", titleAdapter.getTitle());
        intent.putExtra("category_name", titleAdapter.getCategoryName());
        intent.putExtra("category_id_syid", titleAdapter.getCategoryId());
        intent.putExtra("list_id_category", childAdapter.getSelectedCoid());
        intent.putExtra("coid_syid", childAdapter.getSelectedSyid());
        intent.putExtra("list_name_category", childAdapter.getSelectedName());
        intent.putExtra("is_complain", childAdapter.getSelectedIsComplain());
        intent.putExtra("handle_time", childAdapter.getSelectedHandTime());
        // Sends result code 12 with the filled launching intent, then closes the screen.
        setResult(12, intent);
        finish();
    }

    private void loadCategories(String result) throws Exception {
        // Parses the whole reply with a Gson TypeToken so the generic InfoResponseEntityBase keeps
        // its ProblemCategoryListEntity type argument at runtime.
        infoResponse = (InfoResponseEntityBase<ProblemCategoryListEntity>) JsonUtils.fromJson(result,
                new TypeToken<InfoResponseEntityBase<ProblemCategoryListEntity>>(){}.getType());
        // A body status other than 200 shows the server message as a toast and leaves the adapters
        // unset.
        if (infoResponse.getStatus() == 200) {
            categoryList = infoResponse.getData();
            List<ProblemCategoryEntity> titles = categoryList.getList();
            titleAdapter = new CategoryTitleAdapter(this, titles);
            horizontialListViewTitle.setAdapter(titleAdapter);
            // Title 0 is selected to match the child adapter below, which is built from the first
            // category's list; selectedPosition already starts at 0.
            titleAdapter.setSelectedPosition(0);
            horizontialListViewTitle.setOnItemClickListener(this);
            // The child adapter also receives the expandable list, a no-op callback and this
            // activity as the ProblemPhotoAdapter implementation.
            childAdapter = new ProblemCategoryAdapter(categoryList.getList().get(0).getList(), context, expandableListView, () -> { }, this);
            expandableListView.setAdapter(childAdapter);
        } else {
            ToastUtils.show(this, infoResponse.getMsg());
        }
    }

    private RequestParams buildRequestParams() {
        RequestParams params = RequestParamsFactory.create(this);
        if (eid != null) {
            params.put("eid", eid);
        }
        // The server receives complain "2" when the complain flag is set and "1" otherwise; for
        // example, is_complain=true gives complain=2.
        if (isComplain) {
            params.put("complain", "2");
        } else {
            params.put("complain", "1");
        }

        return params;
    }

}
