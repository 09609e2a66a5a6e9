// Stand-in for the Aliyun push SDK's CloudPushService (not the real library).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);
    void bindAccount(String account, CommonCallback callback);
}
