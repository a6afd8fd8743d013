/*
 * Application entry point that sets up process-wide services at startup and, while a flag is set,
 * refreshes reminder messages each time the app comes back to the foreground. onCreate starts
 * push, helper singletons, the current user, the image loader and the database, and deletes a
 * leftover update package. It then registers lifecycle callbacks. In those callbacks a
 * started-activity counter detects the return to the foreground, which sends a broadcast and calls
 * syncTrackMessages. syncTrackMessages replaces the stored messages with the server's list and
 * opens the alert screen when any remain.
 */
package com.lorlatec.wuye;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import util.JsonUtils;
import util.RequestParamsFactory;
import common.UserInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;

import api.ApiUrls;

import cn.jpush.android.api.JPushInterface;

import com.lorlatec.wuye.app.entity.InfoResponseEntityBase;
import com.lorlatec.wuye.app.DialogAlertMytrackActivity;
import com.lorlatec.wuye.app.entity.NotificaitonTrackMsg;
import com.lorlatec.wuye.baselibs.bases.BaseApplication;
import com.lorlatec.wuye.baselibs.widget.swipebacklayout.SwipeBackManager;
import com.lorlatec.wuye.db.entity.PushMessageRecord;
import com.lorlatec.wuye.utils.ActivityGuard;
import com.lorlatec.wuye.utils.AppLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import core.AppInitializer;
import database.DbManager;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序的主类
 */
public class JZYmanageApplication extends BaseApplication {

    /**
     * Singleton handle set in onCreate; both static getters return this same field, and it is null
     * until onCreate has run.
     */
    private static JZYmanageApplication instance = null;
    /**
     *弹出框显示
     */
    public static boolean alertEnabled = false;

    /**
     * Read inside syncTrackMessages to stamp each stored message with the user id, so it must be
     * set before a sync response arrives.
     */
    public UserInfo userSession;// 当前用户信息
    public ArrayList<Activity> activities;
    /**
     * Number of activities between onStart and onStop; the change from 0 to 1 marks the app
     * becoming visible again.
     */
    private int startedActivityCount;   //判断应用在栈顶
    /**
     * True between onActivityResumed and the next onActivityPaused of any activity.
     */
    private boolean isForeground;   //在前台

    public static JZYmanageApplication getInstance() {
        return instance;
    }

    public static JZYmanageApplication getApplicationInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load on platforms without built-in multidex support.
        MultiDex.install(this);
    }

    /**
     * 添加提醒推送
     *
     * @param activity
     */
    private void syncTrackMessages(final Activity activity) {
        // Builds the shared request parameters from the activity and sends them to the reminder
        // endpoint; the handler calls back with the raw response on success or failure.
        RequestParams params = RequestParamsFactory.create(activity);

        ApiRequest request = new ApiRequest(ApiUrls.TRACK_MSG_URL, params, false);
        request.setStatusCode(0);

        RequestHandler requestHandler = new RequestHandler(activity, new RequestCallback() {
            @Override
            public void onFailure(ApiRequest request, String response) {

            }

            @Override
            public void onSuccess(ApiRequest request, String response) {
                // Only this callback parses the response and refreshes stored messages. onFailure
                // leaves the local table as it is.
                InfoResponseEntityBase<List<NotificaitonTrackMsg>> information = JsonUtils.fromJson(
                        response, new TypeToken<InfoResponseEntityBase<List<NotificaitonTrackMsg>>>() {
                        }.getType());
                // Each null check ends the callback quietly: no parsed body or no data list leaves
                // the stored messages untouched.
                if (information != null) {
                    List<NotificaitonTrackMsg> msgs = information.getData();
                    if (msgs != null) {
                        //创建Dao
                        DbManager.getInstance(activity);
                        if (DbManager.getDao() != null) {
                            //创建Dao
                            DbManager.getInstance(activity);
                            // Every stored record is removed before inserting, so the table
                            // mirrors the latest response; an empty list therefore clears it, and
                            // no dialog opens.
                            DbManager.getDao().deleteAll();

                            if (msgs!= null && msgs.size() > 0) {
                                for (int i = 0; i < msgs.size(); i++) {
                                    PushMessageRecord mlc = new PushMessageRecord();
                                    // The server id becomes both the numeric key and the tag id; a
                                    // non-numeric id makes Long.parseLong throw, and
                                    // insertOrReplace overwrites any row with the same key, so
                                    // duplicate ids keep only the last one.
                                    mlc.setId(Long.parseLong(msgs.get(i).getId()));
                                    mlc.setInfo(msgs.get(i).getInfo());
                                    mlc.setTagId(msgs.get(i).getId());
                                    mlc.setMessage(msgs.get(i).getInfo());
                                    mlc.setUserId(Long.valueOf(userSession.getUserId()));

                                    DbManager.getInstance(activity);
                                    DbManager.getDao().insertOrReplace(mlc);
                                }
                            }
                            // Reads back what was stored; any record at all, for example two
                            // messages inserted above, opens the alert screen.
                            List<PushMessageRecord> mlcs = DbManager.getInstance(activity).getRecords();
                            if (mlcs != null && mlcs.size() > 0) {
                                Intent intentAlert = new Intent(activity, DialogAlertMytrackActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an alert screen already in the
                                // task and delivers the intent to it, instead of stacking a second
                                // one.
                                intentAlert.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentAlert.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                activity.startActivity(intentAlert);
                            }
                        }

                    }
                }
            }
        });

        requestHandler.send(request);
    }

	/**
	 * 删除更新版本
	 */
	private void deleteUpdateApk() {
		// Removes an update package left in the DownLoad folder of external storage on each
		// launch; the result of delete is ignored.
		String SDRootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String downLoadPath = SDRootPath + File.separator + "DownLoad";
		String filePath = downLoadPath + File.separator + "update_jzyManage.apk";
		File mApkFile = new File(filePath);
		if (mApkFile.exists())
			mApkFile.delete();
	}

    /**
     * 初始化图片加载
     */
    public void initImageLoader(Context context) {
        //使用ImageLoaderConfiguration.Builder()创建配置，这个参数一个Builder模式
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2) //线程优先级
                .denyCacheImageMultipleSizesInMemory()  //在内存缓存中不缓存多个尺寸的图片
                .discCacheFileNameGenerator(new Md5FileNameGenerator())  //文件名生成器，怎么将url变成文件名的
                .tasksProcessingOrder(QueueProcessingType.LIFO) //Last in first out 后进先出
                .writeDebugLogs() // Remove for release app
                .build();

        //初始化
        ImageLoader.getInstance().init(configuration);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //极光推送初始化
        JPushInterface.init(this);
        AppInitializer.init(this);
        SwipeBackManager.getInstance().init(this);
        // instance is assigned before initImageLoader and initDatabase, which receive it as their
        // context.
        instance = this;

        this.userSession = UserInfo.getInstance(this.getApplicationContext());// 初始化用户信息
        activities = new ArrayList<Activity>();
        initImageLoader(instance);

        //创建Dao
        DbManager.initDatabase(instance);

        deleteUpdateApk();  //删除APP更新文件
        // Lifecycle callbacks exist only from API 14; on older versions no foreground tracking or
        // reminder sync happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivityCreated");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivityDestroyed");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Cleared on every pause and set again on the next resume, so a switch from
                    // one activity to another ends with true.
                    isForeground = false;
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivityPaused");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivityResumed");

                    isForeground = true;    //在前台

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivitySaveInstanceState");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivityStarted");

                    //应用在栈顶
                    ++startedActivityCount;
                    // Trace: first launch goes from 0 to 1 and triggers. Opening B from A runs B
                    // started (2) before A stopped (1), so no trigger. Home stops B (0), and
                    // returning starts it (1), which triggers again. The whole step also needs
                    // alertEnabled.
                    if (startedActivityCount == 1 && alertEnabled) {
                        Intent intent = new Intent();
                        intent.setAction("com.jzy.manage.app.DialogAlertMytrackActivity");

                        // The broadcast goes out before the sync request starts, so it is sent
                        // whether or not the request later succeeds.
                        activity.sendBroadcast(intent);
                        syncTrackMessages(activity);
                    }

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    //应用在后台
                    --startedActivityCount;
                    ActivityGuard.getInstance();
                    AppLogger.log(activity.getLocalClassName() + "----------onActivityStopped");
                    if (startedActivityCount == 0) {

                    }
                }
            });
        }
    }
}
