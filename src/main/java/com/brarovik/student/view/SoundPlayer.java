/*
 * Plays one audio URL with a play/pause button, a 0-100 seek bar and elapsed and total time
 * labels. init must run first: it binds the child views, creates the MediaPlayer and two Handlers,
 * and wires the listeners; setURL then posts a task that sets the data source and prepares
 * asynchronously. Once prepared, the loading label is hidden, the controls and total time appear,
 * and mUpdateTimeTask reposts itself every 100 ms to refresh the elapsed time and bar. Dragging
 * halts that loop and seeks to the matching fraction of the duration; destroy stops the loop and
 * releases the player.
 */
package com.brarovik.student.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SoundPlayer extends LinearLayout {
    ImageButton imageButton;
    SeekBar seekbar;
    TextView progressBar, txtCurrentTime, txtTotalTime;
    LinearLayout linearLayout;
    MediaPlayer mediaPlayer;
    String url;
    Handler timeHandler, audioHandler;
    Context context;

    // Refreshes the elapsed time and seek bar every 100 ms while scheduled
    Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            int finalTime = mediaPlayer.getDuration();
            int startTime = mediaPlayer.getCurrentPosition();
            // Formats milliseconds as mm:ss: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
            // shown as 02:05.
            txtCurrentTime.setText(String.format(
                    Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(startTime),
                    TimeUnit.MILLISECONDS.toSeconds(startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime))));

            // Scales the position to the bar's 0-100 range against the duration.
            int progress = Utils.numberQuotient(startTime * 100, finalTime);
            seekbar.setProgress(progress);

            // Reposts itself, so the loop runs until removeCallbacks is called.
            timeHandler.postDelayed(this, 100);
        }
    };

    public SoundPlayer(Context context) {
        super(context);
    }

    public SoundPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundPlayer(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void init(Context context) {
        try {
            imageButton = findViewById(R.id.imageButton);
            seekbar = findViewById(R.id.seekBar);
            progressBar = findViewById(R.id.progressBar);
            linearLayout = findViewById(R.id.linearLayout);
            txtCurrentTime = findViewById(R.id.txtCurrentTime);
            txtTotalTime = findViewById(R.id.txtTotalTime);
            mediaPlayer = new MediaPlayer();
            // Handlers created with no Looper bind to the calling thread's Looper, so the posted
            // tasks run on that thread.
            timeHandler = new Handler();
            audioHandler = new Handler();
            this.context = context;

            seekbar.setMax(100);
            seekbar.setMinimumWidth(500);

            imageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows what the next tap will do: img_playing while paused,
                    // img_pause while playing.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imageButton.setImageResource(R.drawable.img_playing);
                    } else {
                        mediaPlayer.start();
                        imageButton.setImageResource(R.drawable.img_pause);
                    }
                }
            });

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Halting updates during a drag keeps the loop from moving the thumb under the
                    // user's finger.
                    timeHandler.removeCallbacks(mUpdateTimeTask);
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Removing the task again before restarting it keeps two update loops from
                    // running at once.
                    timeHandler.removeCallbacks(mUpdateTimeTask);
                    int totalDuration = mediaPlayer.getDuration();
                    // Converts the percentage back to milliseconds: 40 on a 200000 ms track seeks
                    // to 80000 ms.
                    int currentPosition = (seekBar.getProgress() * totalDuration / 100);
                    mediaPlayer.seekTo(currentPosition);

                    updateProgressBar();
                }
            });

            // Runs once prepareAsync completes; swaps the loading label for the seek bar and time
            // row and starts the update loop.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mdPlayer) {
                    progressBar.setVisibility(View.GONE);
                    seekbar.setVisibility(View.VISIBLE);

                    linearLayout.setVisibility(View.VISIBLE);

                    int finalTime = mediaPlayer.getDuration();
                    txtTotalTime.setText(String.format(
                            Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(finalTime),
                            TimeUnit.MILLISECONDS.toSeconds(finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime))));

                    updateProgressBar();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    imageButton.setImageResource(R.drawable.img_playing);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // resets the icon.
                    progressBar.setText("音檔下載失敗");
                    progressBar.setTextColor(Color.RED);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // Does nothing before init or when the player is not playing.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imageButton.setImageResource(R.drawable.img_playing);
        }
    }

    public void updateProgressBar() {
        timeHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Must follow init, since audioHandler and mediaPlayer are created there.
     */
    public void setURL(String url){
        this.url = url;
        audioHandler.post(audioTask);
    }

    private Runnable audioTask = new Runnable() {
        public void run() {
            try {
                // MediaPlayer accepts a data source only in its idle state, so a second setURL on
                // the same player fails and the exception is printed.
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * After this the player is released and timeHandler is null, so the view needs init again
     * before any further use.
     */
    public void destroy() {
        timeHandler.removeCallbacks(mUpdateTimeTask);
        timeHandler = null;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Not yet prepared; release below still frees the player.
        }
        mediaPlayer.release();
    }
}
