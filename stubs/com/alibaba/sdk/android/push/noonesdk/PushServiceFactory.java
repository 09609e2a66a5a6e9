// Stand-in for the Aliyun push SDK's PushServiceFactory (not the real library).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Local push service: register succeeds once init was called and answers with a device id made
 * on this device; bindAccount succeeds for a non-empty account and answers with that account.
 * Callbacks run on the caller's thread. Pushes arrive through MessageReceiver intents.
 */
public class PushServiceFactory {
    private static Context appContext;
    private static final LocalService SERVICE = new LocalService();

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CloudPushService getCloudPushService() { return SERVICE; }

    private static class LocalService implements CloudPushService {
        private String deviceId;
        private String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            if (appContext == null) {
                if (callback != null) callback.onFailed("NOT_INIT", "PushServiceFactory.init was not called");
                return;
            }
            if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
            if (callback != null) callback.onSuccess(deviceId);
        }

        @Override
        public void bindAccount(String newAccount, CommonCallback callback) {
            if (newAccount == null || newAccount.isEmpty()) {
                if (callback != null) callback.onFailed("INVALID_ACCOUNT", "account is empty");
                return;
            }
            account = newAccount;
            if (callback != null) callback.onSuccess(newAccount);
        }
    }
}
