/*
 * Receives a list of permission entries through the intent. Each time the activity resumes while
 * waitingForSettings is set, it finds the first still-missing permission, shows that entry's
 * explanation and then asks the system for it. A grant removes the entry and moves on to the next
 * missing one, while a refusal shows a dialog that offers app settings or leaving. When nothing is
 * missing, the activity finishes with PERMISSIONS_GRANTED for the caller's onActivityResult.
 */
package com.lorlatec.wuye.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：权限申请Activity
 */

public class PermissionsApplyActivity extends BaseActivity {

    private List<PermissionsInfoEntiy> permissionList;
    private Activity activity;
    /**
     * Controls the check in onResume. It is set at creation and when sending the user to app
     * settings. It is cleared while a rationale or denied dialog is in charge, so the pause and
     * resume around the system permission prompt does not trigger a second check.
     */
    private boolean waitingForSettings;
    private PermissionsInfoEntiy currentPermission;
    /**
     * When set, the denied dialog's negative button leaves the app instead of just closing this
     * screen.
     */
    private boolean exitOnDeny;
    public static final int REQUEST_CODE = 0X111;
    public static final int PERMISSIONS_GRANTED = 0x222;

    public static void start(Activity context, boolean isExist, boolean isFullScreen,
                             ArrayList<PermissionsInfoEntiy> permissonsList) {
        startForResult(context, isExist, isFullScreen, permissonsList, REQUEST_CODE);
    }

    /**
     * The extra keys here must match those read in onCreate, which throws if the list extra is
     * absent.
     */
    public static void startForResult(Activity context, boolean isExist, boolean isFullScreen,
                                      ArrayList<PermissionsInfoEntiy> permissonsList, int requestCode) {
        Intent intent = new Intent(context, PermissionsApplyActivity.class);

        intent.putParcelableArrayListExtra("permissons_list", permissonsList);
        intent.putExtra("is_exit_app", isExist);
        intent.putExtra("is_fullscreen", isFullScreen);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * true 如果有未申请的权限
     * false 所有权限都申请过了
     * showToSetting 是否显示权限说明
     *
     * @return
     */
    private boolean checkMissingPermission(boolean showToSetting) {
        // Walks the list in order and stops at the first missing permission, so only one rationale
        // dialog is shown at a time. With showToSetting false it only reports whether anything is
        // missing, and an empty list returns false.
        for (PermissionsInfoEntiy item : permissionList) {
            String permission = item.getPermission();
            if (!PermissionUtils.hasPermissions(activity, new String[]{permission})) {
                if (showToSetting) {
                    currentPermission = item;
                    showRationaleDialog();
                }
                return true;
            }
        }
        return false;
    }

    private void showRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogAppCompatStyle);
        waitingForSettings = false;
        builder.setMessage(currentPermission.getExplanation())
                .setCancelable(false)
                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                })
                .show();
    }

    private void requestPermission() {
        // Request code 0 is the one onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(activity, new String[]{
                currentPermission.getPermission()
        }, 0);
    }


    private void showDeniedDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.AlertDialogAppCompatStyle);
        dialog.setTitle(R.string.request_permissions)
                .setMessage(currentPermission.getDeniedMessage());
        // With exitOnDeny, the negative button opens the home screen and ends the process.
        // Otherwise it finishes without setting a result, so the caller sees a code other than
        // PERMISSIONS_GRANTED.
        dialog.setNegativeButton(exitOnDeny ? R.string.btnExit : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitOnDeny) {
                    Intent backHome = new Intent(Intent.ACTION_MAIN);
                    backHome.addCategory(Intent.CATEGORY_HOME);
                    backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(backHome);
                    //彻底退出App
                    System.exit(0);
                } else {
                    finish();
                }
            }

        }).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        dialog.setCancelable(false);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // The button is only available once the dialog is shown, so its color is set after show().
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.common_text_gray_thin));
    }

    private void finishWithResult() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    private void openAppSettings() {
        // Set before leaving so that onResume, on return from settings, checks again and either
        // finishes or shows the rationale for what is still missing.
        waitingForSettings = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!intent.hasExtra("permissons_list")) {
            throw new RuntimeException("你必须使用 startPermissionsApplyActivity() 方法启动这个Activity !");
        }
        boolean isFull = intent.getBooleanExtra("is_fullscreen", false);
        exitOnDeny = intent.getBooleanExtra("is_exit_app", false);
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity = this;
        permissionList = intent.getParcelableArrayListExtra("permissons_list");
        // Lets the first onResume start the check.
        waitingForSettings = true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Success needs PermissionUtils.verifyPermissions to accept the grant results and
                // also a fresh hasPermissions check of the current permission.
                if (PermissionUtils.verifyPermissions(grantResults)
                        && PermissionUtils.hasPermissions(activity, new String[]{currentPermission.getPermission()})) {
                    // currentPermission is the element taken from this same list. For example,
                    // with entries A and B, granting A leaves B. The silent check then finds B
                    // missing, and the second call shows B's rationale. If B was already held, the
                    // screen finishes as granted.
                    permissionList.remove(currentPermission);
                    if (!permissionList.isEmpty()) {
                        if (checkMissingPermission(false)) {
                            checkMissingPermission(true);
                        } else {
                            waitingForSettings = true;
                            finishWithResult();
                        }
                    } else {
                        waitingForSettings = true;
                        finishWithResult();
                    }
                } else {
                    showDeniedDialog();
                    waitingForSettings = false;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingForSettings) {
            if (!checkMissingPermission(true)) {
                finishWithResult();
            }
        }
    }
}
