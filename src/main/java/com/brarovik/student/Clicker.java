/*
 * Loads the running clicker question of a course from an HTTP API, parses the JSON into many
 * parallel String arrays held in fields, and builds the answer screen in code inside the insertll
 * layout. GetDataTask starts on creation and, by status, shows a "none" text, builds a question
 * through dynamicAddView, or builds a peer-review grid through peerView, whose items load one
 * question through GetPeerTask. Group questions go through GetGroupTask and a create/join dialog;
 * the create, join and leave tasks reset the layout and rerun GetDataTask. Answers are collected
 * from the built views in alert() and posted by GetAnswerTask, while drafts are kept in
 * SharedPreferences. Each task's doInBackground writes the raw response into a shared field (data,
 * data2 or data1) that its onPostExecute then parses, so the tasks share that state.
 */
package com.brarovik.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarovik.student.entity.PeerEntity;
import com.brarovik.student.entity.question.GetCurrentQuestionResult;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.ui.component.MyRadioButton;
import com.brarovik.student.ui.component.MyRadioButtonGroup;
import com.brarovik.student.ui.component.Player;
import com.brarovik.student.ui.component.QuestionOptionPanel;
import com.brarovik.student.ui.course.question.QuestionFragment;
import com.brarovik.student.ui.peerReview.PeerReviewAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParserError")
public class Clicker extends ActivityGroup {
	/**
	 * Static flag, true while the screen shows one question opened from the peer-review grid.
	 * onCreate resets it, peerView sets it, and onBackPressed reads it to choose between finishing
	 * and reloading the main question; dynamicAddView and the draft-storage methods also change
	 * their layout and keys by it.
	 */
	public static boolean isPeer = false;
	ProgressBar bigBar, bar;
	LinearLayout ll;
	/**
	 * data holds the last raw response of the current-clicker, peer, create, join, leave and
	 * single-user answer requests, so any two of those tasks overwrite the same field. data2 holds
	 * the group-list response, read by GetGroupTask and again by the join button.
	 */
	String data, url, data2, question_id, group_id;
	JSONObject result1;
	Bitmap img;
	String urlExist, urlJoin, urlCreate, urlClicker, urlAnswer, urlLeave,
			urlOne, urlMine;
	EditText et1;
	Button btn1, btn2, ggbtn, dialogBtn1, dialogBtn2;
	Spinner sp1;
	ImageView imgView;
	int selectedGroup = 0;
	AlertDialog dialog, dialog2;
	/**
	 * partners, names and account are parallel arrays with one slot per group member, filled
	 * together from the same JSON array. voteData has one entry per combo sub-question, or a
	 * single entry for a plain question, holding the stored vote.
	 */
	String[] partners, voteData, account, names;
	/**
	 * Row 0 holds group ids and row 1 group names; a column index equals the spinner position, so
	 * selectedGroup addresses both rows.
	 */
	String[][] groupData;
	String groupName;
	TextView tv1, tv3;
	/**
	 * State flags filled while parsing. isNull marks a JSON failure so onPostExecute can show a
	 * toast and reset it; hasGroup decides whether dismissing the group dialog ends the activity.
	 */
	boolean isNull = false, isCombo = false, isEssay = false, hasGroup,
			isGroup = false, isQuiz = false, isMine = false, isMulti = false;
	/**
	 * data1 holds one answer response per group member, in the same order as partners, and is read
	 * only when isGroup is true.
	 */
	String course_id, course_name, description, description_img,
			description_sound, vote, data1[], point, rank;
	JSONObject question;
	ImageView img_dialog;
	AlertDialog dialog3;
	RelativeLayout picLayout;
	View editView;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Last single-choice index restored from preferences by set_temporary_answer.
	 */
	int tem;
	String option;
	String[] votes;
	/**
	 * Columns are the options of a plain choice question; rows are option id, description and
	 * image URL (GetPeerTask builds only the first two rows).
	 */
	String[] optionData[];
	/**
	 * Image cache parallel to optionData columns; GetBitmapDialogTask fills the bitmap and sets
	 * the loaded flag so createPicDialog reuses it on the next open.
	 */
	boolean[] optionImgLoaded;
	ImageView[] optionImgView;
	Bitmap[] optionImg;
	
	/**
	 * combosData rows per sub-question: 0 id, 1 description, 2 is_essay, 3 image URL, 4 quiz
	 * scores or average point, 5 sound URL, 6 is_multi (GetDataTask builds seven rows, GetPeerTask
	 * six). combosAnswer rows: 0 type ("essay", "choice" or "choices"), 1 question id, 2 the
	 * answer text or option ids, one column per sub-question.
	 */
	String[] combosData[], combosAnswer[];
	/**
	 * For each combo sub-question, the option ids chosen earlier; used to restore the checks of
	 * multi-select groups.
	 */
	String[][] votesData;
	Bitmap[] combosImg;
	ImageView[] combosImgView;
	ProgressBar[] combosBar;
	/**
	 * Options of all sub-questions flattened into one column sequence. Rows: 0 option id, 1
	 * description, 2 "first" on the first option of each sub-question else "", 3 image URL or "".
	 * Example: sub-questions with 3 and 2 options give columns 0 to 4 with "first" at 0 and 3.
	 */
	String[] combosOptionsData[];
	boolean[] combosOptionsImgLoaded;
	ImageView[] combosOptionsImgView;
	Bitmap[] combosOptionsImg;

  /**
   * Peer-review entries split by divide_line_position; GetDataTask clears and refills both lists
   * before peerView hands them to the two grids.
   */
  private List<PeerEntity> peerBetweenGroupList = new ArrayList<PeerEntity>();
  private List<PeerEntity> peerInMyGroupList = new ArrayList<PeerEntity>();
	/**
	 * Same response parsed by Gson; QuestionOptionPanel renders a plain choice question from it.
	 */
	private Question questionEntity;
	/**
	 * Set when a plain choice question is built; alert() and isAllQuestionHasBeenAnswered read its
	 * user answer.
	 */
	private QuestionOptionPanel questionOptionPanel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clicker);
		// findViews must run after setContentView because it looks up ggbtn and tv3 in the
		// inflated layout; setServer must run before the task because GetDataTask reads
		// urlClicker.
		findViews();
		setServer();
		isPeer = false;
		isQuiz = false;

		new GetDataTask().execute();
	}

	/**
	 * Stops audio when the activity ends: only direct children of ll that are LinearLayouts tagged
	 * "sound" are searched, and only their direct Player children are destroyed. dynamicAddView
	 * gives that tag to the description block and to each combo block holding a Player.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (ll != null) {
			for (int i = 0; i < ll.getChildCount(); i++) {
				View child = ll.getChildAt(i);
				if (child instanceof LinearLayout) {
					Object obj = child.getTag();
					if (obj instanceof String) {
						if (obj.equals("sound")) {
							for (int j = 0; j < ((LinearLayout) child)
									.getChildCount(); j++) {
								View c = ((LinearLayout) child).getChildAt(j);
								if (c instanceof Player)
									((Player) c).destroy();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds every endpoint from one base URL; all tasks read these fields, so this has to run
	 * before any request is sent.
	 */
	public void setServer() {
		url = "http://clicker.example";
		urlClicker = url + "/index.php/app/current_clicker";
		urlAnswer = url + "/index.php/app/create_combo_clicker_result";
		urlExist = url + "/index.php/app/exist_groups";
		urlJoin = url + "/index.php/app/join_group";
		urlCreate = url + "/index.php/app/create_group";
		urlLeave = url + "/index.php/app/leave_group";
		urlOne = url + "/index.php/app/one_clicker";
		urlMine = url + "/index.php/app/my_evaluation_result";
	}

	/**
	 * Dialog for naming a new group or picking an existing one. It runs from GetGroupTask after
	 * groupData is filled, or left null when the response had no groups. Dismissing it while
	 * hasGroup is still false finishes the activity, so a group question cannot be answered
	 * without a group.
	 */
	private void createCreateOrJoinGroupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater applicationInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View editView = applicationInflater.inflate(R.layout.group_edit, null);
		et1 = (EditText) editView.findViewById(R.id.gpname);
		sp1 = (Spinner) editView.findViewById(R.id.spinner1);
		btn1 = (Button) editView.findViewById(R.id.button1);
		btn2 = (Button) editView.findViewById(R.id.button2);
		// groupData is null when the group response lacked "groups" or failed to parse; the
		// spinner then gets one placeholder entry and the join button only shows a toast.
		if (groupData != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, groupData[1]);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp1.setAdapter(adapter);
		    sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		        	// The position indexes both groupData and the groups array re-parsed from
		        	// data2; both come from the same response, so their orders match.
		        	selectedGroup = position;
		        }

		        @Override
		        public void onNothingSelected(AdapterView<?> arg0) {
		            // Fired when the spinner loses its selection; selectedGroup keeps its last
		            // value.
		            Toast.makeText(Clicker.this,getResources().getString(R.string.nothing_selected),Toast.LENGTH_LONG).show();
		        }
		    });

		} else {
			// Placeholder list so the spinner is not empty when there are no groups to join.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, new String[] { "無" });
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp1.setAdapter(adapter);
		}
		builder.setView(editView);
		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// An empty name is rejected before any request is made.
				if (et1.getText().toString().equals("")) {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.group_name_empty),
							Toast.LENGTH_SHORT).show();
				} else {
					// The request starts first and the local group fields are set at once, before
					// the server answers. The member list holds only the current user with the
					// "self" label, and the button text gets the group name appended.
					new GetCreateTask().execute();
					partners = new String[1];
					names = new String[1];
					partners[0] = Brarovik.user_id;
					names[0] = getResources().getString(R.string.self);
					groupName = et1.getText().toString();
					ggbtn.setText(ggbtn.getText() + groupName);
					ggbtn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							createLeaveGroupDialog();
						}
					});

				}
			}
		});
		// Join button. GetJoinTask is started, and the chosen group's members are read right away
		// from the list response in data2, not from the join response.
		btn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (groupData != null) {
					new GetJoinTask().execute();
					JSONObject response;
					try {
						Log.w("group", data2);
						response = new JSONObject(data2);
						JSONArray groups = new JSONArray(response.getString("groups"));
						JSONObject groupObject = groups.getJSONObject(selectedGroup);
						JSONArray members = new JSONArray(groupObject.getString("members"));
						// Arrays get one more slot than the member count so the current user can
						// go last. Example: a group with 2 members gives length 3, with the user
						// at index 2.
						partners = new String[members.length() + 1];
						names = new String[members.length() + 1];
						names = new String[members.length() + 1];
						account = new String[members.length() + 1];
						for (int i = 0; i < members.length(); i++) {
							JSONObject member = members.getJSONObject(i);
							partners[i] = member.getString("id");
							names[i] = member.getString("last_name")
									+ member.getString("first_name");
							account[i] = member.getString("accout");
						}
						partners[members.length()] = Brarovik.user_id;
						account[members.length()] = "QQ";
						names[members.length()] = getResources().getString(
								R.string.self);
						groupName = groupData[1][selectedGroup];
						ggbtn.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								createLeaveGroupDialog();
							}
						});

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.group_no),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The dismiss listener covers cancel and touch-outside too, so leaving without a group
		// ends the activity; after a successful create or join, hasGroup is already true when the
		// task dismisses the dialog.
		dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				if (!hasGroup)
					finish();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Shows the group name and one row per member, name on the left and account on the right. It
	 * needs partners, names and account of equal length from an earlier parse. Button 1 sends the
	 * leave request for group_id; button 2 closes the dialog.
	 */
	private void createLeaveGroupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater applicationInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View editView = applicationInflater
				.inflate(R.layout.group_info, null);
		tv1 = (TextView) editView.findViewById(R.id.title);
		LinearLayout gll = (LinearLayout) editView.findViewById(R.id.group_ll);
		tv1.setText(groupName);
		// Loops over partners but reads names and account at the same index, so all three arrays
		// must be filled together.
		for (int i = 0; i < partners.length; i++) {
			TextView text = new TextView(this);
			TextView text1 = new TextView(this);
			text.setTextSize(18);
			text.setTextColor(0xff414042);
			text.setText(names[i]);
			text1.setText(account[i]);
			RelativeLayout rl = new RelativeLayout(this);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = 12;
			rowParams.leftMargin = 12;
			rowParams.rightMargin = 12;
			rl.setPadding(12, 12, 12, 12);
			rl.setLayoutParams(rowParams);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			text.setLayoutParams(lp1);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			text1.setLayoutParams(lp2);
			rl.addView(text);
			rl.addView(text1);
			rl.setBackgroundColor(0xffe6e7e8);
			gll.addView(rl);
		}
		builder.setView(editView);
		dialogBtn1 = (Button) editView.findViewById(R.id.button1);
		dialogBtn2 = (Button) editView.findViewById(R.id.button2);
		dialogBtn1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Both buttons are disabled while the leave request runs, to block repeated taps;
				// GetLeaveTask turns them back on only when the status is OK.
				dialogBtn1.setEnabled(false);
				dialogBtn2.setEnabled(false);
				new GetLeaveTask().execute(group_id);

			}
		});
		dialogBtn2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2 = builder.create();
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.show();
	}

	/**
	 * Posts the leave request with the user name and the group id from execute's first argument.
	 * On status OK it clears hasGroup, hides the group button, and reloads the screen from a fresh
	 * layout.
	 */
	private class GetLeaveTask extends AsyncTask<String, Void, String[]> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w("Alex OAO", data);
			JSONObject response;
			try {
				response = new JSONObject(data);
				if (response.getString("status").equals("OK")) {
					hasGroup = false;
					ggbtn.setVisibility(View.GONE);
					dialog2.dismiss();
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.group_leave_success),
							Toast.LENGTH_SHORT).show();
					// setContentView discards all views built in code, so ggbtn must be looked up
					// again before GetDataTask's parse uses it.
					setContentView(R.layout.clicker);
					ggbtn = (Button) findViewById(R.id.ggbtn);
					dialogBtn1.setEnabled(true);
					dialogBtn2.setEnabled(true);
					new GetDataTask().execute();
				} else {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.internet_problem),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(String... params) {
			data = sendPostGroupDataToInternet(urlLeave, Brarovik.user_name,
					params[0]);
			return null;
		}
	}

	/**
	 * Posts the selected group's name and id. Status OK marks the user as grouped, closes the
	 * dialog and reloads; "group is full" and "already has group" only show a toast; a JSON
	 * failure shows the network-problem toast.
	 */
	private class GetJoinTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w("Alex", data);
			JSONObject response;
			try {
				response = new JSONObject(data);
				if (response.getString("status").equals("OK")) {
					hasGroup = true;
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.group_enter_success),
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					setContentView(R.layout.clicker);
					ggbtn = (Button) findViewById(R.id.ggbtn);
					new GetDataTask().execute();
				} else if (response.getString("status").equals("group is full")) {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.plz_change_group),
							Toast.LENGTH_SHORT).show();
				} else if (response.getString("status").equals("already has group")) {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.in_group),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(Clicker.this,
						getResources().getString(R.string.internet_problem),
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Runs off the main thread but only reads groupData and selectedGroup, which the join
			// button does not change.
			data = sendPostGroupDataToInternet(urlJoin,
					groupData[1][selectedGroup], groupData[0][selectedGroup]);
			return null;
		}
	}

	/**
	 * Posts the name typed in et1 with an empty group id; on OK it closes the dialog and reloads
	 * the screen.
	 */
	private class GetCreateTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w("Alex", data);
			JSONObject response;
			try {
				response = new JSONObject(data);
				if (response.getString("status").equals("OK")) {
					hasGroup = true;
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.group_created),
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					setContentView(R.layout.clicker);
					ggbtn = (Button) findViewById(R.id.ggbtn);
					new GetDataTask().execute();
				} else {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.internet_problem),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// et1 is read on the background thread, after the create button has already checked it
			// is not empty.
			data = sendPostGroupDataToInternet(urlCreate, et1.getText()
					.toString(), "");
			return null;
		}
	}

	/**
	 * Fetches the groups of the current question into data2, fills groupData, and then opens the
	 * create/join dialog, even when parsing failed.
	 */
	private class GetGroupTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w("Alex", data2);
			JSONObject response;
			try {
				response = new JSONObject(data2);
				// Without a "groups" key, groupData keeps its earlier value, which is null on the
				// first load.
				if (response.has("groups")) {
					JSONArray groups = new JSONArray(response.getString("groups"));
					groupData = new String[2][groups.length()];
					for (int i = 0; i < groups.length(); i++) {
						JSONObject groupObject = groups.getJSONObject(i);

						groupData[0][i] = groupObject.getString("id");
						groupData[1][i] = groupObject.getString("name");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			createCreateOrJoinGroupDialog();
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// Name and group id are empty here; question_id and course_id carry the question
			// scope.
			data2 = sendPostGroupDataToInternet(urlExist, "", "");
			return null;
		}
	}
	
	/**
	 * Loads one question picked in the peer-review grid. isMe selects the own-result endpoint and
	 * sets isMine, which makes dynamicAddView show averages and rank instead of input. The parse
	 * mirrors GetDataTask but also reads rank, average_point and a per-sub-question average.
	 */
	private class GetPeerTask extends AsyncTask<String, String, String[]> {
	  private final boolean isMe;
	  private final String id;
	  
    public GetPeerTask(String id, boolean isMe) {
      this.id = id;
      this.isMe = isMe;
    }
    
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String[] result) {
      Log.d("QQAAAAAQQ",data);
      try {
        result1 = new JSONObject(data);
        // Same response parsed a second time into the Question entity used by QuestionOptionPanel.
        questionEntity = new Gson().fromJson(data, GetCurrentQuestionResult.class).getQuestion();
      if (result1.getString("status").equals("OK")) {
        vote = result1.getJSONObject("clicker").getString("vote");
        question = result1.getJSONObject("clicker").getJSONObject("question");
        description = question.getString("description");
        question_id = question.getString("id");
        if (question.has("rank")) rank = question.getString("rank");
        if (question.has("average_point")) point = question.getString("average_point");
        if (question.has("is_multi") && question.getString("is_multi").equals("YES"))
          isMulti = true;
        else
          isMulti = false;
        if (question.getString("is_group").equals("YES")) {
          isGroup = true;
          // A group_id of "0" means the user has no group yet, so the group-list flow starts
          // instead of filling partners.
          if (result1.getJSONObject("clicker").getString("group_id").equals("0")) {
            new GetGroupTask().execute();
          } else {
            group_id = result1.getJSONObject("clicker").getString("group_id");
            JSONArray partnerArray = new JSONArray(result1.getJSONObject("clicker").getString("partners"));
            partners = new String[partnerArray.length()];
            names = new String[partnerArray.length()];
            account = new String[partnerArray.length()];
            for (int i = 0; i < partnerArray.length(); i++) {
              JSONObject partnerObject = partnerArray.getJSONObject(i);
              partners[i] = partnerObject.getString("user_id");
              names[i] = partnerObject.getString("last_name") + partnerObject.getString("first_name");
              account[i] = partnerObject.optString("account");
              groupName = partnerObject.getString("name");
            }
            ggbtn.setOnClickListener(new View.OnClickListener() {
              
              public void onClick(View v) {
                createLeaveGroupDialog();
              }
            });
          }
        } else {
          ggbtn.setVisibility(View.GONE);
        }
        if (question.getString("is_combo").equals("YES")) {
          isCombo = true;
          // First pass fills the per-sub-question rows and counts all options so the flattened
          // option arrays can be sized before the second pass.
          JSONArray combos = new JSONArray(question.getString("combos"));
          int how_many_options = 0;
          voteData = new String[combos.length()];
          combosData = new String[6][combos.length()];
          combosAnswer = new String[3][combos.length()];
          for (int i = 0; i < combos.length(); i++) {
            JSONObject combosObject = combos.getJSONObject(i);
            combosData[0][i] = combosObject.getString("id");
            combosData[1][i] = combosObject.getString("description");
            combosData[2][i] = combosObject.getString("is_essay");
            combosData[3][i] = combosObject.getString("img_url");
            // A numeric average is shown with two decimals, e.g. "3.456" becomes "3.46" (formatted
            // in the default locale).
            if (combosObject.has("average_point")) {
              combosData[4][i] = combosObject.getString("average_point");
              if (QuestionFragment.isNumeric(combosData[4][i]))
                combosData[4][i] = String.format("%.2f", Float.parseFloat(combosData[4][i]));
            }
              
            // The sound row is null here, which dynamicAddView's sound check skips.
            combosData[5][i] = null;

            voteData[i] = combosObject.getString("vote");
            JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
            how_many_options = how_many_options + combosOptionArray.length();
          }
          combosOptionsData = new String[4][how_many_options];
          combosOptionsImgLoaded = new boolean[how_many_options];
          combosOptionsImg = new Bitmap[how_many_options];
          combosOptionsImgView = new ImageView[how_many_options];
          int j = 0;
          for (int i = 0; i < combos.length(); i++) {
            JSONObject combosObject = combos.getJSONObject(i);
            if (combosObject.getString("is_essay").equals("YES")) {
              combosAnswer[0][i] = "essay";
            } else {
              combosAnswer[0][i] = "choice";
            }

            combosAnswer[1][i] = combosObject.getString("id");
            JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
            for (int k = 0; k < combosOptionArray.length(); k++) {
              JSONObject combosOptionObject = combosOptionArray.getJSONObject(k);
              combosOptionsData[0][j] = combosOptionObject.getString("id");
              combosOptionsData[1][j] = combosOptionObject.getString("description");
              // "first" marks where each sub-question's options begin; the option loop in
              // dynamicAddView stops when it reaches the next "first".
              if (k == 0)
                combosOptionsData[2][j] = "first";
              else
                combosOptionsData[2][j] = "";
              combosOptionsData[3][j] = combosOptionObject.getString("img_url");
              // A literal "null" image URL becomes empty so the option's photo button is hidden.
              if (combosOptionsData[3][j].equals("null"))
                combosOptionsData[3][j] = "";
              j++;
            }
          }
        } else {
          // Plain question: voteData[0] is the stored vote, essay text or option id, and votes
          // lists the chosen option ids.
          voteData = new String[1];
          voteData[0] = question.getString("vote");
          JSONArray voteArray = question.getJSONArray("votes");
          votes = new String[voteArray.length()];
          for (int i = 0; i < voteArray.length(); i++) {
            JSONObject voteObject = voteArray.getJSONObject(i);
            votes[i] = voteObject.getString("clicker_option_id");
            Log.w(Integer.toString(i), votes[i]);
          }

          // A single answer column; the type becomes "choices" for multi-select so the server
          // reads several ids.
          combosAnswer = new String[3][1];
          combosAnswer[1][0] = question.getString("id");
          if (question.getString("is_essay").equals("YES")) {
            combosAnswer[0][0] = "essay";
            isEssay = true;
          } else {
            combosAnswer[0][0] = "choice";
            if (isMulti)
              combosAnswer[0][0] = "choices";
            JSONArray options = new JSONArray(question.getString("options"));
            optionData = new String[2][options.length()];
            for (int i = 0; i < options.length(); i++) {
              JSONObject optionObject = options.getJSONObject(i);
              optionData[0][i] = optionObject.getString("id");
              optionData[1][i] = optionObject.getString("description");
            }
          }
        }
        // The layout is built only when status is OK; other statuses leave the screen empty.
        dynamicAddView();
      }
      } catch (JSONException e) {
        // A parse failure sets isNull so a toast follows; views built before the failure stay on
        // screen.
        isNull = true;
        e.printStackTrace();
      }

      if (isNull) {
        Toast.makeText(Clicker.this,
            getResources().getString(R.string.internet_download),
            Toast.LENGTH_SHORT).show();
        isNull = false;
      }
      super.onPostExecute(result);
    }
    
    @Override
    protected String[] doInBackground(String... params) {
      // isMine is written on the background thread before onPostExecute runs, so dynamicAddView
      // sees the value for this request.
      if( isMe ) {
        data = sendPostPeerDataToInternet(urlMine, id);
        isMine = true;
      } else {
        data = sendPostPeerDataToInternet(urlOne, id);
        isMine = false;
      }
        
      return null;
    }
    
  }

	/**
	 * Main loader for the current clicker. "No Running Clicker" and "The Question is deleted" show
	 * the tv3 notice; OK with is_evaluation NO parses the question and builds it through
	 * dynamicAddView; OK with is_evaluation YES builds the peer-review grids. Any other status
	 * builds nothing.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {

		}


		@Override
		protected void onPostExecute(String[] result) {
			Log.d("Alex", data+"QQQ");
			try {
				// The body in data was written by doInBackground; an empty body from a failed
				// request makes this throw and leads to the toast below.
				result1 = new JSONObject(data);
				questionEntity = new Gson().fromJson(data, GetCurrentQuestionResult.class).getQuestion();
				if (result1.getString("status").equals("No Running Clicker")
						|| result1.getString("status").equals(
								"The Question is deleted")) {
					tv3.setVisibility(View.VISIBLE);
				} else if (result1.getString("status").equals("OK")
						&& result1.getString("is_evaluation").equals("NO")) {
					vote = result1.getJSONObject("clicker").getString("vote");
					question = result1.getJSONObject("clicker")
							.getJSONObject("question");
					// isQuiz is only set true here and reset in onCreate; it decides whether quiz
					// scores are read and shown.
					if (question.getString("is_quiz").equals("YES"))
						isQuiz = true;
					description = question.getString("description");
					question_id = question.getString("id");
					description_img = question.getString("img_url");
					if (description_img == null)
						description_img = "";
					if (question.has("sound_url"))
						description_sound = question.getString("sound_url");
					option = question.getString("options");
					if (question.has("is_multi")
							&& question.getString("is_multi").equals("YES"))
						isMulti = true;
					else
						isMulti = false;
					// Group handling: with no group the group list is fetched and hasGroup stays
					// false; otherwise the partner arrays are filled from the clicker object and
					// the group button opens the leave dialog.
					if (question.getString("is_group").equals("YES")) {
						isGroup = true;
						if (result1.getJSONObject("clicker").getString(
								"group_id").equals("0")) {
							hasGroup = false;
							new GetGroupTask().execute();
						} else {
							group_id = result1.getJSONObject("clicker")
									.getString("group_id");
							hasGroup = true;
							JSONArray partnerArray = new JSONArray(result1
									.getJSONObject("clicker").getString(
											"partners"));
							partners = new String[partnerArray.length()];
							names = new String[partnerArray.length()];
							account = new String[partnerArray.length()];
							for (int i = 0; i < partnerArray.length(); i++) {
								JSONObject partnerObject = partnerArray.getJSONObject(i);
								partners[i] = partnerObject.getString("user_id");
								names[i] = partnerObject.getString("last_name");
								names[i] += partnerObject.getString("first_name");
								groupName = partnerObject.getString("name");
								account[i] = partnerObject.getString("account");
							}
							ggbtn.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									createLeaveGroupDialog();
								}
							});

						}
					} else {
						ggbtn.setVisibility(View.GONE);
					}
					// Combo question: one column per sub-question in combosData and combosAnswer,
					// then all options flattened into combosOptionsData.
					if (question.getString("is_combo").equals("YES")) { // 判斷
						// question
						// 是否為combos
						// question
						isCombo = true;
						JSONArray combos = new JSONArray(question
								.getString("combos"));
						int how_many_options = 0;
						voteData = new String[combos.length()];

						// Jagged array: each sub-question gets exactly as many slots as its
						// "votes" list has entries.
						votesData = new String[combos.length()][];
						combosData = new String[7][combos.length()];
						combosAnswer = new String[3][combos.length()];
						for (int i = 0; i < combos.length(); i++) {
							JSONObject combosObject = combos.getJSONObject(i);
							combosData[0][i] = combosObject.getString("id");
							combosData[1][i] = combosObject.getString("description");
							combosData[2][i] = combosObject.getString("is_essay");
							combosData[3][i] = combosObject.getString("img_url");// description_img

							combosData[6][i] = combosObject.getString("is_multi");
							JSONArray array = combosObject.getJSONArray("votes");
							votesData[i] = new String[array.length()];
							for (int j = 0; j < array.length(); j++) {
								votesData[i][j] = array.getJSONObject(j)
										.getString("clicker_option_id");
							}
							// Scores are read only for quizzes; dynamicAddView parses row 4 as
							// integers to total them.
							if (isQuiz) {
								combosData[4][i] = combosObject.getString("scores");
							}
							// A missing sound_url becomes "" so the sound check skips it.
							if (combosObject.has("sound_url"))
								combosData[5][i] = combosObject.getString("sound_url");// description_sound
							else
								combosData[5][i] = "";

							voteData[i] = combosObject.getString("vote");
							JSONArray combosOptionArray = new JSONArray(combosObject.getString("options")); // options是選項
							how_many_options = how_many_options + combosOptionArray.length();
						}

						combosOptionsData = new String[4][how_many_options];
						combosOptionsImgLoaded = new boolean[how_many_options];
						combosOptionsImg = new Bitmap[how_many_options];
						combosOptionsImgView = new ImageView[how_many_options];

						int j = 0;
						for (int i = 0; i < combos.length(); i++) {
							JSONObject combosObject = combos.getJSONObject(i);
							// Answer type: essay, else "choice" when is_multi is "NO", and
							// "choices" for any other value.
							if (combosObject.getString("is_essay").equals("YES")) {
								combosAnswer[0][i] = "essay";
							} else {
								if (combosData[6][i].equals("NO")) {
									combosAnswer[0][i] = "choice";
								} else {
									combosAnswer[0][i] = "choices";
								}
							}

							combosAnswer[1][i] = combosObject.getString("id");
							JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
							for (int k = 0; k < combosOptionArray.length(); k++) {
								JSONObject combosOptionObject = combosOptionArray.getJSONObject(k);
								combosOptionsData[0][j] = combosOptionObject.getString("id");
								combosOptionsData[1][j] = combosOptionObject
										.getString("description");
								if (k == 0)
									combosOptionsData[2][j] = "first";
								else
									combosOptionsData[2][j] = "";
								combosOptionsData[3][j] = combosOptionObject.getString("img_url");
								if (combosOptionsData[3][j].equals("null"))
									combosOptionsData[3][j] = "";
								j++;
							}
						}
					} else {
						voteData = new String[1];
						voteData[0] = question.getString("vote");
						JSONArray voteArray = question.getJSONArray("votes");
						votes = new String[voteArray.length()];
						for (int i = 0; i < voteArray.length(); i++) {
							JSONObject voteObject = voteArray.getJSONObject(i);
							votes[i] = voteObject.getString("clicker_option_id");
						}

						combosAnswer = new String[3][1];
						combosAnswer[1][0] = question.getString("id");
						if (question.getString("is_essay").equals("YES")) {
							combosAnswer[0][0] = "essay";
							isEssay = true;
						} else {
							combosAnswer[0][0] = "choice";
							if (isMulti)
								combosAnswer[0][0] = "choices";
							JSONArray options = new JSONArray(question
									.getString("options"));
							// Three rows for id, description and image URL, with image caches of
							// the same length; the loaded flags start false so the first tap on a
							// photo fetches it.
							optionData = new String[3][options.length()];
							optionImgLoaded = new boolean[options.length()];
							optionImg = new Bitmap[options.length()];
							optionImgView = new ImageView[options.length()];
							for (int i = 0; i < optionImgLoaded.length; ++i)
								optionImgLoaded[i] = false;
							for (int i = 0; i < options.length(); i++) {
								JSONObject optionObject = options.getJSONObject(i);
								optionData[0][i] = optionObject.getString("id");
								optionData[1][i] = optionObject.getString("description");
								optionData[2][i] = optionObject.getString("img_url");
							}
						}
					}
					dynamicAddView();
				} else if (result1.getString("status").equals("OK")
						&& result1.getString("is_evaluation").equals("YES")) {
          // The evaluation response keeps id, group data and title at the top level rather than
          // under "clicker".
          question_id = result1.getString("id");

          if (description_img == null)
            description_img = "";
					if (result1.getString("is_group").equals("YES")) {
						isGroup = true;
						if (result1.getString("group_id").equals("0")) {
							hasGroup = false;
							new GetGroupTask().execute();
						} else {
							group_id = result1.getString("group_id");
							hasGroup = true;
							JSONArray partnerArray = new JSONArray(result1
									.getString("partners"));
							partners = new String[partnerArray.length()];
							names = new String[partnerArray.length()];
							account = new String[partnerArray.length()];
							for (int i = 0; i < partnerArray.length(); i++) {
								JSONObject partnerObject = partnerArray.getJSONObject(i);
								partners[i] = partnerObject.getString("user_id");
								names[i] = partnerObject.getString("last_name");
								names[i] += partnerObject.getString("first_name");
								account[i] = partnerObject.optString("account");

								groupName = partnerObject.getString("name");
							}
							ggbtn.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									createLeaveGroupDialog();
								}
							});

						}
					} else {
						ggbtn.setVisibility(View.GONE);
					}
          description = result1.getString("title");

					// Entries before the divide position go to the between-group grid and the rest
					// to the in-my-group grid; with no key every entry goes to the first list.
					// Example: position 3 with 5 entries puts indexes 0 to 2 in the first list and
					// 3 to 4 in the second.
					int peerDataDivideLinePosition;
					if (result1.has("divide_line_position")) {
						peerDataDivideLinePosition = result1.getInt("divide_line_position");
					} else {
						peerDataDivideLinePosition = Integer.MAX_VALUE;
					}

					JSONArray evaluation = new JSONArray(result1.getString("evaluation_questions"));

          // Cleared first so a reload after returning from a peer question does not add the
          // entries twice.
          peerBetweenGroupList.clear();
          peerInMyGroupList.clear();
					for (int i = 0; i < evaluation.length(); ++i) {
						evaluation.getJSONObject(i);
						PeerEntity entity = new PeerEntity(evaluation.getJSONObject(i));
						if (i < peerDataDivideLinePosition) {
              peerBetweenGroupList.add(entity);
            } else {
              peerInMyGroupList.add(entity);
            }
					}


					peerView();
				}
			} catch (JSONException e) {
				isNull = true;
				e.printStackTrace();
			}

			if (isNull) {
				Toast.makeText(Clicker.this,
						getResources().getString(R.string.internet_download),
						Toast.LENGTH_SHORT).show();
				isNull = false;
			}
			Log.w("Alex", data);
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {

			// No answer arrays are passed, so only user, token, course and device are posted.
			data = sendPostDataToInternet(urlClicker, Brarovik.user_id,
					Brarovik.accessToken, course_id, null, null, null);

			return null;
		}

	}

	/**
	 * Loads the description image into imgView; tag 1 marks it as loaded so the show-image button
	 * no longer reveals the progress bar.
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
			bigBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Arguments are the URL and an Integer slot index; the index is passed through the result so
	 * onPostExecute fills the right image view, progress bar and bitmap slot.
	 */
	private class GetCombosBitmapTask extends AsyncTask<Object, Integer, Object[]> {

		@Override
		protected Object[] doInBackground(Object... params) {
			publishProgress((Integer) params[1]);
			String url = (String) params[0];
			Object[] array = new Object[2];
			array[0] = getBitmapFromURL(url);
			array[1] = params[1];
			return array;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * Hides the bar for that sub-question and marks its image loaded with tag 1.
		 */
		@Override
		protected void onPostExecute(Object[] result) {
			combosBar[(Integer) result[1]].setVisibility(View.GONE);
			combosImg[(Integer) result[1]] = (Bitmap) result[0];
			combosImgView[(Integer) result[1]].setImageBitmap((Bitmap) result[0]);
			combosImgView[(Integer) result[1]].setTag(1);
		}
	}

	/**
	 * Arguments are URL, index and type: type 0 fills the plain-question option cache, any other
	 * type fills the combo option cache. The cache is written in the background so later openings
	 * of the same image skip the download.
	 */
	private class GetBitmapDialogTask extends AsyncTask<Object, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			if (bar != null) {
				bar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			String url = (String) params[0];
			Integer index = (Integer) params[1];
			Integer type = (Integer) params[2];
			if (type == 0) {
				optionImg[index] = getBitmapFromURL(url);
				optionImgLoaded[index] = true;
				return optionImg[index];
			} else {
				combosOptionsImg[index] = getBitmapFromURL(url);
				combosOptionsImgLoaded[index] = true;
				return combosOptionsImg[index];
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			// Writes into the image view of the most recently created picture dialog.
			img_dialog.setImageBitmap(result);
		}
	}

	/**
	 * Downloads the whole response into memory in 1024-byte chunks and decodes it in one call.
	 * Returns null on an IOException or when the bytes cannot be decoded, and callers then show an
	 * empty image.
	 */
	private static Bitmap getBitmapFromURL(String imageUrl) {
		Bitmap bitmap = null;
		try {
			URL imageurl = new URL(imageUrl);
			InputStream is = imageurl.openStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] byteChunk = new byte[1024];
			int n;

			while ((n = is.read(byteChunk, 0, byteChunk.length)) != -1) {
				baos.write(byteChunk, 0, n);
				baos.flush();
			}

			byte[] imageData = baos.toByteArray();

			bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

  /**
   * Inflates the peer-review layout into insertll, appends the evaluation title, and binds both
   * entry lists to grids that share one click listener.
   */
  private void peerView() {
    ll = (LinearLayout) findViewById(R.id.insertll);
    getLayoutInflater().inflate(R.layout.peer_review, ll);

    TextView title = (TextView) findViewById(R.id.peerReviewTitle);
    title.setText(title.getText() + description);

    GridView betweenGroupGridView = (GridView) findViewById(R.id.peerReviewBetweenGroup);
    PeerReviewAdapter betweenGroupAdapter = new PeerReviewAdapter(peerBetweenGroupList);
    PeerReviewAdapter.OnItemClickListener onItemClicker = new PeerReviewAdapter.OnItemClickListener() {
      @Override
      public void OnItemClick(final PeerEntity peer) {
        // The layout is reset before the peer question loads so it builds into a fresh insertll;
        // isPeer is set before the task's onPostExecute can run on the main thread.
        setContentView(R.layout.clicker);
        new GetPeerTask(peer.getId(), peer.isMe()).execute();
        isPeer = true;
      }
    };
    betweenGroupAdapter.setOnItemClicker(onItemClicker);
    betweenGroupGridView.setAdapter(betweenGroupAdapter);

    GridView inMyGroupGridView = (GridView) findViewById(R.id.peerReviewInMyGroup);
    PeerReviewAdapter inMyGroupAdapter = new PeerReviewAdapter(peerInMyGroupList);
    inMyGroupAdapter.setOnItemClicker(onItemClicker);
    inMyGroupGridView.setAdapter(inMyGroupAdapter);

    // The divider is shown only when both lists have entries.
    if (peerBetweenGroupList.size() == 0 || peerInMyGroupList.size() == 0) {
      findViewById(R.id.peer_review_group_divider).setVisibility(View.GONE);
    }
  }

	/**
	 * type 0 shows a plain option's image and type 1 a combo option's image, each from cache or
	 * fetched on first open; type 2 shows the description image and ignores index; type 3 shows a
	 * combo sub-question's image. Tapping the content closes the dialog.
	 */
	private void createPicDialog(final int index, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater applicationInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		editView = applicationInflater.inflate(R.layout.picdialog, null);
		picLayout = (RelativeLayout) editView.findViewById(R.id.picLayout);
		img_dialog = (ImageView) editView.findViewById(R.id.optionImg);
		img_dialog.setAdjustViewBounds(true);
		img_dialog.setMinimumWidth(400);
		if (type == 0) {
			if (!optionImgLoaded[index]) {
				(new GetBitmapDialogTask()).execute(optionData[2][index], index, type);
			} else {
				img_dialog.setImageBitmap(optionImg[index]);
			}
		} else if (type == 1) {
			if (!combosOptionsImgLoaded[index]) {
				(new GetBitmapDialogTask()).execute(combosOptionsData[3][index], index, type);
			} else {
				img_dialog.setImageBitmap(combosOptionsImg[index]);
			}
		} else if (type == 2) {
			img_dialog.setImageBitmap(img);
		} else if (type == 3) {
			img_dialog.setImageBitmap(combosImg[index]);
		}
		editView.setOnClickListener(new RelativeLayout.OnClickListener() {
			
			public void onClick(View v) {
				dialog3.dismiss();
			}
		});
		builder.setView(editView);
		dialog3 = builder.create();
		dialog3.setCanceledOnTouchOutside(true);
		dialog3.show();
	}

	/**
	 * Copies course id and name from Course, binds the views of the current layout, and opens this
	 * activity's private preferences used for drafts.
	 */
	private void findViews() {
		course_id = Course.course_id;
		course_name = Course.course_name;
		ggbtn = (Button) findViewById(R.id.ggbtn);
		tv3 = (TextView) findViewById(R.id.textNo);
		sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Media URLs are reset so a reload does not show the image or sound of an earlier
		// question.
		description_img = "";
		description_sound = "";
	}

	/**
	 * Builds the question screen into insertll from the fields a task has parsed: group button,
	 * title card, optional image and sound, peer point and rank, then options or essay fields,
	 * then a submit button or an already-answered toast, then restored drafts. vote must be set,
	 * since it is compared on many paths.
	 */
	private void dynamicAddView() throws JSONException { // 建立一個新view
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.setMargins(0, 24, 0, 6);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		ll = (LinearLayout) findViewById(R.id.insertll);

		// isMine keeps its value only in peer mode; a normal question is never treated as an own
		// result.
		if (!isPeer)
			isMine = false;
		if (isGroup) {
			ggbtn.setVisibility(View.VISIBLE);
			if (!isCombo)
				ggbtn.setBackgroundResource(R.drawable.button_green);
			else {
				ggbtn.setBackgroundResource(R.drawable.button_red);
			}
			if (groupName == null)
				groupName = "";
			// The placeholder token at the start is covered by the group icon through an ImageSpan
			// spanning its 7 characters, so the button reads as icon plus group name.
			String str = new String("[smile] " + groupName);
			Drawable img = getResources().getDrawable(R.drawable.group_info_icon);
			img.setBounds(0, 0, 47, 35);
			ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);

			SpannableString spannable = new SpannableString(str);
			spannable.setSpan(span, 0, "[smile]".length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ggbtn.setText(spannable);
			ggbtn.setTextColor(Color.WHITE);
			ggbtn.setTextSize(20);
		}
		LinearLayout div;
		div = new LinearLayout(this);
		div.setOrientation(LinearLayout.VERTICAL);
		LinearLayout rl1 = new LinearLayout(this);
		LinearLayout.LayoutParams rl1_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl1.setOrientation(LinearLayout.VERTICAL);
		rl1.setLayoutParams(rl1_lp);
		RelativeLayout titleRow;
		TextView tvTitle;

		titleRow = new RelativeLayout(this); // holds the title and the quiz score
		tvTitle = new TextView(this);
		LinearLayout.LayoutParams title_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		title_lp.topMargin = 20;
		title_lp.leftMargin = 20;
		// Combo questions use red tones and plain questions grey, and the card, line and button
		// colours follow the same split.
		int color;
		if (isCombo)
			color = 0xffde4e3e;
		else
			color = 0xff58595b;
		if (!isCombo) {
		
				if (isEssay)
					tvTitle.setText(getResources().getString(R.string.essay_question));
				else if (isMulti)
					tvTitle.setText(getResources().getString(R.string.multi_selection_question));
				else
					tvTitle.setText(getResources().getString(R.string.multi_choice_question));
			
		} else {
			tvTitle.setText(getResources().getString(R.string.questions));
		}

		RelativeLayout.LayoutParams tvtitle_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Own peer result that was answered: a banner is put above the title.
		if (vote.equals("YES") && isMine) {
			TextView show_other_text = new TextView(this);
			Drawable tmp = getResources().getDrawable(R.drawable.icon_done);
			tmp.setBounds(0, 0, 40, 40);
			show_other_text.setCompoundDrawablePadding(10);
			show_other_text.setCompoundDrawables(tmp, null, null, null);
			show_other_text.setBackgroundColor(0xffde4e3e);

				show_other_text.setText(getResources().getString(R.string.other_argument));

			show_other_text.setTextColor(Color.WHITE);
			show_other_text.setTextSize(22);

			show_other_text.setPadding(30, 20, 30, 20);
			rl1.addView(show_other_text);
		}
		// Answered badge: it sits in the title row on the normal screen but above the title card
		// in peer mode.
		if (vote.equals("YES") && !isMine) {
			title_lp.leftMargin = 10;
			TextView isAnswer = new TextView(this);
			isAnswer.setText(getResources().getString(R.string.answered));
			isAnswer.setTextSize(16);
			isAnswer.setTextColor(Color.WHITE);
			isAnswer.setPadding(20, 20, 20, 15);
			Drawable tmp = getResources().getDrawable(R.drawable.icon_done);
			tmp.setBounds(0, 0, 40, 40);
			isAnswer.setCompoundDrawablePadding(10);
			isAnswer.setCompoundDrawables(tmp, null, null, null);

			LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_lp.rightMargin = 10;
			isAnswer.setLayoutParams(_lp);

			if (isCombo)
				isAnswer.setBackgroundColor(0xffbf332e);
			else
				isAnswer.setBackgroundColor(0xff0a915d);
			tvTitle.setTextColor(Color.WHITE);
			if (!isPeer)
				titleLayout.addView(isAnswer);
			else
				rl1.addView(isAnswer);
		} else {
			tvTitle.setTextColor(color); // 題目的文字規格
		}
		tvTitle.setTextSize(22);
		tvTitle.setLayoutParams(title_lp);
		tvtitle_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tvtitle_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleLayout.setLayoutParams(tvtitle_lp);
		titleLayout.addView(tvTitle);
		RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleRow.setLayoutParams(titleRowParams);
		titleRow.addView(titleLayout);
		// Quiz total is the sum of row 4, which must hold integer strings: scores "2", "3" and "5"
		// give 10 points.
		if (isQuiz && isCombo) {
			int score;
			score = 0;
			TextView titleScore;
			for (int i = 0; i < combosData[0].length; i++) {
				score += Integer.parseInt(combosData[4][i]);
			}
			titleScore = new TextView(this);
			titleScore.setText(String.valueOf(score) + getResources().getString(R.string.point));
			if (vote.equals("YES"))
				titleScore.setTextColor(color);
			else
				titleScore.setTextColor(Color.WHITE);
			titleScore.setTextSize(20);
			RelativeLayout.LayoutParams titlescore_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			titlescore_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			titlescore_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			titlescore_lp.rightMargin = 20;
			titlescore_lp.topMargin = 20;
			titleScore.setLayoutParams(titlescore_lp);
			titleRow.addView(titleScore);
		}
		rl1.addView(titleRow);
		TextView tvcontent = new TextView(this);
		LinearLayout.LayoutParams tvcontent_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ImageView line = new ImageView(this);
		// Unanswered questions get a coloured divider; answered ones a 2-pixel white line on the
		// filled card.
		if (!vote.equals("YES")) {
			if (isCombo)
				line.setImageResource(R.drawable.line_red);
			else
				line.setImageResource(R.drawable.line_green);
			rl1.addView(line);
			tvcontent.setTextColor(color);
		} else {
			line.setImageResource(R.drawable.white_line);
			LinearLayout.LayoutParams line_lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			line_lp.height = 2;
			line.setLayoutParams(line_lp);
			line.setBackgroundColor(Color.WHITE);
			rl1.addView(line);
			tvcontent_lp.topMargin = 20;
			tvcontent.setTextColor(Color.WHITE);
		}
		tvcontent.setTextSize(20);
		tvcontent.setAutoLinkMask(Linkify.WEB_URLS);
		tvcontent.setText(description);
		tvcontent_lp.leftMargin = 20;
		tvcontent_lp.bottomMargin = 20;
		tvcontent.setLayoutParams(tvcontent_lp);
		// Peer mode puts the description into the title line and hides the separate content text
		// and line.
		if (isPeer) {
			line.setVisibility(View.GONE);
			rl1.setPadding(0, 0, 0, 20);

			tvcontent.setVisibility(View.GONE);
			tvTitle.setAutoLinkMask(Linkify.WEB_URLS);
			tvTitle.setText(tvTitle.getText() + "： " + description);

		}
		rl1.addView(tvcontent);

		// Unanswered cards get a border; answered cards get a solid colour, except own peer
		// results, which keep the default background.
		if (!vote.equals("YES")) {
			if (isCombo)
				rl1.setBackgroundResource(R.drawable.border_red);
			else
				rl1.setBackgroundResource(R.drawable.border_green);
		} else if (!isMine) {
			if (isCombo)
				rl1.setBackgroundColor(0xffde4e3e);
			else
				rl1.setBackgroundColor(0xff21bb86);
		}
		div.addView(rl1);

		// The image is shown only when the URL is not "", "false" or "0"; the fetch starts at once
		// but the image stays hidden until the button is tapped.
		if (!description_img.equals("") && !description_img.equals("false")
				&& !description_img.equals("0")) {

			RelativeLayout rl3 = new RelativeLayout(this);
			rl3.setLayoutParams(lp2);
			LinearLayout.LayoutParams lpz = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpz.gravity = Gravity.CENTER;
			lpz.bottomMargin = 10;
			lpz.topMargin = 10;
			imgView = new ImageView(this);
			imgView.setAdjustViewBounds(true);
			imgView.setLayoutParams(lpz);
			// Tag 0 means not loaded yet; GetBitmapTask sets it to 1, and the show-image button
			// checks it to decide whether to show the progress bar.
			imgView.setTag(0);
			imgView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// For type 2 createPicDialog ignores the index and shows the already fetched
					// description bitmap.
					createPicDialog(2, 2);
				}
			});
			(new GetBitmapTask()).execute(description_img);
			// The bar starts hidden and is shown only if the user asks for the image before the
			// fetch completes.
			bigBar = new ProgressBar(this);
			bigBar.setVisibility(View.GONE);
			imgView.setVisibility(View.GONE);

			Button image_show_btn = new Button(this);

			image_show_btn.setText(getResources().getString(R.string.show_image));

			String str = new String("[smile] " + getResources().getString(R.string.show_image));
			Drawable img = getResources().getDrawable(R.drawable.icon_photo);
			img.setBounds(0, 0, 49, 40);
			ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);

			SpannableString spannable = new SpannableString(str);
			spannable.setSpan(span, 0, "[smile]".length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			image_show_btn.setText(spannable);
			image_show_btn.setTextSize(20);
			image_show_btn.setTextColor(Color.WHITE);
			image_show_btn.setBackgroundResource(R.drawable.button_green);
			LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp100.gravity = Gravity.CENTER;

			lp100.bottomMargin = 10;
			lp100.topMargin = 10;
			image_show_btn.setLayoutParams(lp100);
			image_show_btn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

					v.setVisibility(View.GONE);
					if ((Integer) imgView.getTag() == 0) {
						bigBar.setVisibility(View.VISIBLE);
					}
					imgView.setVisibility(View.VISIBLE);
				}
			});
			div.addView(image_show_btn);
			div.addView(bigBar);
			div.addView(imgView);
		}

		// Sound is skipped for null, "", "false", "0" and "null"; the "sound" tag lets onDestroy
		// find and destroy the Player.
		if (description_sound != null && !description_sound.equals("")
				&& !description_sound.equals("false")
				&& !description_sound.equals("0")
				&& !description_sound.equals("null")) {
			Player player = new Player(this);
			div.addView(player);
			div.setTag("sound");
			player.setURL(description_sound);
		}
		LinearLayout.LayoutParams lp200 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lp200.bottomMargin = 10;
		div.setLayoutParams(lp200);
		ll.addView(div);
		// Own peer result: average point and rank rows follow the title card, then a grey
		// separator.
		if (isPeer && isMine) {
			RelativeLayout point_layout = new RelativeLayout(this);
			point_layout.setBackgroundColor(0xffbbbdbf);
			point_layout.setPadding(0, 20, 0, 20);
			TextView _point = new TextView(this);
			TextView text = new TextView(this);
			// The average point is shown with two decimals; null or empty stays empty.
			point = (point == null || point.equals("")) ? "" : String.format("%.2f", Float.parseFloat(point));
			_point.setText(point + getResources().getString(R.string.point));
			_point.setTextColor(0xff58595b);
			_point.setTextSize(18);
			text.setText(getResources().getString(R.string.average_point));
			text.setTextColor(Color.WHITE);
			text.setTextSize(18);
			RelativeLayout.LayoutParams _point_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_point_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			_point_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			_point_lp.leftMargin = 10;
			_point_lp.rightMargin = 40;
			RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			text_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			text_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			text_lp.leftMargin = 40;
			text_lp.rightMargin = 10;
			_point.setLayoutParams(_point_lp);
			text.setLayoutParams(text_lp);
			point_layout.addView(text);
			point_layout.addView(_point);
			RelativeLayout rank_layout = new RelativeLayout(this);
			rank_layout.setBackgroundColor(0xffbbbdbf);
			rank_layout.setPadding(0, 20, 0, 20);
			TextView _rank = new TextView(this);
			TextView text1 = new TextView(this);
			_rank.setText(getResources().getString(R.string.th) + rank + getResources().getString(R.string.rk));
			_rank.setTextColor(0xff58595b);
			_rank.setTextSize(18);
			text1.setText(getResources().getString(R.string.rank));
			text1.setTextColor(Color.WHITE);
			text1.setTextSize(18);
			RelativeLayout.LayoutParams _rank_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_rank_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			_rank_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			_rank_lp.leftMargin = 10;
			_rank_lp.rightMargin = 40;
			RelativeLayout.LayoutParams _text_lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			_text_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			_text_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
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
			LinearLayout.LayoutParams grayline_lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			grayline_lp.height = 4;
			grayline_lp.topMargin = 30;
			grayline_lp.bottomMargin = 40;
			View grayline = new View(this);
			grayline.setBackgroundColor(0xffbbbdbf);
			grayline.setLayoutParams(grayline_lp);
			ll.addView(grayline);
		}
		// Running index into the flattened option columns across all sub-questions; each choice
		// sub-question's loop consumes its options from here on.
		int count = 0;
		if (!isCombo) {
			// single question.
			if (!isEssay) {
				// A plain choice question is rendered by QuestionOptionPanel from the Gson entity;
				// its answer is read back in alert().
				questionOptionPanel = new QuestionOptionPanel(this).with(questionEntity);
				ll.addView(questionOptionPanel);

			} else { // essay question
				// Id 100 is the essay field of a plain question; alert() stores its text into
				// answer column 0.
				EditText et = new EditText(this);
				et.setHint(getResources().getString(R.string.please_answer));
				et.setTextSize(22);
				et.setId(100);
				if (vote.equals("YES")) {
					et.setText(voteData[0]);
					et.setClickable(false);
					et.setFocusable(false);
					et.setFocusableInTouchMode(false);
				} else {
					et.setClickable(true);
					et.setFocusable(true);
					et.setFocusableInTouchMode(true);
				}
				LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp100.bottomMargin = 10;
				et.setLayoutParams(lp100);
				ll.addView(et);
			}
		} else { // combo question, it will loop this block several times for
			// different questions
			MyRadioButton[] rb = new MyRadioButton[combosOptionsData[0].length];
			combosImgView = new ImageView[combosData[0].length];
			combosImg = new Bitmap[combosData[0].length];
			combosBar = new ProgressBar[combosData[0].length];

			// One block per sub-question: a card with title, optional score, description, optional
			// image and sound, followed in ll by the answer widgets.
			for (int i = 0; i < combosData[0].length; i++) {
				LinearLayout.LayoutParams rl2_params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				LinearLayout rl2 = new LinearLayout(this);
				rl2_params.bottomMargin = 10;
				rl2_params.topMargin = 10;
				rl2.setLayoutParams(rl2_params);
				TextView tvTitle1 = new TextView(this);
				if (combosData[2][i].equals("YES")) {
					tvTitle1.setText(getResources().getString(R.string.essay_question) + String.valueOf(i + 1));
				} else {
					// Peer responses build only six rows, so with no is_multi row a sub-question
					// is labelled single-choice.
					if (combosData.length > 6 && combosData[6][i].equals("YES"))
						tvTitle1.setText(getResources().getString(R.string.multi_selection_question) + String.valueOf(i + 1));
					else
						tvTitle1.setText(getResources().getString(R.string.multi_choice_question) + String.valueOf(i + 1));
				}
				tvTitle1.setTextColor(0xff58595b);
				tvTitle1.setTextSize(22);
				RelativeLayout.LayoutParams _tvtitle_lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				_tvtitle_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				_tvtitle_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				_tvtitle_lp.topMargin = 20;
				_tvtitle_lp.leftMargin = 20;
				tvTitle1.setLayoutParams(_tvtitle_lp);
				rl2.setOrientation(LinearLayout.VERTICAL);
				RelativeLayout rl3 = new RelativeLayout(this);

				rl3.addView(tvTitle1);

				// A new card per sub-question; rl1 is reused as a variable and keeps the outer
				// card's layout params.
				rl1 = new LinearLayout(this); // use in single question and
				// combos
				rl1.setOrientation(LinearLayout.VERTICAL);
				rl1.setLayoutParams(rl1_lp);
				if (isQuiz) {
					TextView titlescore = new TextView(this);
					titlescore.setText(combosData[4][i] + getResources().getString(R.string.point));
					titlescore.setTextColor(0xff58595b);
					titlescore.setTextSize(20);
					RelativeLayout.LayoutParams titlescore_lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					titlescore_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					titlescore_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					titlescore_lp.rightMargin = 20;
					titlescore_lp.topMargin = 20;
					titlescore.setLayoutParams(titlescore_lp);

					rl3.addView(titlescore);
				}
				rl3.setTag("QQ");
				rl1.addView(rl3);
				ImageView green_line = new ImageView(this);
				green_line.setImageResource(R.drawable.line_green);

				rl1.addView(green_line);
				TextView tvcontent1 = new TextView(this);
				tvcontent1.setTextColor(0xff58595b);
				tvcontent1.setAutoLinkMask(Linkify.WEB_URLS);
				tvcontent1.setTextSize(20);
				tvcontent1.setText(combosData[1][i]);

				tvcontent1.setLayoutParams(tvcontent_lp);

				rl1.addView(tvcontent1);
				if (isPeer) {
					green_line.setVisibility(View.GONE);
					rl1.setPadding(0, 0, 0, 20);

					tvcontent1.setVisibility(View.GONE);
					tvTitle1.setAutoLinkMask(Linkify.WEB_URLS);
					tvTitle1.setText(tvTitle1.getText() + "： " + combosData[1][i]);
				}

				// Own peer result: green title text and no border.
				if (isPeer && isMine) {
					_tvtitle_lp.topMargin = 0;
					tvTitle1.setTextColor(0xff30c78f);
				} else {
					rl1.setBackgroundResource(R.drawable.border_green);
				}
				rl2.addView(rl1);
				// Own peer result of a choice sub-question: its formatted average point from row 4
				// is shown under the card.
				if( isPeer && isMine && !combosData[2][i].equals("YES") ) {
          RelativeLayout point_layout = new RelativeLayout(this);
          point_layout.setBackgroundColor(0xffbbbdbf);
          point_layout.setPadding(0, 20, 0, 20);
          TextView _point = new TextView(this);
          TextView text = new TextView(this);
          _point.setText(combosData[4][i] + getResources().getString(R.string.point));
          _point.setTextColor(0xff58595b);
          _point.setTextSize(18);
          text.setText(getResources().getString(R.string.average_point));
          text.setTextColor(Color.WHITE);
          text.setTextSize(18);
          RelativeLayout.LayoutParams _point_lp = new RelativeLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          _point_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
          _point_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
          _point_lp.leftMargin = 10;
          _point_lp.rightMargin = 40;
          RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          text_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
          text_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
          text_lp.leftMargin = 40;
          text_lp.rightMargin = 10;
          _point.setLayoutParams(_point_lp);
          text.setLayoutParams(text_lp);
          point_layout.addView(text);
          point_layout.addView(_point);
          point_layout.setLayoutParams(lp200);
          rl2.addView(point_layout);
        }
				if (!combosData[3][i].equals("") && !combosData[3][i].equals("null")) { // img_url不為空值
					LinearLayout.LayoutParams lpz = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpz.gravity = Gravity.CENTER;
					lpz.bottomMargin = 10;
					lpz.topMargin = 10;
					combosImgView[i] = new ImageView(this);
					combosImgView[i].setLayoutParams(lpz);
					combosImgView[i].setAdjustViewBounds(true);
					combosImgView[i].setMinimumWidth(400);
					combosBar[i] = new ProgressBar(this);
					combosBar[i].setVisibility(View.GONE);
					combosImgView[i].setVisibility(View.GONE);
					final int index = i;
					// Tag 0 means not loaded; GetCombosBitmapTask sets it to 1 for this index.
					combosImgView[i].setTag(0);
					combosImgView[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							createPicDialog(index, 3);
						}
					});
					Button image_show_btn = new Button(this);

					image_show_btn.setText(getResources().getString(R.string.show_image));

					String str = new String("[smile] " + getResources().getString(R.string.show_image));
					Drawable img = getResources().getDrawable(R.drawable.icon_photo);
					img.setBounds(0, 0, 49, 40);
					ImageSpan span = new ImageSpan(img,
							ImageSpan.ALIGN_BASELINE);

					SpannableString spannable = new SpannableString(str);
					spannable.setSpan(span, 0, "[smile]".length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					image_show_btn.setText(spannable);
					image_show_btn.setTextColor(Color.WHITE);
					image_show_btn
							.setBackgroundResource(R.drawable.button_green);
					image_show_btn.setTextSize(20);
					LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp100.gravity = Gravity.CENTER;
					lp100.bottomMargin = 10;
					lp100.topMargin = 10;
					image_show_btn.setLayoutParams(lp100);
					image_show_btn
							.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									v.setVisibility(View.GONE);
									if ((Integer) combosImgView[index].getTag() == 0) {
										combosBar[index].setVisibility(View.VISIBLE);
									}
									combosImgView[index].setVisibility(View.VISIBLE);
								}
							});
					rl2.addView(image_show_btn);
					// The bar is placed above the image view, and the fetch starts at build time
					// so the image may be ready before the user taps.
					rl2.addView(combosBar[index]);
					(new GetCombosBitmapTask()).execute(combosData[3][index], index);
					rl2.addView(combosImgView[index]);
				}
				if( combosData[5][i] != null && !combosData[5][i].equals("")
						&& !combosData[5][i].equals("false")
						&& !combosData[5][i].equals("0")
						&& !combosData[5][i].equals("null") ) {
					Player player = new Player(this);
					rl2.addView(player);
					rl2.setTag("sound");
					player.setURL(combosData[5][i]);
				}

				// The block is added before its answer widgets, so ll holds each block followed by
				// that sub-question's inputs.
				ll.addView(rl2);

				// Choice sub-question: a MyRadioButtonGroup plus a seek bar alternative; essay
				// sub-questions get an EditText.
				if (!combosData[2][i].equals("YES")) { // choice question
					RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp6.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
          // Per-sub-question flag read from row 6; it shadows the field isMulti, which describes a
          // plain question.
          boolean isMulti = false;
          if (combosData.length > 6 && combosData[6][i].equals("YES")) {
            isMulti = true;
          }
					MyRadioButtonGroup rg = new MyRadioButtonGroup(this, isMulti);
					rg.setOrientation(LinearLayout.VERTICAL);
					// Group ids are sub-question index plus 10, so alert() and storeAnswer recover
					// the index with id minus 10: sub-question 2 gets id 12.
					rg.setId(i + 10);
					// The option loop below starts at count and stops when the next column is
					// marked "first" or the columns run out. Example: flags first, "", "", first
					// give three buttons, then stop at column 3 for the next sub-question.
					int tmp = 0;
					int howmuch = 0;
					// options of one question run until the next entry marked "first"
					while (rb.length != 0) {

						Log.w("Alex", String.valueOf(count));
						rb[count] = new MyRadioButton(this);
						rb[count].setText(combosOptionsData[1][count]);
						rb[count].setSelected(true);
						// A button's id is its flattened column index, which later maps it back to
						// combosOptionsData.
						rb[count].setId(count);
						rb[count].setWidth(1000);
						final int ct = count;
						rb[count].setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								// Each button sits in a horizontal row inside the group, so the
								// group is two parents up. Single-select checks this button and
								// unchecks the others; multi-select toggles it.
								MyRadioButtonGroup group = (MyRadioButtonGroup) rb[ct]
										.getParent().getParent();
								if (!group.isMulti()) {
									rb[ct].setChecked(true);
									for (int i = 0; i < group.getChildCount(); i++) {
										LinearLayout c = (LinearLayout) group
												.getChildAt(i);
										MyRadioButton child = (MyRadioButton) c
												.getChildAt(0);
										if (child.getId() != rb[ct].getId())
											child.setChecked(false);
									}
								} else {
									boolean status = rb[ct].isChecked();
									rb[ct].setChecked(status ? false : true);
								}
							}
						});
						ImageButton btntmp = new ImageButton(this);
						btntmp.setImageResource(R.drawable.icon_photo);
						btntmp.setBackgroundResource(R.drawable.button_small_photo);
						btntmp.setAdjustViewBounds(true);
						final int index = count;
						btntmp.setOnClickListener(new ImageButton.OnClickListener() {
							
							public void onClick(View v) {
								createPicDialog(index, 1);
							}
						});

						// The photo button is hidden when the option has no image URL.
						if (combosOptionsData[3][count].equals("")
								|| combosOptionsData[3][count].equals("false")) {
							btntmp.setVisibility(View.GONE);
						}
						LinearLayout tmp_layout = new LinearLayout(this);
						tmp_layout.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp7.weight = 5;
						rb[count].setLayoutParams(lp7);
						LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT);
						lp8.weight = 1;
						lp8.leftMargin = 10;
						btntmp.setLayoutParams(lp8);
						LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						lp9.topMargin = 10;
						tmp_layout.setLayoutParams(lp9);
						tmp_layout.addView(rb[count]);
						tmp_layout.addView(btntmp);
						rg.addView(tmp_layout);
						count++;
						tmp++;
						howmuch++;
						// Continues only while the next column belongs to the same sub-question;
						// howmuch counts this sub-question's options.
						if (combosOptionsData[2].length > count
								&& combosOptionsData[2][count].equals("")) {
							continue;
						} else {
							break;
						}
					}
					rg.setLayoutParams(lp2);
					
					// Answered single-select: the option whose id equals voteData[i] is checked;
					// multi-select: all are cleared, then every option whose id is in votesData[i]
					// is checked. All buttons are disabled.
					if (vote.equals("YES")) {
						if (!rg.isMulti()) {
							for (int j = 0; j < rg.getChildCount(); j++) {

								if (voteData[i].equals(combosOptionsData[0][rg
										.getTrueChildAt(j).getId()])) {
									((MyRadioButton) rg.getTrueChildAt(j))
											.setChecked(true);
								} else {
									((MyRadioButton) rg.getTrueChildAt(j))
											.setChecked(false);
								}
								rg.getTrueChildAt(j).setEnabled(false);
							}
						} else {
							Log.w("voteData len", votesData[i].length+" "+rg.getChildCount());
							for (int j = 0; j < rg.getChildCount(); j++) {
								rg.getTrueChildAt(j).setEnabled(false);
								((MyRadioButton) rg.getTrueChildAt(j))
										.setChecked(false);
							}
							for (int j = 0; j < rg.getChildCount(); j++) {
								int id = rg.getTrueChildAt(j).getId();
								for (int k = 0; k < votesData[i].length; k++) {
									if (votesData[i][k]
											.equals(combosOptionsData[0][id])) {
										((MyRadioButton) rg.getTrueChildAt(j))
												.setChecked(true);

									}
								}
							}
						}
					}
					rg.setLayoutParams(lp6);

					// Seek bar alternative used when a peer views another's question. Progress p
					// maps to flattened index c - h + p, since c is count after this sub-question
					// and h its option count. Example: options at columns 3 to 6 give c 7 and h 4,
					// so progress 2 selects column 5.
					final TextView barvalue = new TextView(this);
					final SeekBar seekbar = new SeekBar(this);
					seekbar.setMax(howmuch - 1);
					if (vote.equals("YES"))
						seekbar.setEnabled(false);
					final int c = count, h = howmuch;
					// Default position for unanswered single-select: 5 options give (5 - 1) / 2 =
					// 2, the middle one.
					int middle = (howmuch - 1) / 2;
					barvalue.setTextSize(22);
					barvalue.setTextColor(0xff30c78f);
					barvalue.setGravity(Gravity.CENTER);
					barvalue.setText(rg.returnText(c - h + seekbar.getProgress()));
					seekbar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							barvalue.setText(rg.returnText(c - h + seekbar.getProgress()));
							rg.check(c - h + seekbar.getProgress());
						}

						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						public void onStopTrackingTouch(SeekBar seekBar) {
							barvalue.setText(rg.returnText(c - h + seekbar.getProgress()));
							rg.check(c - h + seekbar.getProgress());
						}
					});
					// Answered single-select: the bar moves to the voted option's position in the
					// group.
					if (vote.equals("YES") && !rg.isMulti()) {
						for (int j = 0; j < rg.getChildCount(); j++) {
							if (voteData[i].equals(combosOptionsData[0][rg
									.getTrueChildAt(j).getId()])) {
								seekbar.setProgress(j);
							}
						}
					} else if (!rg.isMulti())
						seekbar.setProgress(middle);
					LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp9.weight = 1;
					TextView min_v = new TextView(this);
					TextView max_v = new TextView(this);
					// End labels show the choices as 1 to howmuch.
					min_v.setText("1");
					max_v.setText(""+howmuch);
					min_v.setTextSize(18);
					max_v.setTextSize(18);
					seekbar.setMinimumWidth(200);
					seekbar.setLayoutParams(lp9);
					Drawable d = getResources().getDrawable(R.drawable.seekbar_style);
					seekbar.setProgressDrawable(d);
					seekbar.setThumb(getResources().getDrawable(R.drawable.music_1));
					LinearLayout seek_layout = new LinearLayout(this);
					seek_layout.setTag("for_seekbar");
					seek_layout.setOrientation(LinearLayout.HORIZONTAL);
					seekbar.setMinimumHeight(0);
					seekbar.setMinimumWidth(1);
					seek_layout.addView(min_v);
					seek_layout.addView(seekbar);
					seek_layout.addView(max_v);

					// Peers viewing someone else's question use the seek bar and the group is
					// hidden; otherwise the bar is hidden, and an own result also hides the group
					// and lists each option as plain text.
					if (isPeer && !isMine)
						rg.setVisibility(View.GONE);
					else {
						barvalue.setVisibility(View.GONE);
						seek_layout.setVisibility(View.GONE);
						if (isMine) {
							rg.setVisibility(View.GONE);
							for (int j = 0; j < rg.getChildCount(); j++) {
								String string = rg.return_text(j);
								TextView button_Text = new TextView(this);
								button_Text.setText(string);
								button_Text
										.setBackgroundResource(R.drawable.border_green);
								button_Text.setGravity(Gravity.CENTER);
								button_Text.setTextSize(18);
								button_Text.setTextColor(0xff58595b);
								button_Text.setPadding(20, 20, 20, 20);
								LinearLayout.LayoutParams button_Text_lp = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								button_Text_lp.bottomMargin = 20;
								button_Text.setLayoutParams(button_Text_lp);
								ll.addView(button_Text);
							}
						}

					}
					// The group is added even when hidden, so alert() and the draft methods still
					// find it among ll's children.
					ll.addView(rg);
					ll.addView(barvalue);
					ll.addView(seek_layout);
				} else {
					final EditText et = new EditText(this);
					et.setHint(getResources().getString(R.string.please_answer));
					et.setTextSize(22);
					// Combo essay ids are sub-question index plus 100; alert() subtracts 100 to
					// find the answer column.
					et.setId(i + 100);
					if (vote.equals("YES")) {
						et.setText(voteData[i]);
						et.setFocusable(false);
						et.setFocusableInTouchMode(false);
						et.setClickable(false);
					}
					LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp100.bottomMargin = 10;
					et.setLayoutParams(lp100);
					ll.addView(et);
				}
			}
		}

		// An answered question only gets a toast; no submit button is added.
		if (vote.equals("YES")) { // if user answered question,
			Toast.makeText(Clicker.this,
					getResources().getString(R.string.already_answered),
					Toast.LENGTH_SHORT).show();
		} else { // not answered
			Button btn = new Button(this);
			btn.setText(getResources().getString(R.string.submit));
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.button_red);
			// 40 dp converted to pixels with rounding: density 2.0 gives 80.5, cast to 80.
			float scale = getResources().getDisplayMetrics().density;
			int pixels = (int) (40 * scale + 0.5f);
			btn.getLayoutParams().height = pixels;
			btn.setTextColor(Color.WHITE);
			btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					alert();
				}
			});
			btn.setClickable(true);
			ll.addView(btn);

		}
		// Drafts are restored only for unanswered questions, after all inputs exist.
		if (!vote.equals("YES")) {
			set_temporary_answer();
		}

	}

	/**
	 * If any input is unanswered, a dialog only informs the user. Otherwise a confirm dialog
	 * collects the answers from ll's children into combosAnswer row 2, clears the drafts and sends
	 * them with GetAnswerTask.
	 */
	void alert() {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		int messageResourceId = R.string.is_sure_submit;
		if (!isAllQuestionHasBeenAnswered()) {
			messageResourceId = R.string.question_unanswered;
			bld.setMessage(messageResourceId);
			bld.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			bld.setMessage(getResources().getString(messageResourceId));
			bld.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
				// Listener-level flag; it is reset right after checking so a later confirmation
				// starts clean.
				boolean isEditEmpty = false;

				public void onClick(DialogInterface dialog, int which) {
					EditText et;
					for (int i = 0; i < ll.getChildCount(); i++) {
						View child = ll.getChildAt(i);

						// A group counts as unanswered when nothing is checked, unless it is a
						// multi-select group in a quiz, which may stay empty.
						if (child instanceof MyRadioButtonGroup
								&& ((MyRadioButtonGroup) child)
										.getCheckedRadioButtonId() == -1
								&& (!isQuiz || (isQuiz && !((MyRadioButtonGroup) child)
										.isMulti()))) {
							isEditEmpty = true;
						} else if (child instanceof MyRadioButtonGroup
								&& isCombo) {
							// Single-select stores one option id; multi-select joins the checked
							// option ids with commas, e.g. ids 11 and 14 give "11,14".
							if (!((MyRadioButtonGroup) child).isMulti()) {
								storeAnswer(child.getId(),
										((MyRadioButtonGroup) child)
												.getCheckedRadioButtonId());
							} else {
								combosAnswer[2][child.getId()-10] = "";
								boolean first = true;
								for (int j = 0; j < ((MyRadioButtonGroup) child)
										.getChildCount(); j++) {
									MyRadioButton mb = ((MyRadioButton) ((MyRadioButtonGroup) child)
											.getTrueChildAt(j));
									if (mb.isChecked()) {
										if (!first)
											combosAnswer[2][child.getId()-10] += ",";
										combosAnswer[2][child.getId()-10] += combosOptionsData[0][mb
												.getId()];
										first = false;
									}
								}
								Log.w("ZZ", "OAO "+combosAnswer[2][child.getId()-10]);
							}
						} else if (child instanceof EditText) {
							// Combo essays go to the column given by id minus 100; a plain essay
							// goes to column 0.
							et = (EditText) child;
							if (isCombo) {
								combosAnswer[2][et.getId() - 100] = et
										.getText().toString();
								Log.w("ANDROID DYNAMIC VIEWS:", "EdiText: "
										+ et.getText() + "Question:"
										+ combosData[1][et.getId() - 100]);
							} else { // 如果此題為essay
								combosAnswer[2][0] = et.getText().toString();
							}
							if (et.getText().toString().equals("")) {
								isEditEmpty = true;
							}
						} else if (child instanceof QuestionOptionPanel) {
							// The panel's answer fills column 0 of a plain choice question.
							combosAnswer[2][0] = ((QuestionOptionPanel) child).getUserAnswer();
						}
					}
					// An empty answer found during collection stops the send; drafts are cleared
					// only when the answers are sent.
					if (isEditEmpty) {
						isEditEmpty = false;
					} else {
						clear_answer();
						new GetAnswerTask().execute();
					}
				}
			});
			bld.setNegativeButton(getResources().getString(R.string.cancel), null);
		}
		bld.create().show();
	}

	/**
	 * Applies the same emptiness rules as alert(): empty EditText, unchecked group (quiz
	 * multi-select excepted), or an empty option panel.
	 */
	private boolean isAllQuestionHasBeenAnswered() {
		for (int i = 0; i < ll.getChildCount(); ++i) {
			View questionLayout = ll.getChildAt(i);
			if (questionLayout instanceof EditText) {
				if (((EditText) questionLayout).getText().toString().equals("")) return false;
			} else if (questionLayout instanceof MyRadioButtonGroup) {
				MyRadioButtonGroup questionGroup = (MyRadioButtonGroup) questionLayout;
				if (questionGroup.getCheckedRadioButtonId() == -1 && (!isQuiz || !questionGroup.isMulti())) return false;
			}
		}

    // The panel is set only when a plain choice question was built.
    if (questionOptionPanel != null && questionOptionPanel.getUserAnswer().isEmpty()) {
      return false;
    }

		return true;
	}

	/**
	 * Sends the collected answers. In group mode one request per member uses that member's id with
	 * the current token and the same answers; otherwise one request for the current user. On OK
	 * the parent Course restarts; a "pass" of YES shows success, any other value the terminated
	 * message.
	 */
	private class GetAnswerTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.w("Alex", data);
			JSONObject response;
			try {
				// for a group, the first member's reply that is not OK decides, else the last one
				response = new JSONObject(isGroup ? data1[0] : data);
				for (int i = 1; isGroup && i < data1.length && response.getString("status").equals("OK"); i++)
					response = new JSONObject(data1[i]);
				// Group mode reaches here with the first non-OK response, or the last one when all
				// are OK.
				if (response.getString("status").equals("OK")) {
					if (response.getString("pass").equals("YES"))
						Toast.makeText(Clicker.this,
								getResources().getString(R.string.submit_success),
								Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(Clicker.this,
								getResources().getString(R.string.question_terminated),
								Toast.LENGTH_SHORT).show();
					((Course)getParent()).restart();
				} else {
					Toast.makeText(Clicker.this,
							getResources().getString(R.string.internet_problem),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			
			// Requests run one after another on the background thread, so one slow member delays
			// all later ones.
			if (isGroup) {
				data1 = new String[partners.length];
				for (int i = 0; i < partners.length; i++) {
					data1[i] = sendPostDataToInternet(urlAnswer, partners[i],
							Brarovik.accessToken, "", combosAnswer[0],
							combosAnswer[1], combosAnswer[2]);
				}
			} else {
				data = sendPostDataToInternet(urlAnswer, Brarovik.user_id,
						Brarovik.accessToken, "", combosAnswer[0],
						combosAnswer[1], combosAnswer[2]);

			}
			return null;
		}
	}

	/**
	 * question is a group id (index plus 10) and answer a button id, which is a flattened column.
	 * Example: group 11 with button 4 stores combosOptionsData[0][4] into answer column 1.
	 */
	private void storeAnswer(int question, int answer) {
		Log.w("Alex", "Question: " + combosData[1][question-10] + " * "
				+ "Answer: " + combosOptionsData[1][answer]);
		combosAnswer[2][question-10] = combosOptionsData[0][answer];

	}

	/**
	 * Restores drafts. Keys are course name, description and the child's position in ll, so a
	 * draft matches only if the layout is built in the same order. Single groups check the stored
	 * index, multi groups each stored id, peer seek bars their progress, and EditTexts their text.
	 */
	public void set_temporary_answer() {
		if (ll != null) {
			for (int i = 0; i < ll.getChildCount(); i++) {
				View child = ll.getChildAt(i);
				if (child instanceof MyRadioButtonGroup) {
					if (!((MyRadioButtonGroup) child).isMulti()) {
						// A stored "-1" (nothing checked) leaves the group untouched.
						String key = course_name + " " + description
								+ " question " + Integer.toString(i);
						int value = -1;
						if (sharedPreferences.contains(key)) {
							value = Integer.parseInt(sharedPreferences
									.getString(key, ""));
						}
						if (value != -1) {
							((MyRadioButtonGroup) child).check(value);
							tem = value;
						}
					} else {
						String key = course_name + " " + description
								+ " question " + Integer.toString(i);
						String value = "";
						if (sharedPreferences.contains(key)) {
							value = sharedPreferences.getString(key, "");
						}
						MyRadioButtonGroup group = (MyRadioButtonGroup) child;
						// Multi-select drafts are space-separated button ids, e.g. "3 5 " checks
						// buttons 3 and 5; empty tokens are skipped.
						if (!value.equals("")) {
							String[] values = value.split(" ");
							for (int j = 0; j < values.length; j++) {
								if (!values[j].equals("")) {
									int v = Integer.parseInt(values[j]);
									group.check(v);
								}
							}
						}
					}
				} else if (child instanceof LinearLayout) {
					// Seek bar drafts apply only in peer mode; the bar is the middle child of its
					// row.
					if (isPeer) {
						if (child.getTag() != null
								&& child.getTag().equals("for_seekbar")) {
							child = ((LinearLayout) child).getChildAt(1);
							String key = course_name + " " + description
									+ " question " + Integer.toString(i);
							// The default "-1" is parsed before the key check, so the bar is moved
							// only when a value was stored.
							int value = Integer.parseInt(sharedPreferences
									.getString(key, "-1"));
							if (sharedPreferences.contains(key)) {
								((SeekBar) child).setProgress(value);
							}
							Log.w("lj", Integer.toString(value));
						}

					}

				} else if (child instanceof EditText) {
					// A missing key gives "", which clears the field.
					String key = course_name + " " + description + " question "
							+ Integer.toString(i);
					String value = sharedPreferences.getString(key, "");
					((EditText) child).setText(value);

				}
			}
		}
	}

	/**
	 * Saves drafts under the same keys that set_temporary_answer reads and commits them at the
	 * end.
	 */
	public void temporary_store_answer() {
		if (ll != null) {
			for (int i = 0; i < ll.getChildCount(); i++) {
				View child = ll.getChildAt(i);
				if (child instanceof MyRadioButtonGroup) {
					if (!((MyRadioButtonGroup) child).isMulti()) {
						// Stores -1 when nothing is checked, which the restore treats as no value.
						int value = ((MyRadioButtonGroup) child)
								.getCheckedRadioButtonId();
						String key = course_name + " " + description
								+ " question " + Integer.toString(i);

						editor.putString(key, Integer.toString(value));
						Log.d("save", key + " " + Integer.toString(value));

					} else {
						// Checked ids are joined with a trailing space each, e.g. buttons 3 and 5
						// give "3 5 ".
						String value = "";
						MyRadioButtonGroup group = (MyRadioButtonGroup) child;
						for (int j = 0; j < group.getChildCount(); j++) {
							MyRadioButton mb = ((MyRadioButton) ((LinearLayout) group
									.getChildAt(j)).getChildAt(0));
							if (mb.isChecked()) {
								value += mb.getId();
								value += " ";

							}
						}
						String key = course_name + " " + description
								+ " question " + Integer.toString(i);

						editor.putString(key, value);
						Log.d("save", key + " " + value);
					}
				} else if (child instanceof LinearLayout) {
					if (isPeer) {
						if (child.getTag() != null
								&& child.getTag().equals("QQ")) {
							continue;
						} else if (child.getTag() != null
								&& child.getTag().equals("for_seekbar")) {
							child = ((LinearLayout) child).getChildAt(1);
							String key = course_name + " " + description
									+ " question " + Integer.toString(i);
							String value = Integer.toString(((SeekBar) child)
									.getProgress());
							editor.putString(key, value);

						}
					}

				} else if (child instanceof EditText) {
					String value = ((EditText) child).getText().toString();
					String key = course_name + " " + description + " question "
							+ Integer.toString(i);

					editor.putString(key, value);

				}
			}
			// Nothing is written when ll is null.
			editor.commit();
		}
	}

	/**
	 * Removes the draft key of each group, EditText, and in peer mode each LinearLayout child,
	 * using the same position-based keys.
	 */
	public void clear_answer() {
		if (ll != null) {
			for (int i = 0; i < ll.getChildCount(); i++) {
				View child = ll.getChildAt(i);
				if (child instanceof MyRadioButtonGroup) {
					String key = course_name + " " + description
							+ " question " + Integer.toString(i);
					editor.remove(key);

				} else if (child instanceof LinearLayout) {
					if (isPeer) {
						String key = course_name + " " + description
								+ " question " + Integer.toString(i);

						editor.remove(key);
					}

				} else if (child instanceof EditText) {
					String key = course_name + " " + description + " question "
							+ Integer.toString(i);
					editor.remove(key);

				}
			}
			editor.commit();
		}
	}

	/**
	 * In peer mode Back returns to the main question by rebuilding the layout and reloading;
	 * otherwise it ends the activity.
	 */
	public void onBackPressed() {

		if (!isPeer) {
			this.finish();
		} else {
			// Views are looked up again because setContentView replaced the layout.
			setContentView(R.layout.clicker);
			findViews();
			new GetDataTask().execute();
			isPeer = false;
		}
	}




	/**
	 * Posts user id, token and question id as a UTF-8 form. Returns the body only for HTTP 200;
	 * any other status or any exception returns "", which later fails the JSON parse.
	 */
	private String sendPostPeerDataToInternet(String uriAPI, String id) {
	  HttpPost httpRequest = new HttpPost(uriAPI);
	  List<NameValuePair> params = new ArrayList<NameValuePair>();
	  params.add(new BasicNameValuePair("user_id", Brarovik.user_id));
	  params.add(new BasicNameValuePair("accessToken", Brarovik.accessToken));
	  params.add(new BasicNameValuePair("clicker_question_id", id));
	  try {
	    httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	    HttpParams httpParams = new BasicHttpParams();
	    // Timeouts are 2 s to connect and 10 s to read.
	    HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
	    HttpConnectionParams.setSoTimeout(httpParams, 10000);
	    HttpClient httpclient = new DefaultHttpClient(httpParams);
	    HttpResponse httpResponse = httpclient.execute(httpRequest);
	    if (httpResponse.getStatusLine().getStatusCode() == 200) {
	      String strResult = EntityUtils.toString(httpResponse.getEntity());
	      return strResult;
	    }
	  } catch (Exception e) {

	    e.printStackTrace();
	  }
	  return "";
	}

	/**
	 * Same request pattern as the peer call. Each non-null array is sent as indexed fields in
	 * order: two sub-questions give types[0] and types[1], question_ids[0] and [1], option_ids[0]
	 * and [1]. A null array adds no fields.
	 */
	private String sendPostDataToInternet(String uriAPI, String user_id,
			String token, String courseId, String[] types, String[] questionIds,
			String[] optionIds) {

		HttpPost httpRequest = new HttpPost(uriAPI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("accessToken", token));
		params.add(new BasicNameValuePair("course_id", courseId));
		params.add(new BasicNameValuePair("device", "ANDROID"));
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				params.add(new BasicNameValuePair("types["+i+"]", types[i]));
			}
		}
		if (questionIds != null) {
			for (int i = 0; i < questionIds.length; i++) {
				params.add(new BasicNameValuePair("question_ids["+i+"]",
						questionIds[i]));
			}
		}
		if (optionIds != null) {
			for (int i = 0; i < optionIds.length; i++) {
				params.add(new BasicNameValuePair("option_ids["+i+"]",
						optionIds[i]));
			}
		}
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				return strResult;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Group requests carry user, token, question, course, name and group id; "" is returned for a
	 * non-200 status or an error.
	 */
	private String sendPostGroupDataToInternet(String uriAPI, String name,
			String group_id) {
		HttpPost httpRequest = new HttpPost(uriAPI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", Brarovik.user_id));
		params.add(new BasicNameValuePair("accessToken", Brarovik.accessToken));
		// The same question id is sent under two field names.
		params.add(new BasicNameValuePair("question_id", question_id));
		params.add(new BasicNameValuePair("clicker_question_id", question_id));
		Log.w("q_id", question_id+" "+Brarovik.user_id);
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("course_id", course_id));
		params.add(new BasicNameValuePair("group_id", group_id));
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				return strResult;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return "";
	}

}
