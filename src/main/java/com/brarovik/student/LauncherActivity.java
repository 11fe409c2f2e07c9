/*
 * Shows the launch screen and moves on to the login screen after about 1.5 seconds or on the first
 * touch, whichever comes first. A daemon Timer checks both conditions every millisecond on its own
 * thread. When one holds, the Timer posts MESSAGE_JUMP to a Handler created with the activity and
 * cancels itself. The handler finishes this activity, starts LoginActivity and fades between them.
 * onDestroy cancels the timer and any pending jump.
 */
package com.brarovik.student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.brarovik.student.ui.login.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Written by onTouchEvent and polled by the timer task.
     */
    private boolean mIsTouched = false;
    private Timer mTimer;
    private final static int MESSAGE_JUMP = 0;
    /**
     * Reference point for the 1.5 second limit, taken just before the task is scheduled.
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        try {
            mTimer = new Timer(true);
            mStartTime = System.currentTimeMillis();

            // A delay of 0 and a period of 1 ms, so the checks start at once and repeat as often
            // as the timer allows.
            mTimer.schedule(mTimerTask, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimerHandler.removeMessages(MESSAGE_JUMP);
        super.onDestroy();
    }

    // Leaves the launch screen after 1.5 seconds or as soon as the screen is touched
    private final TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // scheduledExecutionTime is the planned time of this run; with mStartTime at t, the
            // run planned for t+1501 is the first to pass the time check.
            if (mTimerTask.scheduledExecutionTime() - mStartTime > 1500 || mIsTouched) {
                Message message = new Message();
                message.what = MESSAGE_JUMP;
                mTimerHandler.sendMessage(message);
                // Cancelling both the timer and the task stops further runs, so only one jump
                // message is sent.
                mTimer.cancel();
                cancel();
            }
        }
    };

    private final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_JUMP:
                    // This screen is finished before the login screen starts, so back from login
                    // does not return here.
                    LauncherActivity.this.finish();
                    Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press sets the flag, while returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouched = true;
        }
        return true;
    }

}
