/*
 * Shows a read-only review of one past clicker question, or the list of peers to evaluate, for the
 * signed-in user. onCreate starts GetDataTask, which posts the clicker id on a worker thread and
 * leaves the raw reply in the shared field data. Its onPostExecute parses that reply on the UI
 * thread into many parallel String arrays held as fields. A reply whose is_evaluation is "NO" is
 * drawn by dynamicAddView as the question, its combo sub-questions or options, the user's answers
 * and correctness badges. A reply whose is_evaluation is "YES" fills peerInMyGroupList, which
 * peerView lists. Tapping a peer sets the static isPeer flag and reruns GetDataTask for that peer,
 * and Back while isPeer is set reloads the first question instead of closing.
 */
package com.brarovik.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.brarovik.student.entity.PeerEntity;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.ui.component.MyRadioButton2;
import com.brarovik.student.ui.component.MyRadioButtonGroup2;
import com.brarovik.student.ui.component.Player;
import com.brarovik.student.ui.component.Player2;
import com.brarovik.student.ui.course.ChapterHistoryActivity;
import com.brarovik.student.ui.course.fourm.ForumDetailActivity;
import com.brarovik.student.ui.course.question.QuestionFragment;
import com.brarovik.student.ui.util.ViewManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParserError")
public class ClickerHistoryActivity  extends Activity{
	/**
	 * Raw reply body, written by GetDataTask.doInBackground on the worker thread and parsed in
	 * onPostExecute. It is "" when the request failed, which makes the JSONObject constructor
	 * throw and leads to the download toast.
	 */
	String data;
	String course_id;
	String course_name;
	JSONObject question;
	String question_id;
	JSONObject result1;
	TextView tv1,tv2;
	
	ImageView imgView,img_dialog;
	Bitmap img;
	
	/**
	 * Indexed by option position of a single, non-combo question. optionImgLoaded[i] turns true
	 * once GetBitmapDialogTask has stored optionImg[i], and then createPicDialog passes the cached
	 * bitmap instead of the URL.
	 */
	ImageView[] optionImgView;
	Bitmap[] optionImg;
	boolean imgLoaded;
	boolean[] optionImgLoaded;
	
	 /**
	  * Parallel arrays filled from the reply's "partners" array, with one index per member. They
	  * stay null until a group reply with a non-zero group_id arrives.
	  */
	 String[] partners;
	 String[] names;
	 String[] account;
	
	LinearLayout ll;
	ImageButton backbtn,refreshbtn;

	/**
	 * Set by a parse failure so that onPostExecute shows one toast, then cleared again.
	 */
	boolean isNull= false;
	
	/**
	 * Question-type flags that the parse only ever sets to true. isQuiz and isPeer are reset in
	 * onCreate; the other flags keep their values across reloads within the same activity.
	 */
	boolean isCombo=false;
	boolean isEssay=false;
	boolean isGroup = false;
	boolean isQuiz=false;
	boolean isMulti=false;
	
	RelativeLayout ggbtn;
	
	/**
	 * The question's own "vote" value for a single choice question, or null when the key is
	 * absent.
	 */
	String to_vote;
	/**
	 * The clicker's "vote" value. "YES" makes the answer widgets show the stored answers from
	 * voteData and locks the essay boxes.
	 */
	String vote;
	/**
	 * One entry per combo sub-question holding that sub-question's "vote" value, or a single entry
	 * for a non-combo question.
	 */
	String[] voteData;
	/**
	 * Rows are 0 id, 1 description, 2 correctness and 3 img_url; each column is one option of a
	 * single question.
	 */
	String[][] optionData;
	/**
	 * For combos the shape is [sub-question][20 slots] of voted option ids, and unused slots stay
	 * null. For a single choice question the shape is [1][votes.length].
	 */
	String[][] to_votes;
	/**
	 * Same shapes as to_votes, holding the correct option ids, so combo rows also carry null
	 * padding up to 20 slots.
	 */
	String[][] g_correct_array;
	/**
	 * Rows are 0 id, 1 peer_name, 2 is_mine and 3 is_evaluated, with one column per evaluation
	 * entry.
	 */
	String[][] peerData;
	String description;
	String description_img;
	String pdf_url;
	String description_sound;
	String url,urlOne,urlMine;
	
	/**
	 * Backing list read live by PeerViewAapter. It is cleared and refilled on every evaluation
	 * reply, so the adapter must be told of each change.
	 */
	private List<PeerEntity> peerInMyGroupList = new ArrayList<PeerEntity>();
	
	// ===============================Combos
	ImageView[] combosImgView;
	/**
	 * combosImg, combosImgView and combosBar are indexed by sub-question. The combosOptions*
	 * arrays are indexed by one flat running option number across all sub-questions.
	 */
	Bitmap[] combosImg;
	/**
	 * Rows are 0 id, 1 description, 2 a "first" marker on each sub-question's first option (""
	 * otherwise), 3 correctness and 4 img_url. Seven rows are allocated and these five are filled.
	 */
	String[][] combosOptionsData;
	Bitmap[] combosOptionsImg;
	ImageView[] combosOptionsImgView;
	/**
	 * Row 0 holds "essay" or "choice" and row 1 the question id, with one column per
	 * (sub-)question.
	 */
	String[][] combosAnswer;
	/**
	 * Rows are 0 id, 1 description, 2 is_essay, 3 img_url, 4 rounded average_point, 5 scores, 6
	 * get_scores, 7 essay_answer, 8 is_multi and 9 sound_url. There is one column per combo
	 * sub-question.
	 */
	String[][] combosData;
	boolean[] combosOptionsImgLoaded;
	
	String groupname;
	ProgressBar bigbar;
	ProgressBar[] combosBar;
	
	/**
	 * Refers to the score view of the combo sub-question built most recently; each pass of the
	 * build loop overwrites it.
	 */
	TextView titlescore2;
	PeerViewAapter mPeerViewAapter;

	/**
	 * Static, so the values outlive this activity instance. isPeer is true while one peer's
	 * evaluation is on screen. doInBackground sets isMine when the own-result endpoint was used.
	 */
	public static boolean isPeer = false,isMine = false;
	
	/**
	 * dialog2 is the group dialog from createGroupInfoDialog; its buttons dismiss it through this
	 * field.
	 */
	AlertDialog dialog2,dialog3;

	String clicker_id;
	
	/**
	 * Set when a peer row is tapped.
	 */
	boolean isDetailPeer = false;
	
	/**
	 * Taken from the question's rank and average_point keys and printed in the peer-detail header.
	 * A value that was never received prints as "null".
	 */
	String rank;
	String point;
	/**
	 * Copied from the tapped peer row before the reload, because the reply drawn afterwards
	 * carries no peer name or evaluated state of its own.
	 */
	String gIsPeerName="";
	boolean gIsEvaluated=false;

	/**
	 * "YES" shows the summary's status label and prefills essay boxes with the stored answer.
	 */
	String already_answered_and_can_be_modified;

	final int c1 = 100;
	
	/**
	 * The adapter must exist before any reply can reach peerView. findViews must run before the
	 * task because it reads the clicker_id extra that the task posts. isPeer is reset here because
	 * it is static and may still be true from an earlier instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clickerhistory);
		mPeerViewAapter = new PeerViewAapter(this);
		findViews();
		setServer();
		
		isQuiz=false;
		isPeer = false;
		
		new GetDataTask().execute();
		
	}
	
	/**
	 * Stops audio players before the views go away. Only Player views are reached, and only those
	 * sitting directly inside a LinearLayout tagged "sound" that is itself a direct child of the
	 * insertll container.
	 */
	@Override
    public void onDestroy(){
        super.onDestroy();
        //release player
    	if(ll!=null){
    		for(int i=0;i<ll.getChildCount();i++){
    			View view = ll.getChildAt(i);
    			if(view instanceof LinearLayout){
    				Object tag = view.getTag();
    				if(tag instanceof String ){
    					String s = (String) tag;
    					if(s.equals("sound")){
    						// This local shadows the field of the same name within the loop.
    						LinearLayout ll = (LinearLayout) view;
    						for(int j=0;j<ll.getChildCount();j++){
    							View v2 = ll.getChildAt(j);
    							if(v2 instanceof Player){
    								Player player = (Player) v2;
    								player.destroy();
    							}
    						}
    					}
    				}
    			}
    		}
    	}
	}

	/**
	 * Must run before GetDataTask executes. urlOne serves the question and peer list, and urlMine
	 * serves the user's own evaluation result.
	 */
	public void setServer() {
		url="https://cty.clicker-app.example";
		urlOne=url  + "/index.php/app/one_clicker";
		urlMine=url + "/index.php/app/my_evaluation_result";
	}

	/**
	 * Also called again after setContentView and when a peer is tapped, so that view fields point
	 * at the current layout. The title comes from the static ChapterHistoryActivity.mChapter,
	 * which must already be set. The image and sound URLs are cleared so that a reply without
	 * those keys does not show the previous question's media.
	 */
	private void findViews() {
		clicker_id = getIntent().getExtras().getString("clicker_id");
		Log.w("RRRRR",""+clicker_id);
		
		ggbtn=(RelativeLayout) findViewById(R.id.ggbtn);

		backbtn=(ImageButton) findViewById(R.id.back_btn);
		TextView title=(TextView) findViewById(R.id.title);
		
		title.setText(ChapterHistoryActivity.mChapter.getName());
		backbtn.setOnClickListener(new AdapterView.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		description_img="";
		description_sound="";
	}
	
    /**
     * Builds one row per member, with the name on the left and the account on the right. It
     * expects partners, names and account to be filled and of equal length. Both buttons only
     * dismiss the dialog.
     */
    private void createGroupInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View editView = factory.inflate(R.layout.group_info, null);
		tv1 = (TextView) editView.findViewById(R.id.title);
		LinearLayout gll = (LinearLayout) editView.findViewById(R.id.group_ll);
		tv1.setText(groupname); 
		
		for(int i=0;i<partners.length;i++){
        	TextView name = new TextView(this);
        	TextView acct = new TextView(this);
        	name.setTextSize(18);
        	name.setTextColor(0xff414042);
        	name.setText(names[i]);
        	
        	acct.setText(account[i]);
        	
        	RelativeLayout rl = new RelativeLayout(this);
        	LinearLayout.LayoutParams QQ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	QQ.topMargin = 12;
        	QQ.leftMargin = 12;
        	QQ.rightMargin = 12;
        	rl.setPadding(12, 12, 12, 12);
        	rl.setLayoutParams(QQ);
        	
        	RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
        			LinearLayout.LayoutParams.WRAP_CONTENT,
        			LinearLayout.LayoutParams.WRAP_CONTENT);
        	lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        	lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        	lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        	name.setLayoutParams(lp1);
        	
        	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
        			LinearLayout.LayoutParams.WRAP_CONTENT,
        			LinearLayout.LayoutParams.WRAP_CONTENT);
        	lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        	lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        	lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        	acct.setLayoutParams(lp2);
        	
        	rl.addView(name);
        	rl.addView(acct);
        	rl.setBackgroundColor(0xffe6e7e8);
        	
        	gll.addView(rl);
        }
		
		builder.setView(editView);
		Button btn1 = (Button) editView.findViewById(R.id.button1);
		btn1.setText(getResources().getString(R.string.cancel));

		btn1.setOnClickListener(new AdapterView.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				
			}
		});
		
		Button btn2 = (Button) editView.findViewById(R.id.button2);
		btn2.setOnClickListener(new AdapterView.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialog2.dismiss();
			}
		});
		dialog2 = builder.create();
		dialog2.show();
	}
	
    private void createLeaveGroupDialog(){
    	// This local dialog shadows the field dialog2, so the listeners below dismiss this
    	// full-screen dialog and not the other one.
    	final Dialog dialog2 = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View editView = inflater.inflate(R.layout.group_info2, null);

		ImageButton back_btn = (ImageButton)editView.findViewById(R.id.back_btn);
		Button button1 = (Button)editView.findViewById(R.id.button1);
		TextView main_title = (TextView) editView.findViewById(R.id.main_title);
		TextView memcnt = (TextView) editView.findViewById(R.id.memcnt);
		
		// The action button is hidden, leaving the back button as the only way to close, since the
		// dialog is neither cancelable nor closed by touching outside it.
		button1.setVisibility(View.INVISIBLE);
		String memcnt_data = "";
		if(partners!=null){
			// The member count is shown as the number followed by a string resource; for example,
			// three partners give "3" plus the tip3 text.
			memcnt_data = String.format("%d%s", partners.length, getString(R.string.tip3));
		}
		main_title.setText(Course2.course_name);
		
		tv1 = (TextView) editView.findViewById(R.id.title);
		LinearLayout gll = (LinearLayout) editView.findViewById(R.id.group_ll);
		tv1.setText(groupname); 
		memcnt.setText(memcnt_data);
		
		// It is only wired to ggbtn after partners has been filled, so the arrays are non-null
		// whenever this loop runs from the shown paths.
		for(int i=0;i<partners.length;i++){
			View leave_group_item = inflater.inflate(R.layout.leave_group_item, null);
        	TextView name = (TextView)leave_group_item.findViewById(R.id.name);
        	name.setText(names[i]);
        	gll.addView(leave_group_item);
        	
        }
		
		Button dialogBtn1 = (Button) editView.findViewById(R.id.button1);
			dialogBtn1.setOnClickListener(new AdapterView.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
				}
		});
			
		back_btn.setOnClickListener(new AdapterView.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
			
		});
		
		
		dialog2.setCancelable(false);
		dialog2.setContentView(editView);
		WindowManager.LayoutParams lp = getFullScreenParams(dialog2);
		dialog2.getWindow().setAttributes(lp);
		dialog2.setCanceledOnTouchOutside(false);
		dialog2.show();
    }
    
    /**
     * Copies the dialog window's current attributes and replaces only width and height with the
     * display size in pixels, so the dialog covers the whole screen.
     */
    private WindowManager.LayoutParams getFullScreenParams( Dialog _dlg )
    {
        int width=0,height=0;
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        
        // On API level 8 or lower the size comes from DisplayMetrics; on newer levels it comes
        // from the display's width and height getters.
        if(Build.VERSION.SDK_INT<=8){
        	Point point = new Point();
            manager.getDefaultDisplay().getSize(point);
         
	    	DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        width = metrics.widthPixels;
	        height = metrics.heightPixels;
        }
        else{
        	width = manager.getDefaultDisplay().getWidth();
        	height = manager.getDefaultDisplay().getHeight();
        }
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom( _dlg.getWindow().getAttributes() );
 
        lp.width = width;
        lp.height = height;
 
        return lp;
    }
    
    /**
     * type 0 is a single question's option image, 1 a combo option image, 2 the question image and
     * 3 a combo sub-question image. For 0 and 1 the URL is passed while no bitmap is cached yet,
     * otherwise the bitmap. For type 2 the index is ignored. Any exception, for example an array
     * that this kind of question never filled, is only printed.
     */
    private void createPicDialog(int index, int type){
    	try{
	    	if(type==0){
	    		if(optionImgLoaded[index]==false){
		    		PhotoViewActivity.showImage(this,optionData[3][index],null);
		    	}
		    	else{
		    		PhotoViewActivity.showImage(this,null,optionImg[index]);
		    	}
	    	}
	    	else if(type==1){
	    		if(combosOptionsImgLoaded[index]==false){
	    			PhotoViewActivity.showImage(this,combosOptionsData[4][index],null);
	    		}
	    		else{
	    			PhotoViewActivity.showImage(this,null,combosOptionsImg[index]);
	    		}
	    	}
	    	else if(type==2){
	    		PhotoViewActivity.showImage(this,null,img);
	    	}
	    	else if(type==3){
	    		PhotoViewActivity.showImage(this,null,combosImg[index]);
	    	}
    	}
    	catch(Exception e){
    		if(e!=null)e.printStackTrace();
    	}
    }
    
    /**
     * In peer detail, the first screen is rebuilt by resetting the layout, rebinding views and
     * reloading with no arguments, which posts clicker_id to urlOne. isPeer is cleared after
     * execute(), and that still takes effect before the reply is drawn, because onPostExecute runs
     * later on this same UI thread.
     */
    @Override
    public void onBackPressed(){
        	
        	if(isPeer==false){
        		finish();
        	}
        	else{
        		setContentView(R.layout.activity_clickerhistory);
        		findViews();
        		new GetDataTask().execute();
        		
        		isPeer=false;
        	}
    }
    
    /**
     * Caches the four row views on the recycled row, so that getView skips the lookups.
     */
    private class ViewHolder2{
        TextView name;
        TextView comment;
        ImageView profile_icon;
        ImageView img_state;
        public ViewHolder2(ImageView profile_icon, TextView name, TextView comment, ImageView img_state) {
            this.name = name;
            this.comment = comment;
            this.profile_icon = profile_icon;
            this.img_state = img_state;
        }
    }
    
	/**
	 * Reads peerInMyGroupList directly, so callers must call notifyDataSetChanged after refilling
	 * it.
	 */
	public class PeerViewAapter extends BaseAdapter {

		private LayoutInflater myInflater;
		
		public PeerViewAapter(Context c){
			myInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			return peerInMyGroupList == null ? 0 : peerInMyGroupList.size();
		}

		@Override
		public Object getItem(int position) {
			return peerInMyGroupList == null ? null : peerInMyGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try{
				if(peerInMyGroupList!=null){
					ViewHolder2 holder;
					if(convertView==null){
						convertView=myInflater.inflate(R.layout.list_item_peer_view, null);
						holder = new ViewHolder2(
						    (ImageView)convertView.findViewById(R.id.profile_icon),
						    (TextView)convertView.findViewById(R.id.name),
						    (TextView)convertView.findViewById(R.id.comment),
						    (ImageView)convertView.findViewById(R.id.img)
						);
						convertView.setTag(holder);
					}else{
						holder = (ViewHolder2) convertView.getTag();
					}
					PeerEntity peer = peerInMyGroupList.get(position);
					holder.name.setText(peer.getName());
					if(peer.isMe()){
						holder.comment.setVisibility(View.INVISIBLE);
						holder.img_state.setVisibility(View.VISIBLE);
					}else{
						if(peer.isEvaluated()){
							holder.img_state.setVisibility(View.INVISIBLE);
							holder.comment.setVisibility(View.VISIBLE);
							holder.comment.setText(getString(R.string._tip20));
							holder.comment.setTextColor(getResources().getColor(R.color.colorPrimary));  
							holder.comment.setBackgroundResource(R.drawable.corner_text);
						}else{
							holder.img_state.setVisibility(View.INVISIBLE);
							holder.comment.setVisibility(View.VISIBLE);
							holder.comment.setText(getString(R.string._tip18));
							holder.comment.setTextColor(getResources().getColor(R.color.textHint));  
							holder.comment.setBackgroundResource(R.drawable.corner_gray2);
						}
					}
					
					// With no icon the recycled row shows the placeholder, not the previous row's image.
					if(!TextUtils.isEmpty(peer.profile_icon)){
						Picasso.with(ClickerHistoryActivity.this).load(peer.profile_icon).placeholder(R.drawable.img_portfolio_1).into(holder.profile_icon);
					}else{
						Picasso.with(ClickerHistoryActivity.this).cancelRequest(holder.profile_icon);
						holder.profile_icon.setImageResource(R.drawable.img_portfolio_1);
					}
					// The PeerEntity is hung on the name view so that the item-click handler in
					// peerView can get the tapped peer back from the holder.
					holder.name.setTag(peer);
				}
			}catch(Exception e){
				if(e!=null)e.printStackTrace();
			}
			return convertView;
		}
		
	}
    
    /**
     * Expects two params: an image URL and the Integer index of the sub-question. For example,
     * execute(url, 2) ends by updating combosBar[2], combosImg[2] and combosImgView[2]. Tag 1
     * tells the show-image button that loading has finished, so it no longer reveals the bar. A
     * failed download stores null and still sets the tag.
     */
    private class GetCombosBitmapTask extends AsyncTask<Object,Integer,Object[]>{	
	     @Override
	    protected Object[] doInBackground(Object... params) {
	    	// params: image url, question index
	    	 Object[] array = new Object[2];
	    	 
	    	 // onProgressUpdate is empty, so this call has no visible effect.
	    	 publishProgress((Integer)params[1]);
	    	 String url = (String)params[0];
	    	 array[0] = getBitmapFromURL(url);
	 		 array[1] = params[1];
	 		 
	 		return array;
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... progress) {
	    }

	    @Override
	    protected void onPostExecute(Object[] result) {
	    	combosBar[(Integer)result[1]].setVisibility(View.GONE);
	    	combosImg[(Integer)result[1]] = (Bitmap) result[0];
	    	combosImgView[(Integer)result[1]].setImageBitmap((Bitmap)result[0]);
	    	combosImgView[(Integer)result[1]].setTag(1);
	    	
	    }
    }
    
    
    
	/**
	 * Params are URL, Integer index and Integer type. Type 0 fills the single-question option
	 * cache; any other type fills the combo option cache. Both caches are written on the worker
	 * thread before the bitmap is shown in img_dialog.
	 */
	private class GetBitmapDialogTask extends AsyncTask<Object,Void,Bitmap>{
		@Override
		protected void onPreExecute() {
			
		}

	    @Override
	    protected Bitmap doInBackground(Object... params) {
	    	String url = (String)params[0];
	    	Integer index = (Integer)params[1];
	    	Integer type = (Integer)params[2];
	    	
	    	if(type==0){
	    		optionImg[index] = getBitmapFromURL(url);
	    		optionImgLoaded[index] =true;
	    		return optionImg[index];
	    	}
	    	else{
	    		combosOptionsImg[index] = getBitmapFromURL(url);
	    		combosOptionsImgLoaded[index] =true;
	    		return combosOptionsImg[index];
	    	}
	    }
	    
	    @Override
	    protected void onPostExecute(Bitmap result) {
			img_dialog.setImageBitmap(result);
			}

    }
	
	/**
	 * Loads the question image. onPostExecute keeps the bitmap in img for createPicDialog type 2,
	 * sets tag 1 so the show-image button no longer reveals the bar, and hides the bar.
	 */
	private class GetBitmapTask extends AsyncTask<String,Void,Bitmap>{
		@Override
		protected void onPreExecute() {
			
		}

	    @Override
	    protected Bitmap doInBackground(String... params) {
	    	String url = params[0];
	    	
	    	return getBitmapFromURL(url);
	    }
	    
	    @Override
	    protected void onPostExecute(Bitmap result) {
			img = result;
			
			imgView.setImageBitmap(result);
			imgView.setTag(1);
			bigbar.setVisibility(View.GONE); 
    		}
    }
	
	/**
	 * With no params it posts clicker_id to urlOne. With two params, params[0] is the id, and
	 * params[1] "1" selects urlMine while any other value selects urlOne. The result array is
	 * always null; the reply travels through the field data instead.
	 */
	private class GetDataTask extends AsyncTask<String,String,String[]>{
		
		@Override
		protected void onPreExecute() {
		}
		

		@Override
		protected void onPostExecute(String[] result) {
			
			try {
				// An empty reply after a failed request throws here; the catch below sets isNull,
				// and the toast follows.
				result1= new JSONObject(data);
				
				// A status other than "OK", or an is_evaluation other than "NO" or "YES", leaves
				// the screen as it is and shows no toast.
				if(result1.getString("status").equals("OK") && result1.getString("is_evaluation").equals("NO")){

					// getString throws on an absent key, so each of these required keys aborts the
					// whole parse into the toast path.
					vote = result1.getJSONObject("clicker").getString("vote");
					
					already_answered_and_can_be_modified = result1.getJSONObject("clicker").getString("already_answered_and_can_be_modified");
					
					question = result1.getJSONObject("clicker").getJSONObject("question");
					description = question.getString("description");
					
					question_id = question.getString("id");
					
					if(question.has("rank"))
						rank = question.getString("rank");
					
					if(question.has("average_point"))
						point = question.getString("average_point");
					
					// Only a "YES" value turns the quiz flag on; no value here turns it off.
					if(question.has("is_quiz")){
						if(question.getString("is_quiz").equals("YES")){
							isQuiz = true;
						}
					}
					
					if(question.has("img_url")){
						description_img = question.getString("img_url");
					}
					if(description_img==null){
						description_img="";
					}
					
					if(question.has("sound_url")){
						description_sound = question.getString("sound_url");
					}
					
					if(question.has("pdf_url")){
						pdf_url = question.getString("pdf_url");
					}
					if(pdf_url==null){
						pdf_url="";
					}
					
					if(question.has("is_multi")){
						isMulti=question.getString("is_multi").equals("YES")?true:false;
					}

					// When group_id is "0" the group button is hidden. Otherwise each partner's
					// name is built as last_name directly followed by first_name, so "X" and "Y"
					// give "XY". groupname ends as the last partner's "name" value.
					if(question.getString("is_group").equals("YES")){
						isGroup=true;
						if(result1.getJSONObject("clicker").getString("group_id").equals("0")){
							ggbtn.setVisibility(View.GONE);
						}
						else{
							JSONArray partnerArray =  new JSONArray(result1.getJSONObject("clicker").getString("partners"));
							
							partners = new String[partnerArray.length()];
							names = new String[partnerArray.length()];
							account = new String[partnerArray.length()];
							
							for(int i=0;i<partnerArray.length();i++){
								JSONObject partnerObject = partnerArray.getJSONObject(i);
								partners[i] = partnerObject.getString("user_id");
								names[i] =  partnerObject.getString("last_name") +  partnerObject.getString("first_name");
								groupname = partnerObject.getString("name");
								account[i] = partnerObject.getString("account");
							}
	
							ggbtn.setOnClickListener(new AdapterView.OnClickListener(){
								@Override
								public void onClick(View v) {
									createLeaveGroupDialog();
								}
							});
						}	
					}
					else{
						ggbtn.setVisibility(View.GONE);
					}

					// The combo path makes two passes. The first fills the per-sub-question rows
					// and counts all options, so the flat option arrays can be sized. The second
					// pass fills those flat arrays. The small *Dims arrays only hold the row
					// counts 3 and 11.
					if(question.getString("is_combo").equals("YES")){
						
						int count = 0;
						
						isCombo = true;
						int[][] answerDims = new int[2][];
						 answerDims[0] = new int[2];
						 answerDims[0][0] = 3;
						 
						 int[][] dataDims = new int[2][];
						 dataDims[0] = new int[2];
						 dataDims[0][0] = 11;
						 
						JSONArray combos = new JSONArray(question.getString("combos"));
						voteData = new String[combos.length()];
						combosData = new String[dataDims[0][0]][combos.length()];
						combosAnswer = new String[answerDims[0][0]][combos.length()];
						// Each sub-question has room for at most 20 voted ids and 20 correct ids.
						to_votes = new String[combos.length()][20];
						g_correct_array = new String[combos.length()][20];
						
						for(int j=0;j<combos.length();j++){
							JSONObject combosObject = combos.getJSONObject(j);
							combosData[0][j] = combosObject.getString("id");
							combosData[1][j] = combosObject.getString("description");
							combosData[2][j] = combosObject.getString("is_essay");
							combosData[3][j] = combosObject.getString("img_url");
							combosData[8][j] = combosObject.getString("is_multi");
							
							if(combosObject.has("sound_url"))
								combosData[9][j] = combosObject.getString("sound_url");
							else
								combosData[9][j] = "";
							
							
							if(combosObject.has("average_point")){
								combosData[4][j] = combosObject.getString("average_point");
		    					// Rounds to two decimals. Example: "3.456" becomes "3.46". A
		    					// value that is not a number is left as it is.
		    					if(QuestionFragment.isNumeric(combosData[4][j]))
		    						combosData[4][j] = String.format("%.2f", Float.parseFloat(combosData[4][j] ));
							}
							// The defaults "null" and "false" make the later isNumeric and
							// not-"false" checks treat an absent score or essay answer as none.
							// Row 5 stays null when scores is absent.
							if(isQuiz){
								
								//####### ######## Quiz #######
								
								if(combosObject.has("scores"))
									combosData[5][j] = combosObject.getString("scores");
			    				if(combosObject.has("get_scores"))
			    					combosData[6][j] = combosObject.getString("get_scores");
			    				else
			    					combosData[6][j] = "null";
			    				
			    				if(combosObject.has("essay_answer"))
			    					combosData[7][j] = combosObject.getString("essay_answer");
			    				else
			    					combosData[7][j] = "false";
							}
							
							voteData[j] = combosObject.getString("vote");
							
							//=======================options
							JSONArray opt = new JSONArray(combosObject.getString("options"));
							// This pass only counts. For sub-questions with 3 and 4 options, count
							// ends at 7.
							for(int k=0;k<opt.length();k++){
								count++;
							}
							//=======================options
							
							if(combosData[8][j].equals("YES")){
								//Multi Selection
								JSONArray votes= new JSONArray(combosObject.getString("votes"));
								// A multi-selection sub-question stores each vote object's
								// clicker_option_id in successive slots. Otherwise the single
								// "vote" string goes into slot 0.
								for(int x=0;x<votes.length();x++){
									JSONObject votess = votes.getJSONObject(x);
									to_votes[j][x] = votess.getString("clicker_option_id");
								}
							}
							else{
								//Multi Choice
								if(combosObject.has("vote"))
									to_votes[j][0] = combosObject.getString("vote");
							}
							JSONArray correct_array = new JSONArray(combosObject.getString("correct_array"));
							for(int c1=0;c1<correct_array.length();c1++){
								g_correct_array[j][c1] = correct_array.getString(c1);
							}
						}
						
						
						
						// count is reset and reused as the running flat index. With 3 and 4
						// options, sub-question 0 fills columns 0 to 2 and sub-question 1 fills
						// columns 3 to 6, with "first" in columns 0 and 3. dynamicAddView uses
						// those markers to find where each sub-question's options end.
						combosOptionsData = new String[7][count];
						combosOptionsImgLoaded = new boolean[count];
						combosOptionsImg = new Bitmap[count];
						combosOptionsImgView = new ImageView[count];
						 
						count=0;
						int len = combos.length();
						
						
						for(int my=0;my<len;my++){
							JSONObject combosObject = combos.getJSONObject(my);
							
							if(combosObject.getString("is_essay").equals("YES")){
								//Essay
								
								combosAnswer[0][my] ="essay";
							}
							else{
								//Choice
								
								combosAnswer[0][my] ="choice";
							}
							
							combosAnswer[1][my] = combosObject.getString("id");

							
							JSONArray opt = new JSONArray(combosObject.getString("options"));
							for(int k=0;k<opt.length();k++){
								JSONObject combosOptionObject = opt.getJSONObject(k);
								combosOptionsData[0][count] = combosOptionObject.getString("id");  	
					    		combosOptionsData[1][count] = combosOptionObject.getString("description");
					    		if(k==0){ combosOptionsData[2][count] = "first"; } 
					    			else{ combosOptionsData[2][count] = ""; }
					    		combosOptionsData[3][count] = combosOptionObject.getString("correctness");
					    		combosOptionsData[4][count] = combosOptionObject.getString("img_url");
					    		// The literal text "null" sent for an absent image is turned into
					    		// "", so the sentinel checks treat it as no image.
					    		if(combosOptionsData[4][count].equals("null"))
					    			combosOptionsData[4][count] = new String("");
					    		count++;
							}  		
						}
			  			
					}
					else{
						// A non-combo question keeps its single vote in voteData[0] and its id in
						// combosAnswer column 0.
						voteData = new String[1];
						voteData[0] = question.getString("vote");
						
						//##################
						int[][] answerDims = new int[2][];
						 answerDims[0] = new int[1];
						 answerDims[0][0] = 3;
						 
						combosAnswer = new String[answerDims[0][0]][1];
						combosAnswer[1][0] = question.getString("id");
						
						
						if(question.getString("is_essay").equals("YES")){
							//Essay
							combosAnswer[0][0] ="essay";
							isEssay=true;
						}
						else{
							
							//Choice
							combosAnswer[0][0] ="choice";
							
							//################
							int[][] optionDims = new int[2][];
							 optionDims[0] = new int[1];
							 optionDims[0][0] = 4;
							 
							JSONArray options = new JSONArray(question.getString("options"));
							
							//#################
							optionData = new String[optionDims[0][0]][options.length()];
							optionImgLoaded = new boolean[options.length()];
							optionImg = new Bitmap[options.length()];
							optionImgView = new ImageView[options.length()];
							
							//---------------------
							for (int i=0; i<optionImgLoaded.length; i++)
								optionImgLoaded[i] = false;
							//-----------------
							
				    		for(int e=0;e<options.length();e++){
				    			JSONObject optionObject = options.getJSONObject(e);
				    			optionData[0][e] = optionObject.getString("id");  	
				    			optionData[1][e] = optionObject.getString("description");
				    			optionData[2][e] = optionObject.getString("correctness");
	
				    			optionData[3][e] = optionObject.getString("img_url");
				    			
				    		}
				    		// 是否多選
				    		JSONArray votes = new JSONArray(question.getString("votes")); 
				    		//###################
				    		int[][] voteDims = new int[2][];
							 voteDims[0] = new int[1];
							 voteDims[0][0] = 1;
				    		//###################
				    		to_votes = new String[voteDims[0][0]][votes.length()];
				    		for(int e=0;e<votes.length();e++){
				    			JSONObject voteObject = votes.getJSONObject(e);
				    			to_votes[0][e] = voteObject.getString("clicker_option_id");
				    		}
				    		
				    		//=================================
				    		int[][] correctDims = new int[2][];
							 correctDims[0] = new int[1];
							 correctDims[0][0] = 1;
				    		//===================================
				    		JSONArray correct_array = new JSONArray(question.getString("correct_array"));
				    		g_correct_array = new String[correctDims[0][0]][correct_array.length()];
				    		
				    		for(int e=0;e<correct_array.length();e++){
				    			g_correct_array[0][e] = correct_array.getString(e);
				    		} 
				    			
							//=================================
				    		
				    		if(question.has("vote")){
				    			to_vote = question.getString("vote");
				    		}
				    		else{
				    			to_vote =null;
				    		}
				    		
						}
					}

					
					// Only non-evaluation replies draw the question screen; evaluation replies go
					// to peerView instead.
					dynamicAddView();
					}
				else if (result1.getString("status").equals("OK") && result1.getString("is_evaluation").equals("YES")){
					
					//================================
					question_id = result1.getString("id");
					if(description_img==null){
						description_img="";
					}
					
					
					if(result1.getString("is_group").equals("YES")){
						isGroup=true;
						if(result1.getString("group_id").equals("0")){
							ggbtn.setVisibility(View.GONE);
						}
						else{
							JSONArray partnerArray =  new JSONArray(result1.getString("partners"));
							
							partners = new String[partnerArray.length()];
							names = new String[partnerArray.length()];
							account = new String[partnerArray.length()];
							
							for(int i=0;i<partnerArray.length();i++){
								JSONObject partnerObject = partnerArray.getJSONObject(i);
								partners[i] = partnerObject.getString("user_id");
								names[i] =  partnerObject.getString("last_name") +  partnerObject.getString("first_name");
								groupname = partnerObject.getString("name");
								account[i] = partnerObject.getString("account");
							}
	
							ggbtn.setOnClickListener(new AdapterView.OnClickListener(){
								@Override
								public void onClick(View v) {
									createLeaveGroupDialog();
								}
							});
						}	
					}
					else{
						ggbtn.setVisibility(View.GONE);
					}	
							
					
					//================================
					
					description = result1.getString("title");
					int[][] peerDims = new int[2][];
					 peerDims[0] = new int[1];
					 peerDims[0][0] = 4;
					 
					JSONArray evaluation = new JSONArray(result1.getString("evaluation_questions"));
					
					peerData = new String[peerDims[0][0]][evaluation.length()];
					
					peerInMyGroupList.clear();
					for(int i=0;i<evaluation.length();i++){
						try{
			    			PeerEntity pd = new PeerEntity();
							JSONObject evaluationObject = evaluation.getJSONObject(i);
			    			peerData[0][i] = evaluationObject.getString("id");  	
			    			peerData[1][i] = evaluationObject.getString("peer_name");
			    			peerData[2][i] = evaluationObject.getString("is_mine");
			    			peerData[3][i] = evaluationObject.getString("is_evaluated");
			    			pd.id = evaluationObject.getString("id");
			    			pd.name = evaluationObject.getString("peer_name");
			    			pd.isMe = evaluationObject.getString("is_mine").equals("YES");
			    			pd.isEvaluated = evaluationObject.getString("is_evaluated").equals("true");
			    			pd.profile_icon = evaluationObject.getString("profile_icon");
			    			peerInMyGroupList.add(pd);
						}catch(Exception e){
							if(e!=null)e.printStackTrace();
						}
					}
					peerView();
					
				}
				
			} catch (JSONException e) {
					isNull = true;
				e.printStackTrace();
			}
			
			// Shows one toast per failed parse and clears the flag so that the next reply starts
			// clean.
			if(isNull){
				
				Toast.makeText(ClickerHistoryActivity.this, getResources().getString(R.string.internet_download), Toast.LENGTH_SHORT).show();
				isNull = false;
			}
			super.onPostExecute(result);
			
		}
		
		@Override
		protected String[] doInBackground(String... params) {
			// isMine is set on the worker thread before onPostExecute reads it, and AsyncTask
			// orders that write before the UI-thread callback.
			if(params.length==2 ){
				if(params[1].equals("1")) {
					data = sendPostDataToInternet(urlMine, params[0]);
					
					isMine = true;
					Log.w("Kenji","MINE!!");
				}
				else {
					data = sendPostDataToInternet(urlOne, params[0]);
					isMine = false;
					Log.w("Kenji",""+params[1]+params[1]);
				}
			}else {
				isMine = false;
				data = sendPostDataToInternet(urlOne, clicker_id);
			}
			Log.w("Kenji",data);
			return null;
		}

	}
	
	/**
	 * Appends the peer list to the insertll container. The list's height is fixed from the rows
	 * already in peerInMyGroupList, because it sits inside another scrolling layout. The group
	 * button is filled only when member names were received.
	 */
	private void peerView(){
		ll = (LinearLayout) findViewById(R.id.insertll);
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View peer_review2 = vi.inflate(R.layout.peer_review2, null);
    	TextView title = (TextView) peer_review2.findViewById(R.id.peerReviewTitle);
    	title.setText(description);
    	ListView listView = (ListView)peer_review2.findViewById(R.id.listView);

    	if(names!=null){
    		String memberCnt = String.format("%d%s",names.length,getResources().getString(R.string.tip3));
    		ViewGroup viewGroup = (ViewGroup)((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
    		ViewManager.SetView_GroupBtn(viewGroup,groupname, memberCnt);
    	}
    	listView.setAdapter(mPeerViewAapter);
    	ForumDetailActivity.setListViewHeightBasedOnChildren(listView);
    	listView.setOnItemClickListener(new ListView.OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
    			// Removes the list just added, marks peer-detail mode and keeps the peer's name
    			// and state for the header. It then reloads with the peer id and "1" for an
    			// evaluated peer, which selects urlMine, or "0", which selects urlOne. For
    			// example, evaluated peer 17 posts {"17","1"}.
    			try{
    				isDetailPeer = true;
    				//remove last body
    	    		ll.removeViewAt(ll.getChildCount()-1);
    	    		
    	    		ViewHolder2 vh = (ViewHolder2) v.getTag();
    				final PeerEntity peer = (PeerEntity) vh.name.getTag();
    				isPeer = true;
    				gIsEvaluated = peer.isEvaluated();
    				gIsPeerName = peer.getName();
    			    findViews();
    			    new GetDataTask().execute(new String[] { String.valueOf(peer.getId()), (peer.isEvaluated() ? "1" : "0") });
    		    
    			}catch(Exception e){
    				if(e!=null)e.printStackTrace();
    			}
    		}	
    	});
    	ll.addView(peer_review2);
    	mPeerViewAapter.notifyDataSetChanged();
    	
	}
	
	/**
	 * Builds the whole question screen into the insertll container in this order: group button,
	 * summary (quiz total, type title, description, PDF button, image, sound), peer header, and
	 * then the combo, essay or choice body. The outer try catches any failure, which leaves
	 * whatever was already added on screen.
	 */
	@SuppressLint("ParserError")
	private void dynamicAddView() throws JSONException {
		try{
			//=====================PARAMS
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);		
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 24, 0, 6);
					
			RelativeLayout.LayoutParams lp3= new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					
			RelativeLayout.LayoutParams lp4= new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					
			//=====================PARAMS
					
			ll = (LinearLayout) findViewById(R.id.insertll);

			if(isGroup){
				ggbtn.setVisibility(View.VISIBLE);				
				String memberCnt="";
				if(names != null){
					memberCnt = String.format("%d%s",names.length,getResources().getString(R.string.tip3));
				}
				ViewGroup viewGroup = (ViewGroup)((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
				ViewManager.SetView_GroupBtn(viewGroup,groupname, memberCnt);
			}
			
			LinearLayout rl1 = new LinearLayout(this);
	
			LinearLayout.LayoutParams rl1_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			rl1.setOrientation(LinearLayout.VERTICAL);
			rl1.setLayoutParams(rl1_lp);
			
			RelativeLayout myView2 = new RelativeLayout(this);
			LinearLayout.LayoutParams title_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			title_lp.topMargin=20;
			title_lp.leftMargin=20;

			// Bind Area
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View question_summary_area = vi.inflate(R.layout.question_summary_area, null);
			
			LinearLayout _root = (LinearLayout) question_summary_area.findViewById(R.id.root);
			LinearLayout layout = (LinearLayout) question_summary_area.findViewById(R.id.rootV0);
			LinearLayout rootV1 = (LinearLayout) question_summary_area.findViewById(R.id.rootV1);
			
			Button image_show_btn = (Button) question_summary_area.findViewById(R.id.image_show_btn);
			TextView tvTitle = (TextView) question_summary_area.findViewById(R.id.tvTitle);
			TextView tvcontent = (TextView) question_summary_area.findViewById(R.id.tvcontent);
			
			TextView titleScore = (TextView) question_summary_area.findViewById(R.id.titleScore);
			TextView show_other_text = (TextView) question_summary_area.findViewById(R.id.show_other_text);
			TextView isAnswer = (TextView) question_summary_area.findViewById(R.id.isAnswer);
			View line = question_summary_area.findViewById(R.id.line);
			
			try
	    	{
				RelativeLayout pear_view_header = (RelativeLayout)findViewById(R.id.pear_view_header);
				
				// The catch covers a field that was never set.
				if(already_answered_and_can_be_modified.equals("YES")){
					show_other_text.setVisibility(View.VISIBLE);
				}
	    	}catch(Exception e){
			}
			
			try
			{
				// Sums earned points (row 6) and possible points (row 5) over all sub-questions,
				// skipping values that are not numbers. get_scores "2","null" with scores "3","5"
				// gives 2 out of 8. The "###.####" pattern drops trailing zeros, so 8.0 prints as
				// "8" and 2.5 as "2.5". For a quiz without combos, combosData is null, the
				// exception is caught and the total stays hidden.
				if(isQuiz==true)
				{
					double total_score=0;
					double sore_denominator=0;
					
					for (int i = 0; i < combosData[0].length; i++)
					{
						if(QuestionFragment.isNumeric(combosData[6][i]))
							total_score+=Double.parseDouble(combosData[6][i]);
						
						if(QuestionFragment.isNumeric(combosData[5][i]))
							sore_denominator+=Double.parseDouble(combosData[5][i]);
					}
					
					DecimalFormat format = new DecimalFormat("###.####");  
					String total_score_text = format.format(total_score);
					String sore_denominator_text = format.format(sore_denominator);
					
					String out = String.format("%s :%s/%s%s",getString(R.string._tip56),total_score_text,sore_denominator_text,getString(R.string._tip58));
					titleScore.setText(out);
					titleScore.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				if(e!=null)e.printStackTrace();
			}
			
			try{
			      LinearLayout div = new LinearLayout(this);
			      div.setOrientation(LinearLayout.VERTICAL);
			      
				  
				  if(!isCombo)
				   {
						if(isEssay)
						{
							tvTitle.setText(getResources().getString(R.string.essay_question));
						}
						else if(isMulti)
						{
							tvTitle.setText(getResources().getString(R.string.multi_selection_question));
						}
						else
						{
							tvTitle.setText(getResources().getString(R.string.multi_choice_question));//多選一
						}
				  }
				  else
				  {
					  tvTitle.setText(getResources().getString(R.string._tip93));
				  }
				  
				  // The label is shown on the user's own evaluation result.
				  if(isMine)
				  {
					  show_other_text.setVisibility(View.VISIBLE);					  
					  show_other_text.setText(getResources().getString(R.string.other_argument));
				  }
				  

					// Web addresses in the description become tappable links.
					tvcontent.setAutoLinkMask(Linkify.WEB_URLS);
					tvcontent.setText(description);
					
					if(isPeer){
						rl1.setPadding(0, 0, 0, 20);
						tvcontent.setVisibility(View.GONE);
					}
					
					tvcontent.setVisibility(View.VISIBLE);

					// The answer button appears only for quizzes whose pdf_url is not one of the
					// sentinels "", "0", "false" or "null". It hands the URL to any app that can
					// view it.
					if(isQuiz && !pdf_url.equals("") && !pdf_url.equals("0") && !pdf_url.equals("false") && !pdf_url.equals("null")){
						image_show_btn.setVisibility(View.VISIBLE);
						image_show_btn.setText(this.getResources().getString(R.string.show_answer));
						
						image_show_btn.setOnClickListener(new AdapterView.OnClickListener() {
							@Override
							public void onClick(View v) {
								Uri uri =  Uri.parse(pdf_url);
								Intent it  =new Intent(Intent.ACTION_VIEW,uri);    
								startActivity(it);
							}
						});
					}
					
					// The download starts at once, but the image and its bar stay hidden until the
					// button is tapped. On tap the button hides itself, and the bar is shown only
					// while the tag is still 0, meaning GetBitmapTask has not finished. imgView
					// and bigbar are created after execute(), which still works because
					// onPostExecute runs later on this UI thread.
					if(!description_img.equals("")
							&& !description_img.equals("false")
							&& !description_img.equals("0")
							&& !description_img.equals("null")
							&& description_img!=null )
					{
						View question_one_question_t_a_imgbnt = vi.inflate(R.layout.question_one_question_t_a_imgbnt, null);
						RelativeLayout image_show_btn_layout = (RelativeLayout) question_one_question_t_a_imgbnt.findViewById(R.id.l_btn);
						TextView image_show_btn_text = (TextView) question_one_question_t_a_imgbnt.findViewById(R.id.bt_text);
						
						imgView = new ImageView(this);
						imgView.setAdjustViewBounds(true);
						imgView.setTag(0);
						imgView.setOnClickListener(new AdapterView.OnClickListener() {
							@Override
							public void onClick(View v) {
								createPicDialog(2,2);
								
							}
						});
						
						new GetBitmapTask().execute(description_img);
						
						bigbar = new ProgressBar(this);
						bigbar.setVisibility(View.GONE);
						
						imgView.setVisibility(View.GONE);
						
						image_show_btn_text.setText(this.getResources().getString(R.string.show_image));
						image_show_btn_layout.setOnClickListener(new AdapterView.OnClickListener() {	
							@Override
							public void onClick(View v) {
								v.setVisibility(View.GONE);
								if((int)imgView.getTag()==0){
									bigbar.setVisibility(View.VISIBLE);
								}
								imgView.setVisibility(View.VISIBLE);
							}
						});
						
						rootV1.addView(question_one_question_t_a_imgbnt);
						rootV1.addView(bigbar);
						rootV1.addView(imgView);
					}
				
					if(description_sound!=null && !description_sound.equals("") 
							&& !description_sound.equals("false") 
							&& !description_sound.equals("0") 
							&& !description_sound.equals("null")){
						  
						vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    View question_player = vi.inflate(R.layout.question_player, null);
						
					    Player2 pPlayer2 = (Player2) question_player.findViewById(R.id.player);
					    pPlayer2.Init(this);
					    rootV1.addView(question_player);
					    // The "sound" tag is what onDestroy looks for when releasing players.
					    rootV1.setTag("sound");
					    pPlayer2.setURL(description_sound);
					}
				
			        LinearLayout.LayoutParams lp200= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			        
					
			
					rootV1.setLayoutParams(lp200);


					ll.addView(_root);
					
					//=====================
					if(isPeer){
						question_summary_area.setVisibility(View.GONE);
						
						vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    View question_peer_detail_title_area = vi.inflate(R.layout.question_peer_detail_title_area, null);
					    TextView _point = (TextView) question_peer_detail_title_area.findViewById(R.id._point);
					    TextView _rank = (TextView) question_peer_detail_title_area.findViewById(R.id.rank);
					    TextView _name = (TextView) question_peer_detail_title_area.findViewById(R.id.name);
					    TextView _comment = (TextView) question_peer_detail_title_area.findViewById(R.id.comment);

					    _point.setText(String.format("%s : %s", getString(R.string.rank), point));
					    _rank.setText(String.format("%s : %s",getString(R.string._tip61), rank));
					    
					    if(isPeer && isMine){
					    	_point.setVisibility(View.VISIBLE);
					    	_rank.setVisibility(View.VISIBLE);
					    }else{
					    	if(gIsEvaluated){
					    		_comment.setText(getString(R.string._tip20));
					    		_comment.setTextColor(getResources().getColor(R.color.colorPrimary));  
					    		_comment.setBackgroundResource(R.drawable.corner_text);
					    	}else{
					    		_comment.setText(getString(R.string._tip18));
					    		_comment.setTextColor(getResources().getColor(R.color.text));  
					    		_comment.setBackgroundResource(R.drawable.corner_gray2);
					    	}
				    		_comment.setVisibility(View.VISIBLE);
					    }
					    _name.setText(gIsPeerName);
					    
					    ll.addView(question_peer_detail_title_area);
					}
					
					//============Start of Combos===========
					
					// running index into combosOptionsData across all combo questions
					int mylooptimes =0;
					if(isCombo){
						
						LinearLayout one_question_root;
						LinearLayout one_question_root_bodoy;
						
						
						// Sized to the total option count and indexed by the flat option number,
						// so one array covers every sub-question.
						MyRadioButton2[] rb2 = new MyRadioButton2[ combosOptionsData[0].length ];
						
						LinearLayout rl2_one_question_title_area;
						RelativeLayout rl3;
						TextView tvTitle2 ;
						TextView score_state;
						TextView show_other_text2 ;
						TextView tvcontent2 ;
				        TextView barvalue ; 
				        SeekBar seekbar;
				        TextView min_v;
				        TextView max_v;
				        LinearLayout seek_layout;
				        View linee;
				        
						combosImgView = new ImageView[combosData[0].length];
						combosImg = new Bitmap[combosData[0].length];
						combosBar = new ProgressBar[combosData[0].length];
						for(int i=0;i<combosData[0].length;i++){
							
							View question_one_question_group_area = vi.inflate(R.layout.question_one_question_group_area, null);
							one_question_root = (LinearLayout) question_one_question_group_area.findViewById(R.id.root_tab);
							one_question_root_bodoy = (LinearLayout) question_one_question_group_area.findViewById(R.id.root_body);

							
							View question_one_question_title_area = vi.inflate(R.layout.question_one_question_title_area, null);

							rl2_one_question_title_area = (LinearLayout) question_one_question_title_area.findViewById(R.id.rl2);
							rl3 = (RelativeLayout) question_one_question_title_area.findViewById(R.id.rl3);
							
							tvTitle2 = (TextView) question_one_question_title_area.findViewById(R.id.tvTitle);
							score_state = (TextView) question_one_question_title_area.findViewById(R.id.score_state);
							show_other_text2 = (TextView) question_one_question_title_area.findViewById(R.id.show_other_text);
							titlescore2 = (TextView) question_one_question_title_area.findViewById(R.id.titleScore2);
							
							linee = question_one_question_title_area.findViewById(R.id.line);
							
							tvcontent2 = (TextView) question_one_question_title_area.findViewById(R.id.tvcontent);
					        
					        seek_layout = (LinearLayout)  rl2_one_question_title_area.findViewById(R.id.seek_layout);
					        barvalue = (TextView) rl2_one_question_title_area.findViewById(R.id.barvalue); 
					        seekbar = (SeekBar) rl2_one_question_title_area.findViewById(R.id.seekbarr);
					        min_v = (TextView) rl2_one_question_title_area.findViewById(R.id.min_v);
					        max_v = (TextView) rl2_one_question_title_area.findViewById(R.id.max_v);
							
					        tvTitle2.setVisibility(View.VISIBLE);
							
							//======================Choice или Essay
							//Question_title_area_start
							if(combosData[2][i].equals("YES") ){
								
								
								//Essay
								tvTitle2.setText(String.valueOf(i+1) + "." + getResources().getString(R.string.essay_question)  );
							}
							else{
								if(combosData.length > 8){
									if(combosData[8][i].equals("YES")){
					        			 tvTitle2.setText(String.valueOf(i+1)+ "." + getResources().getString(R.string.multi_selection_question));
					        		}
									else{
										 tvTitle2.setText(String.valueOf(i+1)+ "." + getResources().getString(R.string.multi_choice_question));
									}
								}
								else{
									//Choice
									 tvTitle2.setText(String.valueOf(i+1)+ "." + getResources().getString(R.string.multi_choice_question));
									 
								}
									
							}
							
							// Shows earned over possible, for example "2/3" plus the unit string.
							// When get_scores is not a number, such as the "null" default, a
							// placeholder string stands in for the earned part.
							if(isQuiz){
								titlescore2.setVisibility(View.VISIBLE);
								
								String out = "";
								if(QuestionFragment.isNumeric(combosData[6][i]))
								{
									out = String.format("%s/%s%s",combosData[6][i],combosData[5][i],getString(R.string._tip58));
								}
								else
								{
									out = String.format("%s/%s%s",getString(R.string._tip92),combosData[5][i],getString(R.string._tip58));
								}
								
								titlescore2.setText(out);
							}
							
							rl3.setTag("QQ");
							linee.setVisibility(View.VISIBLE);
							tvcontent2.setVisibility(View.VISIBLE);
							tvcontent2.setText( combosData[1][i]);
			
							if(isPeer) { 
								linee.setVisibility(View.GONE);
								rl1.setPadding(0, 0, 0, 20);
									
								titlescore2.setVisibility(View.GONE);
								tvTitle2.setText(tvTitle2.getText());
								};
								
							if(isPeer && isMine && !combosData[2][i].equals("YES")){
								titlescore2.setVisibility(View.VISIBLE);
								// For the user's own evaluation, row 4 (the average) is shown as a
								// point value, not as earned over possible.
								titlescore2.setText(combosData[4][i]+getResources().getString(R.string.point) );
								score_state.setText(getResources().getString(R.string._tip59));
							}
							
								// Same lazy pattern as the question image, but per sub-question.
								// index is copied into a final local so that each click handler
								// keeps its own sub-question number.
								if(!combosData[3][i].equals("") 
													&& !combosData[3][i].equals("false")
													&& !combosData[3][i].equals("null" )
													&& !combosData[3][i].equals("0")){
										
										View question_one_question_t_a_imgbnt = vi.inflate(R.layout.question_one_question_t_a_imgbnt, null);
										
										RelativeLayout image_show_btn_layout = (RelativeLayout) question_one_question_t_a_imgbnt.findViewById(R.id.l_btn);
										TextView image_show_btn_text = (TextView) question_one_question_t_a_imgbnt.findViewById(R.id.bt_text);
									
										
										LinearLayout.LayoutParams lpz = new LinearLayout.LayoutParams
												(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										lpz.gravity = Gravity.CENTER;
										lpz.bottomMargin = 10;
										lpz.topMargin = 10;
											
										
										combosImgView[i] = new ImageView(this);
										
										combosImgView[i].setLayoutParams(lpz);

										combosImgView[i].setAdjustViewBounds(true);
										combosImgView[i].setMinimumWidth(400);
										
										
										combosBar[i]  = new ProgressBar(this);
										combosBar[i].setVisibility(View.GONE);
										
										combosImgView[i].setVisibility(View.GONE);
										combosImgView[i].setTag(0);
										final int index =i;
										
										combosImgView[i].setOnClickListener(new AdapterView.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												createPicDialog(index,3);
											}
										});
										
										// prefix the label with a photo icon
										image_show_btn_text.setText(this.getResources().getString(R.string.show_image));
										// The "[smile]" placeholder at the start is covered by a
										// 49 by 40 pixel photo icon span, so only the icon and the
										// label show.
										SpannableString spannable = new SpannableString("[smile] "+this.getResources().getString(R.string.show_image));   
										Drawable myDrawable;
										myDrawable = this.getResources().getDrawable(R.drawable.icon_photo);
										myDrawable.setBounds(0, 0, 40+9, 40);
										ImageSpan tmp_span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
										spannable.setSpan(tmp_span, 0, "[smile]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
										image_show_btn_text.setText(spannable);
										
										
										image_show_btn_layout.setOnClickListener(new AdapterView.OnClickListener() {	
											@Override
											public void onClick(View v) {
												v.setVisibility(View.GONE);
												if((int)combosImgView[index].getTag()==0){
													combosBar[index].setVisibility(View.VISIBLE);
												}
												combosImgView[index].setVisibility(View.VISIBLE);
											}
										});
										
										
										rl2_one_question_title_area.addView(question_one_question_t_a_imgbnt);
										rl2_one_question_title_area.addView(combosBar[i]);
										
										new GetCombosBitmapTask().execute(combosData[3][i],i);
										rl2_one_question_title_area.addView(combosImgView[i]);
										
									
						        }
								
								// Tagging this title area "sound" marks it for the player release
								// in onDestroy.
								if( combosData[9][i] != null && !combosData[9][i].equals("")
										&& !combosData[9][i].equals("false")
										&& !combosData[9][i].equals("0")
										&& !combosData[9][i].equals("null")){
									vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								    View question_player = vi.inflate(R.layout.question_player, null);
									
								    Player2 pPlayer2 = (Player2) question_player.findViewById(R.id.player);
								    pPlayer2.Init(this);
								    rl2_one_question_title_area.addView(question_player);
								    rl2_one_question_title_area.setTag("sound");
								    pPlayer2.setURL( combosData[9][i] );
									
								}
								one_question_root.addView(rl2_one_question_title_area);
								//======================Question_title_area_end
								
								//====================Body Part
								
								if(combosData[2][i].equals("YES")){
									//Essay Part
									
									
								     String[] lineArray = voteData[i].split("\\r?\\n");
								       for (final String item : lineArray)
								       {
								    		View question_answer_area = vi.inflate(R.layout.question_answer_area, null);
											
								    		EditText et = (EditText) question_answer_area.findViewById(R.id.et);
								    		TextView correct_answer = (TextView) question_answer_area.findViewById(R.id.correct_answer);
										
											et.setId(100+i);
											
											if(vote.equals("YES")) {
												et.setText(voteData[i]);
												et.setClickable(false);
												et.setFocusable(false);
												et.setFocusableInTouchMode(false);	
											}
											else{
												try{
													if(already_answered_and_can_be_modified.equals("YES")){
														et.setText(item);
														
														et.setClickable(false);
														et.setFocusable(false);
														et.setFocusableInTouchMode(false);
													}
												}catch(Exception e){
													if(e!=null)e.printStackTrace();
												}
											}

											// The model answer is shown unless it is null or the
											// "false" default.
											if(combosData[7][i] !=null && !combosData[7][i].equals("false") ){
												correct_answer.setText( getResources().getString(R.string.correct_answer)  +"：" +  combosData[7][i]);
											}
											one_question_root.addView(question_answer_area);
								       }
								        
								       
								}
								
								else{
										//Choice  Part
										
									try{
										// Counts as correct only when every non-null vote is among
										// the correct ids and the filled slot counts match. Both rows
										// are fixed at 20, so only non-null slots are counted.
										// A null first vote means no answer and shows the wrong
										// badge.
										if(g_correct_array.length > 0){
											// A null first correct id means the sub-question
											// defines no right answer, so no badge is shown.
											// Example: votes B and C against correct ids C and B
											// pass, with 2 equal to 2, and show the green badge. A
											// single vote B against correct ids B and C fails the
											// count check and shows the red badge.
											if(g_correct_array[i][0] != null){
												show_other_text2.setVisibility(View.VISIBLE);
												
												Boolean IsAllSame = true;
												
												for(int x=0;x<to_votes[i].length;x++){//猜
													if(to_votes[i][0] == null){
														IsAllSame = false;
														break;
													}
													if(to_votes[i][x] == null)continue;
													
													Boolean isContain = false;
													for(int y=0;y<g_correct_array[i].length;y++){//答案
														if(g_correct_array[i][y] != null && g_correct_array[i][y].equals(to_votes[i][x])){
															isContain = true;
															break;
														}
													}
													
													if(!isContain){
														IsAllSame = false;
														break;
													}
												}
												
												if(IsAllSame && countNonNull(to_votes[i]) == countNonNull(g_correct_array[i])){
													show_other_text2.setText(getResources().getString(R.string._tip82));
													show_other_text2.setBackgroundResource(R.drawable.corner_text_green);
													show_other_text2.setTextColor(getResources().getColor(R.color.green1));
												}
												else{
													show_other_text2.setText(getResources().getString(R.string._tip83));
													show_other_text2.setBackgroundResource(R.drawable.corner_text_red);
													show_other_text2.setTextColor(getResources().getColor(R.color.red));
												}	
											}
										}
									}catch(Exception e){
											if(e!=null)e.printStackTrace();
									}
										
										View question_radio_btn_group = vi.inflate(R.layout.question_radio_btn_group, null);
										MyRadioButtonGroup2 rg2 = (MyRadioButtonGroup2) question_radio_btn_group.findViewById(R.id.rg);
										// Each sub-question's group gets its own id, 10+i.
										rg2.setId(10+i);
										
										int howmuch=0;
										// add options until the next one starts another question
										for(int j=mylooptimes; rb2.length!=0; j++){
											Log.w("Kenji",String.valueOf(j));
											
											View question_tmp_layout = vi.inflate(R.layout.question_tmp_layout, null);
											
											RelativeLayout tmp_layout = (RelativeLayout) question_tmp_layout.findViewById(R.id.tmp_layout);
											ImageView img_correct = (ImageView) question_tmp_layout.findViewById(R.id.img_correct);
											
											TextView textView1 = (TextView) question_tmp_layout.findViewById(R.id.textView1);								
											rb2[j] = (MyRadioButton2) question_tmp_layout.findViewById(R.id.rb2);
											
											String out = String.format("%s", combosOptionsData[1][j]);
											rb2[j].setText(out);
											rb2[j].setSelected(true);
						        			rb2[j].setId(j);
						        			rb2[j].setWidth(1000);
						        			out = String.format("%d.", howmuch+1);
						        			textView1.setText(out);
						        			textView1.setTextColor(getResources().getColor(R.color.textButtonGrey));
						        			
						        			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);						        			
						        			// Only flat option 0, the very first option of the
						        			// whole screen, gets the smaller top margin.
						        			if(j==0)
						        				params1.setMargins(0, 0, 0, 6);
						        			else
						        				params1.setMargins(0, 15, 0, 6);
													
											question_tmp_layout.setLayoutParams(params1);
											question_tmp_layout.requestLayout();
								
							
										
					
											RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
											
											

										 
					        				try{
											// When a right answer exists, every option is indented
											// 30 px, and a tick is shown on options whose id is in
											// the correct list. The bound comes from row 0, which
											// is the same 20 slots for every combo row.
											if(g_correct_array[i][0] !=null){
												
												RelativeLayout.LayoutParams rrr= (android.widget.RelativeLayout.LayoutParams) tmp_layout.getLayoutParams();
												params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
												params2.setMargins(30,rrr.topMargin , rrr.rightMargin,rrr.bottomMargin );
											      
												tmp_layout.setLayoutParams(params2);
												tmp_layout.requestLayout();
												
												for(int y=0;y<g_correct_array[0].length;y++){
													if(g_correct_array[i][y] != null && g_correct_array[i][y].equals(combosOptionsData[0][j]) ){
														one_question_root_bodoy.setPadding(0,one_question_root_bodoy.getPaddingTop(),one_question_root_bodoy.getPaddingRight(),one_question_root_bodoy.getPaddingBottom());
														one_question_root_bodoy.requestLayout();
														
														img_correct.setVisibility(View.VISIBLE);
														break;
													}
												}
												
											}
					        				}catch(Exception e){
					        					if(e!=null)e.printStackTrace();
											}
					        				
										
											new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
											if(combosOptionsData[3][j].equals("YES")) rb2[j].setTag("correct");
											rg2.addView(question_tmp_layout);
											
											mylooptimes++;
											howmuch++;
										
											if(!(combosOptionsData[2].length>mylooptimes && combosOptionsData[2][mylooptimes].equals(""))) break;
										}

										// The default slider position is the middle option, so 5
										// options give 2. It is overwritten below by the index of
										// the last option found in the votes.
										int seekbar_answer=(howmuch-1)/2;
										for(int h=0;h<rg2.getChildCount();h++){
											
											try{
												Boolean found = false;
												// The option's id is its flat index, set by setId(j)
												// above, so it selects the matching column of
												// combosOptionsData.
												if(vote.equals("YES")) {
													if(voteData[i].equals(combosOptionsData[0][rg2.getTrueChildAt(h).getId()])){
														((MyRadioButton2) rg2.getTrueChildAt(h)).setReadOnly(true);
														((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(true);
														seekbar_answer=h;
														found = true;
														
													} 
													else{
														((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(false);
													}
													
												}
												
												((MyRadioButton2) rg2.getTrueChildAt(h)).setEnabled(false);
												try{
													// The search runs over the fixed 20-slot row.
													// Reaching a null slot throws, and the inner catch
													// keeps whatever check state was set before.
													for(int x=0;x<to_votes[i].length;x++){
														if(to_votes[i][x].equals(combosOptionsData[0][rg2.getTrueChildAt(h).getId()])){
															found = true;
															break;
														}
													}
													
													
													if(found){
														((MyRadioButton2) rg2.getTrueChildAt(h)).setReadOnly(true);
														((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(true);
														seekbar_answer=h;
													}
													else{
														((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(false);
													}
												}catch(Exception e){
													if(e!=null)e.printStackTrace();
												}
												
												
												
												((MyRadioButton2) rg2.getTrueChildAt(h)).setEnabled(false);
												
											}catch(Exception e){
												if(e!=null)e.printStackTrace();
											}
										}
										rg2.setEnabled(false);
										
										//Seekbar
										if(isQuiz){
											titlescore2.setVisibility(View.VISIBLE);
										}
										
										seekbar.setTag(titlescore2);
										seek_layout.setVisibility(View.VISIBLE); 
										barvalue.setVisibility(View.VISIBLE);
										barvalue.setTextColor((getResources().getColor(R.color.colorPrimary)));
										seekbar.setEnabled(false);
										seekbar.setMax(howmuch-1);
										if(vote.equals("YES"))  seekbar.setEnabled(false);  
										seekbar.setProgress(seekbar_answer);
										
										// Converts the slider position back to a flat option
										// index. The first option of this sub-question is
										// mylooptimes minus howmuch. For example, after reaching 7
										// with 4 options the start is 3, so progress 1 gives
										// column 4, whose description becomes the slider label.
										int targetloop =  (mylooptimes  - howmuch)  + seekbar.getProgress();
										try{
											String dd = combosOptionsData[1][targetloop];
											barvalue.setText(dd);
										}catch(Exception e){
											
										}
										
										min_v.setText("1");
										max_v.setText(""+howmuch);
										seek_layout.setTag("for_seekbar");
										
										
										// A peer view that is not the user's own result replaces
										// the options and slider with a bar reading "chosen
										// position + 1" against the option count. Position 2 of 5
										// shows 3 and 5 points.
										if(isPeer && !isMine){
											
											rg2.setVisibility(View.GONE);
											
											barvalue.setVisibility(View.GONE);
											seek_layout.setVisibility(View.GONE);
											
											RelativeLayout point_layout = new RelativeLayout(this);
											point_layout.setBackgroundColor(0xffbbbdbf);
											
											TextView _get = new TextView(this);
											TextView _all = new TextView(this);
											
											_get.setText((seekbar_answer+1) + getResources().getString(R.string.point));
											_get.setTextColor(0xff58595b);
											_get.setTextSize(18);
											
											_all.setText(howmuch + getResources().getString(R.string.point));
											_all.setTextColor(0xffFFFFFF);
											_all.setTextSize(18);
											
											RelativeLayout.LayoutParams _get_lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									        		LinearLayout.LayoutParams.WRAP_CONTENT);
											_get_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
											_get_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
											_get_lp.leftMargin = 60;
											_get_lp.rightMargin = 10;
											
											RelativeLayout.LayoutParams _all_lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									        		LinearLayout.LayoutParams.WRAP_CONTENT);
											_all_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
											_all_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
											_all_lp.leftMargin = 10;
											_all_lp.rightMargin = 60;
											
									        _get.setLayoutParams(_get_lp);
									        _all.setLayoutParams(_all_lp);
									        
									        point_layout.addView(_get);
									        point_layout.addView(_all);
									        
									        ImageView gray_line = new ImageView(this);
									        gray_line.setImageResource(R.drawable.gray_line);
									        
									        RelativeLayout.LayoutParams _line_lp= new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									        		LinearLayout.LayoutParams.WRAP_CONTENT);
									        _line_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
									        
									        gray_line.setLayoutParams(_line_lp);
											point_layout.addView(gray_line);
									        ll.addView(point_layout);
											
										}
										else{
											barvalue.setVisibility(View.GONE);
											seek_layout.setVisibility(View.GONE);
											score_state.setVisibility(View.GONE);
											
											// On the user's own result, each option's text is
											// listed as a plain row. These rows go straight into
											// the insertll container, so they appear before this
											// sub-question's card, which is added afterwards.
											if(isMine){
												rg2.setVisibility(View.GONE);
												
												for(int p=0;p<rg2.getChildCount();p++){
													
													String string = rg2.return_text(p);  //RadioButton2
													
													View question_mine_textview = vi.inflate(R.layout.question_mine_textview, null);
													TextView button_Text = (TextView) question_mine_textview.findViewById(R.id.button_Text);
													button_Text.setText(string);
						        		        
						        		        ll.addView(question_mine_textview);
												}
												
											}
										}
										one_question_root_bodoy.addView(rg2);
									
								}
								
							
								
							ll.addView(question_one_question_group_area);
						}
					}
					
					//=========Essay================
					else if(isEssay){

		    			// The single essay box always uses id 100. It is locked only when vote is
		    			// "YES". A modifiable answer is prefilled but stays editable.
		    			View question_answer_area = vi.inflate(R.layout.question_answer_area, null);
		    			
		    			EditText et = (EditText) question_answer_area.findViewById(R.id.et);
		    			
		    			et.setId(100);
					
						
						if(vote.equals("YES")){
							et.setText(voteData[0]);
							et.setClickable(false);
							et.setFocusable(false);
							et.setFocusableInTouchMode(false);	
						}
						else{
							try{
								if(already_answered_and_can_be_modified.equals("YES")){
									et.setText(voteData[0]);
								}
							}catch(Exception e){
								if(e!=null)e.printStackTrace();
							}
						}
						rootV1.addView(question_answer_area);
					} 
					
					//=========Essay================

					
					
					//========================Choice=========================
					else{	
						try{
							// A green badge needs every voted id and every voteData entry to be in
							// the correct list, and the vote count to equal the correct count.
							// Both rows are exact-sized on this path, so a plain length check is
							// enough. For example, vote A with correct list A is green, and vote A
							// with correct list A and B is red.
							if(g_correct_array[0].length > 0){
								if(g_correct_array[0][0] !=null){
									show_other_text.setVisibility(View.VISIBLE);
									
									Boolean IsAllSame = true;
									
									
									for(int x=0;x<to_votes[0].length;x++){//猜
										Boolean isContain = false;
										
										for(int y=0;y<g_correct_array[0].length;y++){//答案
											if(g_correct_array[0][y] != null && g_correct_array[0][y].equals(to_votes[0][x])){
												isContain = true;
												break;
											}
										}
										
										if(!isContain){
											IsAllSame = false;
											break;
										}
									}
									
									for(int c=0;c<voteData.length;c++){
										Boolean isContain = false;
										
										for(int y=0;y<g_correct_array[0].length;y++){//答案
											if(g_correct_array[0][y] != null && g_correct_array[0][y].equals(voteData[c])){
												isContain = true;
												break;
											}
										}
										
										if(!isContain){
											IsAllSame = false;
											break;
										}
									}
									
									if(IsAllSame && to_votes[0].length == g_correct_array[0].length){
										show_other_text.setText(getResources().getString(R.string._tip82));
										show_other_text.setBackgroundResource(R.drawable.corner_text_green);
										show_other_text.setTextColor(getResources().getColor(R.color.green1));
									}
									else{
										show_other_text.setText(getResources().getString(R.string._tip83));
										show_other_text.setBackgroundResource(R.drawable.corner_text_red);
										show_other_text.setTextColor(getResources().getColor(R.color.red));
									}
								}
							}
							
							
						}catch(Exception e){
								if(e!=null)e.printStackTrace();
						}
						
						
						RelativeLayout.LayoutParams lp5= new RelativeLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					
						{
							View question_radio_btn_group = vi.inflate(R.layout.question_radio_btn_group, null);
							MyRadioButtonGroup2 rg2 = (MyRadioButtonGroup2) question_radio_btn_group.findViewById(R.id.rg);
							
							
							// Option ids here are plain positions 0..n-1 and index straight into
							// optionData.
							MyRadioButton2[] rb = new MyRadioButton2[optionData[0].length];
							
							
								for(int j=0;j< rb.length;j++){
									
									View question_tmp_layout = vi.inflate(R.layout.question_tmp_layout, null);
									RelativeLayout tmp_layout = (RelativeLayout) question_tmp_layout.findViewById(R.id.tmp_layout);
									
									TextView textView1 = (TextView) question_tmp_layout.findViewById(R.id.textView1);
									ImageView img_correct = (ImageView) question_tmp_layout.findViewById(R.id.img_correct);
									
									rb[j] = (MyRadioButton2) question_tmp_layout.findViewById(R.id.rb2);
									
									String out = String.format("%s", optionData[1][j]);
		        					rb[j].setText(out);
		        					rb[j].setId(j);
		        					rb[j].setWidth(1000);
		        					
		        					out = String.format("%d.", j+1);
		        					textView1.setText(out);
		        					textView1.setTextColor(getResources().getColor(R.color.textButtonGrey));
		        					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);						        			
				        			if(j==0)
				        				params1.setMargins(0, 0, 0, 6);
				        			else
				        				params1.setMargins(0, 15, 0, 6);
													
										question_tmp_layout.setLayoutParams(params1);
										question_tmp_layout.requestLayout();
							
										
										RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
									 			
												
				        				try{
										if(g_correct_array[0][0] !=null){
											
											RelativeLayout.LayoutParams rrr= (android.widget.RelativeLayout.LayoutParams) tmp_layout.getLayoutParams();
											params2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
											params2.setMargins(30,rrr.topMargin , rrr.rightMargin,rrr.bottomMargin );
											      
											tmp_layout.setLayoutParams(params2);
											tmp_layout.requestLayout();
											
											for(int y=0;y<g_correct_array[0].length;y++){
												if(g_correct_array[0][y] != null && g_correct_array[0][y].equals(optionData[0][j])){
													img_correct.setVisibility(View.VISIBLE);
													break;
												}
											}
											
										}
				        				}catch(Exception e){
											if(e!=null)e.printStackTrace();
				        				}
				        				
									
										new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
										
								 		if(optionData[2][j].equals("YES")) rb[j].setTag("correct");
										rg2.addView(question_tmp_layout);
										
								}
								
							rg2.setLayoutParams(lp2);
							// Boxes are checked only when vote is "YES", either because the stored
							// vote equals the option id or because any voted id does. Every box is
							// then disabled, so the screen is display only.
							for(int h=0;h<rg2.getChildCount();h++){
								if(vote.equals("YES")) {
									Boolean found = false;
									if(voteData[0].equals(optionData[0][h])){
										((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(true);
										found = true;
									}
									else{
										((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(false);
									}
									
									try{
										for(int x=0;x<to_votes[0].length;x++){
											if(to_votes[0][x].equals(optionData[0][h])){
												found = true;
												break;
											}
										}
										
										if(found){((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(true);}
										else{((MyRadioButton2) rg2.getTrueChildAt(h)).setChecked(false);}
									}catch(Exception e){
										if(e!=null)e.printStackTrace();
									}
								}
								
								((MyRadioButton2) rg2.getTrueChildAt(h)).setEnabled(false);
								
							}
							
							rootV1.addView(rg2);
						}
						
					}
		}catch(Exception e){
			if(e!=null)e.printStackTrace();
		}
		}
		catch(Exception e){
			if(e!=null)e.printStackTrace();
		}
	} 
	
	/**
	 * Needed because combo rows are padded with nulls to 20 slots; {"a", null, "b"} gives 2, and
	 * an empty array gives 0.
	 */
	private static int countNonNull(String[] arr) {
		int n = 0;
		for (String s : arr) {
			if (s != null) n++;
		}
		return n;
	}

	/**
	 * Blocks while the request runs, so it must only be called off the UI thread. It form-posts
	 * the user id, access token and question id as UTF-8. The timeouts are 2 s to connect and 10 s
	 * to read. The body is returned only for HTTP 200; any other status or any exception returns
	 * "".
	 */
	private String sendPostDataToInternet(String uriAPI,String id) { 
	
		HttpPost httpRequest = new HttpPost(uriAPI);
		//使用NameValuePair來保存要傳遞的Post參數

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		//添加要傳遞的參數 
		params.add(new BasicNameValuePair("user_id",Brarovik.user_id));
		params.add(new BasicNameValuePair("accessToken",Brarovik.accessToken));
		params.add(new BasicNameValuePair("clicker_question_id",id)); 
			
		String strResult = ""; 
	
		
		try { 
			
			//添加請求參數到請求對象
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			//發送請求並等待相應
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
			HttpResponse httpResponse = new DefaultHttpClient(httpParams).execute(httpRequest);
				   
			//若狀態碼為200 
	
			if (httpResponse.getStatusLine().getStatusCode() == 200) { 
			
				
				//讀返回數據
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			} catch (ClientProtocolException e) { 
	   
				e.printStackTrace();
			} catch (IOException e) { 
			
				e.printStackTrace();
			} catch (Exception e) { 
				e.printStackTrace();
			} 
			return strResult; 
		} 
	
	/**
	 * Blocks while downloading, so it runs only inside the AsyncTasks above. It reads the whole
	 * stream into memory in 1 KB chunks and then decodes it. It returns null on an IOException or
	 * when the bytes are not an image BitmapFactory can decode.
	 */
	private static Bitmap getBitmapFromURL(String imageUrl) 
    { 
        Bitmap bitmap = null; 
        try 
        { 
             URL imageurl = null; 
                  
                 imageurl = new URL(imageUrl); 
                 InputStream is = imageurl.openStream(); 
                 ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
                 byte[] b = new byte[1024]; 
                 int len = 0; 
                 while(true) 
                 { 
                     len = is.read(b, 0, 1024);  
                     // read returns -1 only at end of stream; a 0-byte read just loops again.
                     if(len == -1) 
                     break;  
                    baos.write(b, 0, len);  
    baos.flush(); 
                 } 
                 byte[] bytes = baos.toByteArray(); 
                 bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
        } catch (IOException e) 
        { 
            e.printStackTrace(); 
        } 
        return bitmap; 
    }

	
}
