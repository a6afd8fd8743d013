/*
 * Lists the regular tasks for a department and category, and filters them by name as the user
 * types. The ids come from the fragment arguments "departid" and "cateid" and are sent with the
 * request. A successful response fills regularTasks and its working copy filteredTasks, which
 * backs the adapter. Search text refills filteredTasks in place, and tapping a row starts
 * ExamineStandardActivity with that task's id and name. Typing has no effect until a successful
 * response has arrived.
 */
package com.lorlatec.wuye.app.scan_code.fragment;

import util.JsonUtils;
import util.ToastUtils;
import app.request.RequestHelper;
import adapter.CommonAdapter;
import adapter.ViewHolder;
import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lorlatec.wuye.app.multipurpose.ExamineStandardActivity;
import com.lorlatec.wuye.app.scan_code.entity.CategoryDesResponseEntity;
import com.lorlatec.wuye.app.scan_code.entity.RegularTaskListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.widget.SearchEditText;

import java.util.ArrayList;

/**
 * @function:扫一扫 搜索标准 Fragment
 */

public class FragmentItemStandard extends BaseFragment implements RequestCallback, TextWatcher {

    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.set_search)
    SearchEditText setSearch;
    /**
     * Read from the arguments in bindItemClick. It stays null when no arguments were supplied and
     * is then sent as null.
     */
    private String                            departId;
    private String                            cateId;
    private ArrayList<RegularTaskListEntity> regularTasks;
    private ArrayList<RegularTaskListEntity> filteredTasks      = new ArrayList<RegularTaskListEntity>();
    private BaseAdapter                       adapter;
    private ListView                          listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_standard, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // bindItemClick must run before loadItems, because it is where departId and cateId are
        // read from the arguments the request sends.
        bindItemClick();
        loadItems();
        return view;
    }

    private void loadItems() {
        // Type 3 goes out with the ids taken from the arguments. The 0 is the code onSuccess
        // requires before rendering.
        int type = 3;
        RequestHelper.requestDepartCategories(getActivity(), 0, true, type + "",
                departId, cateId, this);
    }

    // 渲染常规任务列表
    private void renderItems(String responseString) {
        CategoryDesResponseEntity response =
                JsonUtils.fromJson(responseString, CategoryDesResponseEntity.class);
        if (response != null)
            switch (response.getStatus()) {
                case 200:
                    regularTasks = response.getRegular_task_list();
                    if (regularTasks == null) {
                        regularTasks = new ArrayList<RegularTaskListEntity>();
                    }
                    // Refilled rather than replaced, so the adapter built below uses the same list
                    // that filtering later edits. A reload shows all tasks whatever the search
                    // text is.
                    filteredTasks.clear();
                    filteredTasks.addAll(regularTasks);
                    adapter = new CommonAdapter<RegularTaskListEntity>(getActivity(),
                            filteredTasks, R.layout.standard_list_item) {
                        @Override
                        public void convert(ViewHolder holder, int position,
                                RegularTaskListEntity item) {
                            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                            tvContent.setText(item.getName());
                        }
                    };
                    // Each successful response builds a new adapter, and an empty result shows the
                    // no_category_standard view.
                    listView.setEmptyView(createEmptyView(R.string.no_category_standard));
                    listView.setAdapter(adapter);
                    break;
                // A 401 or any other non-200 status only toasts the server message; a null parse
                // result does nothing.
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
        Bundle arguments = getArguments();
        if (arguments != null) {
            departId = arguments.getString("departid");
            cateId = arguments.getString("cateid");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one to index filteredTasks, so the tap refers to
                // the filtered row: position 2 reads entry 1.
                int index = position - 1;
                Intent intent = new Intent();
                intent.setClass(getActivity(), ExamineStandardActivity.class);
                intent.putExtra("id", filteredTasks.get(index).getId());
                intent.putExtra("name", filteredTasks.get(index).getName());
                // Started with request code 1, carrying the tapped task's id and name as extras.
                context.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        listView = pullToRefreshListView.getRefreshableView();
        setSearch.addTextChangedListener(this);
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        ToastUtils.show(context, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        switch (request.getStatusCode()) {
            case 0:
                renderItems(responseString);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed input decides the mode: any non-blank text filters, and blank text restores all
        // tasks.
        String trim = s.toString().trim();
        if (trim.length() > 0) {
            filterTasks(trim);
        } else {
            showAllTasks();
        }
    }

    private void filterTasks(String query) {
        // 列表尚未加载
        if (regularTasks == null || adapter == null) {
            return;
        }
        filteredTasks.clear();
        for (RegularTaskListEntity task : regularTasks) {
            // Case-sensitive substring match, so the query "Pump" keeps "Pump check" but drops
            // "pump check".
            String departmentName = task.getName();
            if (departmentName.contains(query))
                filteredTasks.add(task);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores every task once the search is cleared, and is skipped before the first load.
     */
    private void showAllTasks() {
        if (regularTasks == null || adapter == null) {
            return;
        }
        filteredTasks.clear();
        filteredTasks.addAll(regularTasks);
        adapter.notifyDataSetChanged();
    }
}
