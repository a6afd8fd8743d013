/*
 * Adds a new patrol checkpoint or edits an existing one. initView picks the mode from the intent
 * extras, the scan button opens PatrolScanCodeActivity to get a tag id, and a location listener
 * keeps latitude and longitude up to date. saveSpot needs a name, a tag id, network and a location
 * fix; if the fix or network is missing it sets savePending, so the next accepted fix calls
 * saveSpot again. A status-200 reply returns an isRefresh extra and finishes, and leaving with a
 * changed name or tag asks for confirmation first.
 */
package com.lorlatec.wuye.app.patrol.activity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.NetworkUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import api.ApiUrls;

import dialog.AlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.locationhelper.BaseLocationActivity;
import com.lorlatec.wuye.locationhelper.BaseLocationListener;
import com.lorlatec.wuye.utils.BitmapUtils2;
import com.lorlatec.wuye.utils.ImageLoader2;

public class EditCheckponitActivity extends BaseLocationActivity implements RequestCallback{


    @Bind(R.id.iv_qr_code)
    ImageView ivQrCode;
    @Bind(R.id.tv_number)
    AppCompatTextView tvNumber;
    @Bind(R.id.tv_scan_it_hint)
    AppCompatTextView tvScanItHint;
    @Bind(R.id.bt_scan_it)
    Button btScanIt;
    @Bind(R.id.textView_name_tag)
    TextView textViewTag;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.iv_arrows)
    ImageView ivArrows;
    private final int editMode = 1;
    /**
     * Set only in initView when a name extra arrives. It makes saveSpot use SPOT_EDIT with the
     * spot id instead of SPOT_ADD.
     */
    private boolean isEditing;
    /**
     * originalFacilityId and originalName keep the opening values (empty in add mode) for
     * hasUnsavedChanges to compare against.
     */
    private String originalFacilityId = "";
    private String facilityId = "";
    private String spotId;
    private String originalName = "";

    /**
     * 纬度
     */
    private String latitude;
    /**
     * Set when saveSpot cannot send yet; the location listener clears it and retries saveSpot
     * after storing coordinates.
     */
    private boolean savePending;

    /**
     * 经度
     */
    private String longitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_checkponit;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();

        String pointName = intent.getStringExtra("name");

        // A non-empty name extra is the only sign of edit mode. CheckpointManageActivity sends it
        // from a list item and sends no extras from its add button.
        if (!StringUtils.isEmpty(pointName)) {

            setTitleText(R.string.edit_checkpoint);

            String facility_id = intent.getStringExtra("facility_id");
            String pointPic = intent.getStringExtra("pic");
            spotId = intent.getStringExtra("id");

            // The current tag id starts equal to the original, so with no scan hasUnsavedChanges
            // sees no tag change.
            originalFacilityId = facility_id;
            facilityId = originalFacilityId;

            originalName = pointName;
            etContent.setText(originalName);
            // Puts the cursor after the last character of the name.
            etContent.setSelection(originalName.length());
            // The id is shown as received here, without the four-character grouping applied after
            // a scan.
            tvNumber.setText("NFC "+facility_id);
            btScanIt.setText(R.string.rescan);

            ImageLoader2.placeholder(R.drawable.icon_default).display(ivQrCode, pointPic);
            ivQrCode.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.VISIBLE);
            tvScanItHint.setVisibility(View.GONE);
            isEditing = true;

        } else {

            setTitleText(R.string.add_checkpoint);
            btScanIt.setText(R.string.scan_it);
        }
        textViewTag.setTag(getString(R.string.name_of_patrol));//添加巡更点   名称的Tag
        textViewTag.setHint(R.string.please_enter_the_patrol_name);//请输入巡更点名称
        setRightText(R.string.sure);
        //请求定位
        requestLocation();
    }

    /**
     * Starts location through startLocation, filling both hint texts with the add or edit word. It
     * is called from initView, initData, retryLocation, saveSpot and after each scan result, and
     * each call passes a new listener with its own counter.
     */
    private void requestLocation() {
        //请求定位
        String op;
        // Uses the same test as initView, so the permission hint says "add" or "edit" to match
        // the title.
        if (StringUtils.isEmpty(getIntent().getStringExtra("name"))) {
            op = getString(R.string.add_to);
        } else {
            op = getString(R.string.edit);
        }
        startLocation(
                getString(R.string.permissions_location_hint_from_edit_check_ponit,op),
                getString(R.string.permissions_location_denied_hint_from_edit_check_point,op),
                new BaseLocationListener() {
                    // Counts the fixes this listener has accepted, starting from 0.
                    public int updateCount = 0;

                    @Override
                    public void onLocation(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            double lat = bdLocation.getLatitude();
                            double lng = bdLocation.getLongitude();

                            // Only fixes with both latitude and longitude above zero are stored;
                            // any other fix leaves the previous values and any pending save
                            // untouched.
                            if (lat <= 0 || lng <= 0) {
                                return;
                            }

                            latitude = String.valueOf(lat);
                            longitude = String.valueOf(lng);

                            // Because of the post-increment, the check sees 0, 1 and 2 for the
                            // first three accepted fixes and 3 on the fourth, so the helper
                            // restarts on the fourth fix and on every later one.
                            if (updateCount++ > 2) {
                                locationHelper.restart();
                            }

                            // The flag is cleared before saveSpot runs so that saveSpot's own
                            // checks can set it again if they still fail.
                            if (savePending) {
                                savePending = false;
                                saveSpot();
                            }
                        }
                    }
                }
        );
    }

    @Override
    @OnClick({R.id.textView_titleBarRight, R.id.bt_scan_it, R.id.rl_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                // Back on the title bar asks for confirmation only when the trimmed name or the
                // tag id differs from the opening values.
                if (hasUnsavedChanges()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.bt_scan_it:
                // A rescan of the current tag is ignored, and hasUnsavedChanges compares against
                // the id the screen opened with.
                Intent intent = new Intent(context, PatrolScanCodeActivity.class);
                // Request code 1 is the one onActivityResult checks for the scanned id.
                startActivityForResult(intent, 1);
                break;
            case R.id.textView_titleBarRight:
                saveSpot();
                break;
        }
    }
    /**
     * 保存点
     */
    private void saveSpot() {

        // The checks run in order: name, tag id, network, then coordinates. Each failure returns
        // before any request is built.
        String name = etContent.getText().toString().trim();//巡更点名称
        //如果巡更点名称为空，提示用户填写
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.please_enter_the_patrol_name);//请输入巡更点名称
            return;
        }

        //如果facilityID为空
        if (StringUtils.isEmpty(facilityId)) {
            ToastUtils.show(context, R.string.please_scan_the_electronic_label_first);//请先扫描电子标签
            return;
        }
        //判断网络是否可用
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline, the save is deferred without a message until a later accepted fix runs
            // saveSpot again.
            requestLocation();
            savePending = true;
            return;
        }

        if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
            // Remembers to save and asks for a fix again, so the request goes out once coordinates
            // arrive.
            savePending = true;
            requestLocation();
            ToastUtils.show(context, R.string.failed_to_get_location_info);//无法获取位置信息，请稍后再试
            return;
        }

        String uploadPointUrl;

        RequestParams params =
                RequestParamsFactory.create(context);
        // Edit mode sends the spot id to SPOT_EDIT, while add mode sends no id to SPOT_ADD. All
        // other parameters are the same in both modes.
        if (isEditing) {
            uploadPointUrl = ApiUrls.SPOT_EDIT;
            params.put("id", spotId);
        } else {
            uploadPointUrl = ApiUrls.SPOT_ADD;
        }

        params.put("uid", String.valueOf(userInfo.getUid()));
        //网点ID
        params.put("eid", userInfo.getEid());
        //巡更点名称
        params.put("name", name);
        params.put("facilityId", facilityId);
        //纬度
        params.put("lat", latitude);
        //经度
        params.put("lng", longitude);
        // The request is tagged with code 107, but onSuccess handles every success the same way
        // without checking it.
        sendRequest(context,
                uploadPointUrl,
                true,
                true,
                107,
                params, this);
    }

    @Override
    public void onFailure(ApiRequest request, String responseText) {
        ToastUtils.show(context, R.string.uploading_fail);//上传失败，请稍后重试
    }

    /**
     * Only asks for location again; this screen has no list to load.
     */
    @Override
    public void initData() {
        requestLocation();
    }

    @Override
    public void retryLocation() {
        // Asks for location again only while no coordinates have been stored.
        if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
            requestLocation();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry data are handled. resultCode is not checked,
        // so the data_key extra is used from any returned intent.
        if (!(requestCode == 1 && data != null)) {
            return;
        }

        //再请求一次定位权限
        requestLocation();

        // The scanned tag id comes back under data_key.
        String facility_id = data.getStringExtra("data_key");

        // The same tag as the current one changes nothing.
        if (facility_id.equals(facilityId)) {
            return;
        }

        // The id is stored before the bitmap is made, so saveSpot and hasUnsavedChanges use it
        // whether or not the views below are updated.
        facilityId = facility_id;


        // The image is built from the id; when it is null, none of the views change.
        Bitmap bitmap = BitmapUtils2.generate(facility_id);
        if (bitmap != null) {
            tvScanItHint.setVisibility(View.GONE);
            ivQrCode.setVisibility(View.VISIBLE);
            ivQrCode.setImageBitmap(bitmap);
            tvNumber.setVisibility(View.VISIBLE);

            // Splits the id into groups of four separated by spaces. For a 10-character id, marks
            // 4 and 8 add the first two groups, mark 12 exceeds the length, and the last two
            // characters are appended, giving ABCD EFGH IJ. When the length is a multiple of four,
            // the text ends with a space.
            int index = 0;
            StringBuilder s = new StringBuilder("");
            int len = facility_id.length();
            for (int mark = 4; len >= mark; mark += 4) {
                s.append(facility_id.substring(index, mark) + " ");
                index += 4;
            }
            s.append(facility_id.substring(index, len));
            tvNumber.setText("NFC "+s.toString());

            btScanIt.setText(R.string.rescan);
        }
    }


    /**
     * In add mode both opening values are empty, so any typed name or any scanned tag counts as a
     * change.
     */
    private boolean hasUnsavedChanges() {
        String name = etContent.getText().toString().trim();
        return !originalName.equals(name)||!originalFacilityId.equals(facilityId);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Only a click the listener
     * receives with index 1 finishes the screen, and AlertDialogBuilder decides which button gives
     * index 1.
     */
    private void showExitDialog() {

        AlertDialogBuilder adb = new AlertDialogBuilder(this)
                .setTitle(R.string.title_tip)
                .setMessage(R.string.the_info_is_not_save)
                .setButtons(R.string.sure, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 1) {
                            EditCheckponitActivity.this.finish();
                        }
                    }
                });
        adb.setCancelable(false);
        adb.create().show();

    }

    /**
     * A status-200 reply returns an isRefresh extra, which makes CheckpointManageActivity
     * auto-refresh; the list screen does not read the 0 result code. Any other status shows the
     * server message and keeps this screen open.
     */
    @Override
    public void onSuccess(ApiRequest request, String message) {
        InfoResponseEntity result = JsonUtils.fromJson(message, InfoResponseEntity.class);
        if (result != null && result.getStatus() == 200) {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            setResult(0, intent);
            finish();
        } else if(result != null){
            ToastUtils.show(context, result.getMsg());
        }
    }

}
