/*
 * Shows up to four response images for the current course, lets the student send one choice, and
 * greys the images out when answering is closed. onCreate sets up the views, builds the server
 * URLs and registers a receiver for the Action broadcast. It then starts GetDataTask, which parses
 * the server reply into chartletData and the answered and teacher_online flags. setViews then
 * starts GetBitmapTask to download the images and attaches click handlers. Tapping an image greys
 * the slots and runs SendResponseTask, and a failed send re-enables them. The fields data,
 * answered and teacher_online are shared between background tasks and the UI thread.
 */
package com.brarovik.student;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Response extends Activity{
	/**
	 * icon, iconBitmap and text are parallel arrays of four slots, indexed 0 to 3. iconBitmap
	 * keeps the colour originals so that enable can restore them after greying.
	 */
	ImageView[] icon;
	Bitmap[] iconBitmap;
	TextView[] text;
	String url,urlResponse,urlPost;
	/**
	 * Holds the raw body of the last POST. It is written in doInBackground and read in
	 * onPostExecute, and is "" when the request failed.
	 */
	String data;
	JSONObject result1;
	JSONArray chartlets;
	TextView noimage;
	boolean answered;
	boolean teacher_online;
	RelativeLayout rl;
	LinearLayout ll1;
	
	/**
	 * Row 0 holds chartlet ids, row 1 texts and row 2 image URLs, one column per slot; columns
	 * beyond the reply's entries stay null.
	 */
	String[][] chartletData;
	String course_id;
	/**
	 * Number of chartlets in the reply; slots at index num or above are hidden.
	 */
	int num;
	
	myBroadcastReceiver myReceiver;
    /**
     * The receiver reacts only to broadcasts with this action string.
     */
    String Action="com.brarovik.student.Response.Action";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.clickerhistory);
		
		// findViews calls setContentView again, so the response layout replaces clickerhistory
		// before any view lookup.
		findViews();
		setServer();
		
		myReceiver=new myBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Action);
        // Registered here and unregistered in onDestroy; the two calls pair up over the activity's
        // lifetime.
        this.registerReceiver(myReceiver, intentFilter);
		
		new GetDataTask().execute();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks, then decodes it. It returns null on
	 * an IOException, or when BitmapFactory cannot decode the bytes.
	 */
	private static Bitmap getBitmapFromURL(String imageUrl) 
	{ 
		Bitmap bitmap = null;
		try 
		{ 
			URL imageurl = new URL(imageUrl); 
	 
			InputStream is = imageurl.openStream(); 
		    ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		    byte[] data1 = new byte[1024]; 
		    int current = 0; 
		    
		    while ((current = is.read(data1,0,data1.length)) != -1) { 
		       baos.write(data1, 0, current); 
		       baos.flush(); 
		    } 
		     
		    byte[] result = baos.toByteArray(); 
	 
		    bitmap = BitmapFactory.decodeByteArray(result, 0, result.length); 
	    } 
		catch (IOException e) 
		{ 
			e.printStackTrace(); 
		} 
	     
		return bitmap; 
	}
	
	public void findViews(){
		// course_id is copied once from the static Course.course_id. Posts and broadcast matching
		// later use this copy.
		course_id = Course.course_id;
	    //get Views
		setContentView(R.layout.response);
		
	    icon = new ImageView[4];
	    iconBitmap = new Bitmap[4];
	    text = new TextView[4];

        num = 0;
	    
	    rl = (RelativeLayout)findViewById(R.id.response_layout);
	    
	    icon[0] = (ImageView)findViewById(R.id.imageButton1);
	    icon[1] = (ImageView)findViewById(R.id.imageButton2);
	    icon[2] = (ImageView)findViewById(R.id.imageButton3);
	    icon[3] = (ImageView)findViewById(R.id.imageButton4);
	    
	    text[0] = (TextView)findViewById(R.id.textView1);
	    text[1] = (TextView)findViewById(R.id.textView2);
	    text[2] = (TextView)findViewById(R.id.textView3);
	    text[3] = (TextView)findViewById(R.id.textView4);
	    
	    ll1 = (LinearLayout)findViewById(R.id.ll1);
	    
	    // The container stays hidden until GetBitmapTask has set the images.
	    rl.setVisibility(View.INVISIBLE);
	    
	    noimage = (TextView)findViewById(R.id.noimage);
	    noimage.setTextSize(24);
	    // A fully opaque ARGB text colour.
	    noimage.setTextColor(0xFFDE4E3E);
	    noimage.setText(getResources().getString(R.string.function_close));
	    noimage.setVisibility(View.INVISIBLE);
	}
	
	public void setServer(){
		url = "https://app.example";
		
		urlResponse = url+"/index.php/app/getChartlets";
		urlPost = url+"/index.php/app/postFeedback";
	}

	public void setViews(){
		// All four URL entries are passed, and GetBitmapTask skips the null ones left for missing
		// chartlets.
		new GetBitmapTask().execute(chartletData[2][0],chartletData[2][1],chartletData[2][2],chartletData[2][3]);
		
		for(int i=0;i<4;i++){
            // For example, with num=2, slots 2 and 3 are hidden and slots 0 and 1 get text and a
            // click listener.
            if(i>=num){
                text[i].setVisibility(View.GONE);
                icon[i].setVisibility(View.GONE);
            }else{
                // Copied to a final local so each anonymous listener sends its own slot's chartlet
                // id.
                final int index = i;
                text[i].setText(chartletData[1][i]);
                icon[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Greying first blocks a second tap while the post runs; only a failed
                        // send re-enables the slots.
                        unable();
                        new SendResponseTask().execute(chartletData[0][index]);
                    }
                });
            }
        }

        // With no chartlets, the message set in findViews is shown instead.
        if(num==0)
            noimage.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends a UTF-8 form POST with five fields, using a 2-second connect timeout and a 10-second
	 * read timeout. It returns the body only on status 200, and "" on any other status or on any
	 * exception.
	 */
	private String sendPostDataToInternet(String uriAPI,String user_id,String token,String course_id,String charlet_id){  
	    HttpPost httpRequest = new HttpPost(uriAPI);  
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("user_id",user_id));
	    params.add(new BasicNameValuePair("accessToken",token));
	    params.add(new BasicNameValuePair("course_id",course_id));
	    params.add(new BasicNameValuePair("chartlet_id",charlet_id));
	    params.add(new BasicNameValuePair("device","ANDROID"));

	    try {  
	        httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

	        HttpParams httpParameters = new BasicHttpParams();

	        int timeoutConnection = 2000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	        int timeoutSocket = 10000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        HttpClient httpclient = new DefaultHttpClient(httpParameters);
	        HttpResponse httpResponse = httpclient.execute(httpRequest);  
	        
	        if (httpResponse.getStatusLine().getStatusCode() == 200)   
	        {  
	            String strResult = EntityUtils.toString(httpResponse.getEntity());  
	            return strResult;
	        }  
	    } catch (ClientProtocolException e) {  
	        e.printStackTrace();
	        
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } catch (Exception e) {  
	    	e.printStackTrace();
	    }

	    return "";
	}  
	
	/**
	 * Only slots that hold a downloaded bitmap are disabled and greyed; slots without one keep
	 * their state.
	 */
	private void unable(){
		for(int i=0;i<4;i++){
			if(iconBitmap[i]!=null){
				icon[i].setEnabled(false);
				icon[i].setImageBitmap(convertGreyImg(iconBitmap[i]));
				text[i].setBackgroundResource(R.drawable.grayframe_2);
			}
		}
	}
	
	/**
	 * Restores all four slots. A slot with no bitmap gets setImageBitmap(null), which leaves it
	 * empty.
	 */
	private void enable(){
		for(int i=0;i<4;i++){
			icon[i].setEnabled(true);
			icon[i].setImageBitmap(iconBitmap[i]);
			text[i].setBackgroundResource(R.drawable.frame_yellow);
		}
	}
	
	public Bitmap convertGreyImg(Bitmap img)
    {
        if(img==null)
            return null;

        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 drops all colour, so drawing through this filter into a new same-size
        // ARGB_8888 bitmap gives a greyscale copy and leaves img unchanged.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        // draw the image through a zero-saturation filter to get a greyscale copy
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);;
         Canvas canvas = new Canvas(result);
         canvas.drawBitmap(img, 0, 0, paint);

        return result;

    }

    private class SendResponseTask extends AsyncTask<String,Void,String[]>{

        @Override
        protected void onPreExecute(){

        }

        @Override
        protected String[] doInBackground(String... params){
            // Runs off the main thread; the reply is stored in the shared data field rather than
            // returned.
            data = sendPostDataToInternet(urlPost, Brarovik.user_id, Brarovik.accessToken, course_id,params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String[] results){

            try {
                Log.w("post",data);
                // "" when the post failed, else the server's status: anything but OK sent nothing
                if(!new JSONObject(data).getString("status").equals("OK"))
                    throw new Exception(data);
            } catch (Exception e){
                // the slots come back, so the student can send again
                enable();
                Toast.makeText(Response.this, getResources().getString(R.string.internet_download),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            super.onPostExecute(results);
        }
    }

	private class GetDataTask extends AsyncTask<Void,Void,String[]>{
				
		@Override
		protected void onPreExecute(){

		}
		
		@Override
	    protected String[] doInBackground(Void... params){
	    	// The chartlet id is null here because this call only fetches the list.
	    	data = sendPostDataToInternet(urlResponse, Brarovik.user_id, Brarovik.accessToken, course_id,null);
	    	return null;
	    }

		@Override
		protected void onPostExecute(String[] results){
			
			Log.w("response", data);
	    	try{
	    		// When data is "", the JSONObject constructor throws, and the catch below shows
	    		// the download toast.
	    		result1 = new JSONObject(data);
	    		
	    		// Any status other than OK shows nothing, and the layout stays invisible.
	    		if(result1.getString("status").equals("OK")){
	    			
	    			chartlets = result1.getJSONArray("user_chartlets");
	    			chartletData = new String[3][4];
                    num = chartlets.length();
	    			
	    			for (int i=0;i<chartlets.length();i++){
	    				JSONObject combosObject=chartlets.getJSONObject(i);
	    				
	    				chartletData[0][i]=combosObject.getString("id");
	    				chartletData[1][i]=combosObject.getString("chartlet_text");
	    				chartletData[2][i]=combosObject.getString("file_url");
	    			}
	    			
	    			// Only the exact string "true" sets a flag; any other value gives false, and a
	    			// missing key throws into the catch.
	    			if(result1.getString("student_answered").equals("true"))
	    				answered = true;
	    			else
	    				answered = false;
	    			
	    			if(result1.getString("teacher_online").equals("true"))
	    				teacher_online = true;
	    			else
	    				teacher_online = false;
	    			
	    			// setViews runs only after both flags are set, because GetBitmapTask reads
	    			// them when it finishes.
	    			setViews();
	    		}
	    		
	    	}catch(Exception e){
	    		Toast.makeText(Response.this, getResources().getString(R.string.internet_download),
	    				Toast.LENGTH_SHORT).show();
				e.printStackTrace();
	    	}
	    	
	    	super.onPostExecute(results);
	    }
	}
	
	private class GetBitmapTask extends AsyncTask<String,Void,Bitmap[]>{
		
		@Override
		protected void onPreExecute(){}
		
		@Override
	    protected Bitmap[] doInBackground(String... params){
	    	
	    	// Always four slots; a null URL leaves its slot null instead of attempting a download.
	    	Bitmap[] bitmap=new Bitmap[4];
	    	for(int i=0;i<4;i++){
	    		if(params[i]!=null)
	    			bitmap[i]=getBitmapFromURL(params[i]);
	    	}
	    	
	    	return bitmap;
	    }

		@Override
		protected void onPostExecute(Bitmap[] results){
			
			// The originals are saved into iconBitmap before unable runs, so greying has bitmaps
			// to work from.
			for(int i=0;i<4;i++){
				icon[i].setImageBitmap(results[i]);
				iconBitmap[i]=results[i];
			}
			
			rl.setVisibility(View.VISIBLE);
			
			// An answered student gets greyed slots and the responsed message. Both the message
			// and the list are moved, to top margins 10 and 80.
			if(answered){
				unable();
				noimage.setText(getResources().getString(R.string.responsed));
			
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)noimage.getLayoutParams();
				lp.topMargin = 10;
				noimage.setLayoutParams(lp);
				
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)ll1.getLayoutParams();
				lp1.topMargin = 80;
				ll1.setLayoutParams(lp1);
				
				noimage.setVisibility(View.VISIBLE);
			}
			// The closed message appears only when the teacher is offline and the student has not
			// answered, so answered takes precedence.
			if(!teacher_online && !answered){
				unable();
				noimage.setText(getResources().getString(R.string.function_close));

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)noimage.getLayoutParams();
				lp.topMargin = 10;
				noimage.setLayoutParams(lp);
				
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)ll1.getLayoutParams();
				lp1.topMargin = 80;
				ll1.setLayoutParams(lp1);
				
				noimage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class myBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context,Intent intent){
            Bundle bundle = intent.getExtras();
            Log.w("bundle",bundle.toString());
            String course = bundle.getString("course_id");
            String status = bundle.getString("status");
            
            // Broadcasts for another course are ignored. A status of "on" enables the slots, and
            // any other status disables them.
            if(course.equals(course_id)){
	            if(status.equals("on")){
	            	enable();
	            }
	            else{
	            	unable();
	            }
            }
        }
    }
}
