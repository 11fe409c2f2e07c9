/*
 * Audio player bar inflated from a layout, whose child views are bound by id in Init; it works
 * like Player but uses the img_playing/img_pause icons and adds an external Pause. Init must run
 * after the children exist and before setURL, because it creates the MediaPlayer and the Handlers
 * that setURL, the polling task and destroy use. Any exception in Init is printed and not
 * rethrown.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarovik.student.R;

public class Player2 extends LinearLayout{
	MediaPlayer mp;
	ImageButton playbtn;
	SeekBar timebar;
	TextView timetext;
	Handler handler;
	String url;
	TextView tmp;
	Handler h;
	Context ctext;
	
	public Player2(Context context) {
		super(context);
	}

	/**
	 * Inflation constructor; nothing is wired up until Init is called.
	 */
	public Player2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Player2(Context context, AttributeSet attrs,int defStyle) 
	{
		this(context, attrs);
	}
	
	/**
	 * Pauses only when a player exists and is playing, and resets the icon to img_playing.
	 */
	public void Pause(){
		if (mp != null && mp.isPlaying()){
			mp.pause();
			playbtn.setImageResource(R.drawable.img_playing);
		}
				
	}
	
	public void Init(Context context)
	{
		try
		{
			// findViewById searches this layout's own descendants, so these ids must be present in
			// the inflated content.
			tmp = (TextView)findViewById(R.id.tmp);
			playbtn= (ImageButton)findViewById(R.id.playbtn);	
			timebar = (SeekBar)findViewById(R.id.timebar);
			timetext = (TextView)findViewById(R.id.timetext);
			mp = new MediaPlayer();
			handler = new Handler();
			h = new Handler();
			ctext	= context;

			timebar.setMax(100);
			timebar.setMinimumWidth(500);
	
			playbtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(mp.isPlaying()){
						mp.pause();
						playbtn.setImageResource(R.drawable.img_playing);
					}
					else{
						mp.start();
						playbtn.setImageResource(R.drawable.img_pause);
					}
				}
			});
			
			timebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					handler.removeCallbacks(mUpdateTimeTask);
					int totalDuration = mp.getDuration();
					// Converts 0–100 progress to milliseconds: progress 40 on a 300000 ms clip
					// seeks to 120000 ms.
					int currentPosition = seekBar.getProgress()*totalDuration/100;				
					mp.seekTo(currentPosition);
					updateProgressBar();
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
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
					playbtn.setImageResource(R.drawable.img_playing);
				}
			});
			
			// The controls stay hidden until onPrepared; tmp, the loading view, keeps whatever
			// visibility the layout gives it.
			playbtn.setVisibility(View.GONE);
			timebar.setVisibility(View.GONE);
			timetext.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			if(e!=null){
				e.printStackTrace();
			}
			
		}

	}
	
	 public void updateProgressBar() {
	        // Posts the first run 100 ms later; the task then re-posts itself every 100 ms until
	        // destroy or a seek removes it.
	        handler.postDelayed(mUpdateTimeTask, 100);
	 }   
	 
		Runnable mUpdateTimeTask = new Runnable() {
	           public void run() {
	   		
	   			int totalDuration = mp.getDuration();
	               int currentDuration = mp.getCurrentPosition();
	       
	               // Example: 61000 ms gives sec 61, then min 1 and sec 1, text "01:01".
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
			// audioTask runs on h's looper, the thread that called Init; prepareAsync returns at
			// once and onPrepared shows the controls later.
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
