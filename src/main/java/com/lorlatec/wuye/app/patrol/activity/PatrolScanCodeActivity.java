package com.lorlatec.wuye.app.patrol.activity;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.ToastUtils;

import api.ApiUrls;

import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.location.BDLocation;
import com.google.zxing.Result;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.scan_code.ScanCodeActivity;
import com.lorlatec.wuye.locationhelper.BaiduLocationHelper;
import com.lorlatec.wuye.locationhelper.BaseLocationListener;
import com.lorlatec.wuye.widget.scan_code.CaptureHandler;

/**
 * Scans a patrol checkpoint's code with the shared scan screen; the code's text is the
 * checkpoint's tag (facility) id. Started with "is_request_location" (the patrol home), it takes
 * the device's location and checks the patrol in at that checkpoint: the server's answer closes
 * the screen, or shows its refusal and scans again. Otherwise the code comes back as "data_key"
 * with RESULT_OK.
 */
public class PatrolScanCodeActivity extends ScanCodeActivity implements RequestCallback {

    private String code;
    private BaiduLocationHelper locationHelper;

    @Override
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        super.handleDecodeResult(rawResult, barcode);
        code = rawResult.getText();
        if (code.isEmpty()) {
            return;
        }
        if (!getIntent().getBooleanExtra("is_request_location", false)) {
            close();
        } else if (!checkLocationPermission()) {
            // No fix can come: the check-in goes without a place, and the server refuses it.
            checkIn("", "");
        } else {
            locationHelper = new BaiduLocationHelper(null, new BaseLocationListener() {
                @Override
                public void onLocation(BDLocation location) {
                    // As the checkpoint screens do, fixes at or below zero are dropped; the first
                    // one accepted is the place of the check-in.
                    if (location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
                        return;
                    }
                    locationHelper.stop();
                    locationHelper = null;
                    checkIn(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                }
            });
        }
    }

    private void checkIn(String latitude, String longitude) {
        RequestParams params = RequestParamsFactory.create(context);
        params.put("uid", String.valueOf(userInfo.getUid()));
        params.put("facilityId", code);
        params.put("lat", latitude);
        params.put("lng", longitude);
        sendRequest(context, ApiUrls.PATROL_CHECK_IN, true, true, 0, params, this);
    }

    @Override
    public void onSuccess(ApiRequest request, String message) {
        InfoResponseEntity result = JsonUtils.fromJson(message, InfoResponseEntity.class);
        if (result != null && result.getStatus() == 200) {
            ToastUtils.show(context, result.getMsg());
            close();
        } else {
            if (result != null) {
                ToastUtils.show(context, result.getMsg());
            }
            scanAgain();
        }
    }

    @Override
    public void onFailure(ApiRequest request, String responseText) {
        ToastUtils.show(context, R.string.uploading_fail);
        scanAgain();
    }

    private void scanAgain() {
        CaptureHandler handler = (CaptureHandler) getHandler();
        // Null while the screen is paused; resuming starts a new scan.
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    private void close() {
        Intent data = new Intent();
        data.putExtra("data_key", code);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }
}
