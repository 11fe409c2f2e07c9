/*
 * Code-built audio player bar that shows a downloading label until its MediaPlayer finishes
 * asynchronous preparation, then swaps in a play/pause button, a 0–100 seek bar and an mm:ss time
 * label. setURL posts the data-source setup to a Handler, and onPrepared starts a task that polls
 * every 100 ms to refresh the time and the seek bar. Seeking stops that polling while the thumb is
 * dragged and restarts it after the seek. destroy stops polling and releases the player, so the
 * instance cannot play again afterwards.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.util.Helper;

public class Player extends LinearLayout{
	MediaPlayer mp;
	ImageButton playbtn;
	SeekBar timebar;
	TextView timetext;
	/**
	 * handler runs the progress polling and h runs only audioTask, so removing progress callbacks
	 * never cancels a pending load.
	 */
	Handler handler;
	String url;
	TextView tmp;
	Handler h;
	Context ctext;
	
	public Player(Context context) {
		super(context);
		tmp = new TextView(context);
		tmp.setText(getResources().getString(R.string.audio_downloading));
		tmp.setTextSize(20);
		tmp.setTextColor(0xFFFFFFFF);
		mp = new MediaPlayer();
		handler = new Handler();
		h = new Handler();
		playbtn = new ImageButton(context);	
		timebar = new SeekBar(context);
		timetext = new TextView(context);
		ctext	= context;
		timetext.setText("00:00");
		timetext.setTextColor(0xFFFFFFFF);
		
		this.setBackgroundResource(R.drawable.play_bg);
		this.setGravity(Gravity.CENTER);
		timebar.setMax(100);
		timebar.setMinimumWidth(500);
		
		Drawable d = getResources().getDrawable(R.drawable.seekbar_style);
		timebar.setProgressDrawable(d);
		timebar.setThumb(getResources().getDrawable(R.drawable.music_1));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.weight= 3; 
		lp.gravity = Gravity.CENTER;
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		lp2.rightMargin = Helper.dpToPixel(getResources(), 10);
		timebar.setLayoutParams(lp);
		timetext.setLayoutParams(lp2);
		playbtn.setImageResource(R.drawable.play);
		playbtn.setBackgroundColor(0x00000000);

		
		playbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				

				// Toggles playback and swaps the icon; the button stays hidden until onPrepared,
				// so it cannot start playback before preparation.
				if(mp.isPlaying()){
					mp.pause();
					playbtn.setImageResource(R.drawable.play);
				}
				else{
					mp.start();
					playbtn.setImageResource(R.drawable.pause);
				}
			}
		});
		
		timebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				handler.removeCallbacks(mUpdateTimeTask);
				int totalDuration = mp.getDuration();
				// Maps the 0–100 seek position to milliseconds: progress 25 on a 200000 ms clip
				// seeks to 50000 ms.
				int currentPosition = seekBar.getProgress()*totalDuration/100;				
				mp.seekTo(currentPosition);
				updateProgressBar();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops polling so the task does not overwrite the thumb position while the user
				// drags it.
				handler.removeCallbacks(mUpdateTimeTask);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
		
		mp.setOnPreparedListener( new MediaPlayer.OnPreparedListener(){

			@Override
			public void onPrepared(MediaPlayer mp) {
				tmp.setVisibility(View.GONE);
				playbtn.setVisibility(View.VISIBLE);
				timebar.setVisibility(View.VISIBLE);
				timetext.setVisibility(View.VISIBLE);
				updateProgressBar();
			}});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only the icon is reset; the polling task keeps running after completion.
				playbtn.setImageResource(R.drawable.play);
			}
		});
		
		setOrientation(LinearLayout.HORIZONTAL);
		playbtn.setVisibility(View.GONE);
		timebar.setVisibility(View.GONE);
		timetext.setVisibility(View.GONE);
		addView(tmp);
		addView(playbtn);
		addView(timebar);
		addView(timetext);
		
	}
	
	 public void updateProgressBar() {
	        // Schedules one run after 100 ms, and the task then re-posts itself, so a second call
	        // without removeCallbacks would start a second polling chain.
	        handler.postDelayed(mUpdateTimeTask, 100);
	 }   
	 
		Runnable mUpdateTimeTask = new Runnable() {
	           public void run() {
	   		
	   			int totalDuration = mp.getDuration();
	               int currentDuration = mp.getCurrentPosition();
	       
	               // Formats milliseconds as zero-padded mm:ss: 125000 ms gives 125 s, min 2, sec
	               // 5, text "02:05".
	               int sec = currentDuration / 1000;
	      		 int min = sec / 60;
	      		 sec = sec % 60;
	      		 
	      		 String time = "";
	      		 if(min < 10)
	      			 time += "0";
	      		 time += min +":";
	      		 if(sec < 10)
	      			 time += "0";
	      		 time += sec;
	               timetext.setText(time);
	               
	              // Percentage of the clip played: 50000 ms of 200000 ms gives 25.
	              int progress = currentDuration*100/totalDuration;
	             timebar.setProgress(progress);

	               
	               handler.postDelayed(this,100);
	           }
	        }; 
		
		private Runnable audioTask = new Runnable(){
			@Override
			public void run() {
				try
				{
					mp.setDataSource(ctext, Uri.parse(url));
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.prepareAsync();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		
		public void setURL(String u){
			url = u;
			// audioTask runs on the looper of the thread that built this view; prepareAsync
			// returns at once and onPrepared fires later.
			h.post(audioTask);
		}
		
		public void destroy(){
			handler.removeCallbacks(mUpdateTimeTask);
			try {
				mp.stop();
			} catch (IllegalStateException e) {
				// Not yet prepared; release below still frees the player.
			}
			mp.release();
		}
}
