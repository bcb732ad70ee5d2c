package push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import app.util.Logger;

/**
 * Receives the results of the push SDK's tag, alias and mobile-number operations. The app starts
 * none of these operations, so a result is only logged.
 */
public class PushOperationHandler {
    private static final PushOperationHandler INSTANCE = new PushOperationHandler();

    public static PushOperationHandler getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.INSTANCE.debugWithTag("PushOperationHandler", "[onTagOperatorResult] " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.INSTANCE.debugWithTag("PushOperationHandler", "[onCheckTagOperatorResult] " + jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.INSTANCE.debugWithTag("PushOperationHandler", "[onAliasOperatorResult] " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.INSTANCE.debugWithTag("PushOperationHandler", "[onMobileNumberOperatorResult] " + jPushMessage);
    }
}
