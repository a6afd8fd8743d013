/*
 * Turns JPush custom-message broadcasts into either an in-app alert or a system notification.
 * onReceive reads the "pjson" string from the JSON extras and parses it into JpushNotificaitonMsg.
 * If the app is in the foreground and alerts are enabled, it starts a dialog activity with the
 * original extras. Otherwise a tag-5 message is first saved to the database, and then a
 * notification is posted. Tapping that notification opens MainActivity with the screen chosen by
 * buildIntent on top. onReceive sets the context, userSession and notificationId fields first, and
 * the helper methods read them afterwards, so the helpers only work after that setup.
 */
package com.lorlatec.wuye.jpush;

import util.JsonUtils;
import common.UserInfo;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import database.DbManager;

import com.lorlatec.wuye.JZYmanageApplication;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.DialogAlertActivity;
import com.lorlatec.wuye.app.DialogAlertMytrackActivity;
import com.lorlatec.wuye.app.entity.JpushNotificaitonMsg;
import com.lorlatec.wuye.app.main.MainActivity;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.my_tasks.MyTaskDescriptionActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.AwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.BacklogActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderAwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.complaint_order_audit.AlreadyStartDetailActivity;
import com.lorlatec.wuye.app.work_order.grab_order.GrabOrderDetailActivity;
import com.lorlatec.wuye.app.work_order.project_order.ProjectOrderActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersAwaitComleteDetailActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersCentreActivity;
import com.lorlatec.wuye.db.entity.PushMessageRecord;
import com.lorlatec.wuye.utils.AppLogger;

import java.util.List;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private JZYmanageApplication app;
    private UserInfo userSession;
    /**
     * Set from the current time in milliseconds, cast to int, which keeps the low 32 bits and can
     * be negative. It serves as both the notification id and the PendingIntent request code.
     */
    private int notificationId;
    /**
     * Assigned at the start of onReceive. buildIntent, showNotification and isAppForeground all
     * read it instead of taking it as a parameter.
     */
    private Context context;

    /**
     * Maps a push message to the screen its notification should open. The tag picks the area, and
     * for tag 3 the state picks the work-order screen. Tag 5 opens the track alert, which reads the
     * record stored for the push; tag-3 states outside 100-111 give an intent with no target class.
     * For example, tag 3 with state 108 and tag_id 42 opens GrabOrderDetailActivity with "id" = "42".
     */
    private Intent buildIntent(JpushNotificaitonMsg msg) {
        int state = msg.getState();
        int tag = msg.getTag();
        int tag_id = msg.getTag_id();
        msg.getBadge();
        String status = msg.getStatus();
        String is_hreceiver = msg.getIs_hreceiver();

        Intent resultIntent = new Intent();
        switch (tag) {
            // Tags 1 and 2 differ only in the tasktype value, which carries the tag itself. For
            // example, tag 2, state 4 and tag_id 9 without assign permission give taskid "9",
            // taskkind 1, taskstatus "4" and tasktype "2".
            case 1:
                if (PermissionEntity.getInstance().isAssignOrder()) {
                    resultIntent.putExtra("taskid", tag_id + "");
                    resultIntent.setClass(context, AwaitAllocationDetailActivity.class);
                } else {
                    resultIntent.putExtra("taskid", tag_id + "");
                    resultIntent.putExtra("taskkind", 1);
                    resultIntent.putExtra("taskstatus", state + "");
                    resultIntent.putExtra("tasktype", tag + "");
                    resultIntent.setClass(context, MyTaskDescriptionActivity.class);
                }
                break;
            case 2:
                if (PermissionEntity.getInstance().isAssignOrder()) {
                    resultIntent.putExtra("taskid", tag_id + "");
                    resultIntent.setClass(context, AwaitAllocationDetailActivity.class);
                } else {
                    resultIntent.putExtra("taskid", tag_id + "");
                    resultIntent.putExtra("taskkind", 1);
                    resultIntent.putExtra("taskstatus", state + "");
                    resultIntent.putExtra("tasktype", tag + "");
                    resultIntent.setClass(context, MyTaskDescriptionActivity.class);
                }
                break;

            case 3://工单的情况

                // Besides states outside 100-111, state 101 also has no case, so it too leaves the
                // intent with no target class.
                switch (state) {
                    case 100:
                        resultIntent.setClass(context, BacklogActivity.class);
                        break;
                    case 102:
                        resultIntent.setClass(context, SendOrdersCentreActivity.class);
                        // These three permission flags on the shared PermissionEntity are switched
                        // on when the notification is built, before the user taps it.
                        PermissionEntity.getInstance().setWorkOrderUnassign(true);
                        PermissionEntity.getInstance().setWorkOrderAssign(true);
                        PermissionEntity.getInstance().setWorkOrderOvertime(true);
                        resultIntent.putExtra("type", "2");
                        break;
                    case 103:
                        resultIntent.setClass(context, WorkOrderAwaitAllocationDetailActivity.class);
                        resultIntent.putExtra("taskid", tag_id + "");
                        // The receiver id comes from the signed-in user held in userSession, not
                        // from the push payload.
                        resultIntent.putExtra("receiverid", userSession.getUserId() + "");
                        resultIntent.putExtra("is_hreceiver", is_hreceiver);
                        resultIntent.putExtra("status", status);
                        // Unlike the other extras here, is_pustdue is a boolean, and it is always
                        // false in these cases.
                        resultIntent.putExtra("is_pustdue", false);
                        break;
                    case 104:
                        resultIntent.setClass(context, ProjectOrderActivity.class);
                        resultIntent.putExtra("type", "3");
                        break;
                    case 105:
                        resultIntent.setClass(context, WorkOrderAwaitAllocationDetailActivity.class);
                        resultIntent.putExtra("taskid", tag_id + "");
                        resultIntent.putExtra("receiverid", userSession.getUserId() + "");
                        resultIntent.putExtra("is_hreceiver", is_hreceiver);
                        resultIntent.putExtra("status", status);
                        resultIntent.putExtra("is_pustdue", false);
                        break;
                    case 106:
                        resultIntent.setClass(context, SendOrdersCentreActivity.class);

                        break;
                    case 107:
                        resultIntent.setClass(context, AlreadyStartDetailActivity.class);
                        resultIntent.putExtra("taskid", tag_id + "");
                        resultIntent.putExtra("type", "2");
                        break;
                    case 108:
                        resultIntent.setClass(context, GrabOrderDetailActivity.class);
                        resultIntent.putExtra("id", "" + tag_id);
                        break;
                    case 109:
                        resultIntent.setClass(context, BacklogActivity.class);

                        break;
                    case 110:
                        resultIntent.setClass(context, BacklogActivity.class);

                        break;
                    case 111:
                        resultIntent.setClass(context, SendOrdersAwaitComleteDetailActivity.class);
                        resultIntent.putExtra("taskid", tag_id + "");
                        resultIntent.putExtra("receiverid", userSession.getUserId() + "");
                        resultIntent.putExtra("is_hreceiver", is_hreceiver);
                        resultIntent.putExtra("status", status);
                        resultIntent.putExtra("is_pustdue", false);

                        break;
                }

                break;

            case 5:
                // No extras are attached for tag 5; per the comment above, the alert looks up the
                // stored push record instead.
                resultIntent.setClass(context, DialogAlertMytrackActivity.class);
                break;

            default:
                // Any tag other than 1, 2, 3 or 5, such as 0 or 4, opens only the main screen.
                resultIntent.setClass(context, MainActivity.class);
                break;
        }

        return resultIntent;
    }

    //智能跳转：先打开主界面，再打开目标界面
    @TargetApi(11)
    private void attachPendingIntent(final NotificationCompat.Builder builder, JpushNotificaitonMsg msg) {
        final Intent resultIntent = buildIntent(msg);

        Intent tempIntent = new Intent();
        tempIntent.setClass(context, MainActivity.class);
        // The order matters: with getActivities the last intent ends up on top, so pressing back
        // from the target returns to MainActivity.
        Intent[] testIntents = new Intent[]{tempIntent, resultIntent};

        // The notification id serves as the request code, so each notification keeps its own
        // PendingIntent and its own extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivities(context, notificationId, testIntents, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
    }

    public void showNotification(Bundle bundle, JpushNotificaitonMsg msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The title and text come from the JPush title and message extras in the broadcast bundle.
        builder.setTicker(context.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
        builder.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        // The sound is a raw resource addressed through an android.resource URI built from the
        // package name.
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cry_delayed));
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // Auto-cancel removes the notification once it is tapped; FLAG_AUTO_CANCEL below sets the
        // same bit on the built Notification.
        builder.setAutoCancel(true);

        // Intent
        attachPendingIntent(builder, msg);

        //需要考虑 api兼容问题
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                builder.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
            }
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // The id is new for each broadcast, so every push adds its own entry instead of
                // replacing an earlier one.
                notificationManager.notify(notificationId, notification);
            } else {
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list counts as background.
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        // Only the first foreground process found decides the result. For example, with another
        // package listed first as foreground, the method returns false even if this app is also
        // foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return appProcess.processName.equals(context.getApplicationContext().getPackageName());
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // These fields must be set before any helper runs, because the helpers read them
            // rather than parameters.
            this.context = context;
            userSession = UserInfo.getInstance(context);

            if (app == null) {
                app = JZYmanageApplication.getInstance();
            }
            // A fresh id is taken for every broadcast, so notifications and their PendingIntents
            // do not collide unless two pushes arrive in the same millisecond.
            notificationId = (int) System.currentTimeMillis();

            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

                // The plain message text; it is used only when a tag-5 record is stored.
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

                // The extras must be JSON with a string field "pjson", for example
                // {"pjson":"..."}. A missing or malformed value throws, the catch below absorbs
                // it, and the push is dropped.
                JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));//将字符串转化为json对象
                String tempString = jsonObject.getString("pjson");

                JpushNotificaitonMsg debugMsg = JsonUtils.fromJson(tempString, JpushNotificaitonMsg.class);


                //处理
                if (debugMsg != null) {
                    int tag = debugMsg.getTag();

                    Intent resultIntent = new Intent();
                    // In the foreground path nothing is stored and no notification is posted, even
                    // for tag 5.
                    if (isAppForeground() && JZYmanageApplication.alertEnabled) {//前台弹窗
                        switch (tag) {
                            case 5:
                                resultIntent.setClass(context, DialogAlertMytrackActivity.class);
                                break;
                            default:
                                resultIntent.setClass(context, DialogAlertActivity.class);
                                break;
                        }
                        // The whole original bundle is forwarded so the dialog can read the title,
                        // message and extras itself.
                        resultIntent.putExtras(bundle);
                        // Starting an activity from a receiver's context needs
                        // FLAG_ACTIVITY_NEW_TASK, because that context is not an activity.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(resultIntent);

                    } else {//后台通知
                        switch (tag) {
                            case 5:
                                //tag 为 5 的消息存入数据库
                                PushMessageRecord value = new PushMessageRecord();
                                value.setTagId(debugMsg.getTag_id() + "");
                                value.setMessage(message);
                                value.setUserId(userSession.getUserId());

                                DbManager.getInstance(context);
                                DbManager.getDaoSession().insertOrReplace(value);
                                break;
                            default:
                                break;
                        }
                        //通知栏展示
                        showNotification(bundle, debugMsg);
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // The notification-received and notification-opened actions are only logged;
                // navigation is driven solely by custom messages.
                AppLogger.log("收到通知");
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                AppLogger.log("用户点击打开了通知");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
