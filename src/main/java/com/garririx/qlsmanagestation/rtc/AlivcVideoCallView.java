package com.garririx.qlsmanagestation.rtc;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.adapter.ChartUserAdapter;
import com.garririx.qlsmanagestation.ui.bean.AliVideoBean;
import com.garririx.qlsmanagestation.ui.manager.AliRtcManage;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * The call screen of AliTalkingActivity: local preview, remote users, call timer and the hang-up,
 * camera, speaker and minimise buttons (the same controls as activity_ali_calling). The channel
 * work is done by AliRtcManage.
 */
public class AlivcVideoCallView extends FrameLayout {

    public interface AlivcVideoCallNotifyListener {
        /** isOut is true when no remote user is left in the channel. */
        void onUserOffLine(String userId, boolean isOut);

        /** The user hung up; the channel has been left. */
        void onLeaveChannel();

        /** Minimise was tapped; time is the timer base (elapsedRealtime). */
        void miniWindows(long time);
    }

    private final AliRtcManage mRtcManage = new AliRtcManage();
    private final ChartUserAdapter mUserListAdapter = new ChartUserAdapter();
    private final SophonSurfaceView mLocalView;
    private final Chronometer mTimer;
    private AlivcVideoCallNotifyListener mListener;

    public AlivcVideoCallView(Context context) {
        this(context, null);
    }

    public AlivcVideoCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_ali_calling, this, true);
        mLocalView = findViewById(R.id.sf_local_view);
        mTimer = findViewById(R.id.timer);
        RecyclerView users = findViewById(R.id.calling_group);
        users.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        users.setAdapter(mUserListAdapter);
        mRtcManage.setChartUserAdapter(mUserListAdapter);
        mRtcManage.setOnAliRtcRemoteUserListener(new AliRtcManage.OnAliRtcRemoteUserListener() {
            @Override
            public void onUserOffLine(String userId, boolean isOut) {
                if (mListener != null) mListener.onUserOffLine(userId, isOut);
            }

            @Override
            public void onUserOnLine(String userId) {
            }
        });

        findViewById(R.id.talking_hangup).setOnClickListener(v -> {
            leave();
            if (mListener != null) mListener.onLeaveChannel();
        });
        findViewById(R.id.switch_camera).setOnClickListener(v -> mRtcManage.switchCamera());
        final ImageView speaker = findViewById(R.id.talking_speaker);
        speaker.setOnClickListener(v -> {
            // The icon follows the engine's state: the focus icon means the earpiece is in use.
            if (mRtcManage.isSpeakerOn()) {
                speaker.setImageResource(R.drawable.icon_speak_focus);
                mRtcManage.closeAudio();
            } else {
                speaker.setImageResource(R.drawable.icon_speak_normal);
                mRtcManage.openAudio();
            }
        });
        findViewById(R.id.minimize_imageView).setOnClickListener(v -> {
            if (mListener != null) mListener.miniWindows(getVideoCallTime());
        });
    }

    public void setAlivcVideoCallNotifyListener(AlivcVideoCallNotifyListener listener) {
        mListener = listener;
    }

    /** Sets up the engine and the local view; the camera preview runs only when isVideo. */
    public void startPreview(boolean isVideo) {
        mRtcManage.startPreview((Activity) getContext(), mLocalView, isVideo);
    }

    /**
     * Starts the timer from chronometerTime (an elapsedRealtime base, 0 for a new call) and joins
     * the bean's channel. AliRtcManage picks the credentials of the protector entry whose id is
     * UserUtils.getUserId(), which callers pass here as userId.
     */
    public void authAndJoin(String userId, long chronometerTime, AliVideoBean aliVideoBean) {
        mTimer.setBase(chronometerTime > 0 ? chronometerTime : SystemClock.elapsedRealtime());
        mTimer.start();
        mRtcManage.joinChannel(aliVideoBean);
    }

    /** Leaves the channel, releases the engine and stops the timer. */
    public void leave() {
        mTimer.stop();
        mRtcManage.handoff();
        mRtcManage.release();
    }

    /** The timer base (elapsedRealtime), from which a minimised or reopened call keeps counting. */
    public long getVideoCallTime() {
        return mTimer.getBase();
    }
}
