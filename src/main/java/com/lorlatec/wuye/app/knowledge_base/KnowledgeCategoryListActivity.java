/*
 * initView ties the adapter to the categories list and initData sends the single request.
 * onSuccess replaces the list's contents with the reply's data and refreshes the adapter; the
 * empty view shows while the list has no items. A reply that cannot be parsed, a status other than
 * 200, or a failed request leaves the list as it was and shows a toast.
 */
package com.lorlatec.wuye.app.knowledge_base;

import android.widget.ListView;

import adapter.CommonAdapter;
import adapter.ViewHolder;
import api.ApiUrls;
import network.ApiRequest;
import network.RequestCallback;
import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库: the knowledge base's categories, as the server lists them. The first commit gives only
 * this screen's name (the home grid's 知识库 tile opens it); this is the plainest screen it implies.
 */
public class KnowledgeCategoryListActivity extends BaseActivity implements RequestCallback {

    /** A category of the knowledge base. Filled by name from JSON. */
    public static class Category {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Final and shared with the adapter, so it is changed in place rather than replaced.
     */
    private final List<Category> categories = new ArrayList<>();
    private CommonAdapter<Category> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_category_list;
    }

    @Override
    public void initView() {
        setTitleText(R.string.knowledge_base);
        ListView list = findView(R.id.listView_category);
        // Rows reuse the item_cache_centre layout and fill only its textView_name.
        adapter = new CommonAdapter<Category>(this, categories, R.layout.item_cache_centre) {
            @Override
            public void convert(ViewHolder holder, int position, Category item) {
                holder.setText(R.id.textView_name, item.getName());
            }
        };
        list.setEmptyView(findView(R.id.textView_empty));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        sendRequest(this, ApiUrls.KNOWLEDGE_CATEGORIES, true, false, 0, RequestParamsFactory.create(this), this);
    }

    @Override
    public void onSuccess(ApiRequest request, String data) {
        // The TypeToken keeps the generic Category type, so Gson builds Category items rather than
        // plain maps.
        InfoResponseListEntityBase<Category> reply = JsonUtils.fromJson(data,
                new TypeToken<InfoResponseListEntityBase<Category>>() {
                }.getType());
        if (reply == null) {
            ToastUtils.show(this, R.string.data_abnormal);
        } else if (reply.getStatus() == 200 && reply.getData() != null) {
            // Null data is ruled out above, so clear followed by addAll swaps the whole list at
            // once.
            categories.clear();
            categories.addAll(reply.getData());
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(this, reply.getMsg());
        }
    }

    @Override
    public void onFailure(ApiRequest request, String message) {
        ToastUtils.show(this, R.string.data_request_fail);
    }
}
