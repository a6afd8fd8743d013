/*
 * Lists departments to pick a search standard from, and narrows them by name as the user types.
 * onCreateView binds the views, wires the search box and the row click, then requests the
 * departments. A successful response builds an adapter over filteredDepartments, the working copy
 * of the full departments list. Typing refills that copy with names containing the trimmed text,
 * or with every department when the text is blank. Tapping a row opens FragmentKindStandard for
 * that department on the back stack. Filtering does nothing until the first successful load has
 * set both the list and the adapter.
 */
package com.lorlatec.wuye.app.scan_code.fragment;

import util.JsonUtils;
import util.ToastUtils;
import app.request.RequestHelper;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import network.ApiRequest;
import network.RequestCallback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;
import com.lorlatec.wuye.app.scan_code.entity.GetBranchResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.widget.SearchEditText;

import java.util.ArrayList;

/**
 * @function:扫一扫 搜索标准 Fragment
 */

public class FragmentBranchStandard extends BaseFragment implements RequestCallback, TextWatcher {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.set_search)
    SearchEditText setSearch;
    /**
     * Full list from the last successful load. It is null before that load and an empty list when
     * the response had none.
     */
    private ArrayList<DepartmentListEntity> departments;
    /**
     * Rows actually shown. The adapter is built over this list, so filtering edits it in place
     * instead of replacing it.
     */
    private ArrayList<DepartmentListEntity> filteredDepartments = new ArrayList<DepartmentListEntity>();
    private BaseAdapter             adapter;
    private ListView                listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_standard, container, false);
        // Order matters here: initViews needs the bound list and sets listView, and bindItemClick
        // then uses listView.
        ButterKnife.bind(this, view);
        initViews();
        bindItemClick();
        loadBranches();
        return view;
    }

    // 请求部门
    private void loadBranches() {
        int type = 1;
        String departId = null;
        String cateId = null;
        // The 0 passed here is the code onSuccess checks before rendering. Type 1 goes out with
        // both ids null.
        RequestHelper.requestDepartCategories(getActivity(), 0, true, type + "", departId,
                cateId, this);
    }

    // 渲染部门列表
    private void renderBranches(String responseString) {
        GetBranchResponseEntity response =
                JsonUtils.fromJson(responseString, GetBranchResponseEntity.class);
        if (response != null)
            switch (response.getStatus()) {
                case 200:
                    departments = response.getDepartment_list();
                    if (departments == null) {
                        departments = new ArrayList<DepartmentListEntity>();
                    }
                    // Refilled from the full list, so after a reload every department shows even
                    // if search text is still typed.
                    filteredDepartments.clear();
                    filteredDepartments.addAll(departments);
                    adapter = new CommonAdapter<DepartmentListEntity>(getActivity(),
                            filteredDepartments, R.layout.standard_list_item) {
                        @Override
                        public void convert(ViewHolder holder, int position,
                                DepartmentListEntity item) {
                            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                            tvContent.setText(item.getName());
                        }
                    };
                    listView.setAdapter(adapter);
                    listView.setEmptyView(createEmptyView(R.string.no_standard));
                    break;
                // A 401 or any other non-200 status just toasts the server message and leaves the
                // list as it was; a null parse result does nothing at all.
                case 401:
                    ToastUtils.show(context, response.getMsg());
                    break;
                default:
                    ToastUtils.show(context, response.getMsg());
                    break;
            }
    }

    // item绑定点击事件
    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fm;
                FragmentTransaction transaction;
                Fragment fragment;
                fm = getActivity().getSupportFragmentManager();
                transaction = fm.beginTransaction();
                fragment = new FragmentKindStandard();
                Bundle bundle = new Bundle();
                // The click position is shifted down by one to index filteredDepartments, so
                // position 3 reads entry 2 of whatever the filter currently shows.
                int index = position - 1;
                bundle.putString("departid", filteredDepartments.get(index).getId());
                fragment.setArguments(bundle);
                // The new fragment is added in fragment_container under tag "2" and pushed on the
                // back stack, so Back returns to this list.
                transaction.add(R.id.fragment_container, fragment, "2");
                transaction.addToBackStack("2");
                transaction.commit();
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        // listView is the ListView inside the pull-to-refresh wrapper, and the click wiring and
        // rendering both use it.
        listView = pullToRefreshListView.getRefreshableView();
        setSearch.addTextChangedListener(this);
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        ToastUtils.show(context, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // Only responses carrying code 0, the one loadBranches passes, are rendered; any other
        // code is dropped.
        switch (request.getStatusCode()) {
            case 0:
                renderBranches(responseString);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as blank and restores the full list.
        String trim = s.toString().trim();
        if (trim.length() > 0) {
            filterDepartments(trim);
        } else {
            showAllDepartments();
        }
    }

    private void filterDepartments(String query) {
        // 列表尚未加载
        if (departments == null || adapter == null) {
            return;
        }
        filteredDepartments.clear();
        for (DepartmentListEntity department : departments) {
            String departmentName = department.getName();
            // Case-sensitive substring match, so the query "Eng" keeps "Engineering" but drops
            // "engineering".
            if (departmentName.contains(query))
                filteredDepartments.add(department);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores the full list once the search text is cleared; like filtering, it waits for the
     * first load.
     */
    private void showAllDepartments() {
        if (departments == null || adapter == null) {
            return;
        }
        filteredDepartments.clear();
        filteredDepartments.addAll(departments);
        adapter.notifyDataSetChanged();
    }
}
