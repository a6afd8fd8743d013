/*
 * Lists the categories of one department fetched from the server and filters them as the user
 * types in the search box; a tap opens FragmentItemStandard for that category on top. onCreateView
 * wires the search and click listeners and starts the request. onSuccess stores the full list in
 * categories and copies it into filteredCategories, which is the list the adapter shows.
 * afterTextChanged refills filteredCategories from categories. Text typed before the reply arrives
 * is ignored, and it is not applied again when the reply comes.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.scan_code.entity.CategoryListEntity;
import com.lorlatec.wuye.app.scan_code.entity.GetVarietyResponseEntity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.widget.SearchEditText;

import java.util.ArrayList;

/**
 * 标准类别: the categories of one department (argument "departid"), searchable by name; a tap
 * shows the standards of that category (FragmentItemStandard) on top.
 */
public class FragmentKindStandard extends BaseFragment implements RequestCallback, TextWatcher {

    private ListView listView;
    private String departId;
    /**
     * Null until the first successful reply; afterTextChanged uses that null to know the adapter
     * does not exist yet.
     */
    private ArrayList<CategoryListEntity> categories;
    /** The adapter's list, refilled in place by the search. */
    private final ArrayList<CategoryListEntity> filteredCategories = new ArrayList<CategoryListEntity>();
    private BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_standard, container, false);
        // The inner ListView of the pull-to-refresh widget puts a header row first, so its
        // positions start one past the data.
        listView = ((PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        ((SearchEditText) view.findViewById(R.id.set_search)).addTextChangedListener(this);
        // The fragment must be created with arguments holding "departid"; without them
        // getArguments() returns null and this line throws.
        departId = getArguments().getString("departid");
        // With the filter showing three categories, a tap on the first of them arrives as position
        // 1 and reads filteredCategories index 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header row comes first.
                CategoryListEntity category = filteredCategories.get(position - 1);
                Fragment fragment = new FragmentItemStandard();
                Bundle bundle = new Bundle();
                bundle.putString("departid", departId);
                bundle.putString("cateid", category.getId());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // add, not replace: this list stays underneath, and the back stack entry tagged
                // "3" brings it back on back press.
                transaction.add(R.id.fragment_container, fragment, "3");
                transaction.addToBackStack("3");
                transaction.commit();
            }
        });
        // Type "2" asks for the categories of departId; the reply comes to onSuccess or onFailure
        // below.
        RequestHelper.requestDepartCategories(getActivity(), 0, true, "2", departId, null, this);
        return view;
    }

    @Override
    public void onSuccess(ApiRequest request, String responseString) {
        // A null parse result is reported as abnormal data; a status other than 200 shows the
        // server's own message.
        GetVarietyResponseEntity response = JsonUtils.fromJson(responseString, GetVarietyResponseEntity.class);
        if (response == null) {
            ToastUtils.show(context, R.string.data_abnormal);
        } else if (response.getStatus() != 200) {
            ToastUtils.show(context, response.getMsg());
        } else {
            // A missing list becomes empty so that the search loop and the empty view both work.
            categories = response.getCategory_list();
            if (categories == null) {
                categories = new ArrayList<CategoryListEntity>();
            }
            filteredCategories.clear();
            filteredCategories.addAll(categories);
            // The adapter is built over filteredCategories itself, so the search can change that
            // list in place and only notify.
            adapter = new CommonAdapter<CategoryListEntity>(getActivity(), filteredCategories, R.layout.standard_list_item) {
                @Override
                public void convert(ViewHolder holder, int position, CategoryListEntity item) {
                    ((TextView) holder.getView(R.id.tv_content)).setText(item.getName());
                }
            };
            listView.setAdapter(adapter);
            // The empty view appears whenever filteredCategories is empty, including when a search
            // matches nothing.
            listView.setEmptyView(createEmptyView(R.string.no_category_standard));
        }
    }

    @Override
    public void onFailure(ApiRequest request, String responseString) {
        // After a failure categories stays null, so the list is empty and typing in the search box
        // does nothing.
        ToastUtils.show(context, R.string.error_internet);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (categories == null) {
            return;
        }
        // Matching is a case-sensitive substring test on the trimmed text. A query of "ab" keeps
        // "abc" and drops "xyz"; an empty query keeps every category, because every string
        // contains "".
        String query = s.toString().trim();
        filteredCategories.clear();
        for (CategoryListEntity category : categories) {
            if (category.getName().contains(query)) {
                filteredCategories.add(category);
            }
        }
        // adapter is non-null here because categories and the adapter are set in the same branch
        // of onSuccess.
        adapter.notifyDataSetChanged();
    }
}
