/*
 * Shows a splash screen, then opens the login screen after about 1.5 seconds or at the first
 * touch, whichever comes first. A daemon Timer polls every millisecond on its own thread, reading
 * the start time and the touched flag that onTouchEvent sets. When either condition holds, the
 * timer posts message 0 to a main-thread Handler, which finishes this activity and starts
 * LoginActivity with a fade transition. onDestroy stops the timer and drops any queued message, so
 * a destroyed splash does not open the login screen.
 */
package com.brarovik.student;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brarovik.student.ui.login.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends AppCompatActivity{

    private AnimationDrawable animationDrawable;
    private ImageView animationIV;
    private Timer timer;
    private long startTime;
    private boolean touched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_logo);
            ImageView logo = (ImageView) findViewById(R.id.imageViewLogo);

            // poll every millisecond until the splash time is over or the screen is touched
            timer = new Timer(true);
            // startTime has to be set before scheduling, because the task compares each run's
            // planned time against it and with a delay of 0 the first run can start at once.
            startTime = System.currentTimeMillis();
            timer.schedule(task, 0, 1);
        } catch (Exception e) {
            if (e!=null)
                e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only the initial press counts. Returning true consumes every touch event, so the
        // activity keeps receiving the rest of the gesture.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            touched = true;

        return true;
    }

    private final TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // scheduledExecutionTime is this run's planned start, so a run planned at
            // startTime+1501 passes the test. The touched flag, set on the UI thread, can end the
            // wait earlier.
            if(task.scheduledExecutionTime()-startTime > 1500 || touched == true) {
                Message message = new Message();
                message.what = 0;
                // The task runs on the timer thread, so navigation is handed to the main-thread
                // handler. Cancelling both the timer and the task stops polling, so only one
                // message is sent.
                timerHandler.sendMessage(message);
                timer.cancel();
                cancel();
            }
        }
    };

    private final Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    LogoActivity.this.finish();
                    Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                    LogoActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
                default:break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy(){
        if (timer != null)
            timer.cancel();
        // Discards a message that is already queued but not yet handled when the activity is
        // destroyed.
        timerHandler.removeMessages(0);
        super.onDestroy();
    }
}
