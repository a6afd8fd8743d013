/*
 * Shows a confirm dialog for a received JPush notification and, on confirm, opens the screen that
 * matches the push. initData reads the intent extras and parses the notification JSON. It then
 * fills the views found in initView and plays the default sound. The confirm button hands the same
 * extras to dispatchNotification, which builds one Intent from the push's tag and state. If the
 * app's alert flag is off, it first relaunches WelcomeActivity and opens the target three seconds
 * later.
 */
package com.lorlatec.wuye.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.wuye.JZYmanageApplication;
import com.lorlatec.wuye.R;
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
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.utils.SoundManager;

import util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到通知之后的alert对话框
 */
public class DialogAlertActivity extends BaseActivity {
    private View verticalLine;
    private TextView titleView;
    private View iconView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    /**
     * Parsed once in initData; both bindDialogContent (title, message, sound) and
     * dispatchNotification (routing) read it, so it must be set before either runs.
     */
    private JpushNotificaitonMsg notification;//推送消息实体
    /**
     * Kept from initData so the confirm click can route with the same bundle; its
     * "cn.jpush.android.MESSAGE" string is also the dialog text.
     */
    private Bundle extras;//通知附带的数据
    private SoundManager soundManager; //声音管理器

    @Override
    public void initData() {
        // Parsing comes before binding because bindDialogContent reads notification. Binding also
        // writes to the views looked up in initView, so those must already be found.
        extras = getIntent().getExtras();
        parseNotification(extras);
        bindDialogContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_dialog;
    }

    @Override
    public void initView() {

        verticalLine = findView(R.id.view_vertical_line);
        titleView = (TextView) findView(R.id.textView_title);
        iconView = findView(R.id.imageView_icon);
        messageView = (TextView) findView(R.id.textView_message);
        leftButton = (Button) findView(R.id.button_left);
        rightButton = (Button) findView(R.id.button_right);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog. Confirm routes first and then closes.
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                try {
                    // Any exception from routing is only printed, so the dialog still finishes
                    // even when no screen was opened.
                    dispatchNotification(extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    /**
     * 处理推送消息
     */
    private void dispatchNotification(Bundle extras) throws Exception {
        // With no parsed notification nothing is started; the caller's finish still closes the
        // dialog.
        if (notification != null) {
            Intent intent = new Intent();
            // Only the target intent gets NEW_TASK; intent2 below also clears the top so the entry
            // screen starts fresh.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int state = notification.getState();
            int tag = notification.getTag();
            final int tagId = notification.getTag_id();
            // The badge value is read but not used.
            notification.getBadge();
            String status = notification.getStatus();
            String is_hreceiver = notification.getIs_hreceiver();
            // Routing key: tags 1 and 2 are task pushes, tag 3 is a work order routed by state,
            // tag 5 opens the patrol-track dialog, and any other tag falls back to MainActivity.
            switch (tag) {
                case 1:
                case 2:
                    // Users allowed to assign orders get the allocation detail screen. Others get
                    // their own task description, which carries kind 1 plus the state and tag as
                    // strings.
                    if (PermissionEntity.getInstance().isAssignOrder()) {
                        intent.putExtra("taskid", tagId + "");
                        intent.setClass(context, AwaitAllocationDetailActivity.class);
                    } else {
                        intent.putExtra("taskid", tagId + "");
                        intent.putExtra("taskkind", 1);
                        intent.putExtra("taskstatus", state + "");
                        intent.putExtra("tasktype", tag + "");
                        intent.setClass(context, MyTaskDescriptionActivity.class);
                    }

                    break;
                case 3:
                    // 工单推送，按状态跳转到对应界面
                    switch (state) {
                        case 100:
                            intent.setClass(this, BacklogActivity.class);
                            break;
                        case 102:
                            intent.setClass(this, SendOrdersCentreActivity.class);
                            // All three work-order flags on the shared PermissionEntity singleton
                            // are switched on before the centre opens with type "2".
                            PermissionEntity.getInstance().setWorkOrderUnassign(true);
                            PermissionEntity.getInstance().setWorkOrderAssign(true);
                            PermissionEntity.getInstance().setWorkOrderOvertime(true);
                            intent.putExtra("type", 2 + "");
                            break;
                        case 103:
                            intent.setClass(context, WorkOrderAwaitAllocationDetailActivity.class);
                            intent.putExtra("taskid", tagId + "");
                            intent.putExtra("receiverid", userInfo.getUserId() + "");
                            intent.putExtra("is_hreceiver", is_hreceiver);
                            intent.putExtra("status", status);
                            intent.putExtra("is_pustdue", false);
                            break;
                        case 104:
                            intent.setClass(context, ProjectOrderActivity.class);
                            intent.putExtra("type", 3 + "");
                            break;
                        case 105:
                            intent.setClass(context, WorkOrderAwaitAllocationDetailActivity.class);
                            intent.putExtra("taskid", tagId + "");
                            intent.putExtra("receiverid", userInfo.getUserId() + "");
                            intent.putExtra("is_hreceiver", is_hreceiver);
                            intent.putExtra("status", status);
                            intent.putExtra("is_pustdue", false);
                            break;
                        case 106:
                            intent.setClass(this, SendOrdersCentreActivity.class);
                            break;
                        case 107:
                            intent.setClass(context, AlreadyStartDetailActivity.class);
                            intent.putExtra("taskid", tagId + "");
                            intent.putExtra("type", 2 + "");
                            break;
                        // The grab-order detail takes the id under the key "id" rather than
                        // "taskid".
                        case 108://抢单状态
                            intent.setClass(this, GrabOrderDetailActivity.class);
                            intent.putExtra("id", tagId + "");
                            break;
                        case 109:
                            intent.setClass(this, BacklogActivity.class);
                            break;
                        case 110:
                            intent.setClass(this, BacklogActivity.class);
                            break;
                        case 111:
                            intent.setClass(this, SendOrdersAwaitComleteDetailActivity.class);
                            intent.putExtra("taskid", tagId + "");
                            intent.putExtra("receiverid", userInfo.getUserId() + "");
                            intent.putExtra("is_hreceiver", is_hreceiver);
                            intent.putExtra("status", status);
                            intent.putExtra("is_pustdue", false);
                            break;
                    }
                    break;
                case 5:
                    intent.setClass(context, DialogAlertMytrackActivity.class);//跳转到巡更轨迹界面
                    break;
                default:
                    intent.setClass(context, MainActivity.class);
                    break;
            }
            // A final copy is needed so the delayed Runnable below can capture it.
            final Intent localIntent = intent;

            Intent intent2 = new Intent();
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // When the flag is off, WelcomeActivity starts first and the target follows 3000 ms
            // later, giving startup time to run. The no-argument Handler uses the Looper of the
            // calling thread, which is the UI thread here because this runs from onClick.
            if (!JZYmanageApplication.alertEnabled) {  // 如果应用已经被杀掉，需要重启应用，等待初始化数据完毕
                context.startActivity(intent2.setClass(context, WelcomeActivity.class));// 启动程序入口
                // 3秒后跳转到目标界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after this dialog has already finished, so it starts the
                        // activity through the held context rather than through this screen.
                        context.startActivity(localIntent);
                    }
                }, 3000);
            } else {
                context.startActivity(localIntent);
            }
            finish();
        }
    }


    /**
     * The EXTRA bundle value is a JSON object whose "pjson" field is itself a JSON string. That
     * inner string is what maps onto JpushNotificaitonMsg. If either parse step throws
     * JSONException, json stays null when it is passed to fromJson.
     */
    private void parseNotification(Bundle bundle) {
        String json = null;
        try {
            json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA")).getString("pjson");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notification = JsonUtils.fromJson(json, JpushNotificaitonMsg.class);
    }

    private void bindDialogContent() {
        // These defaults are set for every push; only the grab-order case below changes the title
        // and body.
        titleView.setText("提示");
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.sure);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        messageView.setText(extras.getString("cn.jpush.android.MESSAGE"));
        soundManager = SoundManager.getInstance(getApplication());
        // For tag 3 with state 108 (grab order), the push message becomes the title and the order
        // address becomes the body. Every branch plays the same default sound.
        int tag = notification.getTag();
        switch (tag) {
            case 3:
                int state = notification.getState();
                switch (state) {
                    case 108:
                        titleView.setText(extras.getString("cn.jpush.android.MESSAGE"));
                        messageView.setText(notification.getAddress());
                        soundManager.play(SoundManager.DEFAULT_SOUND);
                        break;
                    default:
                        soundManager.play(SoundManager.DEFAULT_SOUND);
                        break;
                }
                break;
            default:
                soundManager.play(SoundManager.DEFAULT_SOUND);
                break;
        }
    }
}
