package com.garririx.qlsmanagestation.widget.floatingView;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Chronometer;

import com.garririx.qlsmanagestation.ui.view.AliCallingActivity;
import com.garririx.qlsmanagestation.ui.view.AliTalkingActivity;

/**
 * The minimised call: a floating chronometer continuing from the "baseTime" extra (an
 * elapsedRealtime base). A tap goes back to the call: with a "summary" extra AliTalkingActivity is
 * opened again with it, otherwise the AliCallingActivity that was moved to the back is brought
 * forward. The window goes away when the service stops.
 */
public class FloatingViewService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long baseTime = intent != null ? intent.getLongExtra("baseTime", 0) : 0;
        final String summary = intent != null ? intent.getStringExtra("summary") : null;
        Chronometer chronometer = new Chronometer(this);
        chronometer.setBase(baseTime > 0 ? baseTime : SystemClock.elapsedRealtime());
        chronometer.setTextColor(Color.WHITE);
        chronometer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        chronometer.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC3399FF);
        bg.setCornerRadius(pad);
        chronometer.setBackground(bg);
        chronometer.setOnClickListener(v -> {
            Intent back;
            if (summary != null) {
                back = new Intent(this, AliTalkingActivity.class);
                back.putExtra("summary", summary);
                back.putExtra("ChronometerTime", chronometer.getBase());
            } else {
                back = new Intent(this, AliCallingActivity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(back);
            stopSelf();
        });
        chronometer.start();
        FloatWindowManager.getInstance().showWindow(this, chronometer);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.getInstance().dismissWindow();
        super.onDestroy();
    }
}
