/*
 * Turns incoming push notifications into call-screen launches or hang-up events. The summary JSON
 * is parsed into an AliVideoBean, and its content string is parsed again into a Content. If the
 * summary lacks "hangOff", the local user id is matched against the protector list, and on a match
 * AliRingingActivity is started, at once or after a 2100 ms delay when the splash screen is on
 * top. A hang-off summary is instead posted on RxBus as event 114. The field preTime is shared by
 * both launch paths and keeps launches from repeating within a short window; the other callbacks
 * only log.
 */
package com.garririx.qlsmanagestation.model.brodcast;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.garririx.qlsmanagestation.ManageStation;
import com.garririx.qlsmanagestation.bus.RxBus;
import com.garririx.qlsmanagestation.bus.event.MessageEvent;
import com.garririx.qlsmanagestation.ui.bean.AliVideoBean;
import com.garririx.qlsmanagestation.ui.bean.Content;
import com.garririx.qlsmanagestation.ui.bean.ProtectorData;
import com.garririx.qlsmanagestation.ui.view.AliRingingActivity;
import com.garririx.qlsmanagestation.util.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyMessageReceiver extends MessageReceiver {

	public static final String REC_TAG = "receiver";
	private AliVideoBean mSummary;
	/**
	 * Wall-clock milliseconds of the last ringing-screen launch, or 0 before the first one. For
	 * example, a notification at 10000 with preTime 9000 is 1000 ms later, which is not above
	 * 1500, so no screen opens.
	 */
	private long preTime = 0L;

	@Override
	public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		Log.i(REC_TAG,"summary: "+summary);
		// This is stored in a field, not a local. The delayed callback below reads mSummary when
		// the timer fires, so a notification that arrives during the wait replaces the content
		// that gets passed on.
		mSummary = GsonUtil.INSTANCE.toObj(summary, AliVideoBean.class);
		// The content is a JSON string nested inside the summary, so it needs a second parse.
		Content content = GsonUtil.INSTANCE.toObj(mSummary.getContent(), Content.class);
		synchronized (this) {
			//判断是否为挂断消息
			if (!summary.contains("hangOff")) {
				//根据后台发送至用户的用户集合和本地用户id进行比较接听电话
				String userId = ManageStation.getUserId() + "";
				for (ProtectorData data : content.getProtectorDataList()) {
					if (userId.equals(data.getUserId())) {
						// Only the top task is requested. topName becomes "" when there is no task
						// or no top activity, and "" never matches the checks below.
						List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
						ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
						String topName = cn == null ? "" : cn.getClassName();
						if (topName.contains("SplashActivity") && ManageStation.isLogin()) {
							//启动页时延迟后再弹出来电界面
							Log.i("MPS:AgooMessageReceiver", "onNotification: -------" + preTime);
							// First debounce check, made before scheduling. A notification
							// arriving within 1500 ms of the last launch schedules nothing.
							if (preTime == 0 || System.currentTimeMillis() - preTime > 1500) {
								Flowable.timer(2100, TimeUnit.MILLISECONDS)
										.subscribeOn(Schedulers.computation())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe((time) -> {
											// The time is checked again after the 2100 ms wait,
											// because the immediate path may have launched and set
											// preTime while the timer ran.
											if (preTime == 0 || System.currentTimeMillis() - preTime > 1000) {
												Intent intent = new Intent(context, AliRingingActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent.putExtra("summary", mSummary.getContent());
												context.startActivity(intent);
												// This runs on the main thread via observeOn, so the
												// launch and the preTime update happen there.
												preTime = System.currentTimeMillis();
											}
										});
							}
						} else {
							// No new ringing screen opens if a ringing or calling screen is
							// already on top, or if the last launch was within 1500 ms.
							if (!topName.contains("AliRingingActivity") && !topName.contains("AliCallingActivity")
								&& (preTime == 0 || System.currentTimeMillis() - preTime > 1500)) {
								Intent intent = new Intent(context, AliRingingActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("summary", mSummary.getContent());
								context.startActivity(intent);
								preTime = System.currentTimeMillis();
							}
						}
						// The loop stops at the first matching protector, so a single notification
						// never launches more than once, even if the user id appears twice.
						break;
					}
				}
			} else {
				// Every summary that contains "hangOff" goes here, whether or not the user is in
				// the list.
				RxBus.Companion.getDefault().post(new MessageEvent(114, "hangOff"));
			}
		}
	}

	/**
	 * This method and the remaining callbacks below only log their input and change no state.
	 */
	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {
		Log.i(REC_TAG, "onMessage: "+cPushMessage);
	}

	@Override
	public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		Log.i(REC_TAG, "onNotificationOpened: "+summary);
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
		Log.i(REC_TAG, "onNotificationClickedWithNoAction: "+summary);
	}

	@Override
	protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
		Log.i(REC_TAG, "onNotificationReceivedInApp: "+summary);
	}

	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		Log.i(REC_TAG, "onNotificationRemoved: "+messageId);
	}
}
