/*
 * Receives callbacks from the JPush SDK and turns them into logs, in-app broadcasts or an activity
 * launch. Registration ids and custom message bodies go out on one shared action with different
 * extras. An arrived notification fans out into a playback broadcast plus four refresh broadcasts
 * for order lists, counts and messages. Tag, alias, tag-check and mobile-number results go to the
 * PushOperationHandler singleton before the base class sees them, and opening a notification
 * starts MainActivity with its title and text.
 */
package com.galsavik.driver.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galsavik.driver.MainActivity;

import app.util.Logger;

import push.PushOperationHandler;

public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onConnected(Context context, boolean isConnected) {
        // Logged at error level under this class's tag, as are most callbacks below, whatever
        // their severity.
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onConnected] " + isConnected);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onRegister] " + registrationId);
        // The registration id uses the same action as custom messages in onMessage, so receivers
        // tell them apart by the rid versus msg extra; setPackage keeps the broadcast inside this
        // app.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("rid", registrationId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The four operator-result callbacks share one pattern: the JPushMessage goes to the
     * PushOperationHandler singleton first, then the base implementation is still called.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //tag增删查改的操作会在此方法中回调结果。
        PushOperationHandler.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //查询某个tag与当前用户的绑定状态的操作会在此方法中回调结果。
        PushOperationHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushOperationHandler.getInstance().onAliasOperatorResult(context, jPushMessage);
        //设置/删除别名的操作会在此方法中回调结果。
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        //设置/删除手机号码的操作会在此方法中回调结果。
        PushOperationHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onMessage] " + customMessage);
        // Only the custom message's message text is forwarded, not its title or extras.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg", customMessage.message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onNotifyMessageArrived] " + notificationMessage);

        // The notification title goes out for playback, and setPackage limits this broadcast to
        // this app.
        Intent intentMsg = new Intent("BROADCAST_ACTION_PLAY_MSG");
        intentMsg.putExtra("BROADCAST_DATA_PLAY_MSG", notificationMessage.notificationTitle);
        intentMsg.setPackage(context.getPackageName());
        context.sendBroadcast(intentMsg);

        //刷新订单列表
        Intent intentRefresh = new Intent("BROADCAST_ACTION_REFRESH_ORDERLIST_DATA");
        // Unlike the playback broadcast, the four refresh intents carry no package, so any
        // receiver registered for these actions gets them; they carry no data and only signal a
        // reload.
        context.sendBroadcast(intentRefresh);
        //刷新订单顶部数量
        Intent intentRefreshHeadNumber = new Intent("BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA");
        context.sendBroadcast(intentRefreshHeadNumber);
        //刷新首页订单数量
        Intent intentRefreshHomeNumber = new Intent("BROADCAST_REFRESH_HOME_ORDER_NUMS");
        context.sendBroadcast(intentRefreshHomeNumber);
        //刷新消息
        Intent intentRefreshUnreadMsg = new Intent("BROADCAST_REFRESH_MSGS");
        context.sendBroadcast(intentRefreshUnreadMsg);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
        // Any failure while building or starting the intent is caught and dropped, so opening a
        // notification does not crash the receiver.
        try {
            //打开主界面
            Intent i = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            // Title and content are stored under JPush-style extra key names rather than keys of
            // this app.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            i.putExtras(bundle);
            // NEW_TASK is needed because a receiver Context is not an Activity; CLEAR_TOP reuses
            // an existing MainActivity in the task and finishes activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");

        Bundle bundle = intent.getExtras();
        // The extra tells which notification button was pressed; without it handling stops after a
        // debug log.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Logger.INSTANCE.debugWithTag("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
            Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            // Any value other than the three known extras lands here; every branch only logs and
            // takes no other action.
            Logger.INSTANCE.errorWithTag("PushMessageReceiver","[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        // Dismissal triggers no refresh, only a log.
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Here the base implementation runs before the log, unlike the operator results, where the
        // handler runs first.
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onNotificationSettingsCheck] isOn:" + isOn+",source:" + source);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // Command results are only logged; nothing is forwarded.
        Logger.INSTANCE.errorWithTag("PushMessageReceiver", "[onCommandResult] " + cmdMessage);
    }

}
