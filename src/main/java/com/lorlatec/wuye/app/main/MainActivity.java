/*
 * Hosts the app's two top-level screens as fragments in one container and switches between them
 * through a Handler: message 1 brings in the cache centre, message 2 goes back to the main
 * fragment. Both fragments receive that handler when initView creates them, just before
 * showMainFragment adds the main one. initData checks for a newer version and offers a download,
 * resumes push and binds the push alias to the user. The back key is handled entirely here: a
 * pending update first, then the cache centre, then a double press within two seconds to exit.
 */
package com.lorlatec.wuye.app.main;

import api.ApiUrls;
import dialog.AlertDialogBuilder;


import update.UpdateCallback;
import update.UpdateChecker;

import util.JsonUtils;
import util.ToastUtils;

import version.UpdateInfo;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.lorlatec.wuye.JZYmanageApplication;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.VersionEntity;
import com.lorlatec.wuye.app.main.fragment.CacheCentreFragment;
import com.lorlatec.wuye.app.main.fragment.MainFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.baselibs.widget.swipebacklayout.ActivityStackManager;
import com.lorlatec.wuye.jpush.JPushAliasManager;
import com.lorlatec.wuye.utils.AppLogger;

public class MainActivity extends BaseActivity {

    private MainFragment mainFragment;
    private CacheCentreFragment cacheCentreFragment;
    private FragmentManager fragmentManager;

    /**
     * handleMessage uses fragmentManager and both fragments, which are only set in initView, so no
     * message may be handled before initView has run.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            switch (msg.what) {
                //切换到缓存中心
                case 1:

                    transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);

                    // The cache centre is added and put on the back stack only the first time;
                    // after that it is already in the container and is only shown while the main
                    // fragment is hidden.
                    if (cacheCentreFragment.isAdded()) {
                        transaction.hide(mainFragment);
                        transaction.show(cacheCentreFragment);
                        transaction.commit();
                        break;
                    }
                    transaction.add(R.id.main_frameLayout, cacheCentreFragment, "2");
                    transaction.addToBackStack("2");
                    transaction.commit();
                    break;

                case 2:

                    // Going back uses the closing animations and only hides the cache centre, so
                    // it stays added and message 1 can show it again.
                    transaction.setCustomAnimations(R.anim.close_right, R.anim.close_left);
                    transaction.hide(cacheCentreFragment);
                    transaction.show(mainFragment);
                    transaction.commit();
                    break;
            }
        }
    };


    /**
     * Called once from initView; nothing in this class removes the main fragment, the handler only
     * hides or shows it.
     */
    private void showMainFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.main_frameLayout, mainFragment, "1");
        transaction.addToBackStack("1");
        transaction.commit();
    }

    private void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        ActivityStackManager.getInstance().finishAllActivities();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // onLatest does nothing, so no message appears when the app is up to date; a newer version
        // turns the version JSON into an UpdateInfo and offers it in a cancel/confirm dialog.
        UpdateChecker.check(this, new UpdateCallback() {
            @Override
            public void onLatest() {

            }

            @Override
            public void onNewVersion(String versionInfo) {
                final UpdateInfo updateInfo = parseUpdateInfo(versionInfo);
                AlertDialogBuilder.getInstance().show(context,
                        "更新提示", updateInfo.getMessage(),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a click reported with which equal to 2 starts the download;
                                // any other value does nothing here.
                                if (which == 2) {
                                    try {
                                        UpdateCallback.startDownload(MainActivity.this, updateInfo.getDownloadUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
        //开启推送
        if (JPushInterface.isPushStopped(getApplicationContext()))
            JPushInterface.resumePush(getApplicationContext());
        // The push alias follows the logged-in user, so it is set again each time this screen
        // loads its data.
        JPushAliasManager.getInstance(this).setAliasToUserId();

        AppLogger.log("id--------------" + userInfo.getUserId());
    }

    @Override
    public void initView() {
        // Both fragments share the same handler, through which they can ask this activity to
        // switch screens.
        mainFragment = new MainFragment(handler);
        cacheCentreFragment = new CacheCentreFragment(handler);
        fragmentManager = getSupportFragmentManager();
        showMainFragment();
    }

    /**
     * 回调键事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed by returning true, so the system never pops the fragment
        // back stack or finishes the activity on its own. A pending update in the main fragment
        // takes the press first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainFragment.installPendingUpdate())
                return true;

            if (!cacheCentreFragment.isAdded() || cacheCentreFragment.isHidden()) {
                // Exit needs two presses within 2000 ms: with lastBackTime 0, a press at time
                // 10,000 gives 10,000 > 2000, shows the tip and stores 10,000; a second press at
                // 11,500 gives 1,500 and exits, while one at 13,000 would only show the tip again.
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    ToastUtils.show(this, R.string.tip_exit_app);
                    lastBackTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
            } else {
                // With the cache centre on screen, back returns to the main fragment through the
                // handler instead.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
            return true;
        }
        return false;
    }

    private long lastBackTime = 0;//上次点击back键的时间

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This activity sets alertEnabled true on every resume and false once destroyed; it does
        // not clear it on pause.
        JZYmanageApplication.alertEnabled = false;
        ActivityStackManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZYmanageApplication.alertEnabled = true;
    }

    /**
     * The update dialog's text and the package's full address, from the version JSON that
     * UpdateChecker passes on.
     */
    private UpdateInfo parseUpdateInfo(String versionInfo) {
        VersionEntity version = JsonUtils.fromJson(versionInfo, VersionEntity.class);
        // The base URL and file_url are joined by plain concatenation, so any slash between them
        // must come from one of the two values.
        return new UpdateInfo(version.getUpdate_info(), ApiUrls.baseUrl + version.getFile_url());
    }
}
