/*
 * Starts location tracking only after making sure the fine-location permission is held, and goes
 * through PermissionsApplyActivity when it is not. requestLocation stores the caption and listener
 * in fields and launches the permission screen. onActivityResult then either repeats the request
 * with those stored values or closes the activity on refusal. Connectivity broadcasts that report
 * a usable Wi-Fi or mobile network call the subclass's retryLocation, and onDestroy stops any
 * helper that was created.
 */
package com.lorlatec.wuye.locationhelper;

import util.NetworkUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.permissions.PermissionUtils;
import com.lorlatec.wuye.permissions.PermissionsApplyActivity;
import com.lorlatec.wuye.permissions.PermissionsInfoEntiy;

import java.util.ArrayList;

public abstract class BaseLocationActivity extends BaseActivity implements BaseActivity.OnHttpResultListener {

    protected BaiduLocationHelper locationHelper;
    private boolean pendingPermission;
    private String title;
    private String message;
    private BaseLocationListener listener;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Acts only when an active network exists and is both connected and available; a null
            // network info is ignored.
            if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()
                    && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    retryLocation();
                }
            }
        }
    }

    protected void startLocation(String title, String message, BaseLocationListener listener) {
        requestLocation(title, message, null, listener);
    }


    //如果有其他权限需求在此处设置
    protected void requestLocation(String title, String message, ArrayList<PermissionsInfoEntiy> permissons, BaseLocationListener listener) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // 无网络时仍继续执行定位
        }

        if (checkLocationPermission()) {
            ArrayList<PermissionsInfoEntiy> permissionsList = null;
            // When fine location is missing, the caption and listener are kept so onActivityResult
            // can repeat the call after the grant, and pendingPermission marks that location is
            // waiting on the permission screen.
            if (!PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                this.title = title;
                this.message = message;
                this.listener = listener;
                permissionsList = new ArrayList<>();
                permissionsList.add(new PermissionsInfoEntiy(Manifest.permission.ACCESS_FINE_LOCATION, title, message));
                pendingPermission = true;
            }
            if (permissons != null && !permissons.isEmpty()) {
                if (permissionsList == null) permissionsList = new ArrayList<>();
                permissionsList.addAll(permissons);
            }
            if (permissionsList != null) {
                PermissionsApplyActivity.start(context, false, false, permissionsList);
                // If only the extra permissions were needed, location starts immediately below
                // while the permission screen runs; only a missing location permission defers it.
                if (pendingPermission) {
                    return;
                }
            }
        }

        locationHelper = new BaiduLocationHelper(null, listener);
    }


    public abstract void retryLocation();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionsApplyActivity.REQUEST_CODE) {
            if (resultCode == PermissionsApplyActivity.PERMISSIONS_GRANTED) {
                if (pendingPermission) {
                    // Re-enters requestLocation with the stored values; pendingPermission stays
                    // true during that call and is cleared only afterwards.
                    startLocation(title, message, listener);
                    pendingPermission = false;
                }
            } else {
                // Any other result closes this activity if it was waiting on location permission.
                // That includes the result left when the permission screen finishes without
                // setting one.
                if (pendingPermission && !isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }
}
