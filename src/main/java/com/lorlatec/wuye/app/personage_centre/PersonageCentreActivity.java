/*
 * Shows a person's profile: head image, name, phone, position, estate or company, and skill
 * labels, all loaded by the PERSONAGE_CENTRE_INFO request. initData sets the title, icons and
 * visibility, then onRefreshData creates headArgs, sends the first request with a loading
 * indicator and registers a refresh broadcast. Pull-to-refresh and incoming broadcasts resend the
 * request without the indicator. A "userid" intent extra switches the page to that user and hides
 * settings; without it, the logged-in user is shown, and isSelf records which case applies.
 * onSuccess routes replies tagged 0 to parseUserInfo, which fills the views, and taps open the
 * head, track or settings pages.
 */
package com.lorlatec.wuye.app.personage_centre;

import network.RequestCallback;
import network.RequestParams;
import network.ApiRequest;
import network.RequestHandler;

import api.ApiUrls;
import labeldata.LabelItem;
import com.google.gson.reflect.TypeToken;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.my_track.MyTrackActivity;
import com.lorlatec.wuye.app.personage_centre.entity.PsonageCenterEntity;
import com.lorlatec.wuye.app.personage_centre.setting.SettingActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemTextDrawView;
import com.lorlatec.wuye.widget.base.ItemTextWithArrowsView;
import com.lorlatec.wuye.widget.circleImage.CircularImage;
import com.lorlatec.wuye.widget.labellist.view.LabelListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心页面
 */

public class PersonageCentreActivity extends BaseActivity implements RequestCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener, BaseActivity.OnHttpResultListener {
    /**
     * These fields are assigned by the generated view binder, so they are null before binding and
     * again after unbind.
     */
    @Bind(R.id.circularImage_head)
    CircularImage imageHead;
    @Bind(R.id.itemTextDrawView_name)
    ItemTextDrawView itemTextDrawViewName;
    @Bind(R.id.itemTextDrawView_phone)
    ItemTextDrawView itemTextDrawViewPhone;
    @Bind(R.id.itemTextDrawView_position)
    ItemTextDrawView itemTextDrawViewPosition;
    @Bind(R.id.itemTextDrawView_estate)
    ItemTextDrawView itemTextDrawViewEstate;
    @Bind(R.id.itemTextWithArrows_setting)
    ItemTextWithArrowsView itemTextWithArrowsSetting;
    @Bind(R.id.tv_person_skill)
    TextView tvPersonSkill;
    @Bind(R.id.label_list_view)
    LabelListView labelListView;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.itdw_shift_change)
    ItemTextWithArrowsView itdwShiftChange;
    @Bind(R.id.rl_person_skill)
    RelativeLayout rlPersonSkill;
    /**
     * Starts true and is only ever set to false, in requestUserInfo.
     */
    private boolean isSelf = true;  // true表示是自己，false表示为他人
    /**
     * Filled with the head picture "url" by parseUserInfo and passed as the "head" extra when the
     * head area is tapped.
     */
    private Bundle headArgs;

    /**
     * The page goes inside base_content of activity_base, and the refresh layout gets this
     * activity as its listener, which is how onRefresh is reached.
     */
    @Override
    protected int getLayoutId() {
        setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(R.layout.activity_personage_centre, findViewById(R.id.base_content));
        setRefreshContent(R.layout.refresh_personage_centre, this);
        return 0;
    }

    @Override
    public void initData() {
        setTitleText(R.string.personage_centre_title);
        // Icons, tags and visibility are set before the first request is sent.
        initItemViews();
        initListeners();
        onRefreshData();
    }

    /**
     * 初始化所有itemView
     */
    private void initItemViews() {
        //姓名
        itemTextDrawViewName.setTag("");
        itemTextDrawViewName.setDrawLeft(getResources().getDrawable(R.drawable.icon_personage_name));
        //电话
        itemTextDrawViewPhone.setTag("");
        itemTextDrawViewPhone.setDrawLeft(getResources().getDrawable(R.drawable.icon_personage_phone));
        //职位
        itemTextDrawViewPosition.setTag("");
        itemTextDrawViewPosition.setDrawLeft(getResources().getDrawable(R.drawable.icon_personage_position));

        // The branch runs whenever getUserType() is anything other than an empty string, null
        // included.
        if (!"".equals(userInfo.getUserType()) && !"".equals(userInfo.getUserType())){
            itemTextDrawViewEstate.setTag("");
            itdwShiftChange.setVisibility(View.GONE);
            tvPersonSkill.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_person_skill), null, null, null);
            tvPersonSkill.setText("");
            itdwShiftChange.setTag("");
            itdwShiftChange.setContent("");
            itdwShiftChange.setDrawLeft(ContextCompat.getDrawable(this,R.drawable.icon_handover));
        }else {
            itemTextDrawViewEstate.setTag("");
            // The skill row hidden here can be shown again by parseUserInfo when skills arrive.
            rlPersonSkill.setVisibility(View.GONE);
            itdwShiftChange.setVisibility(View.GONE);
        }

        //物业
        itemTextDrawViewEstate.setDrawLeft(getResources().getDrawable(R.drawable.icon_estate));

        //设置
        itemTextWithArrowsSetting.setTag("");
        itemTextWithArrowsSetting.setDrawLeft(getResources().getDrawable(R.drawable.icon_setting));
    }

    public void initListeners() {
    }

    /**
     * 下拉刷新网络请求
     */
    private void requestUserInfo(boolean isShowLoading) {
        // The "userid" extra decides whose profile is fetched, and it is read on every request, so
        // refreshes keep the same user.
        RequestParams params = RequestParamsFactory.create(this);
        String userId = getIntent().getStringExtra("userid");
        if (userId != null) {
            isSelf = false;
            params.put("userid", userId);   // 传入userid表示获取的是他者信息
            itemTextWithArrowsSetting.setVisibility(View.GONE);
        } else {
            params.put("userid", userInfo.getUserId() + "");  // 否则为自己的
        }
        RequestHandler requestHandler = new RequestHandler(this, this, refreshLayout);
        ApiRequest request = new ApiRequest(ApiUrls.PERSONAGE_CENTRE_INFO, params, isShowLoading);
        // Status code 0 tags this request so that onSuccess sends the reply to parseUserInfo.
        request.setStatusCode(0);
        requestHandler.send(request);
    }

    @Override
    public void onFailure(ApiRequest request, String res) {
        // Points the head image at a URL with no host, then shows the network error toast.
        imageLoader.displayImage("http://", imageHead, imageOptions);
        ToastUtils.show(this, R.string.error_internet);
    }


    /**
     * Deserializes the reply with a TypeToken so the generic data field becomes a
     * PsonageCenterEntity. Any exception, including a parse failure, goes up to onSuccess, which
     * only prints it.
     */
    private void parseUserInfo(String res) throws Exception {
        InfoResponseEntityBase entityBase = (InfoResponseEntityBase) JsonUtils.fromJson(res, new TypeToken<InfoResponseEntityBase<PsonageCenterEntity>>() {
        }.getType());
        PsonageCenterEntity entity = (PsonageCenterEntity) entityBase.getData();
        if (entityBase != null && entityBase.getStatus() == 200) {
            // The url is stored only when a head picture is present, so the head page may get an
            // empty bundle.
            if (entity.getHead_pic() != null)
                headArgs.putString("url", entity.getHead_pic());
            imageLoader.displayImage(entity.getHead_pic(), imageHead, imageOptions);   // 加载头像
            itemTextDrawViewName.setContent(entity.getName());
            itemTextDrawViewPhone.setContent(entity.getPhone());
            // The position row is hidden when the position name is empty.
            if (!StringUtils.isEmpty(entity.getPosition_name()))
                itemTextDrawViewPosition.setContent(entity.getPosition_name());
            else itemTextDrawViewPosition.setVisibility(View.GONE);
            // Another user's profile shows only the estate. For one's own profile, a company
            // position shows the company, and otherwise the estate plus skills.
            if (isSelf == false){
                itemTextDrawViewEstate.setTag("");
                itemTextDrawViewEstate.setContent(entity.getEstate());
            }else {
                //公司职位的不显示职能
                if (PermissionEntity.getInstance().isCompanyPosition()){
                    itemTextDrawViewEstate.setContent(entity.getCompany());
                }else {
                    itemTextDrawViewEstate.setContent(entity.getEstate());
                    // Each skill string becomes a label with only a name, so ["A","B"] gives two
                    // labels with empty id, type and remark.
                    List<String> list = entity.getSkill();
                    if (list != null)
                    {
                        ArrayList<LabelItem> mDataList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            LabelItem item = new LabelItem();
                            item.setName(list.get(i));
                            item.setId("");
                            item.setType("");
                            item.setRemark("");
                            mDataList.add(item);
                        }
                        labelListView.setAlignRight(true);
                        labelListView.setSize(14);
                        labelListView.setData(mDataList);
                        // Shows the skill row again in case initItemViews hid it.
                        rlPersonSkill.setVisibility(View.VISIBLE);

                    }
                }
            }
        } else {

            // Any status other than 200 shows the server's message.
            ToastUtils.show(this, entityBase.getMsg());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast triggers a reload without the loading indicator.
        requestUserInfo(false);
    }

    // the first load, from initData
    public void onRefreshData() {
        // A fresh bundle per first load means a url from a previous load is not carried over.
        headArgs = new Bundle();
        requestUserInfo(true);
        registerBroadcast(this, "com.personage.centre.refresh");  // 注册广播
    }

    @Override
    public void onSuccess(ApiRequest request, String res) {
        // Only replies tagged 0 are handled; other codes are ignored.
        switch (request.getStatusCode()) {
            case 0:
                try {
                    parseUserInfo(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.layout_head, R.id.itdw_shift_change, R.id.itemTextWithArrows_setting})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_head:
                intent.setClass(this, PersonageHeadActivity.class);
                intent.putExtra("head", headArgs);
                // The head page gets isSelf, so the modify option follows whether this is the
                // user's own profile.
                intent.putExtra("isShowHeaderModify", isSelf);
                startActivity(intent);
                break;
            case R.id.itdw_shift_change:
                intent.setClass(this, MyTrackActivity.class);
                startActivity(intent);
                break;
            case R.id.itemTextWithArrows_setting:
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh reloads without the loading indicator, and the refresh layout is passed
        // to the request handler.
        requestUserInfo(false);
    }

}
