/*
 * Lets the user pick an estate through a two-level list: parent companies load first, then the
 * estates of the chosen company. Every network reply comes back through onSuccess, which routes it
 * by the request code passed to sendRequest: 44 for companies, 33 for estates, 55 for an estate
 * switch. Depending on the boolean "eid" extra, picking an estate either hands its id back to the
 * caller as a result or asks the server to switch to it, which on success broadcasts a refresh and
 * closes the screen.
 */
package com.lorlatec.wuye.app.main;

import adapter.CityListAdapter;
import adapter.EstateAdapter;
import adapter.ParentCompanyAdapter;

import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.CityListNameEntity;
import com.lorlatec.wuye.app.entity.InfoResponseListEntityBase;
import com.lorlatec.wuye.app.main.entity.CompanyListEntity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.entity.MessageRequiteEntity;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    private int selectionMode = 2;

    @Bind(R.id.listView_controlled_company)
    ListView listViewControlledCompany;
    @Bind(R.id.listView_parent_company)
    ListView listViewParentCompany;
    @Bind(R.id.listView_estate)
    ListView listViewEstate;
    @Bind(R.id.linearLayout_parent_company)
    LinearLayout linearLayoutParentCompany;

    /**
     * The handlers change these lists in place with clear and addAll and then call
     * notifyDataSetChanged, rather than assigning new lists to the fields.
     */
    private List<CompanyListEntity> estates = new ArrayList<>();
    private List<CompanyListEntity> parentCompanies = new ArrayList<>();
    private List<CityListNameEntity> cities = new ArrayList<>();
    private ParentCompanyAdapter parentCompanyAdapter;
    private CityListAdapter cityAdapter;
    private EstateAdapter estateAdapter;

    /**
     * True when the caller wants the chosen estate id back as an activity result instead of a
     * switch on the server.
     */
    private boolean returnResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    public void initData() {
        // The same "eid" key is read here as a boolean flag and written later as the string id in
        // the result intent.
        returnResult = getIntent().getBooleanExtra("eid", false);

        // The first load asks for companies with no company_id; its reply arrives under code 44.
        sendRequest(this, ApiUrls.COMPANY_LIST_URL, true, false, 44, buildCompanyRequest(null), this);
    }

    @Override
    public void initView() {
        setTitleText(R.string.select_estate);
        initAdapters();
    }

    /**
     * This activity is the one click listener for both lists; onItemClick tells them apart by
     * comparing the clicked list's adapter with these fields.
     */
    private void initAdapters() {
        linearLayoutParentCompany.setVisibility(View.VISIBLE);
        parentCompanyAdapter = new ParentCompanyAdapter(this, parentCompanies);
        listViewParentCompany.setAdapter(parentCompanyAdapter);
        listViewParentCompany.setOnItemClickListener(this);

        listViewEstate.setVisibility(View.VISIBLE);
        estateAdapter = new EstateAdapter(this, estates);
        listViewEstate.setAdapter(estateAdapter);
        listViewEstate.setOnItemClickListener(this);
    }

    @Override
    public void onFailure(ApiRequest request, String info) {
        ToastUtils.show(this, "请求数据失败");
    }

    @Override
    public void onSuccess(ApiRequest request, String response) {
        // The code given to sendRequest comes back here as getStatusCode and picks the handler;
        // anything a handler throws while parsing or updating is caught and only printed, with no
        // toast.
        switch (request.getStatusCode()) {
            case 55:
                try {
                    handleSwitchResult(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 44:
                try {
                    handleParentCompanyList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 33:
                try {
                    handleEstateList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Status is compared as a string here, while the list replies compare an int. On "200" the
     * refresh broadcast goes out before finish; any other status only shows the server's msg and
     * leaves the screen open.
     */
    private void handleSwitchResult(String response) throws Exception {
        MessageRequiteEntity messageRequite = JsonUtils.fromJson(response, MessageRequiteEntity.class);
        if ("200".equals(messageRequite.getStatus())) {
            sendRefreshBroadcast();
            finish();
        } else if ("401".equals(messageRequite.getStatus())) {
            ToastUtils.show(this, messageRequite.getMsg());
        } else {
            ToastUtils.show(this, messageRequite.getMsg());
        }
    }

    private void sendRefreshBroadcast() {
        Intent refreshIntent = new Intent("com.return.refresh");
        sendBroadcast(refreshIntent);
    }

    /**
     * TypeToken carries the generic type InfoResponseListEntityBase<CompanyListEntity> to the
     * parser, which a class literal cannot. A reply with status 200 and, say, three companies
     * fills the list with those three and then requests the estates of the first one under code
     * 33, so the estate list follows the top company without a click. Any other status, or null
     * data, empties the list and shows the server's msg.
     */
    private void handleParentCompanyList(String response) throws Exception {
        TypeToken<InfoResponseListEntityBase<CompanyListEntity>> typeReference =
                new TypeToken<InfoResponseListEntityBase<CompanyListEntity>>() {
                };
        InfoResponseListEntityBase<CompanyListEntity> base =
                (InfoResponseListEntityBase<CompanyListEntity>) JsonUtils.fromJson(response, typeReference.getType());

        if (base.getStatus() == 200 && base.getData() != null) {
            parentCompanies.clear();
            if (!base.getData().isEmpty()) parentCompanies.addAll(base.getData());
            parentCompanyAdapter.notifyDataSetChanged();

            sendRequest(this, ApiUrls.COMPANY_LIST_URL, true, false, 33,
                    buildCompanyRequest(parentCompanies.get(0).getId()), this);
        } else {
            parentCompanies.clear();
            parentCompanyAdapter.notifyDataSetChanged();
            ToastUtils.show(this, base.getMsg());
        }
    }

    /**
     * Parses like the company list but only refreshes the estate list; a failed reply empties it
     * and shows the server's msg.
     */
    private void handleEstateList(String response) throws Exception {
        TypeToken<InfoResponseListEntityBase<CompanyListEntity>> typeReference =
                new TypeToken<InfoResponseListEntityBase<CompanyListEntity>>() {
                };
        InfoResponseListEntityBase<CompanyListEntity> base =
                (InfoResponseListEntityBase<CompanyListEntity>) JsonUtils.fromJson(response, typeReference.getType());

        if (base.getStatus() == 200 && base.getData() != null) {
            estates.clear();
            if (!base.getData().isEmpty()) estates.addAll(base.getData());
            estateAdapter.notifyDataSetChanged();
        } else {
            estates.clear();
            estateAdapter.notifyDataSetChanged();
            ToastUtils.show(this, base.getMsg());
        }
    }

    /**
     * A parent company click highlights that row, asks for its estates under code 33 and clears
     * the estate highlight with setSelection(-1) before the new estates arrive. An estate click
     * either returns the id, only closes when it is already the user's current eid, or sends a
     * switch request under code 55.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() == cityAdapter) {
            cityAdapter.setSelection(position);
            if (returnResult) {
                Intent data = new Intent();
                data.putExtra("eid", cities.get(position).getId());
                setResult(RESULT_OK, data);
                finish();
            } else
                sendRequest(this, ApiUrls.SWITCH_ESTATE_URL, true, false,
                        55, buildEstateRequest(cities.get(position).getId()), this);
        } else if (parent.getAdapter() == parentCompanyAdapter) {
            parentCompanyAdapter.setSelection(position);
            sendRequest(this, ApiUrls.COMPANY_LIST_URL, true, false,
                    33, buildCompanyRequest(parentCompanies.get(position).getId()), this);
            if (estateAdapter != null) {
                estateAdapter.setData(estates);
                estateAdapter.setSelection(-1);
            }
        } else if (parent.getAdapter() == estateAdapter) {
            estateAdapter.setSelection(position);
            if (returnResult) {
                Intent data = new Intent();
                data.putExtra("eid", estates.get(position).getId());
                setResult(RESULT_OK, data);
                finish();
            } else if (estates.get(position).getId().equals(userInfo.getEid())) {
                finish();
            } else
                sendRequest(this, ApiUrls.SWITCH_ESTATE_URL, true, false,
                        55, buildEstateRequest(estates.get(position).getId()), this);
        }
    }

    /**
     * userid and position_id go on every company request; company_id is added only when non-null,
     * so the first load (null) and a company click (its id) use one URL and differ only in this
     * key.
     */
    private RequestParams buildCompanyRequest(String companyId) {

        RequestParams params = RequestParamsFactory.create(this);

        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("position_id", String.valueOf(userInfo.getPositionId()));
        if (companyId != null) params.put("company_id", companyId);

        return params;
    }

    /**
     * A switch request carries just the user and the target estate id.
     */
    private RequestParams buildEstateRequest(String eid) {

        RequestParams params = RequestParamsFactory.create(this);

        params.put("userid", String.valueOf(userInfo.getUserId()));
        params.put("eid", eid);

        return params;
    }
}
