/*
 * Shows a read-only record of one clicker question or one peer evaluation. GetDataTask posts the
 * question id and the user's credentials to the server in the background, then parses the JSON
 * reply on the UI thread into fields and column-major string arrays. A reply with is_evaluation
 * "NO" is drawn by dynamicAddView as the question, its options and the stored answer; a reply with
 * "YES" is drawn by peerView as a grid of peer buttons. Tapping a peer button swaps in a fresh
 * layout and fetches that peer's record, and back returns to the starting record. Images load
 * through separate AsyncTasks into index-matched caches, and sound players are found and destroyed
 * in onDestroy.
 */
package com.brarovik.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovik.student.ui.component.MyRadioButton;
import com.brarovik.student.ui.component.MyRadioButtonGroup;
import com.brarovik.student.ui.component.Player;
import com.brarovik.student.ui.course.question.QuestionFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps all parsed data in instance fields that the background tasks and the view
 * builders share. A fetch must finish and fill these fields before dynamicAddView, peerView or any
 * dialog reads them.
 */
@SuppressLint("ParserError")
public class ClickerHistory extends Activity
{
	/**
	 * Text values filled by GetDataTask.onPostExecute; vote is the clicker's "YES"/other flag that
	 * says whether voteData holds a stored answer. findViews resets description_img and
	 * description_sound to "" so the display checks in dynamicAddView can call equals on them
	 * before any parse.
	 */
	String clicker_id,question_id,course_id,course_name,description,description_img,description_sound,pdf_url,vote,rank,point,groupname,data;
	/**
	 * ll is the insertll container that peerView and dynamicAddView append every generated view
	 * to; onDestroy walks its direct children to find sound players.
	 */
	LinearLayout ll;
	Button ggbtn;
	TextView tv1,tv2;
	/**
	 * result1 is the whole parsed reply and question is its clicker.question object; both are used
	 * only while the reply is being parsed.
	 */
	JSONObject result1,question;
	ImageView imgView,img_dialog;
	Bitmap img;
	ProgressBar bigbar;
	/**
	 * Flags set while parsing and read by dynamicAddView to pick the layout. isNull marks a failed
	 * parse so the toast is shown once and the flag is then cleared. imgLoaded is not read in this
	 * class.
	 */
	boolean isNull = false,isCombo = false,isEssay = false,isGroup = false,imgLoaded,isQuiz = false,isMulti = false;
	AlertDialog dialog2,dialog3;
	/**
	 * Static, so the values carry across instances; onCreate resets isPeer. isPeer is true while a
	 * peer's record is shown in place of the starting one, and isMine is true when that record was
	 * fetched as the user's own (button tag 1, sent to urlMine).
	 */
	public static boolean isPeer = false,isMine = false;
	/**
	 * All 2-D arrays are indexed [field][item]. optionData rows: 0 id, 1 description, 2
	 * correctness, 3 img_url. combosData rows: 0 id, 1 description, 2 is_essay, 3 img_url, 4
	 * average point, 5 scores, 6 get_scores, 7 essay_answer, 8 sound_url, 9 is_multi.
	 * combosOptionsData holds every option of every combo question in one flat list: 0 id, 1
	 * description, 2 "first" or "", 3 correctness, 4 img_url. peerData rows: 0 id, 1 peer_name, 2
	 * is_mine, 3 is_evaluated.
	 */
	String optionData[][],combosData[][],combosAnswer[][],combosOptionsData[][],voteData[],peerData[][];
	/**
	 * Bitmap caches that share indexes with the matching data arrays: optionImg with optionData
	 * columns, combosImg with combo questions, and combosOptionsImg with the flat option list.
	 */
	Bitmap optionImg[],combosImg[],combosOptionsImg[];
	/**
	 * A true entry means a download for that slot has finished, so createPicDialog shows the
	 * cached bitmap and does not start another request.
	 */
	boolean optionImgLoaded[],combosOptionsImgLoaded[];
	ImageView optionImgView[],combosImgView[],combosOptionsImgView[];
	ProgressBar combosBar[];
	/**
	 * partners, names and account run in parallel, one entry per group member, and are filled
	 * together in onPostExecute. url is the server base that setServer builds the endpoint
	 * addresses from.
	 */
	String partners[],names[],account[],url,urlOne,urlMine;
	ImageButton backbtn,refreshbtn;
	
	/**
	 * Order matters here. findViews reads clicker_id from the intent and binds the views, and
	 * setServer must set the endpoint URLs before GetDataTask reaches doInBackground. isPeer is
	 * static and may still be true from an earlier instance, so it is cleared before the first
	 * fetch.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clickerhistory);
		findViews();
		setServer();
		isQuiz = false;
		isPeer = false;
		// With no arguments, doInBackground falls back to clicker_id and the urlOne endpoint.
		new GetDataTask().execute();
	}
	/**
	 * Stops every Player the screen created. Only direct LinearLayout children of ll tagged
	 * "sound" are searched; these are the description div and the combo sub_layouts that
	 * dynamicAddView tags when it adds a player.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(ll != null)
		{
			for(int i = 0;i<ll.getChildCount();i++)
			{
				View view = ll.getChildAt(i);
				if(view instanceof LinearLayout)
				{
					Object obj = view.getTag();
					if(obj instanceof String && ((String)obj).equals("sound"))
					{
						for(int j = 0;j<((LinearLayout)view).getChildCount();j++)
						{
							View c = ((LinearLayout)view).getChildAt(j);
							if(c instanceof Player)
							{
								((Player)c).destroy();
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Derives both endpoints from the base address; must run before any GetDataTask so
	 * doInBackground has non-null URLs.
	 */
	public void setServer()
	{
		url = "https://api.server.example";
		urlOne = url+"/index.php/app/one_clicker";
		urlMine = url+"/index.php/app/my_evaluation_result";
	}
	/**
	 * Rebinds the header views after every setContentView, because replacing the layout leaves the
	 * old references pointing at detached views. It also resets the two media fields that
	 * dynamicAddView later tests with equals.
	 */
	private void findViews()
	{
		// The starting intent must carry extras; getExtras() returns null when it has none, and
		// the chained getString then throws.
		clicker_id = getIntent().getExtras().getString("clicker_id");
		Log.w("RRRRR",clicker_id+"");
		ggbtn = (Button)findViewById(R.id.ggbtn);
		backbtn = (ImageButton) findViewById(R.id.imagebtn);
		// Routed through onBackPressed so that in peer mode the back button returns to the
		// starting record instead of closing the activity.
		backbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ClickerHistory.this.onBackPressed();
			}
			
		});
		refreshbtn = (ImageButton) findViewById(R.id.refresh_btn);
		// Refresh starts a new instance for the same clicker_id and finishes this one. Because
		// onCreate clears isPeer, a refresh made from a peer's record lands back on the starting
		// record.
		refreshbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Boolean check = false;
				Intent intent = new Intent();
                intent.setClass(ClickerHistory.this, ClickerHistory.class);
                Bundle bundle = new Bundle(); 
                bundle.putString("clicker_id",clicker_id);
                intent.putExtras(bundle);
                startActivity(intent);
                ClickerHistory.this.finish();
			}
			
		});
		description_img = "";
		description_sound = "";
	}
	/**
	 * Builds a dialog listing each group member, with the name on the left and the account on the
	 * right of one row. It needs partners, names and account filled by onPostExecute; the ggbtn
	 * listener that opens it is set only on that same path, after the arrays exist.
	 */
	private void createGroupInfoDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.group_info,null);
		tv1 = (TextView) v.findViewById(R.id.title);
		LinearLayout gll = (LinearLayout) v.findViewById(R.id.group_ll);	
		// groupname holds the "name" of the last partner parsed, because the parse loop overwrites
		// it for each partner.
		tv1.setText(groupname);
		// One grey row per partner; the three parallel arrays are indexed together, so they must
		// have the same length.
		for(int i = 0;i<partners.length;i++)
		{
			TextView name,acct;
			name = new TextView(this);
			acct = new TextView(this);
			name.setTextSize(18);
			name.setTextColor(0xff414042);
			name.setText(names[i]);
			acct.setText(account[i]);
			RelativeLayout rl = new RelativeLayout(this);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = 12;
			rowParams.leftMargin = 12;
			rowParams.rightMargin = 12;
			rl.setPadding(12, 12, 12, 12);
			rl.setLayoutParams(rowParams);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			name.setLayoutParams(layoutParams1);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			acct.setLayoutParams(layoutParams2);
			rl.addView(name);
			rl.addView(acct);
			rl.setBackgroundColor(0xffe6e7e8);
			gll.addView(rl);
		}
		builder.setView(v);
		// Both dialog buttons only dismiss dialog2; the dialog shows information and makes no
		// changes.
		Button btn1 = (Button) v.findViewById(R.id.button1);
		btn1.setText(getResources().getString(R.string.cancel));
		btn1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
			
		});
		Button btn2 = (Button) v.findViewById(R.id.button2);
		btn2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
			
		});
		dialog2 = builder.create();
		dialog2.show();
	}
	/**
	 * Shows an image in a tap-to-dismiss dialog. index points into the array that type selects;
	 * for type 2 it is ignored. For option images (types 0 and 1), a slot not yet loaded starts
	 * GetBitmapDialogTask, which fills the cache and sets img_dialog when it finishes, so the
	 * dialog opens empty and fills in later.
	 */
	private void createPicDialog(int index,int type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.picdialog,null);
		img_dialog = (ImageView) v.findViewById(R.id.optionImg);
		img_dialog.setAdjustViewBounds(true);
		img_dialog.setMinimumWidth(400);   
		// type selects the image source: 0 single-question option, 1 combo option, 2 the description
		// image, 3 a combo question image.
		if(type == 0)
		{
			// optionImgLoaded is set by the dialog task once its download ends, so a second tap on
			// the same option reuses optionImg instead of downloading again.
			if(!optionImgLoaded[index])
			{
				new GetBitmapDialogTask().execute(optionData[3][index],index,type);
			}
			else
			{
				img_dialog.setImageBitmap(optionImg[index]);
				int imgw = optionImg[index].getWidth();
				int imgh = optionImg[index].getHeight();
			}
		}
		else if(type == 1)
		{
			if(!combosOptionsImgLoaded[index])
			{
				new GetBitmapDialogTask().execute(combosOptionsData[4][index],index,type);
			}
			else
			{
				img_dialog.setImageBitmap(combosOptionsImg[index]);
				int imgw = combosOptionsImg[index].getWidth();
				int imgh = combosOptionsImg[index].getHeight();
			}
		}
		else if(type == 2)
		{
			// img is set by GetBitmapTask; if that download has not finished yet, img is still
			// null and the dialog shows no image.
			img_dialog.setImageBitmap(img);
		}
		else if(type == 3)
		{
			// combosImg[index] is filled by GetCombosBitmapTask, so before that download finishes
			// it is null.
			img_dialog.setImageBitmap(combosImg[index]);
		}
		// The listener is on the whole inflated view, so a tap anywhere on the dialog content
		// closes it.
		v.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog3.dismiss();
			}	
		});
		builder.setView(v);
		dialog3 = builder.create();
		dialog3.show();
	}
	/**
	 * In peer mode, back rebuilds the layout and refetches the starting record (no arguments means
	 * clicker_id on urlOne). isPeer is cleared after execute, but onPostExecute runs later on the
	 * UI thread, so dynamicAddView already sees false.
	 */
	public void onBackPressed()
	{
		if(!isPeer)
		{
			finish();
		}
		else
		{
			setContentView(R.layout.clickerhistory);
			findViews();
			new GetDataTask().execute();
			isPeer = false;
		}
	}
	/**
	 * Accepts either no arguments or (record id, mine flag). The String[] result is always null;
	 * the reply body travels through the data field instead.
	 */
	private class GetDataTask extends AsyncTask<String, String, String[]> {
		@Override
        protected void onPreExecute() {
        }
		@Override
        protected String[] doInBackground(String... params) 
        {
        	// Two arguments come only from a peer button: params[0] is the button id and params[1]
        	// its tag, "1" for the user's own record and "0" otherwise.
        	if(params.length == 2)
        	{
        		if(params[1].equals("1"))
        		{
            		// The user's own record is fetched from the evaluation-result endpoint, and
            		// isMine is recorded here for dynamicAddView to read.
            		data = sendPostDataToInternet(urlMine,params[0]);
            		isMine = true;
			Log.w("DevLog","MINE!!");

        		}
        		else
        		{
		        	data = sendPostDataToInternet(urlOne,params[0]);
        			isMine = false;
Log.w("DevLog",params[1]+params[1]);
        		}
        	}
        	else
        	{
        		isMine = false;
        		// Default path used by onCreate and onBackPressed.
        		data = sendPostDataToInternet(urlOne,clicker_id);
        	}
Log.w("DevLog",data);		
            // onPostExecute reads ClickerHistory.this.data, not this return value.
            return null;
        }
        @Override
        protected void onPostExecute(String[] data)
        {     		
    		try {
    			// sendPostDataToInternet returns "" on any network error or non-200 status;
    			// parsing "" throws JSONException, which lands in the catch below and shows the
    			// download toast.
    			result1 = new JSONObject(ClickerHistory.this.data);
    			// The reply has two shapes: a clicker question nested under clicker.question
    			// (is_evaluation "NO") or a peer-evaluation list at the top level ("YES"). Any
    			// other status or flag draws nothing and shows no toast.
    			if(result1.getString("status").equals("OK") && result1.getString("is_evaluation").equals("NO"))
    			{
    				
    				vote = result1.getJSONObject("clicker").getString("vote");
    				question = result1.getJSONObject("clicker").getJSONObject("question");
    				description = question.getString("description");
    				question_id = question.getString("id");
    				// rank and average_point are optional; dynamicAddView reads them only when
    				// showing the user's own peer record.
    				if(question.has("rank"))
    				{
    					rank = question.getString("rank");
    				}
    				if(question.has("average_point"))
    				{
    					point = question.getString("average_point");
    				}
    				if(question.has("is_quiz"))
    				{
    					if(question.getString("is_quiz").equals("YES"))
    					{
    						isQuiz = true;
    					}
    				}
    				// JSON values arrive as text through getString, so the display checks in
    				// dynamicAddView compare against strings such as "null", "false" and "0" as
    				// well as "".
    				if(question.has("img_url"))
    				{
    					description_img = question.getString("img_url");
    				}
    				if(description_img == null)
    				{
    					description_img = "";
    				}
    				if(question.has("sound_url"))
    				{
    					description_sound = question.getString("sound_url");
    				}
    				if(question.has("pdf_url"))
    				{
    					pdf_url = question.getString("pdf_url");
    				}
    				// pdf_url stays null when the key is absent; defaulting it to "" keeps the
    				// pdf_url.equals calls in dynamicAddView from throwing in quiz mode.
    				if(pdf_url == null)
    				{
    					pdf_url = "";
    				}
    				if(question.has("is_multi"))
    				{
    					isMulti = question.getString("is_multi").equals("YES");
    				}
    				// is_group and is_combo are required keys: if either is missing, getString
    				// throws, the catch shows the toast and no question view is built.
    				if(question.getString("is_group").equals("YES"))
    				{
    					isGroup = true;
    					// group_id "0" means the user has no group, so the group button is hidden
    					// and the partner arrays stay unset.
    					if(result1.getJSONObject("clicker").getString("group_id").equals("0"))
    					{
    						ggbtn.setVisibility(View.GONE);
    					}
    					else
    					{
        					// partners is read as text and parsed again, so it works whether the
        					// server sends a JSON array or a string holding one.
        					JSONArray partnerArray = new JSONArray(result1.getJSONObject("clicker").getString("partners"));
        					partners = new String[partnerArray.length()];
        					names = new String[partnerArray.length()];
        					account = new String[partnerArray.length()];
        					for(int i = 0;i<partnerArray.length();i++)
        					{
        						JSONObject partnerObject = partnerArray.getJSONObject(i);
        						partners[i]= partnerObject.getString("user_id");
        						names[i]= partnerObject.getString("last_name")+partnerObject.getString("first_name");
        						// Overwritten on each pass, so the last partner's group name wins;
        						// with an empty array groupname stays null and dynamicAddView
        						// replaces it with "".
        						groupname = partnerObject.getString("name");
        						account[i] = partnerObject.getString("account");
        					}
        					// The listener is attached only after the partner arrays are built, so
        					// createGroupInfoDialog always finds them filled.
        					ggbtn.setOnClickListener(new OnClickListener() {
        						
        						@Override
        						public void onClick(View arg0) {
        							createGroupInfoDialog();
        						}
        					});
    					}
    				}
    				else
    				{
    					ggbtn.setVisibility(View.GONE);
    				}
    				// A combo holds several sub-questions, each with its own options, image, sound
    				// and vote.
    				if(question.getString("is_combo").equals("YES"))
    				{
    					isCombo = true;
    					JSONArray combos = new JSONArray(question.getString("combos"));
    					voteData = new String[combos.length()];
    					// Ten rows to match the fixed row layout of combosData; rows 5 to 7 are
    					// filled only in quiz mode, and row 4 only when average_point is present.
    					combosData = new String[10][combos.length()];
    					combosAnswer = new String[3][combos.length()];
    					// First pass: v counts the options of every question to size the flat
    					// option arrays. For example, questions with 4 and 3 options give v = 7.
    					int v = 0;
    					for(int i = 0;i<combos.length();i++)
    					{
    						JSONObject combosObject = combos.getJSONObject(i);
    						combosData[0][i] = combosObject.getString("id");
    						combosData[1][i] = combosObject.getString("description");
    						combosData[2][i] = combosObject.getString("is_essay");
    						combosData[3][i] = combosObject.getString("img_url");
    						combosData[9][i] = combosObject.getString("is_multi");
    						if(combosObject.has("sound_url"))
    						{
    							combosData[8][i] = combosObject.getString("sound_url");
    						}
    						else
    						{
    							combosData[8][i] = "";
    						}
    						if(combosObject.has("average_point"))
    						{
    							combosData[4][i] = combosObject.getString("average_point");
    							// Average point is reformatted to two decimals, so "3.6667"
    							// becomes "3.67"; a non-numeric value is left as it is.
    							if(QuestionFragment.isNumeric(combosData[4][i]))
    								combosData[4][i] = String.format("%.2f",Float.parseFloat(combosData[4][i]));
    						}
    						// Quiz-only rows. A missing get_scores is stored as the text "null",
    						// the same value an explicit JSON null gives, so later code needs only
    						// one check.
    						if(isQuiz)
    						{
        						if(combosObject.has("scores")) 
        						{
        							combosData[5][i] = combosObject.getString("scores");
							}
        						 
        						if(combosObject.has("get_scores")) 
        						{
        							combosData[6][i] = combosObject.getString("get_scores");
        						}
        						else
        						{
        							combosData[6][i] = "null";
        						}
        						if(combosObject.has("essay_answer")) 
        						{
        							combosData[7][i] = combosObject.getString("essay_answer");
        						}
        						else
        						{
        							combosData[7][i] = "false";
        						}
    						}
    						// voteData[i] holds the stored answer for question i: an option id for
    						// a choice question, the answer text for an essay.
    						voteData[i] = combosObject.getString("vote");
    						JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
    						for(int j = 0;j<combosOptionArray.length();j++)
    						{
    							v++;
    						}
    					}
    					// Second pass fills the flat option arrays. num runs from 0 to v - 1 in
    					// question order, so each question's options form one contiguous block.
    					combosOptionsData = new String[7][v];
    					combosOptionsImgLoaded = new boolean[v];
    					combosOptionsImg = new Bitmap[v];
    					combosOptionsImgView = new ImageView[v];
    					int num = 0;
    					for(int i = 0;i<combos.length();i++)
    					{
    						JSONObject combosObject = combos.getJSONObject(i);
    						if(combosObject.getString("is_essay").equals("YES"))
    						{
    							combosAnswer[0][i] = "essay";
    						}
    						else
    						{
    							combosAnswer[0][i] = "choice";
    						}
    						combosAnswer[1][i] = combosObject.getString("id");
    						JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
    						for(int j = 0;j<combosOptionArray.length();j++)
    						{
    							JSONObject combosOptionObject = combosOptionArray.getJSONObject(j);
    							combosOptionsData[0][num] = combosOptionObject.getString("id");
    							combosOptionsData[1][num] = combosOptionObject.getString("description");
    							// "first" marks where each question's block starts; dynamicAddView
    							// walks a block until the next "first". With 4 and 3 options, row
    							// 2 reads first, "", "", "", first, "", "".
    							if(j==0)
    							{
    								combosOptionsData[2][num] = "first";
    							}
    							else
    							{
    								combosOptionsData[2][num] = "";
    							}
    							combosOptionsData[3][num] = combosOptionObject.getString("correctness");
    							combosOptionsData[4][num] = combosOptionObject.getString("img_url");
    							// A "null" image URL becomes "" so the per-option photo button is
    							// hidden, since that check tests only "" and "false".
    							if(combosOptionsData[4][num].equals("null"))
    							{
    								combosOptionsData[4][num] = new String("");
    							}
    							num++;
    						}
    					}
    					
    				}
    				else
    				{			
    					// A single question still uses one-element voteData and combosAnswer
    					// arrays, so voteData[0] plays the same role as voteData[i] does for
    					// combos.
    					voteData = new String[1];
    					voteData[0] = question.getString("vote");
    					combosAnswer = new String[3][1];
    					combosAnswer[1][0] = question.getString("id");
    					if(question.getString("is_essay").equals("YES"))
    					{
    						combosAnswer[0][0] = "essay";
    						isEssay = true;
    					}
    					else
    					{
    						combosAnswer[0][0] = "choice";

    						// Only choice questions have options; for an essay question optionData
    						// stays unset and dynamicAddView takes the essay branch.
    						JSONArray options = new JSONArray(question.getString("options"));
    						optionData = new String[4][options.length()];

    						optionImgLoaded = new boolean[options.length()];
    						optionImg = new Bitmap[options.length()];
    						optionImgView = new ImageView[options.length()];
    						for(int i = 0;i<optionImgLoaded.length;i++)
    						{
    							optionImgLoaded[i] = false;
    						}
    						for(int i = 0;i<options.length();i++)
    	    				{
    							JSONObject optionObject = options.getJSONObject(i);
    	    					optionData[0][i] = optionObject.getString("id");
    	    					optionData[1][i] = optionObject.getString("description");
    	    					optionData[2][i] = optionObject.getString("correctness");
    	    					optionData[3][i] = optionObject.getString("img_url");
    	    				}
    					}
    				}
    				// Called inside the try, so a JSONException thrown while building views also
    				// ends in the toast, with whatever was already added to ll left on screen.
    				dynamicAddView();
    			}
    			else if(result1.getString("status").equals("OK") && result1.getString("is_evaluation").equals("YES"))
    			{
    				// Evaluation replies keep the group and list fields at the top level instead
    				// of under clicker.
    				question_id = result1.getString("id");
    				if(description_img == null)
    				{
    					description_img = "";
    				}
    				if(result1.getString("is_group").equals("YES"))
    				{
    					isGroup = true;	
    					if(result1.getString("group_id").equals("0"))
    					{
    						ggbtn.setVisibility(View.GONE);
    					}
    					else
    					{
        					JSONArray partnerArray = new JSONArray(result1.getString("partners"));
        					partners = new String[partnerArray.length()];
        					names = new String[partnerArray.length()];
        					account = new String[partnerArray.length()];
        					for(int i = 0;i<partnerArray.length();i++)
        					{
        						JSONObject partnerObject = partnerArray.getJSONObject(i);
        						partners[i]= partnerObject.getString("user_id");
        						names[i]= partnerObject.getString("last_name")+partnerObject.getString("first_name");
        						groupname = partnerObject.getString("name");
        						account[i] = partnerObject.getString("account");
        					}
        					ggbtn.setOnClickListener(new OnClickListener() {
        						
        						@Override
        						public void onClick(View arg0) {
        							createGroupInfoDialog();
        						}
        					});					
    					}
    				}
    				else
    				{
    					ggbtn.setVisibility(View.GONE);
    				}
    				description = result1.getString("title");
    				// Like partners, the list is read as text and then parsed as an array.
    				JSONArray evaluation = new JSONArray(result1.getString("evaluation_questions"));
    				// One column per peer, in server order; peerView lays them out three per row.
    				peerData = new String[4][evaluation.length()];

    				for(int i = 0;i<evaluation.length();i++)
    				{
    					JSONObject evaluationObject = evaluation.getJSONObject(i);
    					peerData[0][i] = evaluationObject.getString("id");
    					peerData[1][i] = evaluationObject.getString("peer_name");
    					peerData[2][i] = evaluationObject.getString("is_mine");
    					peerData[3][i] = evaluationObject.getString("is_evaluated");
    				}
    				peerView();
    			}
    		} catch (JSONException e) {
    			// isNull is set only here and is cleared right after the toast, so the next fetch
    			// starts clear.
    			isNull = true;
    			e.printStackTrace();	
    		}	
    		if(isNull)
            	{
                    Toast.makeText(ClickerHistory.this,getResources().getString(R.string.internet_download), Toast.LENGTH_SHORT).show();
                    isNull = false;
            	}	
    		super.onPostExecute(data);
    	}
    }
	/**
	 * Draws a title and a grid of peer buttons, three per row. A button's id is the record id and
	 * its tag the mine flag; tapping it replaces the screen and fetches that record through
	 * GetDataTask.
	 */
	private void peerView()
	{
		LinearLayout layout;
		Button imgrow[];
		LinearLayout.LayoutParams params;
		LinearLayout.LayoutParams _rowlp,row_lp ;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 12, 0, 12);
		TextView tvtitle;
		ll = (LinearLayout) findViewById(R.id.insertll);
		RelativeLayout rl1 = new RelativeLayout(this);
		rl1.setLayoutParams(lp2);
		tvtitle = new TextView(this);
		tvtitle.setText(getResources().getString(R.string.peer_evaluation)+description);
		tvtitle.setLayoutParams(lp);
		tvtitle.setPadding(20, 20, 20, 20);
		tvtitle.setTextColor(0xffde4e3e);
		tvtitle.setTextSize(24);
		tvtitle.setBackgroundResource(R.drawable.border_red);	
		
		rl1.addView(tvtitle);
		ll.addView(rl1);
		// Row count is len/3 + 1: 7 peers give 3 rows showing 3, 3 and 1 buttons; 6 peers give 3
		// rows, the last with all three buttons left invisible; 0 peers give one invisible row.
		int num = ((peerData[0].length)/3+1);
		for(int i = 0;i<num;i++)
		{
			layout = new LinearLayout(ClickerHistory.this);
			_rowlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);	
			// Rows are spaced by a bottom margin on every row but the last, plus a top margin on
			// the first.
			if(i != num-1)
			{
				_rowlp.bottomMargin = 20;
			}
			if(i == 0)
			{
				_rowlp.topMargin = 20;
			}
			layout.setLayoutParams(_rowlp);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			imgrow = new Button[3];
			
			// All three buttons are created with weight 1 and made INVISIBLE. INVISIBLE still
			// takes up space, so a partly filled last row keeps the same button widths as the full
			// rows.
			for(int j = 0;j<3;j++)
			{
				row_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				imgrow[j] = new Button(ClickerHistory.this);
				imgrow[j].setBackgroundResource(R.drawable.button_notyet);
				row_lp.weight = 1f;
				if(j != 0)
				{
					row_lp.leftMargin = 10;
				}
				if(j != 2)
				{
					row_lp.rightMargin = 10;
				}
				imgrow[j].setLayoutParams(row_lp);
				imgrow[j].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				imgrow[j].setVisibility(View.INVISIBLE);
				// Rebinds the layout before fetching so the fresh result is drawn into an empty
				// insertll. isPeer is set after execute, but onPostExecute runs later on the UI
				// thread and already sees true.
				imgrow[j].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) 
					{
                        setContentView(R.layout.clickerhistory);
                        findViews();
                        new GetDataTask().execute(String.valueOf(v.getId()),String.valueOf(v.getTag()));
                        isPeer = true;
					}					
				});
				layout.addView(imgrow[j]);		
			}
			for(int j = 0;j<3;j++)
			{
				// Flat peer index; for example row i = 2, column j = 0 is peer 6. The loop stops
				// at the first index past the end, leaving the rest of the row invisible.
				int howmuch = i*3+j;
				if(howmuch >= peerData[0].length)
				{
					break;
				}
				imgrow[j].setVisibility(View.VISIBLE);
				imgrow[j].setTextColor(Color.WHITE);
				imgrow[j].setMaxEms(4);
				imgrow[j].setSingleLine(true);
				imgrow[j].setEllipsize(TruncateAt.END);
				imgrow[j].setText(peerData[1][howmuch]);
				// The server id becomes the view id, so ids must be numeric text; GetDataTask
				// later sends it back with String.valueOf(v.getId()).
				imgrow[j].setId(Integer.valueOf(peerData[0][howmuch]));
				// The user's own record gets tag 1, which sends its fetch to urlMine. The
				// evaluated check runs afterwards, so an own record that is already evaluated
				// shows the done background but keeps tag 1.
				if(peerData[2][howmuch].equals("YES"))
				{
					imgrow[j].setBackgroundResource(R.drawable.button_myself);
					imgrow[j].setTag(1);
				}
				else
				{
					imgrow[j].setTag(0);
				}
				if(peerData[3][howmuch].equals("true"))
				{
					imgrow[j].setBackgroundResource(R.drawable.button_done);
				}
			}
			ll.addView(layout);
		}
	}
	/**
	 * Builds the question screen into ll in this order: group button, a header div (title,
	 * own-record banner, quiz totals, answer PDF button, description image, sound), own-record
	 * average and rank rows, then the answers. It depends on the flags and arrays set by
	 * onPostExecute; its own JSONException is caught there.
	 */
	private void dynamicAddView() throws JSONException
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 24, 0, 6);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		RelativeLayout rl3;
		TextView tvtitle;
		ll = (LinearLayout) findViewById(R.id.insertll);
		// The group button is shown only for group questions; onPostExecute hid it otherwise. Its
		// color follows the question type: green for a single question, red for a combo.
		if(isGroup)
		{
			ggbtn.setVisibility(View.VISIBLE);
			if(!isCombo)
			{
				ggbtn.setBackgroundResource(R.drawable.button_green);
			}
			else
			{
				ggbtn.setBackgroundResource(R.drawable.button_red);
			}
			if(groupname == null)
			{
				groupname = "";
			}
			SpannableString spannable = new SpannableString("[smile] "+groupname);
			Drawable img = getResources().getDrawable(R.drawable.group_info_icon);
			img.setBounds(0, 0, 47, 35);
			ImageSpan span = new ImageSpan(img,ImageSpan.ALIGN_BASELINE);
			// The span covers the 7-character "[smile]" placeholder, so the drawable is drawn in
			// its place ahead of the group name.
			spannable.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
			ggbtn.setText(spannable);
			ggbtn.setTextColor(0xffffffff);
			ggbtn.setTextSize(20);
		}
		// isMine only has meaning for a peer record; outside peer mode it is cleared so the
		// own-record sections are not drawn.
		if(!isPeer)
		{
			isMine = false;
		}
		LinearLayout div = new LinearLayout(this);
		div.setOrientation(LinearLayout.VERTICAL);
		tvtitle = new TextView(this);
		// The title prefix names the question kind: essay, multi-selection or single-choice for
		// one question, and a generic label for a combo.
		if(!isCombo)
		{
			if(isEssay)
			{
				tvtitle.setText(getResources().getString(R.string.essay_question)+"："+description);
			}
			else
			{
				if(isMulti)
				{
					tvtitle.setText(getResources().getString(R.string.multi_selection_question)+"："+description);
				}
				else
				{
					tvtitle.setText(getResources().getString(R.string.multi_choice_question)+"："+description);
				}
			}
		}
		else
		{
			tvtitle.setText(getResources().getString(R.string.questions)+"："+description);
		}
		if(isCombo)
		{
			tvtitle.setTextColor(0xffde4e3e);
		}
		else
		{
			tvtitle.setTextColor(0xff30c78f);
		}
		tvtitle.setPadding(20, 10, 10, 10);
		tvtitle.setTextSize(22);	
		// Another peer's record gets white text on red to set it apart from the user's own view.
		if(isPeer && !isMine)
		{
			tvtitle.setTextColor(0xffffffff);
			tvtitle.setBackgroundColor(0xffde4e3e);
		}
		if(isMine)
		{
			TextView show_other_text = new TextView(this);
			Drawable tmp = getResources().getDrawable(R.drawable.icon_done);
			tmp.setBounds(0, 0, 40, 40);
			show_other_text.setCompoundDrawablePadding(10);
			show_other_text.setCompoundDrawables(tmp, null, null, null);
			show_other_text.setBackgroundColor(0xffde4e3e);
			show_other_text.setText(getResources().getString(R.string.other_argument));
			show_other_text.setTextColor(0xffffffff);
			show_other_text.setTextSize(22);
			show_other_text.setPadding(30, 20, 30, 20);
			div.addView(show_other_text);
		}
		div.addView(tvtitle);
		// Sums the quiz totals before the per-question loop below rewrites combosData[6] into
		// display text, which parseInt could not read. For example, scores 5, 5, 10 with
		// get_scores 5, "null", 8 show 13 out of 20.
		if(isQuiz && isCombo)
		{
			RelativeLayout point_layout = new RelativeLayout(this);
			point_layout.setBackgroundColor(0xffbbbdbf);
			TextView _get = new TextView(this);
			TextView _all = new TextView(this);
			int total_score = 0;
			int total_get = 0;
			for(int i = 0;i<combosData[0].length;i++)
			{
				// Every combo question must carry a numeric "scores" value for a quiz; a missing
				// one leaves null and parseInt throws.
				total_score+= Integer.parseInt(combosData[5][i]);
				if(combosData[6][i].equals("null"))
				{
					total_get+= 0;
				}
				else
				{
					total_get+= Integer.parseInt(combosData[6][i]);
				}
			}
			_get.setText(total_get+getResources().getString(R.string.point));
			_get.setTextColor(0xff58595b);
			_get.setTextSize(18);
			_all.setText(total_score+getResources().getString(R.string.point));
			_all.setTextColor(0xffffffff);
			_all.setTextSize(18);
			RelativeLayout.LayoutParams _get_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			_get_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			_get_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			_get_lp.leftMargin = 60;
			_get_lp.rightMargin = 10;
			RelativeLayout.LayoutParams _all_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			_all_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			_all_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			_all_lp.leftMargin = 10;
			_all_lp.rightMargin = 60;
			_get.setLayoutParams(_get_lp);
			_all.setLayoutParams(_all_lp);
			point_layout.addView(_get);
			point_layout.addView(_all);
			ImageView gray_line = new ImageView(this);
			gray_line.setImageResource(R.drawable.gray_line);
			RelativeLayout.LayoutParams _line_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			_line_lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			gray_line.setLayoutParams(_line_lp);
			point_layout.addView(gray_line);
			div.addView(point_layout);
		}
		if(isQuiz)
		{
			// The answer button appears only for a quiz with a usable PDF link; "", "0", "false"
			// and "null" all count as no link.
			if(!pdf_url.equals("") && !pdf_url.equals("0") && !pdf_url.equals("false") && !pdf_url.equals("null"))
			{
				Button answer_show_btn = new Button(ClickerHistory.this);
				answer_show_btn.setText(getResources().getString(R.string.show_answer));
				SpannableString spannable = new SpannableString("[smile] "+getResources().getString(R.string.show_answer));
				Drawable img = getResources().getDrawable(R.drawable.icon_answer);
				img.setBounds(0, 0, 40, 40);
				ImageSpan span = new ImageSpan(img,ImageSpan.ALIGN_BASELINE);
				spannable.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
				answer_show_btn.setText(spannable);
				answer_show_btn.setTextSize(20);
				answer_show_btn.setTextColor(0xffffffff);
				answer_show_btn.setBackgroundResource(R.drawable.button_green);
				LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp100.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
				lp100.bottomMargin = 10;
				lp100.topMargin = 10;
				answer_show_btn.setLayoutParams(lp100);
				answer_show_btn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
	                    // Opens the link with ACTION_VIEW, so it relies on some installed app to
	                    // handle that URI.
	                    Uri uri = Uri.parse(pdf_url); 
	                    Intent it = new Intent(Intent.ACTION_VIEW, uri); 
	                    startActivity(it);
					}		
				});
				div.addView(answer_show_btn);
			}
		}
		// description_img is kept non-null by findViews and by the parse step, which resets it to
		// "" when needed.
		if(!description_img.equals("") && !description_img.equals("false") && !description_img.equals("0") && !description_img.equals("null") && description_img != null)
		{
			rl3 = new RelativeLayout(this);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp4.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			lp4.bottomMargin = 10;
			lp4.topMargin = 10;
			rl3.setLayoutParams(lp2);
			imgView = new ImageView(this);
			imgView.setAdjustViewBounds(true);
			imgView.setLayoutParams(lp4);
			// Tag 0 means the download is still running; GetBitmapTask sets it to 1. The show
			// button uses this to decide whether a spinner is needed.
			imgView.setTag(0);
			imgView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
		    		createPicDialog(2,2);
				}	
			});
			// The download starts right away, while the image stays hidden until the user taps the
			// show button.
			new GetBitmapTask().execute(description_img);	
			bigbar = new ProgressBar(this);
			bigbar.setVisibility(View.GONE);
			imgView.setVisibility(View.GONE);
            Button image_show_btn = new Button(ClickerHistory.this);
            image_show_btn.setText(getResources().getString(R.string.show_image));
			SpannableString spannable = new SpannableString("[smile]  "+getResources().getString(R.string.show_image));
			Drawable img = getResources().getDrawable(R.drawable.icon_photo);
			img.setBounds(0, 0, 49, 40);
			ImageSpan span = new ImageSpan(img,ImageSpan.ALIGN_BASELINE);
			spannable.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
			image_show_btn.setText(spannable);
			image_show_btn.setTextSize(20);
			image_show_btn.setTextColor(0xffffffff);
			image_show_btn.setBackgroundResource(R.drawable.button_green);
			LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp100.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
			lp100.bottomMargin = 10;
			lp100.topMargin = 10;
			image_show_btn.setLayoutParams(lp100);					
			image_show_btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// The button hides itself after one tap. The spinner is shown only if the
					// image is still loading, and GetBitmapTask hides it when the download ends.
					v.setVisibility(View.GONE);
					if(Integer.valueOf((Integer)imgView.getTag()) == 0)
					{
						bigbar.setVisibility(View.VISIBLE);
					}
					imgView.setVisibility(View.VISIBLE);
				}		
			});
			div.addView(image_show_btn);
			div.addView(bigbar);
			div.addView(imgView);
		}
		if(description_sound != null && !description_sound.equals("") && !description_sound.equals("false") && !description_sound.equals("0") && !description_sound.equals("null"))
		{
			Player player = new Player(this);
			div.addView(player);
			// The "sound" tag lets onDestroy find this player and destroy it.
			div.setTag("sound");
			player.setURL(description_sound);
		}
			// The header div is added before any answers, so it always sits at the top of ll.
			LinearLayout.LayoutParams lp200 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp200.bottomMargin = 10;
			div.setLayoutParams(lp200);
			ll.addView(div);
			// The user's own record gets average-point and rank rows under the header, then a grey
			// divider.
			if(isPeer && isMine)
			{
				RelativeLayout point_layout = new RelativeLayout(this);
				point_layout.setBackgroundColor(0xffbbbdbf);
				point_layout.setPadding(0,20,0,20);
				TextView _point = new TextView(this);
				TextView text = new TextView(this);
				// point comes from average_point; if the response lacked it no point is shown.
				point = (point == null || point.equals("")) ? "" : String.format("%.2f",Float.parseFloat(point));
				// For example, an average_point of "4.333" is shown as "4.33" followed by the
				// point unit.
				_point.setText(point+"分");
				_point.setTextColor(0xff58595b);
				_point.setTextSize(18);
				text.setText(getResources().getString(R.string.average_point));
				text.setTextColor(0xffffffff);
				text.setTextSize(18);
				RelativeLayout.LayoutParams _point_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				_point_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				_point_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				_point_lp.leftMargin = 10;
				_point_lp.rightMargin = 40;
				RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				text_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				text_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				text_lp.leftMargin = 40;
				text_lp.rightMargin = 10;
				_point.setLayoutParams(_point_lp);
				text.setLayoutParams(text_lp);
				point_layout.addView(text);
				point_layout.addView(_point);
				
				RelativeLayout rank_layout = new RelativeLayout(this);
				rank_layout.setBackgroundColor(0xffbbbdbf);
				rank_layout.setPadding(0,20,0,20);
				TextView _rank = new TextView(this);
				TextView text1 = new TextView(this);
				// rank is concatenated between the two localized strings as it was read from the
				// reply.
				_rank.setText(getResources().getString(R.string.th)+rank+getResources().getString(R.string.rk));
				_rank.setTextColor(0xff58595b);
				_rank.setTextSize(18);
				text1.setText(getResources().getString(R.string.rank));
				text1.setTextColor(0xffffffff);
				text1.setTextSize(18);
				RelativeLayout.LayoutParams _rank_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				_rank_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				_rank_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				_rank_lp.leftMargin = 10;
				_rank_lp.rightMargin = 40;
				RelativeLayout.LayoutParams _text_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				_text_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				_text_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				_text_lp.leftMargin = 40;
				_text_lp.rightMargin = 10;
				_rank.setLayoutParams(_rank_lp);
				text1.setLayoutParams(_text_lp);
				rank_layout.addView(text1);
				rank_layout.addView(_rank);
				
				point_layout.setLayoutParams(lp200);
				rank_layout.setLayoutParams(lp200);

				ll.addView(point_layout);
				ll.addView(rank_layout);
				
				LinearLayout.LayoutParams grayline_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				grayline_lp.height = 4;
				grayline_lp.topMargin = 30;
				grayline_lp.bottomMargin = 40;
				View grayline = new View(this);
				grayline.setBackgroundColor(0xffbbbdbf);
				grayline.setLayoutParams(grayline_lp);
				ll.addView(grayline);
			}
		// Answers for a single question: a read-only text box for an essay, or a disabled radio
		// list for a choice question.
		if(!isCombo)
		{
			if(isEssay)
			{
				final EditText et = new EditText(this);
				et.setTextSize(20);
				et.setId(100);
				// For an essay the stored vote is the answer text itself; the box is made
				// non-focusable and non-clickable so it cannot be edited.
				if(vote.equals("YES"))
				{
					et.setText(voteData[0]);
				}
				et.setClickable(false);
				et.setFocusable(false);
				et.setFocusableInTouchMode(false);
				LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp100.bottomMargin = 10;
				et.setLayoutParams(lp100);
				ll.addView(et);
			}
			else
			{
				RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
				lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				// Each radio button's id is its option index, and the photo button beside it opens
				// createPicDialog with type 0 for that index.
				final MyRadioButton rb[] = new MyRadioButton[optionData[0].length];
				MyRadioButtonGroup rg = new MyRadioButtonGroup(ClickerHistory.this,false);
				rg.setOrientation(LinearLayout.VERTICAL);
				for(int i = 0;i<optionData[0].length;i++)
				{
					rb[i] = new MyRadioButton(this);
					rb[i].setText(optionData[1][i]);
					rb[i].setId(i);
					// Correct options are highlighted whatever the user chose, so the screen shows
					// both the answer key and the user's vote.
					if(optionData[2][i].equals("YES"))
					{
						rb[i].setTag("correct");
						rb[i].setBackgroundResource(R.drawable.button_correct_answer);
					}
					rb[i].setWidth(1000);
					
					ImageButton btntmp = new ImageButton(this);
					btntmp.setImageResource(R.drawable.icon_photo);
					btntmp.setBackgroundResource(R.drawable.button_small_photo);
					btntmp.setAdjustViewBounds(true);
					final int index = i;
					btntmp.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v)
						{
				    		createPicDialog(index,0);
						}	
					});
					// The photo button is hidden when an option has no image URL ("" or "false");
					// the image is only downloaded when the button is tapped.
					if(optionData[3][i].equals("") || optionData[3][i].equals("false"))
					{
						btntmp.setVisibility(View.GONE);
					}
	
					LinearLayout tmp_layout = new LinearLayout(this);
					tmp_layout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp7.weight = 5;
					rb[i].setLayoutParams(lp7);
					LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
					lp8.weight = 1;
					lp8.leftMargin = 10;
					btntmp.setLayoutParams(lp8);
					LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp9.topMargin = 10;
					tmp_layout.setLayoutParams(lp9);
					tmp_layout.addView(rb[i]);
					tmp_layout.addView(btntmp);
					rg.addView(tmp_layout);
				}
				rg.setLayoutParams(lp2);
				// Each child of rg is a row layout whose child 0 is the radio button. When a vote
				// exists, the option whose id equals voteData[0] is checked; every button is then
				// disabled.
				for(int i = 0;i<rg.getChildCount();i++)
				{
					if(vote.equals("YES"))
					{
						if(voteData[0].equals(optionData[0][i]))
						{
							((MyRadioButton)((LinearLayout)rg.getChildAt(i)).getChildAt(0)).setChecked(true);
						}
						else
						{
							((MyRadioButton)((LinearLayout)rg.getChildAt(i)).getChildAt(0)).setChecked(false);
						}
					}
					((LinearLayout)rg.getChildAt(i)).getChildAt(0).setEnabled(false);
				}
				ll.addView(rg);
			}
		}
		else
		{
			LinearLayout sub_layout;
			// rb is sized to the whole flat option list because count, the flat index, is used to
			// index it across all questions.
			final MyRadioButton rb[] = new MyRadioButton[combosOptionsData[0].length];
			MyRadioButtonGroup rg;
			combosImgView = new ImageView[combosData[0].length];
			combosImg = new Bitmap[combosData[0].length];
			combosBar = new ProgressBar[combosData[0].length];
			// index into the flattened option list of all questions
			int count = 0;
			for(int i = 0;i<combosData[0].length;i++)
			{
				tvtitle = new TextView(this);
				if(combosData[2][i].equals("YES"))
				{
					tvtitle.setText(getResources().getString(R.string.essay_question)+String.valueOf(i+1)+". "+combosData[1][i]);
				}
				else if(combosData.length > 8)
				{
					if(combosData[9][i].equals("YES"))
					{
						tvtitle.setText(getResources().getString(R.string.multi_selection_question)+String.valueOf(i+1)+". "+combosData[1][i]);
					}
					else
					{
						tvtitle.setText(getResources().getString(R.string.multi_choice_question)+String.valueOf(i+1)+". "+combosData[1][i]);
					}
				}
				else
				{
					tvtitle.setText(getResources().getString(R.string.multi_choice_question)+String.valueOf(i+1)+". "+combosData[1][i]);
				}
				tvtitle.setTextColor(0xff30c78f);
				tvtitle.setTextSize(22);
				tvtitle.setPadding(20, 10, 10, 10);
				
				LinearLayout.LayoutParams rl2_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rl2_params.bottomMargin = 10;
				rl2_params.topMargin = 10;
				sub_layout = new LinearLayout(this);
				sub_layout.setLayoutParams(rl2_params);
				sub_layout.setOrientation(LinearLayout.VERTICAL);
				sub_layout.addView(tvtitle);
				
				if(isQuiz)
				{
					// Rewrites row 6 into display text in place: "8" becomes 8 plus the point
					// unit, and "null" becomes the not-judged label. The totals above must already
					// be summed, because parseInt cannot read these strings.
					if(combosData[6][i].equals("null"))
					{
						combosData[6][i] = new String(getResources().getString(R.string.not_judge));
					}
					else
					{
						combosData[6][i] += getResources().getString(R.string.point);
					}
					RelativeLayout point_layout = new RelativeLayout(this);
					point_layout.setBackgroundColor(0xffbbbdbf);
					TextView _get = new TextView(this);
					TextView _all = new TextView(this);
					_get.setText(combosData[6][i]);
					_get.setTextColor(0xff58595b);
					_get.setTextSize(18);
					_all.setText(combosData[5][i]+getResources().getString(R.string.point));
					_all.setTextColor(0xffffffff);
					_all.setTextSize(18);
					RelativeLayout.LayoutParams _get_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					_get_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
					_get_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
					_get_lp.leftMargin = 60;
					_get_lp.rightMargin = 10;
					RelativeLayout.LayoutParams _all_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					_all_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
					_all_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					_all_lp.leftMargin = 10;
					_all_lp.rightMargin = 60;
					_get.setLayoutParams(_get_lp);
					_all.setLayoutParams(_all_lp);
					point_layout.addView(_get);
					point_layout.addView(_all);
					
					ImageView gray_line = new ImageView(this);
					gray_line.setImageResource(R.drawable.gray_line);
					RelativeLayout.LayoutParams _line_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					_line_lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
					gray_line.setLayoutParams(_line_lp);
					point_layout.addView(gray_line);
					sub_layout.addView(point_layout);
				}
				// For the user's own record, each choice question gets its average-point row from
				// combosData[4], already rounded to two decimals at parse time.
				if(isPeer && isMine)
				{
					if(!combosData[2][i].equals("YES"))
					{
						RelativeLayout point_layout = new RelativeLayout(this);
						point_layout.setBackgroundColor(0xffbbbdbf);
						point_layout.setPadding(0,20,0,20);
						TextView _point = new TextView(this);
						TextView text = new TextView(this);
						_point.setText(combosData[4][i]+getResources().getString(R.string.point));
						_point.setTextColor(0xff58595b);
						_point.setTextSize(18);
						text.setText(getResources().getString(R.string.average_point));
						text.setTextColor(0xffffffff);
						text.setTextSize(18);
						RelativeLayout.LayoutParams _point_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						_point_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						_point_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
						_point_lp.leftMargin = 10;
						_point_lp.rightMargin = 40;
						RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						text_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						text_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
						text_lp.leftMargin = 40;
						text_lp.rightMargin = 10;
						_point.setLayoutParams(_point_lp);
						text.setLayoutParams(text_lp);
						point_layout.addView(text);
						point_layout.addView(_point);
						
						point_layout.setLayoutParams(lp200);
						sub_layout.addView(point_layout);
					}
				}
				// A question image gets a show button, a hidden spinner and a hidden ImageView,
				// with the download started immediately by GetCombosBitmapTask.
				if(!combosData[3][i].equals("") && !combosData[3][i].equals("false") && !combosData[3][i].equals("null") && !combosData[3][i].equals("0"))
				{
					LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp4.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
					lp4.bottomMargin = 10;
					lp4.topMargin = 10;
					combosImgView[i] = new ImageView(this);
					combosImgView[i].setLayoutParams(lp4);
					combosImgView[i].setAdjustViewBounds(true);
					combosImgView[i].setMinimumWidth(400);   
					combosBar[i] = new ProgressBar(this);
					combosBar[i].setVisibility(View.GONE);
					combosImgView[i].setVisibility(View.GONE);
					// Tag 0 means loading and 1 means loaded; GetCombosBitmapTask sets it, and the
					// show button reads it to decide on the spinner.
					combosImgView[i].setTag(0);
					final int index = i;
					combosImgView[i].setOnClickListener(new OnClickListener(){
						
						@Override
						public void onClick(View v) {
							createPicDialog(index,3);
						}
						
					});
					Button image_show_btn = new Button(ClickerHistory.this);
					image_show_btn.setText(getResources().getString(R.string.show_image));	
					SpannableString spannable = new SpannableString("[smile]  "+getResources().getString(R.string.show_image));
					Drawable img = getResources().getDrawable(R.drawable.icon_photo);
					img.setBounds(0, 0, 49, 40);
					ImageSpan span = new ImageSpan(img,ImageSpan.ALIGN_BASELINE);
					spannable.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
					image_show_btn.setText(spannable);				
					image_show_btn.setTextColor(0xffffffff);
					image_show_btn.setBackgroundResource(R.drawable.button_green);
					image_show_btn.setTextSize(20);
					LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp100.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
					lp100.bottomMargin = 10;
					lp100.topMargin = 10;
					image_show_btn.setLayoutParams(lp100);		
					image_show_btn.setOnClickListener(new OnClickListener(){
	
						@Override
						public void onClick(View v) {
							v.setVisibility(View.GONE);
							if(Integer.valueOf((Integer)combosImgView[index].getTag()) == 0)
							{
								combosBar[index].setVisibility(View.VISIBLE);
							}
							combosImgView[index].setVisibility(View.VISIBLE);
						}
					
					});
					sub_layout.addView(image_show_btn);
					sub_layout.addView(combosBar[i]);
					// The index travels with the task so its result lands in the right combosImg,
					// combosBar and combosImgView slots.
					new GetCombosBitmapTask().execute(combosData[3][i],i);
					sub_layout.addView(combosImgView[i]);
				}
				// The if has an empty body, so a player is added only when the URL is not null and
				// not one of the placeholder values.
				if(combosData[8][i] == null || combosData[8][i].equals("") || combosData[8][i].equals("false") || combosData[8][i].equals("0") || combosData[8][i].equals("null"));
				else
				{
					Player player = new Player(this);
					sub_layout.addView(player);
					sub_layout.setTag("sound");
					player.setURL(combosData[8][i]);
				}
				ll.addView(sub_layout);
				
				// Choice question: builds its radio group, a slider and, depending on whose record
				// this is, either hides them or replaces them with other views.
				if(!combosData[2][i].equals("YES"))
				{				
					RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
					lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
					rg = new MyRadioButtonGroup(ClickerHistory.this,false);
					rg.setOrientation(LinearLayout.VERTICAL);
					// The group id is offset by 10 from the question index, and essay fields below
					// use 100 plus the index, which keeps the two id ranges apart.
					rg.setId(i + 10);
					// howmuch counts this question's options, while count keeps running over the
					// flat option list across all questions.
					int howmuch = 0;

					// this question's options run until the next entry marked "first"
					do {
						// The do-while always builds at least one option, starting at the current
						// count.
						Log.w("DevLog",String.valueOf(count));
						rb[count] = new MyRadioButton(this);
						rb[count].setLayoutParams(lp2);
						rb[count].setText(combosOptionsData[1][count]);
						rb[count].setId(count);
						rb[count].setWidth(750);
						
						if(combosOptionsData[3][count].equals("YES"))
						{
							rb[count].setTag("correct");
							rb[count].setBackgroundResource(R.drawable.button_correct_answer);
						}
						
						ImageButton btntmp = new ImageButton(this);
						btntmp.setImageResource(R.drawable.icon_photo);
						btntmp.setBackgroundResource(R.drawable.button_small_photo);
						btntmp.setAdjustViewBounds(true);
						final int index = count;
						btntmp.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v)
							{
					    		createPicDialog(index,1);
							}	
						});
						if(combosOptionsData[4][count].equals("") || combosOptionsData[4][count].equals("false"))
						{
							btntmp.setVisibility(View.GONE);
						}

						LinearLayout tmp_layout = new LinearLayout(this);
						tmp_layout.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp7.weight = 5;
						rb[count].setLayoutParams(lp7);
						LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
						lp8.weight = 1;
						lp8.leftMargin = 10;
						btntmp.setLayoutParams(lp8);
						LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp9.topMargin = 10;
						tmp_layout.setLayoutParams(lp9);
						tmp_layout.addView(rb[count]);
						tmp_layout.addView(btntmp);
						rg.addView(tmp_layout);

						count++;
						howmuch++;
					} while (combosOptionsData[2].length  >  count && combosOptionsData[2][count].equals(""));
					rg.setLayoutParams(lp2);
					TextView barvalue;
					SeekBar seekbar;					
					// The slider defaults to the middle option, (howmuch - 1) / 2, so 5 options
					// give 2; a matching vote below moves it to the voted row j.
					int seekbar_answer = (howmuch-1)/2;
					for(int j = 0;j<rg.getChildCount();j++)
					{
						if(vote.equals("YES"))
						{
							// The radio id is the flat index, so combosOptionsData[0] at that id
							// is the option id compared with this question's vote.
							if(voteData[i].equals(combosOptionsData[0][((MyRadioButton)((LinearLayout)rg.getChildAt(j)).getChildAt(0)).getId()]))
							{
								((MyRadioButton)((LinearLayout)rg.getChildAt(j)).getChildAt(0)).setChecked(true);
								seekbar_answer = j;
							}
							else
							{
								((MyRadioButton)((LinearLayout)rg.getChildAt(j)).getChildAt(0)).setChecked(false);
							}
						}
						((MyRadioButton)((LinearLayout)rg.getChildAt(j)).getChildAt(0)).setEnabled(false);
					}
					rg.setEnabled(false);
					barvalue = new TextView(this);
					seekbar = new SeekBar(ClickerHistory.this);
					// The slider runs from 0 to howmuch - 1 and the labels show 1 to howmuch, so
					// position p stands for value p + 1.
					seekbar.setMax(howmuch-1);
					
					seekbar.setProgress(seekbar_answer);
					barvalue.setTextSize(22);
					barvalue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					// The argument is the block's first flat index (count - howmuch) plus the
					// slider position; for the second block starting at 4 with position 2, that is
					// 6.
					barvalue.setText(rg.returnText((count - howmuch)+seekbar.getProgress()));
					LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp9.weight = 1;
					TextView min_v = new TextView(this);
					TextView max_v = new TextView(this);
					min_v.setText("1");
					max_v.setText(howmuch+"");
					min_v.setTextSize(18);
					max_v.setTextSize(18);
					seekbar.setMinimumWidth(200);
					seekbar.setLayoutParams(lp9);		
					Drawable d = getResources().getDrawable(R.drawable.seekbar_style);
					seekbar.setProgressDrawable(d);
					seekbar.setThumb(getResources().getDrawable(R.drawable.music_1));
					seekbar.setEnabled(false);
					LinearLayout seek_layout = new LinearLayout(ClickerHistory.this);
					seek_layout.setOrientation(LinearLayout.HORIZONTAL);
					seekbar.setMinimumHeight(0);
					seekbar.setMinimumWidth(1);
					seek_layout.addView(min_v);
					seek_layout.addView(seekbar);
					seek_layout.addView(max_v);
					// Another peer's record shows the choice as a score: the voted position plus 1
					// out of the number of options. For example, the third of five options reads 3
					// out of 5.
					if(isPeer && !isMine)
					{
						rg.setVisibility(View.GONE);
						barvalue.setVisibility(View.GONE);
						seek_layout.setVisibility(View.GONE);
						
						RelativeLayout point_layout = new RelativeLayout(this);
						point_layout.setBackgroundColor(0xffbbbdbf);
						TextView _get = new TextView(this);
						TextView _all = new TextView(this);
						_get.setText(seekbar_answer+1+getResources().getString(R.string.point));
						_get.setTextColor(0xff58595b);
						_get.setTextSize(18);
						_all.setText(howmuch+getResources().getString(R.string.point));
						_all.setTextColor(0xffffffff);
						_all.setTextSize(18);
						RelativeLayout.LayoutParams _get_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						_get_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						_get_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
						_get_lp.leftMargin = 60;
						_get_lp.rightMargin = 10;
						RelativeLayout.LayoutParams _all_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						_all_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
						_all_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
						_all_lp.leftMargin = 10;
						_all_lp.rightMargin = 60;
						_get.setLayoutParams(_get_lp);
						_all.setLayoutParams(_all_lp);
						point_layout.addView(_get);
						point_layout.addView(_all);
						
						ImageView gray_line = new ImageView(this);
						gray_line.setImageResource(R.drawable.gray_line);
						RelativeLayout.LayoutParams _line_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						_line_lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
						gray_line.setLayoutParams(_line_lp);
						point_layout.addView(gray_line);
						ll.addView(point_layout);
					}
					else
					{
						// In every other case the slider is hidden. On the user's own record the
						// radio group is also hidden, and each row's text from rg is shown as a
						// bordered text box instead.
						barvalue.setVisibility(View.GONE);
						seek_layout.setVisibility(View.GONE);
						if(isMine)
						{
							rg.setVisibility(View.GONE);
							for(int j = 0;j<rg.getChildCount();j++)
							{
								String string = rg.return_text(j);
								TextView button_Text = new TextView(ClickerHistory.this);
								button_Text.setText(string);
								button_Text.setBackgroundResource(R.drawable.border_green);
								button_Text.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
								button_Text.setTextSize(18);
								button_Text.setTextColor(0xff58595b);
								button_Text.setPadding(20, 20, 20, 20);
								LinearLayout.LayoutParams button_Text_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								button_Text_lp.bottomMargin = 20;
								button_Text.setLayoutParams(button_Text_lp);
								ll.addView(button_Text);
							}
						}
					}
					// The group, value text and slider are added even when hidden; GONE views take
					// no space.
					ll.addView(rg);
					ll.addView(barvalue);
					ll.addView(seek_layout);

				}
				else
				{
					// Row 7 is set only in quiz mode, so outside a quiz it is null and no correct
					// answer is shown; "false" means the server sent no essay answer.
					if(combosData[7][i] == null || combosData[7][i].equals("false"))
					{
						
					}
					else
					{
		    			final TextView tmp = new TextView(this);
		    			tmp.setLayoutParams(lp2);
		    			tmp.setPadding(10, 0, 0, 0);
		    			tmp.setText(getResources().getString(R.string.correct_answer)+"："+combosData[7][i]);
		    			tmp.setTextSize(20);
		    			tmp.setWidth(750);
		    			tmp.setTextColor(0xffb8231d);
		    			ll.addView(tmp);
					}
					final EditText et = new EditText(this);
					et.setTextSize(20);
					// The essay box id is the question index plus 100, while choice groups use the
					// index plus 10.
					et.setId(i+100);
					if(vote.equals("YES"))
					{
						et.setText(voteData[i]);
					}
					et.setFocusable(false);
					et.setFocusableInTouchMode(false);
					et.setClickable(false);
					LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp100.bottomMargin = 10;
					et.setLayoutParams(lp100);
					ll.addView(et);
				}
			}
		}
	}
	/**
	 * Posts user_id, accessToken and clicker_question_id as a UTF-8 form and returns the response
	 * body. It waits up to 2 s to connect and 10 s for data. Only a 200 status gives a body; any
	 * other status or any exception returns "", which then fails JSON parsing in GetDataTask. It
	 * blocks, so it is called only from doInBackground.
	 */
	@SuppressWarnings("deprecation")
	private String sendPostDataToInternet(String uriAPI,String id) 
	{
		String url = "";
		HttpPost httpRequest = new HttpPost(uriAPI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The credentials come from static fields on Brarovik, so they must be set before this
		// activity fetches anything.
		params.add(new BasicNameValuePair("user_id",Brarovik.user_id)); 
		params.add(new BasicNameValuePair("accessToken",Brarovik.accessToken)); 
		params.add(new BasicNameValuePair("clicker_question_id",id)); 
		try 
		{
			HttpEntity httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);  
			httpRequest.setEntity(httpEntity);  
			HttpParams httpParams = new BasicHttpParams();  
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);  
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpRequest);  
			if (httpResponse.getStatusLine().getStatusCode() == 200)				
			{  
				url = EntityUtils.toString(httpResponse.getEntity());   
			}  
		} catch (ClientProtocolException e) 
		{  
			e.printStackTrace();  
		} catch (IOException e) 
		{  
			e.printStackTrace();  
		} catch (Exception e) 
		{  
			e.printStackTrace();  
		}
		return url; 
	}
	
	/**
	 * Downloads the description image. On completion it caches the bitmap in img for the type 2
	 * dialog, sets the tag to 1 and hides the spinner. A failed download gives null, which clears
	 * the view but still marks it as loaded.
	 */
	private class GetBitmapTask extends AsyncTask<String, Void, Bitmap> {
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
	 * Reads the whole stream into memory in 1 KB chunks, then decodes the bytes. It returns null
	 * on an IOException, and null as well when BitmapFactory cannot decode the data.
	 */
	private static Bitmap getBitmapFromURL(String imageUrl) {
		Bitmap bitmap = null;
		try {
			URL imageurl = new URL(imageUrl);
			InputStream stream = imageurl.openStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while((len = stream.read(b, 0, 1024)) != -1) {
				baos.write(b, 0, len);
				baos.flush();
			}
			byte[] bytes = baos.toByteArray();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Arguments are (url, index, type): type 0 fills the single-question option cache, and any
	 * other type fills the flat combo option cache. The loaded flag is set after the download even
	 * when the result is null, so later taps show the cached null without another request.
	 */
	private class GetBitmapDialogTask extends AsyncTask<Object, Void, Bitmap> {
    	@Override
    	protected void onPreExecute() {

    	}
    	
    	@Override
    	protected Bitmap doInBackground(Object... params) 
    	{
    		String url = (String) params[0];
    		Integer index = (Integer) params[1];
    		Integer type = (Integer) params[2];
    		if(type==0)
    		{
    			optionImg[index] = getBitmapFromURL(url);
    			optionImgLoaded[index] = true;
    			return optionImg[index];
    		}
    		else
    		{
    			combosOptionsImg[index] = getBitmapFromURL(url);
    			combosOptionsImgLoaded[index] = true;
    			return combosOptionsImg[index];
    		}
    	}
    	@Override
    	protected void onPostExecute(Bitmap result) 
    	{
    		// img_dialog refers to the ImageView of the most recently opened picture dialog, so
    		// the image goes to that dialog.
    		img_dialog.setImageBitmap(result);
    	}
   }
	/**
	 * Arguments are (url, question index). The result pairs the bitmap with its index so
	 * onPostExecute, on the UI thread, can update the matching spinner, cache and ImageView.
	 */
	private class GetCombosBitmapTask extends AsyncTask<Object, Integer, Object[]> {
    	@Override
    	protected Object[] doInBackground(Object... params) 
    	{
    		publishProgress((Integer) params[1]);
    		String url = (String) params[0];
    		Object result[] = {getBitmapFromURL(url),params[1]};
    		return result;
    	}

        @Override
        protected void onProgressUpdate(Integer... progress) 
        {
      
        }
    	@Override
    	protected void onPostExecute(Object[] result) 
    	{
    		// Hides that question's spinner, caches the bitmap for the type 3 dialog and sets the
    		// tag to 1 so the show button skips the spinner from then on.
    		combosBar[(Integer) result[1]].setVisibility(View.GONE);
    		combosImg[(Integer) result[1]] = (Bitmap) result[0];
    		combosImgView[(Integer) result[1]].setImageBitmap((Bitmap) result[0]);
    		combosImgView[(Integer) result[1]].setTag(1);
    	}
   }	
}
