/*
 * Shows the course's current clicker question and sends the student's answer to the server.
 * GetDataTask posts to urlClicker, and its onPostExecute parses the reply into many shared
 * instance fields (flags such as isCombo, the tables combosData, combosOptionsData and
 * combosAnswer, the group arrays). It then calls dynamicAddView to build answer widgets into
 * rootll, or peerView to list peers for evaluation. On submit, findAllEdittexts walks rootll to
 * fill combosAnswer before GetAnswerTask posts it. Group questions run a dialog chain
 * (GetGroupTask, yes/no, create or join, members, confirm); the create, join and leave tasks end
 * by starting GetDataTask again. Every view builder reads fields a task set in its onPostExecute,
 * so each parse must finish before the build that uses it.
 */
package com.brarovik.student.ui.course.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.Validator;
import com.squareup.picasso.Picasso;
import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.Brarovik;
import com.brarovik.student.entity.PeerEntity;
import com.brarovik.student.entity.question.GetCurrentQuestionResult;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.ui.component.MyRadioButton2;
import com.brarovik.student.ui.component.MyRadioButtonGroup2;
import com.brarovik.student.ui.component.Player2;
import com.brarovik.student.ui.component.QuestionOptionPanel2;
import com.brarovik.student.ui.course.fourm.ForumDetailActivity;
import com.brarovik.student.ui.util.ViewManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.apache.http.HttpEntity;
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

/**
 * The host activity must implement OnFragmentInteractionListener (onAttach throws otherwise) and
 * must be a Course2, because several methods cast getActivity() to Course2 to show or hide its
 * action bar. Network work runs in AsyncTask subclasses that write their raw reply into shared
 * String fields for their own onPostExecute to parse on the UI thread.
 */
public class QuestionFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView to the hosting activity; dialogs, adapters, inflaters and toasts all use
     * it. Being static, it points at whichever instance was created last.
     */
    public static Context mContext;
    /**
     * Static so it survives between instances; onActivityCreated and SetDefault clear it, and
     * peerView sets it when a peer row is tapped. While true, dynamicAddView builds the peer
     * evaluation layout instead of the answer layout.
     */
    public static boolean isPeer = false;
    /**
     * setServer fills these endpoint strings, and every task reads one of them, so setServer must
     * run before the first task starts. group_id is the user's current group, which GetLeaveTask
     * sends.
     */
    String url, urlClicker, group_id, urlJoin, urlOne, urlMine;
    Dialog CreateOrJointGroupDialog;
    Button btn1;
    String description_img, urlAnswer, urlCreate, course_name, course_id, description_sound;
    /**
     * data1 holds one raw server reply per group member after a group submit. data2 holds the raw
     * groups JSON fetched by GetGroupTask; the join dialogs parse it again to pick a member list.
     */
    String[] data1;
    /**
     * data is the raw body of the most recent request. Each task writes it in doInBackground and
     * reads it in its own onPostExecute, so one task's reply is what its own parse sees only when
     * no other task writes data in between.
     */
    String data2, data;
    /**
     * partners holds member user ids; GetAnswerTask posts the answer once per entry when isGroup.
     * click_restrict is [restrict_num, restrict_type] for a single question, and is null when the
     * question has no click_restrict object.
     */
    String[] partners, account, click_restrict;
    /**
     * Per combo item restriction: row 0 is restrict_num and row 1 is restrict_type ("MOST" or
     * "MUST"); both are null when that item has none.
     */
    String[][] click_restricts;
    /**
     * Average point and rank of the user's own result, read from the peer reply and shown in the
     * peer detail header.
     */
    String point, rank;
    Dialog dialog2, dialog4, dialogJoin, dialogYN, jointMembersDialog, jointGroupDialog, createGroupDlg;
    Dialog pSendAnswerDialog;
    String vote, description;
    String[] names, profile_icon;
    String[] voteData;
    String[] votes;
    /**
     * votesData[i] lists the option ids already chosen for combo item i. dynamicAddView uses it to
     * restore multi-select items; voteData holds the single stored vote per item, or the essay
     * text.
     */
    String[][] votesData;
    String groupName;
    AlertDialog dialog;
    Bitmap img;
    Button dialogBtn1, dialogBtn2;
    LinearLayout rootll;
    int tem;
    ProgressBar bar, bigBar;
    TextView tv1, titlescore2;
    RelativeLayout ggbtn;
    Spinner sp1;
    EditText et1;
    Validator validator;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ScrollView scrollView2;
    /**
     * already_answered_and_can_be_modified is compared with "YES" to prefill and label an answer
     * that may be sent again.
     */
    String option, question_id, already_answered_and_can_be_modified;
    View editView;
    JSONObject question;
    /**
     * Rows for a single choice question: 0 option id, 1 description, 2 image URL; columns follow
     * the server's option order.
     */
    String[][] optionData;
    JSONObject result1;
    /**
     * combosData rows: 0 id, 1 description, 2 is_essay, 3 img_url, 4 score or average point, 5
     * sound_url, 6 is_multi (row 6 exists only when GetDataTask built the table).
     * combosOptionsData is flat across all items: 0 option id, 1 description, 2 "first" on an
     * item's first option, 3 image URL. combosAnswer rows 0 type, 1 question id and 2 answer are
     * posted as types[], question_ids[] and option_ids[].
     */
    String[] combosData[], combosOptionsData[], combosAnswer[];
    AlertDialog dialog3;
    /**
     * Bitmap caches filled by the image tasks so createPicDialog can show a downloaded picture
     * without fetching it again.
     */
    Bitmap[] optionImg, combosImg, combosOptionsImg;
    /**
     * Set to true by GetBitmapDialogTask once the matching slot of optionImg or combosOptionsImg
     * is filled; createPicDialog falls back to the URL until then.
     */
    boolean[] optionImgLoaded, combosOptionsImgLoaded;
    ImageView imgView, img_dialog;
    ImageView[] optionImgView;
    ImageView[] combosOptionsImgView;
    ImageView[] combosImgView;
    Handler mHandler = new Handler();
    ProgressBar[] combosBar;
    Jointdapter mJointdapter;
    JointMembersdapter mJointMembersdapter;
    ListView JointDialog_listView, JointMemebersDialog_listView;
    RelativeLayout JointDialog_l_empty;
    /**
     * Overlay shown with progressBar while a request runs and hidden again in each task's
     * onPostExecute.
     */
    View mViewMask;
    RelativeLayout ml_empty;
    String other_data = null;
    boolean isNull = false;
    boolean isCombo = false;
    boolean isEssay = false;
    boolean isGroup = false;
    boolean isQuiz = false;
    boolean isMine = false;
    boolean isMulti = false;
    boolean is_reanswer ;
    /**
     * Index of the tapped row in the join list. The same index selects a column of groupData and
     * an entry of the groups array in data2, because both come from that array in the same order.
     */
    int selectedGroup = 0;
    int selectedGroupMemebers = 0;
    private Question questionEntity;
    private QuestionOptionPanel2 questionOptionPanel;
    MaterialProgressBar progressBar;
    /**
     * Backs mPeerViewAapter. GetDataTask clears and refills this same list object instead of
     * replacing it, so the adapter keeps seeing the current entries.
     */
    private List<PeerEntity> peerBetweenGroupList = new ArrayList<PeerEntity>();
    private List<PeerEntity> peerInMyGroupList = new ArrayList<PeerEntity>();
    /**
     * groupData rows: 0 group id, 1 group name, 2 member count as text, one column per group from
     * the server.
     */
    String[][] groupData, groupMembers;
    /**
     * Id offset for answer EditTexts: combo essay item i gets id i + 100 and the single essay gets
     * 100, and findAllEdittexts subtracts it to find the answer slot. These ids stay apart from
     * radio group ids (i + 10) while a combo has fewer than 90 items.
     */
    final int c1 = 100;
    /**
     * isEditEmpty is cleared before findAllEdittexts and set by it when any answer is blank.
     * hasGroup tracks membership after create, join or leave.
     */
    boolean hasGroup, isEditEmpty = false, gIsMe;
    PeerViewAapter mPeerViewAapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a "MUST" group has fewer checked options than its restrict_num; whoever reads it
     * clears it afterwards.
     */
    Boolean isMulitError = false;
    /**
     * Copied from the tapped PeerEntity in peerView so the detail header can show the peer's name
     * and whether they were evaluated.
     */
    String gIsPeerName = "";
    boolean gIsEvaluated = false;
    private OnFragmentInteractionListener mListener;

    public QuestionFragment() {
    }

    /**
     * Standard factory: the two strings travel in the arguments Bundle and onCreate reads them
     * back, so they survive re-creation by the system.
     */
    public static QuestionFragment newInstance(String param1, String param2) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout and wires pull-to-refresh. mContext must be set before the adapter is
     * built, because the adapter and every later dialog use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        ml_empty = (RelativeLayout) rootView.findViewById(R.id.l_empty);
        mContext = getActivity();
        // The adapter is created once over peerInMyGroupList and never replaced; later loads only
        // change the list contents.
        mPeerViewAapter = new PeerViewAapter(mContext, peerInMyGroupList);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // A pull-to-refresh discards the current question views and fetches again through
        // ReLoadData.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ReLoadData();
                    }
                });
        final ScrollView sv =
                (ScrollView) rootView.findViewById(R.id.root_scroll);
        // Pull-to-refresh is on only while the scroll view is at the very top (scrollY 0).
        // Otherwise a downward drag inside scrolled content would start a reload instead of
        // scrolling back.
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = sv.getScrollY();
                if (scrollY == 0) swipeRefreshLayout.setEnabled(true);
                else swipeRefreshLayout.setEnabled(false);
            }
        });
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
        mViewMask = rootView.findViewById(R.id.viewMask);
        scrollView2 = (ScrollView) rootView.findViewById(R.id.scrollView2);
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Restarts the question screen: hides the peer header, shows the action bar, resets the type
     * flags, empties rootll and fetches again. SetDefault must come first, because the parse in
     * GetDataTask only sets flags such as isCombo, isEssay, isGroup and isQuiz to true, so a
     * previous question's true values would otherwise remain.
     */
    private void ReLoadData() {
        RelativeLayout pvh = (RelativeLayout) getView().findViewById(R.id.pear_view_header);
        if (pvh != null) {
            pvh.setVisibility(View.GONE);
        }
        ((Course2) getActivity()).getSupportActionBar().show();
        SetDefault();
        // rootll is null until dynamicAddView or peerView has run once.
        if (rootll != null)
            rootll.removeAllViews();
        new GetDataTask().execute();
    }
    /**
     * Runs after the view exists: makes the root view focusable so it gets back-key events, looks
     * up views, builds the endpoint URLs, clears the static flags and starts the first fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back during peer detail returns to the peer list and consumes the key. In every other
        // case it returns false, so the activity handles back as usual.
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    switch( keyCode )
                    {
                        case KeyEvent.KEYCODE_BACK:
                            if (isDetailPeer) {
                                backPeerview();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        } );
        // findViews and setServer must run before GetDataTask: its parse uses ggbtn and the course
        // fields, and its request uses urlClicker.
        findViews(getView());
        setServer();
        // isPeer is static and may still be true from an earlier instance, so it is cleared before
        // the first build.
        isPeer = false;
        isQuiz = false;
        new GetDataTask().execute();
    }

    /**
     * Fails fast with a RuntimeException when the host activity does not implement the callback
     * interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Pauses every Player2 under rootll when the screen stops; onDetach destroys them instead.
     */
    @Override
    public void onStop() {
        super.onStop();
        _pause_player(rootll);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        _stop_player(rootll);
    }

    private String mParam1;
    private String mParam2;

    /**
     * Walks the view tree depth first and pauses each Player2 it finds. Each child has its own try
     * so one failing player does not stop the rest. The rootll null check ends the walk before any
     * question has been built.
     */
    public void _pause_player(ViewGroup viewGroup) {
        try {
            if (rootll == null)
                return;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child == null)
                    continue;
                try {
                    if (child instanceof ViewGroup)
                        _pause_player((ViewGroup) child);
                    if (child instanceof Player2) {
                        Player2 player = (Player2) child;
                        player.Pause();
                    }
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    /**
     * Same walk as _pause_player but calls destroy on each Player2; onDetach calls it when the
     * fragment leaves its activity.
     */
    public void _stop_player(ViewGroup viewGroup) {
        try {
            if (rootll == null)
                return;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child == null)
                    continue;
                try {
                    if (child instanceof ViewGroup)
                        _stop_player((ViewGroup) child);
                    if (child instanceof Player2) {
                        Player2 player = (Player2) child;
                        player.destroy();
                    }
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    /**
     * Joins the base address with each endpoint path. Must run before any task, because every
     * request reads one of these fields.
     */
    public void setServer() {
        url = "http://app-server.example";
        urlClicker = url + "/index.php/app/current_clicker";
        urlAnswer = url + "/index.php/app/create_combo_clicker_result";
        urlExist = url + "/index.php/app/exist_groups";
        urlJoin = url + "/index.php/app/join_group";
        urlCreate = url + "/index.php/app/create_group";
        urlLeave = url + "/index.php/app/leave_group";
        urlOne = url + "/index.php/app/one_clicker";
        urlMine = url + "/index.php/app/my_evaluation_result";
    }

    String urlExist, urlLeave;

    /**
     * Shown by GetGroupTask when a group question arrives and the user has no group. Yes opens the
     * create-or-join chooser. No and the back key close the dialog and finish the activity, so the
     * question cannot be reached without a group.
     */
    private void createYesNoDialog() {
        dialogYN = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_yes_no = inflater.inflate(R.layout.dlg_yes_no, null);
        Button btn_yes = (Button) dlg_yes_no.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dlg_yes_no.findViewById(R.id.btn_no);
        dialogYN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        btn_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogYN.dismiss();
                getActivity().finish();
            }
        });
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogYN != null)
                    dialogYN.dismiss();
                createCreateOrJointGroupDialog();
            }
        });
        // Returns true for every key, so keys other than back are consumed without effect while
        // this dialog is open.
        dialogYN.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogYN.dismiss();
                    getActivity().finish();
                }
                return true;
            }
        });
        dialogYN.setContentView(dlg_yes_no);
        dialogYN.setCanceledOnTouchOutside(false);
        dialogYN.show();
    }

    /**
     * Shown after GetCreateTask succeeds. The OK button, the back button and any key all close
     * both this dialog and the create-group dialog beneath it.
     */
    private void createSuccessDialog() {
        final Dialog SuccessDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_success = inflater.inflate(R.layout.dlg_success, null);
        Button submitButton = (Button) dlg_success.findViewById(R.id.ok);
        ImageButton back_btn = (ImageButton) dlg_success.findViewById(R.id.back_btn);
        submitButton.setText(getResources().getString(R.string.sure));
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SuccessDialog != null)
                    SuccessDialog.dismiss();
                if (createGroupDlg != null)
                    createGroupDlg.dismiss();
            }
        });
        SuccessDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (SuccessDialog != null)
                    SuccessDialog.dismiss();
                if (createGroupDlg != null)
                    createGroupDlg.dismiss();
                return true;
            }
        });
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SuccessDialog != null)
                    SuccessDialog.dismiss();
                if (createGroupDlg != null)
                    createGroupDlg.dismiss();
            }
        });
        SuccessDialog.setContentView(dlg_success);
        WindowManager.LayoutParams lp = getFullScreenParams(SuccessDialog);
        SuccessDialog.getWindow().setAttributes(lp);
        SuccessDialog.setCanceledOnTouchOutside(false);
        SuccessDialog.show();
    }

    /**
     * Full-screen list of existing groups from groupData. Tapping a row rebuilds the member arrays
     * from the raw data2 JSON for that group, points the group button at the group info dialog and
     * opens the member dialog. Nothing is sent to the server until the member dialog is confirmed.
     */
    private void createJointGroupDialog() {
        jointGroupDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_joint_group = inflater.inflate(R.layout.dlg_joint_group, null);
        ListView listView = (ListView) dlg_joint_group.findViewById(R.id.listView);
        JointDialog_listView = listView;
        ImageButton back_btn = (ImageButton) dlg_joint_group.findViewById(R.id.back_btn);
        JointDialog_l_empty = (RelativeLayout) dlg_joint_group.findViewById(R.id.l_empty);
        TextView title = (TextView) dlg_joint_group.findViewById(R.id.title);
        title.setText(getString(R.string._tip81));
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (jointGroupDialog != null)
                    jointGroupDialog.dismiss();
            }
        });
        mJointdapter = new Jointdapter(mContext);
        listView.setAdapter(mJointdapter);
        // groupData is null when GetGroupTask could not parse a groups array; a tap then only
        // shows a toast.
        listView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (groupData != null) {
                    selectedGroup = position;
                    try {
                        Log.w("group", data2);
                        JSONObject ya = new JSONObject(data2);
                        JSONArray groups = new JSONArray(ya.getString("groups"));
                        JSONObject groupObject = groups.getJSONObject(selectedGroup);
                        JSONArray members = new JSONArray(groupObject.getString("members"));
                        // Each array gets one extra slot at the end for the current user. Example:
                        // a group with 2 members gives arrays of length 3, and index 2 holds the
                        // user's own id and the self label. profile_icon[2] stays null, and the
                        // group info dialog skips null icons.
                        partners = new String[members.length() + 1];
                        names = new String[members.length() + 1];
                        account = new String[members.length() + 1];
                        profile_icon = new String[members.length() + 1];
                        for (int i = 0; i < members.length(); i++) {
                            JSONObject mem = members.getJSONObject(i);
                            partners[i] = mem.getString("id");
                            names[i] = mem.getString("last_name") + mem.getString("first_name");
                            account[i] = mem.getString("account");
                            profile_icon[i] = mem.getString("profile_icon");
                        }
                        partners[members.length()] = Brarovik.user_id;
                        account[members.length()] = "QQ";
                        names[members.length()] = getResources().getString(R.string.self);
                        // The name comes from groupData, which follows the same order as the
                        // groups array in data2, so selectedGroup indexes both.
                        groupName = groupData[1][selectedGroup];
                        ggbtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createLeaveGroupDialog();
                            }
                        });
                        // The member dialog reads groupData at selectedGroup and the names and
                        // profile_icon arrays built above, so it must open after they are filled.
                        createJointMembersDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.group_no), Toast.LENGTH_SHORT).show();
                }
            }
        });
        jointGroupDialog.setCancelable(false);
        jointGroupDialog.setContentView(dlg_joint_group);
        WindowManager.LayoutParams lp = getFullScreenParams(jointGroupDialog);
        jointGroupDialog.getWindow().setAttributes(lp);
        jointGroupDialog.setCanceledOnTouchOutside(false);
        jointGroupDialog.show();
    }

    /**
     * Shows the chosen group's name, member count and members, with OK opening the join
     * confirmation. The dialog reads selectedGroup and the arrays filled by the row tap in
     * createJointGroupDialog.
     */
    private void createJointMembersDialog() {
        jointMembersDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_joint_group = inflater.inflate(R.layout.dlg_joint_members, null);
        ListView listView = (ListView) dlg_joint_group.findViewById(R.id.listView);
        JointMemebersDialog_listView = listView;
        ImageButton back_btn = (ImageButton) dlg_joint_group.findViewById(R.id.back_btn);
        Button ok_button = (Button) dlg_joint_group.findViewById(R.id.ok_button);
        TextView title = (TextView) dlg_joint_group.findViewById(R.id.title);
        TextView textViewLeft1 = (TextView) dlg_joint_group.findViewById(R.id.textViewLeft1);
        TextView textviewRigth = (TextView) dlg_joint_group.findViewById(R.id.textviewRigth);
        final ScrollView scrollView =
                (ScrollView) dlg_joint_group.findViewById(R.id.scrollView3);
        title.setText(getString(R.string._tip80));
        textViewLeft1.setText(groupData[1][selectedGroup]);
        textviewRigth.setText(String.format("%s%s", groupData[2][selectedGroup], mContext.getResources().getString(R.string.tip3)));
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (jointMembersDialog != null)
                    jointMembersDialog.dismiss();
            }
        });
        ok_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                createConfirmDialog();
            }
        });
        mJointMembersdapter = new JointMembersdapter(mContext);
        listView.setAdapter(mJointMembersdapter);
        // Gives the ListView a fixed height from its rows so it can sit inside scrollView3 without
        // scrolling by itself.
        ForumDetailActivity.setListViewHeightBasedOnChildren(listView);
        jointMembersDialog.setCancelable(false);
        jointMembersDialog.setContentView(dlg_joint_group);
        WindowManager.LayoutParams lp = getFullScreenParams(jointGroupDialog);
        jointMembersDialog.getWindow().setAttributes(lp);
        jointMembersDialog.setCanceledOnTouchOutside(false);
        jointMembersDialog.show();

        // After showing, the outer scroll view jumps to the top so the group name is visible
        // first.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Only hides the host's action bar.
     */
    private void createTopDialog() {
        ((Course2) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Chooser between creating a new group and joining an existing one, titled with the course
     * name. Back closes it and reopens the yes/no dialog, where declining finishes the activity.
     */
    private void createCreateOrJointGroupDialog() {
        CreateOrJointGroupDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_create_or_joint_group = inflater.inflate(R.layout.dlg_create_or_joint_group, null);
        Button create = (Button) dlg_create_or_joint_group.findViewById(R.id.create);
        Button joint = (Button) dlg_create_or_joint_group.findViewById(R.id.joint);
        ImageButton back_btn = (ImageButton) dlg_create_or_joint_group.findViewById(R.id.back_btn);
        TextView title = (TextView) dlg_create_or_joint_group.findViewById(R.id.title);
        title.setText(course_name);
        create.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                createCreateGroupDialog();
            }
        });
        joint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                createJointGroupDialog();
            }
        });
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (CreateOrJointGroupDialog != null)
                    CreateOrJointGroupDialog.dismiss();
                createYesNoDialog();
            }
        });
        CreateOrJointGroupDialog.setCancelable(false);
        CreateOrJointGroupDialog.setContentView(dlg_create_or_joint_group);
        WindowManager.LayoutParams lp = getFullScreenParams(CreateOrJointGroupDialog);
        CreateOrJointGroupDialog.getWindow().setAttributes(lp);
        CreateOrJointGroupDialog.setCanceledOnTouchOutside(false);
        CreateOrJointGroupDialog.show();
    }

    /**
     * Collects a new group name. OK stays disabled until the field has text. On submit,
     * GetCreateTask reads et1 in the background, so et1 must still refer to this dialog's field
     * when the task runs.
     */
    private void createCreateGroupDialog() {
        createGroupDlg = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_create_group = inflater.inflate(R.layout.dlg_create_group, null);
        final CircularProgressButton submitButton = (CircularProgressButton) dlg_create_group.findViewById(R.id.ok_button);
        ImageButton back_btn = (ImageButton) dlg_create_group.findViewById(R.id.back_btn);
        et1 = (EditText) dlg_create_group.findViewById(R.id.editTextCode);
        submitButton.setText(getResources().getString(R.string.sure));
        // Keeps the submit button enabled only while the name field is non-empty, and resets the
        // field background when it is cleared.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (et1.getText().toString().isEmpty()) {
                    submitButton.setEnabled(false);
                    et1.setBackgroundResource(R.drawable.border_white);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        };
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (createGroupDlg != null)
                    createGroupDlg.dismiss();
            }
        });
        // Starts disabled because the field is empty when the dialog opens.
        submitButton.setEnabled(false);
        et1.addTextChangedListener(textWatcher);
        validator = new Validator(mContext);
        // The empty check repeats the watcher's rule, so an empty name never reaches the server.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String _code = et1.getText().toString();
                if (_code.equals("")) {
                    Toast.makeText(mContext, getResources().getString(R.string.group_name_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CreateOrJointGroupDialog != null)
                    CreateOrJointGroupDialog.dismiss();
                // The task runs while the fields below are set. The member arrays are reset to
                // just the current user, since a new group starts with its creator alone.
                new GetCreateTask().execute();
                partners = new String[1];
                names = new String[1];
                partners[0] = Brarovik.user_id;
                names[0] = getResources().getString(R.string.self);
                groupName = _code;
                // Appends the new name to the header text before the server has answered.
                // GetLeaveTask later resets this text to the plain group label.
                TextView textViewLeft1 = (TextView) getActivity().findViewById(R.id.textViewLeft1);
                textViewLeft1.setText(textViewLeft1.getText() + groupName);
                ggbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createLeaveGroupDialog();
                    }
                });
            }
        });
        createGroupDlg.setCancelable(false);
        createGroupDlg.setContentView(dlg_create_group);
        WindowManager.LayoutParams lp = getFullScreenParams(createGroupDlg);
        createGroupDlg.getWindow().setAttributes(lp);
        createGroupDlg.setCanceledOnTouchOutside(false);
        createGroupDlg.show();
    }

    /**
     * Group info dialog: course name, group name, member count and one row per member with name
     * and icon; button1 opens the leave confirmation. Pulling to refresh inside it closes the
     * dialog and reloads the question.
     */
    private void createLeaveGroupDialog() {
        dialog2 = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View editView = inflater.inflate(R.layout.group_info2, null);
        ImageButton back_btn = (ImageButton) editView.findViewById(R.id.back_btn);
        TextView main_title = (TextView) editView.findViewById(R.id.main_title);
        TextView memcnt = (TextView) editView.findViewById(R.id.memcnt);
        final SwipeRefreshLayout swipeRefreshLayoutInDlg =
                (SwipeRefreshLayout) editView.findViewById(R.id.swipe_container);
        // Refresh closes the dialog before reloading, because the reload rebuilds the group data
        // this dialog shows.
        swipeRefreshLayoutInDlg.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        dialog2.dismiss();
                        ReLoadData();
                    }
                });
        final ScrollView sv =
                (ScrollView) editView.findViewById(R.id.root_scroll);
        // As on the main screen, pull-to-refresh works only while this dialog's scroll view is at
        // the top.
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = sv.getScrollY();
                if (scrollY == 0) swipeRefreshLayoutInDlg.setEnabled(true);
                else swipeRefreshLayoutInDlg.setEnabled(false);
            }
        });
        // The count is the length of partners, which includes the current user when the arrays
        // came from the join path. Example: 3 entries gives "3" followed by the tip3 string.
        String memcnt_data = "";
        if (partners != null)
            memcnt_data = String.format("%d%s", partners.length, getString(R.string.tip3));
        main_title.setText(Course2.course_name);
        tv1 = (TextView) editView.findViewById(R.id.title);
        LinearLayout gll = (LinearLayout) editView.findViewById(R.id.group_ll);
        tv1.setText(groupName);
        memcnt.setText(memcnt_data);
        // Needs partners, names and profile_icon to be non-null, and names and profile_icon at
        // least as long as partners. Null icons keep the layout's default image.
        for (int i = 0; i < partners.length; i++) {
            View leave_group_item = inflater.inflate(R.layout.leave_group_item, null);
            TextView name = (TextView) leave_group_item.findViewById(R.id.name);
            ImageView img1 = (ImageView) leave_group_item.findViewById(R.id.img1);
            name.setText(names[i]);
            if (profile_icon[i] != null) {
                Picasso.with(getActivity()).load(profile_icon[i]).placeholder(R.drawable.img_portfolio_1).into(img1);
            }
            gll.addView(leave_group_item);
        }
        // Leaving goes through a second confirmation, createExitDialog, before GetLeaveTask runs.
        dialogBtn1 = (Button) editView.findViewById(R.id.button1);
        dialogBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createExitDialog();
            }
        });
        back_btn.setOnClickListener(new OnClickListener() {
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
     * Chooses an image and two tip strings by question kind: single essay, single choice, combo
     * under peer evaluation, or plain combo. Then it checks the form. Unanswered items or an unmet
     * "MUST" count show a simple alert; otherwise the send confirmation opens, and its OK button
     * collects the answers and starts GetAnswerTask.
     */
    private void createSendAnswerComfirmDialog() {
        int imageid;
        int tip1,tip2;
        if (!isCombo) {
            if (isEssay) {
                imageid = R.drawable.img_checkpoint_4;
                tip1=R.string._tip62;
                tip2=R.string._tip66;
            }else{
                if (isMulti){
                    imageid = R.drawable.img_mainpage_empty;
                    tip1=R.string._tip62;
                    tip2=R.string._tip63;
                }else {
                    imageid = R.drawable.img_mainpage_empty;
                    tip1=R.string._tip62;
                    tip2=R.string._tip63;
                }
            }
        } else {
            if (isPeer){
                imageid = R.drawable.img_checkpoint_4;
                tip1=R.string._tip64;
                tip2=R.string._tip65;
            }else{
                imageid = R.drawable.img_checkpoint_2;
                tip1=R.string._tip62;
                tip2=R.string._tip66;
            }
        }
        // The confirmation dialog is built before the checks below, but it is shown only when both
        // checks pass.
        pSendAnswerDialog = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_exit = inflater.inflate(R.layout.dlg_send_comfirm, null);
        ImageButton img_correct = (ImageButton) dlg_exit.findViewById(R.id.img_correct);
        ImageButton img_cancel = (ImageButton) dlg_exit.findViewById(R.id.img_cancel);
        ImageView image = (ImageView) dlg_exit.findViewById(R.id.image);
        TextView tvtip1 = (TextView) dlg_exit.findViewById(R.id.tip1);
        TextView tvtip2 = (TextView) dlg_exit.findViewById(R.id.tip2);
        tvtip1.setText(getString(tip1));
        tvtip2.setText(getString(tip2));
        image.setImageResource(imageid);
        img_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pSendAnswerDialog.dismiss();
            }
        });
        // On confirm, findAllEdittexts runs again. It fills combosAnswer and repeats the empty and
        // "MUST" checks with the same rules as the pre-check.
        img_correct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared first because findAllEdittexts only ever sets it to
                        // true.
                        isEditEmpty = false;
                        findAllEdittexts(rootll);
                        if (isEditEmpty) {
                            isEditEmpty = false;
                            Toast.makeText(mContext, getResources().getString(R.string.question_unanswered), Toast.LENGTH_SHORT).show();
                        } else if (isMulitError) {
                            isMulitError = false;
                            Toast.makeText(mContext, getResources().getString(R.string._tip89), Toast.LENGTH_SHORT).show();
                        } else {
                            // clear_answer commits the shared preferences editor before sending.
                            clear_answer();
                            try {
                                // For a single choice question, an extra text box inside the
                                // option panel (id et) is read into other_data, which
                                // GetAnswerTask sends as option_answers[0].
                                if (questionOptionPanel != null) {
                                    EditText et2 = (EditText) questionOptionPanel.findViewById(R.id.et);
                                    if (et2 != null)
                                        other_data = et2.getText().toString();
                                }
                            } catch (Exception e) {

                            }
                            new GetAnswerTask().execute();
                        }
                    }
                });
                pSendAnswerDialog.dismiss();
            }
        });
        // isAllQuestionHasBeenAnswered also sets isMulitError as it goes, so the second branch
        // sees the result of that same scan.
        try {
            AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
            if (!isAllQuestionHasBeenAnswered()) {
                bld.setMessage(R.string.question_unanswered);
                bld.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                bld.create().show();
            } else if (isMulitError) {
                isMulitError = false;
                bld.setMessage(R.string._tip89);
                bld.setPositiveButton(R.string._tip90, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
                bld.create().show();
            } else {
                pSendAnswerDialog.setCancelable(false);
                pSendAnswerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pSendAnswerDialog.setContentView(dlg_exit);
				pSendAnswerDialog.setCanceledOnTouchOutside(false);
				pSendAnswerDialog.show();
			}
		} catch (Exception e) {
			if(e!=null)
				e.printStackTrace();
		}
	}
	
	/**
	 * Walks the answer views under viewGroup and writes answers into combosAnswer row 2, setting
	 * isEditEmpty and isMulitError when rules fail. It does not descend into QuestionOptionPanel2,
	 * which is read as one unit through getUserAnswer. Callers clear both flags before calling.
	 */
	private void findAllEdittexts(ViewGroup viewGroup) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = viewGroup.getChildAt(i);
			// Children are visited before the type checks, so a nested answer view is reached
			// however deep its layout wrapper sits.
			if (child instanceof ViewGroup && !(child instanceof QuestionOptionPanel2)) {
				findAllEdittexts((ViewGroup) child);
			}
			if (child instanceof MyRadioButtonGroup2) {
				MyRadioButtonGroup2 radio=null;
				try {
					radio = (MyRadioButtonGroup2) child;
					int id = radio.getCheckedRadioButtonId();
					// No checked button (-1) counts as blank, except for a multi-select group in a
					// quiz, which may stay empty.
					if (id == -1 && (!isQuiz || !radio.isMulti())) {
						isEditEmpty = true;
					} else {
						// Combo single choice stores one option id through storeAnswer. Combo
						// multi choice joins the checked option ids with commas. Example: buttons
						// with ids 3 and 5 checked and option ids "31" and "33" in those slots
						// give "31,33".
						if (isCombo) {
							if (!radio.isMulti()) {
								storeAnswer(radio.getId(), radio.getCheckedRadioButtonId());
							} else {
								// Radio group ids are combo index + 10 (set in dynamicAddView), so
								// subtracting 10 gives the item's answer slot.
								combosAnswer[2][radio.getId() - 10] = "";
								boolean first = true;
								for (int j = 0; j < radio.getChildCount(); j++) {
									MyRadioButton2 mb = (MyRadioButton2) radio.getTrueChildAt(j);
									if (mb.isChecked()) {
										if (!first)
											combosAnswer[2][radio.getId() - 10] += ",";
										combosAnswer[2][radio.getId() - 10] += combosOptionsData[0][mb.getId()];
										first = false;
									}
								}
								Log.w("ZZ", "OAO " + combosAnswer[2][radio.getId() - 10]);
							}
						}
				    }
					// Counts checked buttons for the "MUST" rule. Example: restrict_num 2 with one
					// box checked sets isMulitError. Groups without a restriction make the string
					// compare throw, which the inner catch swallows.
					int cnt = 0;
					try {
						for (int j = 0; j < radio.getChildCount(); j++) {
							MyRadioButton2 mb = (MyRadioButton2) radio.getTrueChildAt(j);
							if (mb.isChecked()) {
								cnt++;
							}
						}
						if (radio.mRestrict_type.equals("MUST")) {
							if (cnt < radio.mRestrict_num)
								isMulitError = true;
						}
					} catch (Exception e) {
						if(e!=null)
							e.printStackTrace();
					}
				} catch (Exception e) {
					if(e!=null)
						e.printStackTrace();
				}
			} else if (child instanceof EditText) {
				// Combo essays store their text at id - c1. A single essay uses slot 0 and is
				// checked for blank text just as combo essays are.
				EditText et = (EditText) child;
				if (isCombo) {
					try {
						// The combo index comes from the id offset set in dynamicAddView: id 102
						// maps to combo item 2.
						combosAnswer[2][et.getId() - c1] = et.getText().toString();
						Log.w("ANDROID DYNAMIC VIEWS:", "EdiText: " + et.getText() + "Question:" + combosData[1][et.getId() - c1]);//save the answer for a combo
						if (et.getText().toString().equals(""))
							isEditEmpty = true;
					} catch (Exception e) {
						if(e!=null)
							e.printStackTrace();
					}
				} else {
					combosAnswer[2][0] = et.getText().toString();
					if (et.getText().toString().equals(""))
						isEditEmpty = true;
				}
			}
			else if (child instanceof QuestionOptionPanel2) {
			    // The panel reports its answer as one string; an empty string counts as blank. Its
			    // selection count is checked against a "MUST" restriction the same way as radio
			    // groups.
			    try {
                    combosAnswer[2][0] = ((QuestionOptionPanel2) child).getUserAnswer();
                    if (((QuestionOptionPanel2) child).getUserAnswer().isEmpty()) {
                        isEditEmpty = true;
                    }
                    int cnt = 0;
                    QuestionOptionPanel2 qq = (QuestionOptionPanel2) child;
                    cnt = qq.GetSelectCnt();
                    if (qq.mRestrict_type.equals("MUST")) {
                        if (cnt < qq.mRestrict_num)
                            isMulitError = true;
                    }
                } catch (Exception e) {
                    if(e!=null)
                        e.printStackTrace();
                }
            }
		}
	}

	/**
	 * Join confirmation. OK starts GetJoinTask, rebuilds the member arrays for the chosen group
	 * from data2 (one extra slot for the current user) and closes the whole dialog chain.
	 * GetJoinTask reads groupData at selectedGroup in the background, so selectedGroup must not
	 * change before it runs.
	 */
	private void createConfirmDialog() {
		dialogJoin = new Dialog(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg_exit = inflater.inflate(R.layout.dlg_join_comfirm, null);
        ImageButton img_correct = (ImageButton) dlg_exit.findViewById(R.id.img_correct);
        ImageButton img_cancel = (ImageButton) dlg_exit.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogJoin.dismiss();
            }
        });
        img_correct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is started before the arrays are rebuilt; it only reads groupData, not
                // the member arrays.
                new GetJoinTask().execute();
                try {
                    Log.w("group", data2);
                    JSONObject ya = new JSONObject(data2);
                    JSONArray groups = new JSONArray(ya.getString("groups"));
                    JSONObject groupObject = groups.getJSONObject(selectedGroup);
                    JSONArray members = new JSONArray(groupObject.getString("members"));
                    partners = new String[members.length() + 1];
                    names = new String[members.length() + 1];
                    account = new String[members.length() + 1];
                    for (int i = 0; i < members.length(); i++) {
                        JSONObject mem = members.getJSONObject(i);
                        partners[i] = mem.getString("id");
                        names[i] = mem.getString("last_name") + mem.getString("first_name");
                        account[i] = mem.getString("account");
                    }
                    partners[members.length()] = Brarovik.user_id;
                    account[members.length()] = "QQ";
                    names[members.length()] = getResources().getString(R.string.self);
                    groupName = groupData[1][selectedGroup];
                    ggbtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createLeaveGroupDialog();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes every dialog of the join chain, so the user returns straight to the
                // question screen while the join request runs.
                dialogJoin.dismiss();
                if (jointMembersDialog != null)
                    jointMembersDialog.dismiss();
                if (jointGroupDialog != null)
                    jointGroupDialog.dismiss();
                if (CreateOrJointGroupDialog != null)
                    CreateOrJointGroupDialog.dismiss();
            }
        });
        dialogJoin.setCancelable(false);
        dialogJoin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogJoin.setContentView(dlg_exit);
		dialogJoin.setCanceledOnTouchOutside(false);
		dialogJoin.show();
	}
	 
	/**
	 * Leave confirmation. OK sends group_id through GetLeaveTask, whose success path closes this
	 * dialog and the group info dialog.
	 */
	private void createExitDialog(){  
	     dialog4 = new Dialog(mContext);
	     LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     View dlg_exit = inflater.inflate(R.layout.dlg_exit, null);
	     ImageButton  img_correct = (ImageButton)dlg_exit.findViewById(R.id.img_correct);
	     ImageButton  img_cancel = (ImageButton)dlg_exit.findViewById(R.id.img_cancel);
	     img_cancel.setOnClickListener(new OnClickListener(){  
	         @Override    
	         public void onClick(View v) {     
	        	 
	             dialog4.dismiss();    
	         }});  
	     img_correct.setOnClickListener(new OnClickListener(){  
	         @Override    
	         public void onClick(View v) {
	        	 new GetLeaveTask().execute(new String[] { group_id });
	         }});
	     dialog4.setCancelable(false);
	     dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     dialog4.setContentView(dlg_exit);    
	     dialog4.setCanceledOnTouchOutside(false);
	     dialog4.show();  
	} 
	 
	/**
	 * Opens a full-screen picture. Kind 0 is a single-question option, kind 1 a combo option (a
	 * URL until the bitmap is cached, then the bitmap), kind 2 the description image in img, and
	 * kind 3 the image of combo item index. Any failure, such as an array not yet allocated, is
	 * printed and nothing opens.
	 */
	public void createPicDialog(int index, int kind){   
		 try {
			 if(kind == 0) {
				 if(optionImgLoaded[index] == false) {
					 PhotoViewActivity.showImage(getContext(),optionData [2][index],null);
				 }else{
					 PhotoViewActivity.showImage(getContext(),null,optionImg[index]);
				 }
			 }else if(kind == 1) {
				 if(combosOptionsImgLoaded[index] == false) {
					 PhotoViewActivity.showImage(getContext(),combosOptionsData [3][index],null);
				 }else{
					 PhotoViewActivity.showImage(getContext(),null,combosOptionsImg[index]);
				 }
			 }else if(kind == 2){
			 	PhotoViewActivity.showImage(getContext(),null,img); //照片大圖頁面
			 }else if(kind == 3){
				 PhotoViewActivity.showImage(getContext(),null,combosImg[index]);
			 }
	     } catch (Exception e) {
			if(e!=null)
				e.printStackTrace();
		 }
	}

	/**
	 * Caches the course id and name from Course2, opens the activity's private preferences used
	 * for temporary answers, and wires the peer header back button. description_img and
	 * description_sound start as "" so dynamicAddView's string checks work before a reply sets
	 * them.
	 */
	private void findViews(View parantV) {
		course_id = Course2.course_id;
		course_name = Course2.course_name;
		ggbtn = (RelativeLayout) parantV.findViewById(R.id.ggbtn);
		
		sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		description_img = "";
		description_sound = "";

		ImageButton peer_view_back_btn = (ImageButton) parantV.findViewById(R.id.back_btn);
		peer_view_back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backPeerview();
            }
        });
    }

    /**
     * Leaves peer detail mode: hides the keyboard and peer header, shows the action bar, empties
     * rootll and fetches the question again. GetAnswerTask also ends with this call, so the screen
     * is rebuilt after every submit. rootll must already exist.
     */
    private void backPeerview() {
	    Course2.hideSoftKeyboard((Activity) mContext);
	    isDetailPeer = false;
        RelativeLayout pvh = (RelativeLayout) getView().findViewById(R.id.pear_view_header);
        if (pvh != null) {
            pvh.setVisibility(View.GONE);
        }
        ((Course2) getActivity()).getSupportActionBar().show();

        rootll.removeAllViews();
        new GetDataTask().execute();
    }

    /**
     * True from tapping a peer row until backPeerview; the back key and dynamicAddView's header
     * handling depend on it.
     */
    boolean isDetailPeer = false;

    /**
     * Builds the whole answer screen into rootll from fields set by the latest parse. Order:
     * summary area (type title, restriction, quiz total, description, optional image and sound),
     * peer header if isPeer, one card per combo item or the single essay box or option panel, then
     * the submit button. Last, temporary answers are restored and keyboard hiding is wired. Any
     * exception is printed and leaves the screen partly built.
     */
    private void dynamicAddView() throws JSONException {
        try {
            // peerView turns fill-viewport on for its list; the question layout turns it off
            // again.
            scrollView2.setFillViewport(false);
            // Cleared so a previous question's extra text is not sent with the next answer.
            other_data = null;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 24, 0, 6);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rootll = (LinearLayout) getView().findViewById(R.id.insertll);
            // isMine describes a peer result and only applies while isPeer is true.
            if (!isPeer)
                isMine = false;
            // For group questions, shows the group button with the group name and member count;
            // names can still be null while GetGroupTask runs, and the count is then left empty.
            if (isGroup) {
                ggbtn.setVisibility(View.VISIBLE);
                String memberCnt = "";
                if (names != null)
                    memberCnt = String.format("%d%s", names.length, mContext.getResources().getString(R.string.tip3));
                ViewManager.SetView_GroupBtn(getView(), groupName, memberCnt);
            }
            LinearLayout rl1 = new LinearLayout(mContext);
            LinearLayout.LayoutParams rl1_lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            rl1.setOrientation(LinearLayout.VERTICAL);
            rl1.setLayoutParams(rl1_lp);

            RelativeLayout rl2 = new RelativeLayout(mContext);
            TextView tvTitle = new TextView(mContext);

            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View question_summary_area = vi.inflate(R.layout.question_summary_area, null);
            LinearLayout _root = (LinearLayout) question_summary_area.findViewById(R.id.root);
            LinearLayout layout = (LinearLayout) question_summary_area.findViewById(R.id.rootV0);
            LinearLayout rootV1 = (LinearLayout) question_summary_area.findViewById(R.id.rootV1);
            LinearLayout layout1 = (LinearLayout) question_summary_area.findViewById(R.id.state_bar);
            Button button = (Button) question_summary_area.findViewById(R.id.image_show_btn);
            TextView tvTitle2 = (TextView) question_summary_area.findViewById(R.id.tvTitle);
            TextView tvcontent2 = (TextView) question_summary_area.findViewById(R.id.tvcontent);
            TextView titleScore2 = (TextView) question_summary_area.findViewById(R.id.titleScore);
            TextView show_other_text2 = (TextView) question_summary_area.findViewById(R.id.show_other_text);
            TextView isAnswer2 = (TextView) question_summary_area.findViewById(R.id.isAnswer);
            TextView view1 = (TextView) question_summary_area.findViewById(R.id.isGroupAnswer);
            TextView restrictTextView = (TextView) question_summary_area.findViewById(R.id.restrict);
            View line = question_summary_area.findViewById(R.id.line);
            RelativeLayout pvh = (RelativeLayout) getView().findViewById(R.id.pear_view_header);
            // The extra text line is shown when the question allows re-answering or was already
            // answered with changes allowed.
            if (is_reanswer){
                show_other_text2.setVisibility(View.VISIBLE);
            }else {
                show_other_text2.setVisibility(View.GONE);
            }
            // A null value makes equals throw, and the empty catch leaves the answered label
            // hidden.
            try {
                if (already_answered_and_can_be_modified.equals("YES")) {
                    show_other_text2.setVisibility(View.VISIBLE);
                    isAnswer2.setText(getResources().getString(R.string.answered));
                    isAnswer2.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            // In peer detail the peer header replaces the action bar; in every other state the
            // header is hidden and the bar shown.
            if (isDetailPeer) {
                if (pvh != null) {
                    pvh.setVisibility(View.VISIBLE);
                }
                ((Course2) getActivity()).getSupportActionBar().hide();

                mPeerViewAapter.notifyDataSetChanged();
            } else {
                if (pvh != null) {
                    pvh.setVisibility(View.GONE);
                }

                ((Course2) getActivity()).getSupportActionBar().show();
            }
            if (isCombo) {

            }
            //question type.
            if (!isCombo) {
                // Title follows the question type. Combo questions get their own title, and each
                // item is labelled again further down.
                if (isEssay) {
                    tvTitle2.setText(getResources().getString(R.string.essay_question));
                } else if (isMulti) {
                    tvTitle2.setText(getResources().getString(R.string.multi_selection_question));
                    try {
                        // Restriction label for a multi-select question. Example: restrict_num "2"
                        // with "MOST" shows _tip86, "2", _tip87; "MUST" uses _tip91 instead. Any
                        // other type shows nothing.
                        if (click_restrict != null) {
                            if (click_restrict[1].equals("MOST")) {
                                String out = String.format("%s%s%s", getString(R.string._tip86), click_restrict[0], getString(R.string._tip87));
                                restrictTextView.setText(out);
                                restrictTextView.setVisibility(View.VISIBLE);
                            }
                            else if (click_restrict[1].equals("MUST")) {
                                String out = String.format("%s%s%s", getString(R.string._tip91), click_restrict[0], getString(R.string._tip87));
                                restrictTextView.setText(out);
                                restrictTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e){}
                } else {
                    tvTitle2.setText(getResources().getString(R.string.multi_choice_question));
                }
            } else {
                tvTitle2.setText(getResources().getString(R.string._tip93));
            }
            // vote "YES" means an answer is already stored. Viewing one's own peer result shows
            // the other-argument text; otherwise the answered label appears, except in peer mode.
            if (vote.equals("YES") && isMine) {
                show_other_text2.setVisibility(View.VISIBLE);
                show_other_text2.setText(getResources().getString(R.string.other_argument));
            }
            if (vote.equals("YES") && !isMine) {
                isAnswer2.setText(getResources().getString(R.string.answered));
                if (!isPeer)
                    isAnswer2.setVisibility(View.VISIBLE);
            }

            // Quiz total is the sum of the numeric per-item scores in combosData row 4. Example:
            // "5", "10" and "x" give 15. When combosData is null the loop throws, the catch prints
            // it and the total stays hidden.
            if (isQuiz) {
                int total_score = 0;
                try {
                    for (int i = 0; i < combosData[0].length; i++) {
                        if (isNumeric(combosData[4][i]))
                            total_score += Integer.parseInt(combosData[4][i]);
                    }
                    String out = String.format("%s : %s%s", getString(R.string._tip56), String.valueOf(total_score), getString(R.string._tip58));
                    titleScore2.setText(out);
                    titleScore2.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }
            }
            if (!vote.equals("YES")) {
            }

            // Mask 1 is Linkify.WEB_URLS, so web addresses in the description become tappable.
            tvcontent2.setAutoLinkMask(1);
            tvcontent2.setText(description);

            if (isPeer) {
                rl1.setPadding(0, 0, 0, 20);
                tvcontent2.setVisibility(View.GONE);
                tvTitle.setAutoLinkMask(1);
                tvTitle.setText(tvTitle.getText() + "： " + description);
            }

            tvcontent2.setVisibility(View.VISIBLE);
            // The description image is fetched at once by GetBitmapTask but stays hidden behind a
            // show-image button. The tag on imgView is 0 until the bitmap arrives and 1
            // afterwards. A tap before arrival shows bigBar until onPostExecute hides it; "",
            // "false" and "0" mean no image.
            if (description_img.equals("") || description_img.equals("false") || description_img.equals("0")) {

            } else {
                View question_one_question_t_a_imgbnt = vi.inflate(R.layout.question_one_question_t_a_imgbnt, null);
                RelativeLayout image_show_btn_layout = (RelativeLayout) question_one_question_t_a_imgbnt.findViewById(R.id.l_btn);
                TextView image_show_btn_text = (TextView) question_one_question_t_a_imgbnt.findViewById(R.id.bt_text);

                // Tapping the revealed image opens it full screen through createPicDialog kind 2,
                // which reads the bitmap GetBitmapTask stored in img.
                imgView = new ImageView(mContext);
                imgView.setAdjustViewBounds(true);
                imgView.setTag(0);
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        createPicDialog(2, 2);
                    }
                });

                // The task writes imgView and bigBar in onPostExecute; both are assigned in this
                // block before any result can arrive, since onPostExecute runs later on this same
                // UI thread.
                new GetBitmapTask().execute(description_img);
                bigBar = new ProgressBar(mContext);
                bigBar.setVisibility(View.GONE);
                imgView.setVisibility(View.GONE);

                image_show_btn_text.setText(getResources().getString(R.string.show_image));
                // Hides the button itself, then shows the image, plus the spinner only when the
                // bitmap is still missing (tag 0).
                image_show_btn_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        if ((Integer) imgView.getTag() == 0) {
                            bigBar.setVisibility(View.VISIBLE);
                        }
                        imgView.setVisibility(View.VISIBLE);
                    }
                });

                rootV1.addView(question_one_question_t_a_imgbnt);
                rootV1.addView(bigBar);
                rootV1.addView(imgView);
            }
            // A Player2 is added only for a real sound URL; null, "", "false", "0" and "null" mean
            // none. The "sound" tags mark the player and its container.
            if (description_sound != null && !description_sound.equals("") && !description_sound.equals("false") && !description_sound.equals("0") && !description_sound.equals("null")) {
                vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View question_player = vi.inflate(R.layout.question_player, null);
                Player2 pPlayer2 = (Player2) question_player.findViewById(R.id.player);
                pPlayer2.Init(mContext);
                rootV1.addView(question_player);
                rootV1.setTag("sound");
                pPlayer2.setTag("sound");
                pPlayer2.setURL(description_sound);
            }
            LinearLayout.LayoutParams lp200 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootV1.setLayoutParams(lp200);

            // Summary first, so every later card and the submit button come after it in rootll.
            rootll.addView(_root);
            // Peer detail header: one's own result shows average point and rank; another student's
            // answer shows an evaluated or not-yet-evaluated label, using the state copied from
            // the tapped row.
            if (isPeer) {
                question_summary_area.setVisibility(View.GONE);
                vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View question_peer_detail_title_area = vi.inflate(R.layout.question_peer_detail_title_area, null);
                TextView _point2 = (TextView) question_peer_detail_title_area.findViewById(R.id._point);
                TextView rank2 = (TextView) question_peer_detail_title_area.findViewById(R.id.rank);
                TextView name = (TextView) question_peer_detail_title_area.findViewById(R.id.name);
                TextView comment = (TextView) question_peer_detail_title_area.findViewById(R.id.comment);
                _point2.setText(String.format("%s : %s", getString(R.string.rank), point));
                rank2.setText(String.format("%s : %s", getString(R.string._tip61), rank));
                if (isPeer && isMine) {
                    _point2.setVisibility(View.VISIBLE);
                    rank2.setVisibility(View.VISIBLE);
                } else {
                    if (gIsEvaluated) {
                        comment.setText(mContext.getString(R.string._tip20));
                        comment.setTextColor(getResources().getColor(R.color.colorPrimary));
                        comment.setBackgroundResource(R.drawable.corner_text);
                    } else {
                        comment.setText(mContext.getString(R.string._tip18));
                        comment.setTextColor(getResources().getColor(R.color.text));
                        comment.setBackgroundResource(R.drawable.corner_gray2);
                    }
                    comment.setVisibility(View.VISIBLE);
                }
                name.setText(gIsPeerName);
                rootll.addView(question_peer_detail_title_area);
            }

            //Combo dynamic add View
            if (isCombo) {
                // count is the running index into the flat combosOptionsData and is never reset
                // between items, so each choice item's options start where the previous item's
                // ended. howmuch counts the options of the current item only.
                int howmuch = 0, count = 0;
                // One slot per combo item; slots of items without an image stay null.
                combosImgView = new ImageView[combosData[0].length];
                combosImg = new Bitmap[combosData[0].length];
                combosBar = new ProgressBar[combosData[0].length];
                for (int i = 0; i < combosData[0].length; i++) {
                    View question_one_question_group_area = vi.inflate(R.layout.question_one_question_group_area, null);
                    LinearLayout one_question_root = (LinearLayout) question_one_question_group_area.findViewById(R.id.root_tab);
                    LinearLayout one_question_root_bodoy = (LinearLayout) question_one_question_group_area.findViewById(R.id.root_body);
                    View question_one_question_title_area = vi.inflate(R.layout.question_one_question_title_area, null);
                    LinearLayout rl2_one_question_title_area = (LinearLayout) question_one_question_title_area.findViewById(R.id.rl2);
                    RelativeLayout rl3 = (RelativeLayout) question_one_question_title_area.findViewById(R.id.rl3);
                    TextView tvTitle21 = (TextView) question_one_question_title_area.findViewById(R.id.tvTitle);
                    TextView score_state = (TextView) question_one_question_title_area.findViewById(R.id.score_state);
                    titlescore2 = (TextView) question_one_question_title_area.findViewById(R.id.titleScore2);
                    View line2 = question_one_question_title_area.findViewById(R.id.line);
                    TextView tvcontent21 = (TextView) question_one_question_title_area.findViewById(R.id.tvcontent);
                    LinearLayout seek_layout2 = (LinearLayout) rl2_one_question_title_area.findViewById(R.id.seek_layout);
                    LinearLayout layout2 = (LinearLayout) question_one_question_title_area.findViewById(R.id.state_bar);
                    TextView view3 = (TextView) question_one_question_title_area.findViewById(R.id.isGroupAnswer);
                    TextView restrictTextView1 = (TextView) question_one_question_title_area.findViewById(R.id.restrict);
                    final TextView barvalue2 = (TextView) rl2_one_question_title_area.findViewById(R.id.barvalue);
                    final SeekBar seekbar2 = (SeekBar) rl2_one_question_title_area.findViewById(R.id.seekbarr);
                    TextView min_v2 = (TextView) rl2_one_question_title_area.findViewById(R.id.min_v);
                    TextView max_v2 = (TextView) rl2_one_question_title_area.findViewById(R.id.max_v);
                    tvTitle21.setVisibility(View.VISIBLE);
                    // Each item title depends on essay, multi or single choice. In peer mode it is
                    // numbered first ("1." and a tip); otherwise the type name is followed by the
                    // 1-based number.
                    if (combosData[2][i].equals("YES")) {
                        if (isPeer)
                            tvTitle21.setText(String.valueOf(i + 1) + "." + getResources().getString(R.string._tip71));
                        else
                            tvTitle21.setText(getResources().getString(R.string.essay_question) + String.valueOf(i + 1));
                    } else if (combosData.length>6 && combosData[6][i].equals("YES")) {
                        if (isPeer)
                            tvTitle21.setText(String.valueOf(i + 1) + "." + getResources().getString(R.string._tip72));
                        else
                            tvTitle21.setText(getResources().getString(R.string.multi_selection_question) + String.valueOf(i + 1));
                    } else {
                        if (isPeer)
                            tvTitle21.setText(String.valueOf(i + 1) + "." + getResources().getString(R.string._tip72));
                        else
                            tvTitle21.setText(getResources().getString(R.string.multi_choice_question) + String.valueOf(i + 1));
                    }
                    // Per-item quiz score, for example "5" followed by the _tip58 suffix.
                    if (isQuiz) {
                        titlescore2.setVisibility(View.VISIBLE);
                        String out = String.format("%s%s", combosData[4][i], getString(R.string._tip58));
                        titlescore2.setText(out);
                    }
                    rl3.setTag("QQ");
                    line2.setVisibility(View.VISIBLE);

                    tvcontent21.setVisibility(View.VISIBLE);
                    tvcontent21.setText(combosData[1][i]);
                    // Peer mode hides the divider and score line; the score line is shown again
                    // below only for one's own result on a choice item.
                    if (isPeer) {
                        line2.setVisibility(View.GONE);
                        rl1.setPadding(0, 0, 0, 20);
                        titlescore2.setVisibility(View.GONE);
                        tvTitle.setAutoLinkMask(1);
                        tvTitle21.setText(tvTitle21.getText());
                    }
                    // On one's own peer result, row 4 holds the average point formatted by
                    // GetPeerTask, shown with the point suffix.
                    if (isPeer && isMine && !combosData[2][i].equals("YES")) {
                        titlescore2.setVisibility(View.VISIBLE);
                        titlescore2.setText(combosData[4][i] + getResources().getString(R.string.point));
                        score_state.setText(getResources().getString(R.string._tip59));
                    }
                    // Same hidden-image pattern as the description image, but indexed by item: tag
                    // 0 until GetCombosBitmapTask stores the bitmap and sets tag 1. "" and "null"
                    // mean no image.
                    if (combosData[3][i].equals("") || combosData[3][i].equals("null")) {

                    } else {
                        View question_one_question_t_a_imgbnt = vi.inflate(R.layout.question_one_question_t_a_imgbnt, null);
                        RelativeLayout image_show_btn_layout = (RelativeLayout) question_one_question_t_a_imgbnt.findViewById(R.id.l_btn);
                        TextView image_show_btn_text = (TextView) question_one_question_t_a_imgbnt.findViewById(R.id.bt_text);

                        LinearLayout.LayoutParams lpz = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpz.gravity = Gravity.CENTER;
                        lpz.bottomMargin = 10;
                        lpz.topMargin = 10;
                        combosImgView[i] = new ImageView(mContext);
                        combosImgView[i].setLayoutParams(lpz);
                        combosImgView[i].setAdjustViewBounds(true);
                        combosImgView[i].setMinimumWidth(400);
                        combosBar[i] = new ProgressBar(mContext);
                        combosBar[i].setVisibility(View.GONE);
                        combosImgView[i].setVisibility(View.GONE);
                        combosImgView[i].setTag(0);
                        final int index = i;
                        // index is copied into a final local so each listener opens its own item's
                        // bitmap.
                        combosImgView[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                createPicDialog(index, 3);
                            }
                        });
                        image_show_btn_text.setText(getResources().getString(R.string.show_image));
                        // The ImageSpan draws the photo icon, sized 49 by 40 pixels, over the
                        // "[smile]" placeholder characters at the start of the label.
                        SpannableString spannable = new SpannableString("[smile] "
                                + getResources().getString(R.string.show_image));
                        Drawable img = getResources().getDrawable(R.drawable.icon_photo);
                        img.setBounds(0, 0, 49, 40);
                        ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
                        spannable.setSpan(span, 0, "[smile]".length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        image_show_btn_text.setText(spannable);
                        // The tap hides the button and shows the picture, plus the spinner when
                        // its tag is still 0.
                        image_show_btn_layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.GONE);
                                if ((Integer) combosImgView[index].getTag() == 0) {
                                    combosBar[index].setVisibility(View.VISIBLE);
                                }
                                combosImgView[index].setVisibility(View.VISIBLE);
                            }
                        });
                        rl2_one_question_title_area.addView(question_one_question_t_a_imgbnt);
                        rl2_one_question_title_area.addView(combosBar[i]);
                        // The item index travels with the URL and comes back in the result, so
                        // onPostExecute fills the right slots.
                        new GetCombosBitmapTask().execute(combosData[3][i], i);
                        rl2_one_question_title_area.addView(combosImgView[i]);
                    }
                    // Per-item sound player, added only for a real URL as for the description
                    // sound.
                    if (combosData[5][i] == null || combosData[5][i].equals("") || combosData[5][i].equals("false") || combosData[5][i].equals("0") || combosData[5][i].equals("null")) {

                    } else {
                        vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View question_player = vi.inflate(R.layout.question_player, null);
                        Player2 pPlayer2 = (Player2) question_player.findViewById(R.id.player);
                        pPlayer2.Init(mContext);
                        rl2_one_question_title_area.addView(question_player);
                        rl2_one_question_title_area.setTag("sound");
                        pPlayer2.setTag("sound");
                        pPlayer2.setURL(combosData[5][i]);
                    }
                    one_question_root.addView(rl2_one_question_title_area);

                    // Choice items get a MyRadioButtonGroup2 and essay items get text boxes. Only
                    // choice items advance count, since only they add option rows.
                    if (!combosData[2][i].equals("YES")) {
                        View question_radio_btn_group = vi.inflate(R.layout.question_radio_btn_group, null);
                        final MyRadioButtonGroup2 rg2 = (MyRadioButtonGroup2) question_radio_btn_group.findViewById(R.id.rg);
                        // Row 6 exists only when GetDataTask built combosData (7 rows); tables
                        // from GetPeerTask have 6 rows, so items there are always treated as
                        // single choice.
                        boolean isMulti = false;
                        if (combosData.length>6 && combosData[6][i].equals("YES"))
                            isMulti = true;
                        // The restriction is shown and also passed to the group, because the click
                        // handler and the submit checks read mRestrict_type and mRestrict_num from
                        // it. A missing or non-numeric count throws, the catch prints it, and the
                        // group keeps its defaults.
                        try {
                            if (isMulti) {
                                if (click_restricts[1][i] != null) {
                                    if (click_restricts[1][i].equals("MOST")) {
                                        String out = String.format("%s%s%s", getString(R.string._tip86), click_restricts[0][i], getString(R.string._tip87));
                                        restrictTextView1.setText(out);
                                        restrictTextView1.setVisibility(View.VISIBLE);
                                        rg2.SetRNum(Integer.valueOf(click_restricts[0][i]));
                                        rg2.SetRType(click_restricts[1][i]);
                                    }
                                    else if (click_restricts[1][i].equals("MUST")) {
                                        String out = String.format("%s%s%s", getString(R.string._tip91), click_restricts[0][i], getString(R.string._tip87));
                                        restrictTextView1.setText(out);
                                        restrictTextView1.setVisibility(View.VISIBLE);
                                        rg2.SetRNum(Integer.valueOf(click_restricts[0][i]));
                                        rg2.SetRType(click_restricts[1][i]);
                                    }
                                }
                            }
                        } catch (Exception e){
                            if (e != null)
                                e.printStackTrace();
                        }
                        rg2.setChecked(isMulti);
                        // Id = item index + 10. storeAnswer and findAllEdittexts subtract 10 to
                        // reach the item's answer slot.
                        rg2.setId(i + 10);
                        int tmp = 0;
                        howmuch = 0;
                        // Sized to all options of all items and indexed by the flat count, so only
                        // this item's range of slots is filled.
                        final MyRadioButton2[] rb2 = new MyRadioButton2[combosOptionsData[0].length];
                        // Adds one option row per pass and stops when the next flat entry starts a
                        // new item or the table ends. Example: items with 3 and 2 options give
                        // markers first, "", "", first, "". Item 0 adds indices 0 to 2 and stops
                        // at 3; item 1 adds 3 and 4 and stops at the end.
                        while (rb2.length != 0) {
                            View question_tmp_layout = vi.inflate(R.layout.question_tmp_layout, null);
                            RelativeLayout layout3 = (RelativeLayout) question_tmp_layout.findViewById(R.id.tmp_layout);
                            TextView textView1 = (TextView) question_tmp_layout.findViewById(R.id.textView1);
                            // Button id = flat option index, so a checked id maps straight to
                            // combosOptionsData[0][id] when the answer is stored.
                            rb2[count] = (MyRadioButton2) question_tmp_layout.findViewById(R.id.rb2);
                            Log.w("Kenji", String.valueOf(count));
                            String out = String.format("%s", combosOptionsData[1][count]);
                            rb2[count].setText(out);
                            rb2[count].setSelected(true);
                            rb2[count].setId(count);
                            final int ct = count;
                            // Taps are handled here instead of by the group. Single choice checks
                            // this button and clears the others. Multi choice toggles it, but
                            // under "MOST" a tap that would go past restrict_num is ignored.
                            rb2[count].setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The button sits three levels below its group in the
                                        // inflated row layout, so three getParent calls reach the
                                        // MyRadioButtonGroup2.
                                        MyRadioButtonGroup2 z = (MyRadioButtonGroup2) rb2[ct].getParent().getParent().getParent();
                                        if (!z.isMulti()) {
                                            rb2[ct].setChecked(true);
                                            for (int i = 0; i < z.getChildCount(); i++) {
                                                RelativeLayout c = (RelativeLayout) z.getChildAt(i);
                                                MyRadioButton2 child = MyRadioButtonGroup2.getMyRadioButton2(c);
                                                try {
                                                    if (child != null && child.getId() != rb2[ct].getId())
                                                        child.setChecked(false);
                                                    z.getCheckedRadioButtonId();
                                                } catch (Exception e) {
                                                    if (e != null)
                                                        e.printStackTrace();
                                                }
                                            }
                                        } else { // 当multi的时候
                                            try {
                                                if (!z.mRestrict_type.isEmpty()) {
                                                    if (z.mRestrict_type.equals("MOST")) {
                                                        int currSelNum = 0;
                                                        for (int j = 0; j < z.getChildCount(); j++) {
                                                            MyRadioButton2 mb = (MyRadioButton2) z.getTrueChildAt(j);
                                                            if (mb.isChecked()) {
                                                                currSelNum++;
                                                            }
                                                        }
                                                        // Example: "MOST" 2 with two boxes checked. Tapping
                                                        // a third unchecked box gives 3 > 2 and returns with
                                                        // nothing changed; tapping a checked one is an
                                                        // unselect and always goes through.
                                                        Boolean isDoSelect = !rb2[ct].isChecked();
                                                        if (isDoSelect && (currSelNum + 1) > z.mRestrict_num)
                                                            return;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                if (e != null)
                                                    e.printStackTrace();
                                            }
                                            // Flips the checked state. The restriction check above
                                            // is the only thing that can block it.
                                            boolean status = rb2[ct].isChecked();
                                            rb2[ct].setChecked(status == true ? false : true);
                                        }
                                    } catch (Exception e) {
                                        if (e != null)
                                            e.printStackTrace();
                                    }
                                }
                            });
                            // Visible numbers restart at 1 for each item because howmuch is reset
                            // per item.
                            out = String.format("%d.", howmuch + 1);
                            textView1.setText(out);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The first option gets no top margin; the rest get 15 pixels above
                            // them.
                            if (count == 0)
                                params1.setMargins(0, 0, 0, 6);
                            else
                                params1.setMargins(0, 15, 0, 6);

                            question_tmp_layout.setLayoutParams(params1);
                            question_tmp_layout.requestLayout();
                            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rg2.addView(question_tmp_layout);
                            count++;
                            tmp++;
                            // howmuch ends equal to this item's option count, and count points at
                            // the first option of the next item.
                            howmuch++;
                            // a new question's options start at the entry marked "first"
                            if (count < combosOptionsData[2].length && combosOptionsData[2][count].equals("")) {
                            } else
                                break;
                        }

                        // With a stored answer the choices are restored and locked. Single choice
                        // checks the button whose option id equals voteData[i]. Multi choice
                        // clears every box, then checks each one whose option id appears in
                        // votesData[i].
                        if (vote.equals("YES")) {
                            if (!rg2.isMulti()) {
                                for (int j = 0; j < rg2.getChildCount(); j++) {
                                    if (voteData[i].equals(combosOptionsData[0][rg2.getTrueChildAt(j).getId()]))
                                        ((MyRadioButton2) rg2.getTrueChildAt(j)).setChecked(true);
                                    else
                                        ((MyRadioButton2) rg2.getTrueChildAt(j)).setChecked(false);
                                    rg2.getTrueChildAt(j).setEnabled(false);
                                }
                            } else {
                                Log.w("voteData len", votesData[i].length + " " + rg2.getChildCount());
                                for (int j = 0; j < rg2.getChildCount(); j++) {
                                    rg2.getTrueChildAt(j).setEnabled(false);
                                    ((MyRadioButton2) rg2.getTrueChildAt(j)).setChecked(false);
                                }
                                for (int j = 0; j < rg2.getChildCount(); j++) {
                                    int id = rg2.getTrueChildAt(j).getId();
                                    for (int k = 0; k < votesData[i].length; k++) {
                                        if (votesData[i][k].equals(combosOptionsData[0][id])) {
                                            ((MyRadioButton2) rg2.getTrueChildAt(j)).setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                        if (isQuiz)
                            titlescore2.setVisibility(View.VISIBLE);
                        // The seek bar carries the score TextView in its tag so the listener can
                        // update it without another lookup.
                        seekbar2.setTag(titlescore2);
                        seek_layout2.setVisibility(View.VISIBLE);
                        barvalue2.setVisibility(View.VISIBLE);
                        barvalue2.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // Positions run from 0 to howmuch - 1, one per option; the labels below
                        // show them as 1 to howmuch.
                        seekbar2.setMax(howmuch - 1);
                        if (vote.equals("YES")) {
                            seekbar2.setEnabled(false);

                        }
                        // c - h is the flat index of this item's first option. Example: for item 1
                        // above, c = 5 and h = 2 give 3, and progress 1 selects flat option 4.
                        final int c = count;
                        final int h = howmuch;
                        // Default position for an unanswered single choice. Example: 5 options
                        // give (5 - 1) / 2 = 2, the third option.
                        int middle = (howmuch - 1) / 2;
                        try {
                            // Shows the label of the option at the starting position before any
                            // drag.
                            int bId = (c - h) + seekbar2.getProgress();
                            String dd = combosOptionsData[1][bId];

                            barvalue2.setText(dd);
                        } catch (Exception e) {
                        }
                        // Each move updates the option label and, when evaluating someone else,
                        // the score text ("progress + 1" plus _tip58). It also checks the radio
                        // button with the same flat id, so the slider choice is what
                        // findAllEdittexts later submits.
                        seekbar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                try {
                                    int bId = (c - h) + seekbar2.getProgress();
                                    String dd = combosOptionsData[1][bId];

                                    barvalue2.setText(dd);
                                    TextView titlescore_tmp = (TextView) seekbar2.getTag();
                                    String out = String.format("%d%s", seekbar2.getProgress() + 1, getString(R.string._tip58));
                                    if (isPeer && !isMine && titlescore_tmp != null)
                                        titlescore_tmp.setText(out);
                                } catch (Exception e) {
                                }
                                // rg2 stays hidden in this mode, but it still holds the selection
                                // that is read on submit.
                                rg2.check((c - h) + seekbar2.getProgress());
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                try {
                                    int bId = (c - h) + seekbar2.getProgress();
                                    String dd = combosOptionsData[1][bId];
                                    barvalue2.setText(dd);
                                    TextView titlescore_tmp = (TextView) seekbar2.getTag();
                                    String out = String.format("%d%s", seekbar2.getProgress() + 1, getString(R.string._tip58));
                                    if (isPeer && !isMine && titlescore_tmp != null)
                                        titlescore_tmp.setText(out);
                                } catch (Exception e) {
                                }

                                rg2.check((c - h) + seekbar2.getProgress());
                            }
                        });
                        // The listener is already attached, so these setProgress calls also check
                        // the matching radio button whenever the new position differs from the
                        // current one.
                        if (vote.equals("YES") && rg2.isMulti() == false) {
                            for (int j = 0; j < rg2.getChildCount(); j++) {
                                if (voteData[i].equals(combosOptionsData[0][rg2.getTrueChildAt(j).getId()])) {
                                    seekbar2.setProgress(j);
                                    if (isPeer && !isMine) {
                                        String out2 = String.format("%d%s", j + 1, getString(R.string._tip58));
                                        titlescore2.setText(out2);
                                    }

                                }
                            }
                        } else {
                            if (rg2.isMulti() == false)
                                seekbar2.setProgress(middle);
                        }
                        // End labels show 1 and the option count.
                        min_v2.setText("1");
                        max_v2.setText("" + howmuch);
                        seek_layout2.setTag("for_seekbar");

                        // Evaluating another student uses the slider and hides the radio group.
                        // Every other case hides the slider; one's own result also hides the group
                        // and lists the option texts instead.
                        if (isPeer && !isMine) {
                            rg2.setVisibility(View.GONE);
                        } else {
                            barvalue2.setVisibility(View.GONE);
                            seek_layout2.setVisibility(View.GONE);
                            // The text rows are added to rootll straight away, so they come before
                            // this item's card, which is appended below.
                            if (isMine) {
                                rg2.setVisibility(View.GONE);
                                String string = "";
                                for (int j = 0; j < rg2.getChildCount(); j++) {
                                    string = rg2.return_text(j);
                                    View question_mine_textview = vi.inflate(R.layout.question_mine_textview, null);
                                    TextView button_Text2 = (TextView) question_mine_textview.findViewById(R.id.button_Text);
                                    button_Text2.setText(string);
                                    rootll.addView(question_mine_textview);
                                }
                            }
                        }
                        one_question_root_bodoy.addView(rg2);
                        rootll.addView(question_one_question_group_area);
                    } else {
                        // Essay items get one text box per line of the stored answer (split on \n
                        // or \r\n). All of them share id i + c1 and the tag "et2" that the touch
                        // handler checks.
                        String split[] = voteData[i].split("\\r?\\n");
                        for (String b : split) {
                            View question_answer_area = vi.inflate(R.layout.question_answer_area, null);
                            final EditText et2 = (EditText) question_answer_area.findViewById(R.id.et);
                            et2.setTag("et2");
                            et2.setId(i + c1);
                            // A stored answer is shown read-only by removing the key listener. An
                            // answer that may be changed is prefilled but stays editable.
                            if (vote.equals("YES")) {
                                et2.setText(b);
                                et2.setKeyListener(null);
                            } else {
                                try {
                                    if (already_answered_and_can_be_modified.equals("YES")) {
                                        et2.setText(b);
                                    }
                                } catch (Exception e) {
                                    if (e != null)
                                        e.printStackTrace();
                                }
                            }

                            // Lets a text box scroll its own text inside the outer ScrollView.
                            // While touched, the parent is told not to take the gesture, and that
                            // ends on finger up.
                            et2.setOnTouchListener(new OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_MOVE:
                                            et2.measure(MeasureSpec.makeMeasureSpec(et2.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                            int h1 = et2.getMeasuredHeight();
                                            int w1 = et2.getMeasuredWidth();
                                            int h2 = et2.getHeight();
                                            int w2 = et2.getWidth();
                                            // text fits in the box: let the parent scroll instead
                                            if (h1 < h2) {
                                                et2.clearFocus();
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                return true;
                                            }
                                    }

                                    // The handler returns false, so the EditText still processes
                                    // the touch normally.
                                    if (((String) v.getTag()).equals("et2")) {
                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                        switch (event.getAction()
                                                & MotionEvent.ACTION_MASK) {
                                            case MotionEvent.ACTION_UP:
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }
                                    }
                                    return false;
                                }
                            });

                            one_question_root.addView(question_answer_area);
                        }
                        rootll.addView(question_one_question_group_area);
                    }
                }
            } else {
                // Single essay: one text box with id c1 inside the summary area. It is prefilled
                // from voteData[0] and locked when already answered, prefilled and editable when
                // changes are allowed, and empty otherwise.
                if (isEssay) {
                    View question_answer_area = vi.inflate(R.layout.question_answer_area, null);
                    EditText et2 = (EditText) question_answer_area.findViewById(R.id.et);
                    et2.setId(c1);
                    if (vote.equals("YES")) {
                        et2.setText(voteData[0]);
                        et2.setClickable(false);
                        et2.setFocusable(false);
                        et2.setFocusableInTouchMode(false);
                    } else {
                        try {
                            if (already_answered_and_can_be_modified.equals("YES")) {
                                et2.setText(voteData[0]);
                            }
                        } catch (Exception e) {
                            if (e != null)
                                e.printStackTrace();
                        }
                        et2.setClickable(true);
                        et2.setFocusable(true);
                        et2.setFocusableInTouchMode(true);
                    }
                    rootV1.addView(question_answer_area);
                } else {
                    // The option panel gets the Gson-parsed question plus the restriction;
                    // click_restrict must hold a numeric count at index 0 for this call.
                    questionOptionPanel = new QuestionOptionPanel2(mContext)
                            .with(questionEntity,Integer.valueOf(click_restrict[0]),click_restrict[1]);
                    rootV1.addView(questionOptionPanel);
                }
            }
            // With a stored answer the submit button is shown but disabled; otherwise it opens the
            // send confirmation.
            if (vote.equals("YES")) {
                View question_tmp_layout = vi.inflate(R.layout.question_submit_btn, null);
                Button btn = (Button) question_tmp_layout.findViewById(R.id.btn);
                btn.setEnabled(false);
                rootll.addView(question_tmp_layout);
            } else {
                View question_tmp_layout = vi.inflate(R.layout.question_submit_btn, null);
                Button btn2 = (Button) question_tmp_layout.findViewById(R.id.btn);
                btn2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        createSendAnswerComfirmDialog();
                    }
                });
                rootll.addView(question_tmp_layout);
            }
            // Unanswered questions get their draft answers back from shared preferences.
            if (!vote.equals("YES")) {
                set_temporary_answer();
            }

            // Runs last so every view added above gets the keyboard-hiding touch listener.
            setupUI(rootll);
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    // 按下答案過後會再確認一次 不能有空值
    void alert() {
        // Confirmation with the same checks as createSendAnswerComfirmDialog, built as a plain
        // AlertDialog. Unanswered questions get a single OK; otherwise OK re-scans, then submits
        // or shows the matching toast.
        AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
        int messageResourceId = R.string.is_sure_submit;
        if (!isAllQuestionHasBeenAnswered()) {
            bld.setMessage(R.string.question_unanswered);
            bld.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        } else {
            bld.setMessage(getResources().getString(messageResourceId));
            bld.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                boolean isEditEmpty = false;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isEditEmpty = false;
                    findAllEdittexts(rootll); // 決定要送出 所以會再找一次所有的edittexts
                    if (isEditEmpty) {
                        isEditEmpty = false;
                        Toast.makeText(mContext, getResources().getString(R.string.question_unanswered), Toast.LENGTH_SHORT).show();
                    } else if (isMulitError) {
                        isMulitError = false;
                        Toast.makeText(mContext, getResources().getString(R.string._tip89), Toast.LENGTH_SHORT).show();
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
     * The answer depends on findAllEdittexts2, which also sets isMulitError.
     */
    private boolean isAllQuestionHasBeenAnswered() {
        return findAllEdittexts2(rootll);
    }

    /**
     * Descends only into the first child that is a ViewGroup and returns that branch's result at
     * once. At a level without ViewGroup children, it returns false for an empty EditText or an
     * unchecked required group. Otherwise it returns true when there is no option panel or the
     * panel's answer is non-null, and false when the answer is null.
     */
    private boolean findAllEdittexts2(ViewGroup viewGroup) {
        boolean z=false;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                z=findAllEdittexts2((ViewGroup) child);
                return z;
            }
            if (child instanceof EditText) {
                EditText et = (EditText) child;
                if(et.getText().toString().equals(""))
                    return z;
            } else if (child instanceof MyRadioButtonGroup2) {
                MyRadioButtonGroup2 radio = (MyRadioButtonGroup2) child;
                // A multi-select group in a quiz may stay empty, the same exception
                // findAllEdittexts makes.
                if(radio.getCheckedRadioButtonId()==-1 && (!isQuiz || !radio.isMulti()))
                    return z;
                int cnt = 0;
                try {
                    for (int j = 0; j < radio.getChildCount(); j++) {
                        MyRadioButton2 mb = (MyRadioButton2) radio.getTrueChildAt(j);
                        if (mb.isChecked())
                            cnt++;
                    }
                    if (radio.mRestrict_type.equals("MUST")) {
                        if (cnt < radio.mRestrict_num)
                            isMulitError = true;
                    }
                } catch (Exception ex) {
                    if(ex!=null)
                        ex.printStackTrace();
                }
            }
        }
        // The option panel is checked only here, after the loop, through the questionOptionPanel
        // field.
        if (questionOptionPanel == null || questionOptionPanel.getUserAnswer() != null)
            z= true;
        return z;
    }

    /**
     * Maps a single-choice group to its answer slot. Example: group id 12 with button 7 checked
     * stores combosOptionsData[0][7] into combosAnswer[2][2].
     */
    private void storeAnswer(int question, int answer) {
        Log.w("Kenji", "Question: " + combosData[1][question - 10] + " * Answer: " + combosOptionsData[1][answer]);
        combosAnswer[2][question - 10] = combosOptionsData[0][answer];
    }

    /**
     * Reads the whole URL body into memory in 1 KB chunks and decodes it. Returns null on an I/O
     * failure, and decodeByteArray also returns null for bytes that are not an image. It blocks,
     * so it is only called from doInBackground.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL imageurl = new URL(imageUrl);
            InputStream stream = imageurl.openStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;

            while ((len = stream.read(b, 0, 1024)) != -1) {
                baos.write(b, 0, len);
                baos.flush();
            }
            byte[] bytes = baos.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the description image. onPostExecute stores it in img for createPicDialog kind 2 and
     * sets the tag to 1, so a later reveal no longer shows the spinner.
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
            // A null result (failed download) still clears the spinner and marks the view as
            // loaded.
            img = result;
            imgView.setImageBitmap(result);
            imgView.setTag(1);
            bigBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one combo item image; params are (URL, item index), and the index comes back in the
     * result so the right slots are filled.
     */
    private class GetCombosBitmapTask extends AsyncTask<Object, Integer, Object[]> {
        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected Object[] doInBackground(Object... params) {
            publishProgress((Integer) params[1]);
            String url = (String) params[0];
            Object[] array = {getBitmapFromURL(url), params[1]};
            return array;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The spinner is hidden even when the bitmap is null, so a failed download shows an
            // empty image.
            combosBar[(Integer) result[1]].setVisibility(View.GONE);
            combosImg[(Integer) result[1]] = (Bitmap) result[0];
            combosImgView[(Integer) result[1]].setImageBitmap((Bitmap) result[0]);
            combosImgView[(Integer) result[1]].setTag(1);
        }
    }

    /**
     * Loads an option picture into the img_dialog view with spinner bar; params are (URL, index,
     * type), type 0 for single-question options and anything else for combo options. bar and
     * img_dialog must be assigned before execute, since both are used without checks.
     */
    public class GetBitmapDialogTask extends AsyncTask<Object, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            String url = (String) params[0];
            Integer index = (Integer) params[1];
            Integer type = (Integer) params[2];
            // The cache and loaded flag are written on the worker thread, and createPicDialog then
            // shows the cached bitmap instead of the URL.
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
            bar.setVisibility(View.GONE);
            img_dialog.setImageBitmap(result);
        }
    }

    /**
     * Changes margins only when the view already has margin-capable layout params; otherwise it
     * does nothing.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Builds the peer evaluation list into rootll from peerInMyGroupList. Tapping a row loads that
     * peer's answer through GetPeerTask and marks detail mode, with the tapped peer's name and
     * evaluated state kept for the header.
     */
    private void peerView() {
        rootll = (LinearLayout) getView().findViewById(R.id.insertll);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View peer_review2 = inflater.inflate(R.layout.peer_review2, null);
        TextView title = (TextView) peer_review2.findViewById(R.id.peerReviewTitle);
        title.setText(description);
        final ListView listView = (ListView) peer_review2.findViewById(R.id.listView);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params1.setMargins(0, 30, 0, 0);
        peer_review2.setLayoutParams(params1);

        // Pull-to-refresh is allowed only when the first row is showing and its top edge is at 0,
        // so a downward drag within the list scrolls instead.
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    int firstVisPos = listView.getFirstVisiblePosition();
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        if (isGroup) {
            ggbtn.setVisibility(View.VISIBLE);
            String memberCnt = "";
            if (names != null)
                memberCnt = String.format("%d%s", names.length, mContext.getResources().getString(R.string.tip3));
            ViewManager.SetView_GroupBtn(getView(), groupName, memberCnt);
        }
        // The list gets a fixed height from its rows, so the outer scroll view scrolls the page
        // and the list does not scroll by itself.
        listView.setAdapter(mPeerViewAapter);
        ForumDetailActivity.setListViewHeightBasedOnChildren(listView);
        // The row's PeerEntity is read from the tag that PeerViewAapter puts on the name view.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isDetailPeer = true;

                // The peer list was the last view added to rootll, so removing the last child
                // clears it before the detail view is built.
                rootll.removeViewAt(rootll.getChildCount() - 1);
                ViewHolder2 vh = (ViewHolder2) view.getTag();
                PeerEntity peer = (PeerEntity) vh.name.getTag();

                // Fields set after execute are still in place when the task's onPostExecute builds
                // the view, because onPostExecute runs later on this same UI thread.
                new GetPeerTask(peer.getId(), peer.isMe()).execute();
                isPeer = true;
                gIsEvaluated = peer.isEvaluated();
                gIsPeerName = peer.getName();

            }
        });
        rootll.addView(peer_review2);
        mPeerViewAapter.notifyDataSetChanged();

        // Lets the list area fill the scroll view's height.
        scrollView2.setFillViewport(true);
    }

    /**
     * Restores draft answers from shared preferences. The key is course_name, a space,
     * description, " question " and the child's index within its own parent; for example a group
     * at index 0 uses "<course> <description> question 0". A single group stores one button id
     * ("-1" for none). A multi group stores space-separated ids, and each one is checked.
     */
    public void _set_temporary_answer(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                _set_temporary_answer((ViewGroup) child);
            }
            if (child instanceof MyRadioButtonGroup2) {
                if (!((MyRadioButtonGroup2) child).isMulti()) {
                    String key = course_name + " " + description + " question " + Integer.toString(i);
                    int value = -1;
                    // Keys written by _temporary_store_answer hold "-1" when nothing was checked,
                    // and that value is skipped.
                    if (sharedPreferences.contains(key)) {
                        value = Integer.parseInt(sharedPreferences.getString(key, ""));
                    }
                    if (value != -1) {
                        ((MyRadioButtonGroup2) child).check(value);
                        tem = value;
                    }
                } else {
                    String key = course_name + " " + description + " question " + Integer.toString(i);
                    String value = "";
                    if (sharedPreferences.contains(key)) {
                        value = sharedPreferences.getString(key, "");
                    }
                    MyRadioButtonGroup2 group = (MyRadioButtonGroup2) child;
                    if (!value.equals("")) {
                        // The stored string ends with a space ("3 5 "), so split gives only
                        // non-empty ids here; the empty check covers any blank piece.
                        String[] values = value.split(" ");
                        for (int j = 0; j < values.length; j++) {
                            if (!values[j].equals("")) {
                                int v = Integer.parseInt(values[j]);
                                group.check(v);
                            }
                        }
                    }
                }
            } else {
                // In peer mode, a LinearLayout tagged "for_seekbar" holds the SeekBar as child 1,
                // and its stored position is restored.
                if (child instanceof LinearLayout) {
                    if (isPeer) {
                        if (child.getTag() != null && child.getTag().equals("for_seekbar")) {
                            child = ((LinearLayout) child).getChildAt(1);
                            String key = course_name + " " + description + " question " + Integer.toString(i);
                            // Parsing "-1" as the default keeps this line from throwing when the
                            // key is missing; setProgress only runs when the key exists.
                            int value = Integer.parseInt(sharedPreferences.getString(key, "-1"));
                            if (sharedPreferences.contains(key))
                                ((SeekBar) child).setProgress(value);
                            Log.w("lj", Integer.toString(value));
                        }

                    }
                } else if (child instanceof EditText) {

                }
            }
        }
    }

    /**
     * Does nothing until a question has been built into rootll.
     */
    public void set_temporary_answer() {
        if (rootll == null)
            return;
        _set_temporary_answer(rootll);
    }

    /**
     * Writes draft answers with the same key scheme _set_temporary_answer reads. A single group
     * stores its checked id, a multi group stores the checked button ids followed by spaces (for
     * example "3 5 "), a peer seek bar stores its progress, and an EditText stores its text.
     * Nothing is saved until temporary_store_answer commits.
     */
    public void _temporary_store_answer(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                _temporary_store_answer((ViewGroup) child);
            }
            if (child instanceof MyRadioButtonGroup2) {
                if (!((MyRadioButtonGroup2) child).isMulti()) {
                    int value = ((MyRadioButtonGroup2) child).getCheckedRadioButtonId();
                    String key = course_name + " " + description + " question " + Integer.toString(i);
                    editor.putString(key, Integer.toString(value));
                    Log.d("save", key + " " + Integer.toString(value));
                } else {
                    // Each row is a RelativeLayout whose MyRadioButton2 may sit at any child
                    // index, so the first one found is used and rows without one are skipped.
                    String value = "";
                    MyRadioButtonGroup2 group = (MyRadioButtonGroup2) child;
                    for (int j = 0; j < group.getChildCount(); j++) {
                        RelativeLayout c = (RelativeLayout) group.getChildAt(j);
                        MyRadioButton2 mb = null;
                        for (int x = 0; x < c.getChildCount(); x++) {
                            View v = c.getChildAt(x);
                            if (v instanceof MyRadioButton2) {
                                mb = (MyRadioButton2) c.getChildAt(x);
                                break;
                            }
                        }
                        if (mb == null)
                            continue;
                        if (mb.isChecked()) {
                            value += mb.getId();
                            value += " ";
                        }
                    }
                    String key = course_name + " " + description + " question " + Integer.toString(i);
                    editor.putString(key, value);
                    Log.d("save", key + " " + value);
                }
            } else {

                // In peer mode, layouts tagged "QQ" and layouts with any tag other than
                // "for_seekbar" are skipped; untagged layouts store nothing.
                if (child instanceof LinearLayout) {
                    if (isPeer) {
                        if (child.getTag() != null && child.getTag().equals("QQ"))
                            continue;
                        if (child.getTag() != null && !child.getTag().equals("for_seekbar"))
                            continue;
                        if (child.getTag() != null) {
                            // Child 1 of the "for_seekbar" layout is the SeekBar, the same
                            // position the restore code reads.
                            child = ((LinearLayout) child).getChildAt(1);
                            String key = course_name + " " + description + " question " + Integer.toString(i);
                            String value = Integer.toString(((SeekBar) child).getProgress());
                            editor.putString(key, value);
                        }
                    }
                } else {
                    if (child instanceof EditText) {
                        String value = ((EditText) child).getText().toString();
                        String key = course_name + " " + description + " question " + Integer.toString(i);
                        editor.putString(key, value);
                    }
                }
            }
        }
    }

    /**
     * Stages every draft under rootll, then commits them in one write.
     */
    public void temporary_store_answer() {
        if (rootll == null)
            return;
        _temporary_store_answer(rootll);
        editor.commit();
    }

    public void _clear_answer(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                _clear_answer((ViewGroup) child);
            }
        }
    }

    /**
     * Called before each submission; it commits the shared preferences editor.
     */
    public void clear_answer() {
        if (rootll == null)
            return;
        _clear_answer(rootll);
        editor.commit();
    }

    /**
     * Member list for the join dialog. It reads the fragment's names and profile_icon arrays
     * directly, so it shows whatever those arrays hold when the list draws. Rows are reused
     * through the ViewHolder kept in the row's tag.
     */
    public class JointMembersdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public JointMembersdapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        /**
         * Zero rows while names is null.
         */
        @Override
        public int getCount() {
            int i = 0;
            if (names == null)
                i = 0;
            else
                i = names.length;
            return i;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if (names == null)
                object = null;
            else
                object = names[position];
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Any failure, such as an index past the end of profile_icon, is printed and the row is
         * returned as it is.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                if (names != null) {
                    if (convertView == null) {
                        convertView = myInflater.inflate(R.layout.list_item_joint_members, null);
                        holder = new ViewHolder((TextView) convertView.findViewById(R.id.name), (ImageView) convertView.findViewById(R.id.img));
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.name.setText(names[position]);
                    if (profile_icon != null) {
                        Picasso.with(mContext).load(profile_icon[position]).placeholder(R.drawable.img_portfolio_1).into(holder.img);
                    }
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            TextView name;
            ImageView img;

            public ViewHolder(TextView _name, ImageView _img) {
                this.name = _name;
                this.img = _img;
            }
        }
    }

    /**
     * Group list for the join dialog, backed by groupData. getCount also switches between the list
     * and the empty view, so JointDialog_listView and JointDialog_l_empty must be set before the
     * adapter is attached.
     */
    public class Jointdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public Jointdapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        /**
         * ListView calls getCount when the adapter is attached and on every layout pass, so this
         * visibility switch runs each time the list is redrawn.
         */
        @Override
        public int getCount() {
            int i = 0;
            if (groupData == null) {
                JointDialog_listView.setVisibility(View.GONE);
                JointDialog_l_empty.setVisibility(View.VISIBLE);
            } else {
                if (groupData[1].length == 0) {
                    JointDialog_listView.setVisibility(View.GONE);
                    JointDialog_l_empty.setVisibility(View.VISIBLE);
                } else {
                    JointDialog_listView.setVisibility(View.VISIBLE);
                    JointDialog_l_empty.setVisibility(View.GONE);
                }
                i = groupData[1].length;
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if (groupData == null)
                object = null;
            else
                object = groupData[1][position];
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row shows the group name and its member count with the tip3 suffix, both taken from
         * groupData at the row's position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                if (groupData != null) {
                    if (convertView == null) {
                        convertView = myInflater.inflate(R.layout.list_item_joint, null);
                        holder = new ViewHolder((TextView) convertView.findViewById(R.id.group), (TextView) convertView.findViewById(R.id.membercnt));
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.group.setText(groupData[1][position]);
                    holder.membercnt.setText(String.format("%s%s", groupData[2][position], mContext.getResources().getString(R.string.tip3)));
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            TextView group;
            TextView membercnt;

            public ViewHolder(TextView _group, TextView _membercnt) {
                this.group = _group;
                this.membercnt = _membercnt;
            }
        }
    }

    /**
     * Posts the user id, access token and a question id as a form. It waits 2 s to connect and 10
     * s for data, and returns the body only for HTTP 200. Any other status or exception returns
     * "", which makes the caller's JSON parse throw and show the download toast.
     */
    private String sendPostPeerDataToInternet(String uriAPI, String id) {
        String result = "";
        HttpPost httpRequest = new HttpPost(uriAPI);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", Brarovik.user_id));
        params.add(new BasicNameValuePair("accessToken", Brarovik.accessToken));
        params.add(new BasicNameValuePair("clicker_question_id", id));
        try {
            // 送出POST內容 
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // 取得回傳的內容 
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                result = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the answer form. Arrays become indexed keys; for example a two-item combo sends
     * types[0], types[1], question_ids[0], question_ids[1], option_ids[0] and option_ids[1]. Null
     * arrays are left out, so GetDataTask sends only the four base fields. The result is "" on a
     * non-200 status or an exception.
     */
    private String sendPostDataToInternet(String uriAPI, String user_id, String token, String courseId,
                                          String[] types, String[] questionIds, String[] optionIds, String optionAnswer) {
        String result = "";
        HttpPost httpRequest = new HttpPost(uriAPI);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("accessToken", token));
        params.add(new BasicNameValuePair("course_id", courseId));
        params.add(new BasicNameValuePair("device", "ANDROID"));
        if (types != null)
            for (int i = 0; i < types.length; i++) {
                params.add(new BasicNameValuePair("types[" + i + "]", types[i]));
            }
        if (questionIds != null)
            for (int i = 0; i < questionIds.length; i++) {
                params.add(new BasicNameValuePair("question_ids[" + i + "]", questionIds[i]));
            }
        if (optionIds != null)
            for (int i = 0; i < optionIds.length; i++) {
                params.add(new BasicNameValuePair("option_ids[" + i + "]", optionIds[i]));
            }
        // The free text from the option panel goes only into option_answers[0].
        if (optionAnswer != null) {
            params.add(new BasicNameValuePair("option_answers[0]", optionAnswer));
        }
        try {
            // 送出POST內容 
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // 取得回傳的內容 
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                result = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Form post used by the group tasks (list, join, create, leave). The same question_id is sent
     * under both question_id and clicker_question_id, together with the group name and group id
     * the caller passes. Returns "" on failure, like the other posts.
     */
    private String sendPostGroupDataToInternet(String uriAPI, String name, String group_id) {
        String result = "";
        HttpPost httpRequest = new HttpPost(uriAPI);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", Brarovik.user_id));
        params.add(new BasicNameValuePair("accessToken", Brarovik.accessToken));
        params.add(new BasicNameValuePair("question_id", question_id));
        params.add(new BasicNameValuePair("clicker_question_id", question_id));
        Log.w("q_id", question_id + " " + Brarovik.user_id);
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("course_id", course_id));
        params.add(new BasicNameValuePair("group_id", group_id));
        try {
            // 送出POST內容 
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // 取得回傳的內容 
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                result = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Full-screen layout params for the translucent dialogs. It copies the dialog's current window
     * attributes so theme settings are kept, then replaces width and height with the display size.
     */
    private WindowManager.LayoutParams getFullScreenParams(Dialog _dlg) {
        int width, height;
        WindowManager manager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
        // API levels above 8 read the size from getWidth/getHeight; older levels read
        // DisplayMetrics from the activity's window manager.
        if (Build.VERSION.SDK_INT > 8) {
            width = manager.getDefaultDisplay().getWidth();
            height = manager.getDefaultDisplay().getHeight();
        } else {
            Point point = new Point();
            manager.getDefaultDisplay().getSize(point);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(_dlg.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        return lp;
    }

    /**
     * Returns the result of the first child that is a ViewGroup, searched depth first, or a
     * MyRadioButtonGroup2 found directly at this level before any ViewGroup child; otherwise null.
     */
    MyRadioButtonGroup2 getMyRadioButtonGroup2(ViewGroup viewGroup) {
        MyRadioButtonGroup2 group = null;
        if (viewGroup == null)
            return group;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child == null)
                continue;
            try {
                if (child instanceof ViewGroup)
                    return getMyRadioButtonGroup2((ViewGroup) child);
                MyRadioButtonGroup2 r = null;
                if (child instanceof MyRadioButtonGroup2) {
                    r = (MyRadioButtonGroup2) child;
                    return r;
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
        }
        return group;
    }

    /**
     * Sends combosAnswer. A group question posts once per member id with the same token; any other
     * question posts once with other_data. The reply is then reported by toast, and the screen is
     * rebuilt through backPeerview.
     */
    private class GetAnswerTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String[] result) {
            Log.w("Kenji", data);
            try {
                // for a group, the first member's reply that is not OK decides, else the last one
                JSONObject ya = new JSONObject(isGroup ? data1[0] : data);
                // Example: three member replies with statuses OK, failure, OK. The loop stops at
                // the second reply, so the failure toast is shown.
                for (int i = 1; isGroup && i < data1.length && ya.getString("status").equals("OK"); i++)
                    ya = new JSONObject(data1[i]);
                if (ya.getString("status").equals("OK")) {
                    if (ya.getString("pass").equals("YES")) {
                        Toast.makeText(mContext, getResources().getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.question_terminated), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The overlay is hidden and the screen rebuilt even when the reply could not be
            // parsed.
            progressBar.setVisibility(View.GONE);
            mViewMask.setVisibility(View.GONE);
            backPeerview();
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Progress views may only be touched on the UI thread. They are skipped while the
            // pull-to-refresh spinner already shows activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!swipeRefreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                        mViewMask.setVisibility(View.VISIBLE);
                    }
                }
            });
            // data1 has one reply per entry of partners, in the same order, which the status loop
            // in onPostExecute walks.
            if (isGroup) {
                data1 = new String[partners.length];
                for (int i = 0; i < partners.length; i++) {
                    data1[i] = sendPostDataToInternet(urlAnswer, partners[i], Brarovik.accessToken, "", combosAnswer[0], combosAnswer[1], combosAnswer[2], null);
                }
            } else {
                data = sendPostDataToInternet(urlAnswer, Brarovik.user_id, Brarovik.accessToken, "", combosAnswer[0], combosAnswer[1], combosAnswer[2], other_data);
            }
            return null;
        }
    }

    /**
     * Fetches the current question for the course and dispatches on the reply. "No Running
     * Clicker" or "The Question is deleted" shows the empty view. "OK" with is_evaluation "NO"
     * parses a question and builds it; "OK" with "YES" parses a peer evaluation and lists peers.
     * Any JSON error shows a toast.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String[] result) {
            Log.d("Kenji", data + "QQQ");
            try {
                result1 = new JSONObject(data);
                // Gson parses the same body into questionEntity for the option panel, while the
                // JSONObject feeds the field tables.
                questionEntity = new Gson().fromJson(data, GetCurrentQuestionResult.class).getQuestion();
				try {
                    LinearLayout body = (LinearLayout)getView().findViewById(R.id.body);
					body.setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					if(e!=null)
						e.printStackTrace();
				}
                // The body is shown and the empty view hidden first, and the branch below reverses
                // this when no question is running.
                ml_empty.setVisibility(View.GONE);
                if (result1.getString("status").equals("No Running Clicker") || result1.getString("status").equals("The Question is deleted")) {
                    LinearLayout body = (LinearLayout)getView().findViewById(R.id.body);
                    body.setVisibility(View.GONE);
                    ml_empty.setVisibility(View.VISIBLE);
                } else if (result1.getString("status").equals("OK") && result1.getString("is_evaluation").equals("NO")) {
                    vote = result1.getJSONObject("clicker").getString("vote");
                    already_answered_and_can_be_modified = result1.getJSONObject("clicker").getString("already_answered_and_can_be_modified");
                    question = result1.getJSONObject("clicker").getJSONObject("question");
                    // isQuiz is only ever set to true here; ReLoadData resets it through
                    // SetDefault.
                    if (question.getString("is_quiz").equals("YES")) {
                        isQuiz = true;
                    }
                    description = question.getString("description");
                    question_id = question.getString("id");
                    description_img = question.getString("img_url");
                    // getString never returns null for a present key, so "" here is only a
                    // default; a missing key throws and ends the parse.
                    if (description_img == null) {
                        description_img = "";
                    }
                    if (question.has("sound_url"))
                        description_sound = question.getString("sound_url");

                    option = question.getString("options");
                    if (question.has("is_multi") && question.getString("is_multi").equals("YES"))
                        isMulti = true;
                    else
                        isMulti = false;

                    // The array is sized by the number of keys in click_restrict. Example:
                    // {restrict_num: "2", restrict_type: "MOST"} gives ["2", "MOST"]. With only
                    // one key the length is 1, writing index 1 throws, and the empty catch leaves
                    // it half-filled.
                    try {
                        if (question.has("click_restrict")) {
                            JSONObject optionObject = question.getJSONObject("click_restrict");
                            click_restrict = new String[optionObject.length()];
                            if (optionObject.has("restrict_num")) {
                                click_restrict[0] = optionObject.getString("restrict_num");
                            }
                            if (optionObject.has("restrict_type")) {
                                click_restrict[1] = optionObject.getString("restrict_type");
                            }
                        } else
                            click_restrict = null;
                    } catch (Exception e) {
                    }

                    // group_id "0" means the user has no group, so GetGroupTask lists groups to
                    // join. Otherwise the partner list gives member ids, names, accounts and
                    // icons, and each partner's "name" (the group name) overwrites groupName, so
                    // the last one remains.
                    if (question.getString("is_group").equals("YES")) {
                        isGroup = true;
                        if (result1.getJSONObject("clicker").getString("group_id").equals("0")) {
                            hasGroup = false;
                            new GetGroupTask().execute();
                        } else {
                            group_id = result1.getJSONObject("clicker").getString("group_id");
                            hasGroup = true;
                            JSONArray partnerArray = new JSONArray(result1.getJSONObject("clicker").getString("partners"));
                            partners = new String[partnerArray.length()];
                            names = new String[partnerArray.length()];
                            account = new String[partnerArray.length()];
                            // One more icon slot than partners, matching the extra self slot of
                            // the join path.
                            profile_icon = new String[partnerArray.length() + 1];
                            for (int i = 0; i < partnerArray.length(); i++) {
                                JSONObject partnerObject = partnerArray.getJSONObject(i);
                                partners[i] = partnerObject.getString("user_id");
                                names[i] = partnerObject.getString("last_name") + partnerObject.getString("first_name");
                                groupName = partnerObject.getString("name");
                                account[i] = partnerObject.getString("account");
                                profile_icon[i] = partnerObject.getString("profile_icon");
                            }
                            ggbtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createLeaveGroupDialog();
                                }
                            });
                        }
                    } else {
                        ggbtn.setVisibility(View.GONE);
                    }
                    // Two passes over the combos. The first fills the per-item rows and counts all
                    // options, so the flat option arrays can be sized; the second fills those
                    // arrays. Example: items with 3 and 2 options give count 5.
                    if (question.getString("is_combo").equals("YES")) {
                        isCombo = true;
                        JSONArray combos = new JSONArray(question.getString("combos"));
                        voteData = new String[combos.length()];
                        votesData = new String[combos.length()][];
                        // Seven rows, including row 6 (is_multi), which dynamicAddView checks
                        // through combosData.length > 6. Row 4 is only filled for quizzes.
                        combosData = new String[7][combos.length()];
                        click_restricts = new String[2][combos.length()];
                        combosAnswer = new String[3][combos.length()];
                        int count = 0;
                        // Each item also records its stored votes (option ids) for restoring
                        // multi-select answers.
                        for (int i = 0; i < combos.length(); i++) {
                            JSONObject combosObject = combos.getJSONObject(i);
                            combosData[0][i] = combosObject.getString("id");
                            combosData[1][i] = combosObject.getString("description");
                            combosData[2][i] = combosObject.getString("is_essay");
                            combosData[3][i] = combosObject.getString("img_url");
                            combosData[6][i] = combosObject.getString("is_multi");
                            JSONArray array = combosObject.getJSONArray("votes");
                            votesData[i] = new String[array.length()];
                            for (int j = 0; j < array.length(); j++) {
                                votesData[i][j] = array.getJSONObject(j).getString("clicker_option_id");
                            }
                            if (isQuiz) {
                                combosData[4][i] = combosObject.getString("scores");

                            }
                            if (combosObject.has("sound_url"))
                                combosData[5][i] = combosObject.getString("sound_url");
                            else
                                combosData[5][i] = "";
                            voteData[i] = combosObject.getString("vote");
                            // Only the number of options is used in this first pass.
                            JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
                            for (int j = 0; j < combosOptionArray.length(); j++) {
                                count++;
                            }
                            try {
                                if (combosObject.has("click_restrict")) {
                                    JSONObject optionObject = combosObject.getJSONObject("click_restrict");
                                    if (optionObject.has("restrict_num")) {
                                        click_restricts[0][i] = optionObject.getString("restrict_num");
                                    }
                                    if (optionObject.has("restrict_type")) {
                                        click_restricts[1][i] = optionObject.getString("restrict_type");
                                    }
                                } else {
                                    click_restricts[0][i] = null;
                                    click_restricts[1][i] = null;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // All option slots are allocated here, and count restarts so the second
                        // pass fills them from index 0.
                        combosOptionsData = new String[4][count];
                        combosOptionsImgLoaded = new boolean[count];
                        combosOptionsImg = new Bitmap[count];
                        combosOptionsImgView = new ImageView[count];
                        count = 0;
                        // Answer types: "essay", "choice" for is_multi "NO", and "choices" for
                        // anything else. They are posted as types[i].
                        for (int i = 0; i < combos.length(); i++) {
                            JSONObject combosObject = combos.getJSONObject(i);
                            if (combosObject.getString("is_essay").equals("YES")) {
                                combosAnswer[0][i] = "essay";
                            } else {
                                if (combosData[6][i].equals("NO"))
                                    combosAnswer[0][i] = "choice";
                                else
                                    combosAnswer[0][i] = "choices";
                            }
                            combosAnswer[1][i] = combosObject.getString("id");
                            JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
                            for (int j = 0; j < combosOptionArray.length(); j++) {
                                JSONObject combosOptionObject = combosOptionArray.getJSONObject(j);
                                combosOptionsData[0][count] = combosOptionObject.getString("id");
                                combosOptionsData[1][count] = combosOptionObject.getString("description");
                                // The "first" marker ends each item's option loop in
                                // dynamicAddView.
                                if (j == 0)
                                    combosOptionsData[2][count] = "first";
                                else
                                    combosOptionsData[2][count] = "";
                                // The literal string "null" from the server is stored as "", which
                                // the image code treats as no image.
                                combosOptionsData[3][count] = combosOptionObject.getString("img_url");
                                if (combosOptionsData[3][count].equals("null")) {
                                    combosOptionsData[3][count] = "";
                                }
                                count++;
                            }
                        }
                    } else {
                        // A single question uses slot 0 of combosAnswer; essay is marked through
                        // isEssay, and choice options go into optionData.
                        voteData = new String[1];
                        voteData[0] = question.getString("vote");
                        JSONArray voteArray = question.getJSONArray("votes");
                        votes = new String[voteArray.length()];
                        for (int i = 0; i < voteArray.length(); i++) {
                            votes[i] = voteArray.getJSONObject(i).getString("clicker_option_id");
                        }
                        combosAnswer = new String[3][1];
                        combosAnswer[1][0] = question.getString("id");
                        if (question.getString("is_essay").equals("YES")) {
                            combosAnswer[0][0] = "essay";
                            isEssay = true;
                        } else {
                            combosAnswer[0][0] = "choice";
                            if (isMulti == true)
                                combosAnswer[0][0] = "choices";
                            // optionImgLoaded starts all false below, so createPicDialog kind 0
                            // opens by URL until a bitmap is cached.
                            JSONArray options = new JSONArray(question.getString("options"));
                            optionData = new String[3][options.length()];
                            optionImgLoaded = new boolean[options.length()];
                            optionImg = new Bitmap[options.length()];
                            optionImgView = new ImageView[options.length()];

                            for (int i = 0; i < optionImgLoaded.length; i++) {
                                optionImgLoaded[i] = false;
                            }

                            for (int i = 0; i < options.length(); i++) {
                                JSONObject optionObject = options.getJSONObject(i);
                                optionData[0][i] = optionObject.getString("id");
                                optionData[1][i] = optionObject.getString("description");
                                optionData[2][i] = optionObject.getString("img_url");
                            }
                        }
                    }
                    // A missing is_reanswer key counts as not re-answerable.
                    try {
                        if (question.getString("is_reanswer").equals("YES"))
                            is_reanswer = true;
                        else
                            is_reanswer = false;
                    } catch (JSONException e) {
                        is_reanswer = false;
                        e.printStackTrace();
                    }
                    // Runs only after every field above is set, because the builder reads them
                    // all.
                    dynamicAddView();
                } else if (result1.getString("status").equals("OK") && result1.getString("is_evaluation").equals("YES")) {
                    // The evaluation reply keeps id, is_group, group_id and partners at the top
                    // level, not under "clicker".
                    question_id = result1.getString("id");
                    if (description_img == null) {
                        description_img = "";
                    }
                    if (result1.getString("is_group").equals("YES")) {
                        isGroup = true;
                        // As in the question branch, "0" means no group and starts GetGroupTask,
                        // which then opens the yes/no dialog.
                        if (result1.getString("group_id").equals("0")) {
                            hasGroup = false;
                            new GetGroupTask().execute();
                        } else {
                            group_id = result1.getString("group_id");
                            hasGroup = true;
                            JSONArray partnerArray = new JSONArray(result1.getString("partners"));
                            partners = new String[partnerArray.length()];
                            names = new String[partnerArray.length()];
                            profile_icon = new String[partnerArray.length() + 1];
                            for (int i = 0; i < partnerArray.length(); i++) {
                                JSONObject partnerObject = partnerArray.getJSONObject(i);
                                partners[i] = partnerObject.getString("user_id");
                                names[i] = partnerObject.getString("last_name") + partnerObject.getString("first_name");
                                groupName = partnerObject.getString("name");
                                profile_icon[i] = partnerObject.getString("profile_icon");
                            }
                            ggbtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createLeaveGroupDialog();
                                }
                            });

                        }
                    } else {
                        ggbtn.setVisibility(View.GONE);
                    }

                    // The evaluation title takes the place of the description, and peerView shows
                    // it as the list heading.
                    description = result1.getString("title");

                    final int peerDataDivideLinePosition;

                    // With no divide_line_position, Integer.MAX_VALUE puts every index below the
                    // limit.
                    if (result1.has("divide_line_position")) {
                        peerDataDivideLinePosition = result1.getInt("divide_line_position");
                    } else {
                        peerDataDivideLinePosition = Integer.MAX_VALUE;
                    }

                    JSONArray evaluation = new JSONArray(result1.getString("evaluation_questions"));
                    // The lists are cleared in place because mPeerViewAapter keeps a reference to
                    // peerInMyGroupList.
                    peerBetweenGroupList.clear();
                    peerInMyGroupList.clear();
                    PeerEntity entity;
                    // Every entry is appended to peerInMyGroupList in server order.
                    for (int i = 0; i < evaluation.length(); i++) {
                        evaluation.getJSONObject(i);
                        entity = new PeerEntity(evaluation.getJSONObject(i));

                        if (i < peerDataDivideLinePosition) {

                            peerInMyGroupList.add(entity);
                        } else {

                            peerInMyGroupList.add(entity);
                        }

                    }
                    peerView();
                }
            } catch (JSONException e) {
                // Any JSON error, including the "" returned after a failed request, lands here and
                // shows the download toast below.
                isNull = true;
                e.printStackTrace();
            }
            if (isNull) {
                Toast.makeText(mContext, getResources().getString(R.string.internet_download), Toast.LENGTH_SHORT).show();
                isNull = false;
            }
            // Loading indicators are cleared on every path, whether the parse succeeded or failed.
            progressBar.setVisibility(View.GONE);
            mViewMask.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Log.w("Kenji", data);
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // View changes are posted to the UI thread; the group button stays hidden until the
            // parse decides whether to show it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!swipeRefreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                        mViewMask.setVisibility(View.VISIBLE);
                    }
                    ggbtn.setVisibility(View.GONE);
                }
            });

            // Only the user, token and course id are sent; the other fields are null and left out.
            data = sendPostDataToInternet(urlClicker, Brarovik.user_id, Brarovik.accessToken, course_id, null, null, null, null);
            return null;
        }
    }

    /**
     * Loads one peer's evaluated answer. The constructor records isMe in gIsMe; doInBackground
     * picks urlMine for one's own result or urlOne for someone else's and sets isMine, which
     * dynamicAddView reads. The parse mirrors GetDataTask with rank and average-point fields
     * added.
     */
    private class GetPeerTask extends AsyncTask<String, String, String[]> {
        private final String id;
        private final boolean isMe;

        /**
         * gIsMe is set at construction, so it changes as soon as a row is tapped, before the
         * request is sent.
         */
        public GetPeerTask(String _id, boolean _isMe) {
            this.id = _id;
            this.isMe = _isMe;
            gIsMe = isMe;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String[] result) {
            Log.d("QQAAAAAQQ", data);
            try {
                result1 = new JSONObject(data);
                questionEntity = new Gson().fromJson(data, GetCurrentQuestionResult.class).getQuestion();
                if (result1.getString("status").equals("OK")) {
                    vote = result1.getJSONObject("clicker").getString("vote");
                    question = result1.getJSONObject("clicker").getJSONObject("question");
                    description = question.getString("description");
                    question_id = question.getString("id");
                    // rank and average_point are optional; when they are missing the previous
                    // values stay.
                    if (question.has("rank"))
                        rank = question.getString("rank");
                    if (question.has("average_point"))
                        point = question.getString("average_point");
                    if (question.has("is_multi") && question.getString("is_multi").equals("YES"))
                        isMulti = true;
                    else
                        isMulti = false;
                    try {
                        if (question.has("click_restrict")) {
                            JSONObject optionObject = question.getJSONObject("click_restrict");
                            click_restrict = new String[optionObject.length()];
                            if (optionObject.has("restrict_num")) {
                                click_restrict[0] = optionObject.getString("restrict_num");
                            }
                            if (optionObject.has("restrict_type")) {
                                click_restrict[1] = optionObject.getString("restrict_type");
                            }
                        } else
                            click_restrict = null;
                    } catch (Exception e) {
                    }
                    if (question.getString("is_group").equals("YES")) {
                        isGroup = true;
                        if (result1.getJSONObject("clicker").getString("group_id").equals("0")) {
                            new GetGroupTask().execute();
                        } else {
                            group_id = result1.getJSONObject("clicker").getString("group_id");
                            JSONArray partnerArray = new JSONArray(result1.getJSONObject("clicker").getString("partners"));
                            partners = new String[partnerArray.length()];
                            names = new String[partnerArray.length()];
                            profile_icon = new String[partnerArray.length() + 1];
                            for (int i = 0; i < partnerArray.length(); i++) {
                                JSONObject partnerObject = partnerArray.getJSONObject(i);
                                partners[i] = partnerObject.getString("user_id");
                                names[i] = partnerObject.getString("last_name") + partnerObject.getString("first_name");
                                groupName = partnerObject.getString("name");
                                profile_icon[i] = partnerObject.optString("profile_icon");
                            }
                            ggbtn.setOnClickListener(new OnClickListener() {
                                @Override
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
                        JSONArray combos = new JSONArray(question.getString("combos"));
                        voteData = new String[combos.length()];
                        // Six rows here, no is_multi row, so dynamicAddView treats every item as
                        // single choice in this mode.
                        combosData = new String[6][combos.length()];
                        combosAnswer = new String[3][combos.length()];
                        int count = 0;
                        for (int i = 0; i < combos.length(); i++) {
                            JSONObject combosObject = combos.getJSONObject(i);
                            combosData[0][i] = combosObject.getString("id");
                            combosData[1][i] = combosObject.getString("description");
                            combosData[2][i] = combosObject.getString("is_essay");
                            combosData[3][i] = combosObject.getString("img_url");
                            // Numeric averages are shown with two decimals; for example "3.456"
                            // becomes "3.46". Non-numeric text is kept as is.
                            if (combosObject.has("average_point")) {
                                combosData[4][i] = combosObject.getString("average_point");
                                if (isNumeric(combosData[4][i]))
                                    combosData[4][i] = String.format("%.2f", Float.parseFloat(combosData[4][i]));
                            }
                            // Row 5 is null, and dynamicAddView's null check then adds no player.
                            combosData[5][i] = null;
                            voteData[i] = combosObject.getString("vote");
                            JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
                            for (int j = 0; j < combosOptionArray.length(); j++) {
                                count++;
                            }
                        }
                        combosOptionsData = new String[4][count];
                        count = 0;
                        for (int i = 0; i < combos.length(); i++) {
                            JSONObject combosObject = combos.getJSONObject(i);
                            if (combosObject.getString("is_essay").equals("YES")) {
                                combosAnswer[0][i] = "essay";
                            } else {
                                // Peer mode records only "essay" or "choice", never "choices".
                                combosAnswer[0][i] = "choice";
                            }
                            combosAnswer[1][i] = combosObject.getString("id");
                            JSONArray combosOptionArray = new JSONArray(combosObject.getString("options"));
                            for (int j = 0; j < combosOptionArray.length(); j++) {
                                JSONObject combosOptionObject = combosOptionArray.getJSONObject(j);
                                combosOptionsData[0][count] = combosOptionObject.getString("id");
                                combosOptionsData[1][count] = combosOptionObject.getString("description");
                                if (j == 0)
                                    combosOptionsData[2][count] = "first";
                                else
                                    combosOptionsData[2][count] = "";
                                combosOptionsData[3][count] = combosOptionObject.getString("img_url");
                                if (combosOptionsData[3][count].equals("null")) {
                                    combosOptionsData[3][count] = "";
                                }
                                count++;
                            }
                        }
                    } else {
                        // Single question in peer mode: stored votes and option ids and
                        // descriptions only, with no image URLs, since optionData has two rows
                        // here.
                        voteData = new String[1];
                        voteData[0] = question.getString("vote");
                        JSONArray voteArray = question.getJSONArray("votes");
                        votes = new String[voteArray.length()];
                        for (int i = 0; i < voteArray.length(); i++) {
                            votes[i] = voteArray.getJSONObject(i).getString("clicker_option_id");
                            Log.w(Integer.toString(i), votes[i]);
                        }
                        combosAnswer = new String[3][1];
                        combosAnswer[1][0] = question.getString("id");
                        if (question.getString("is_essay").equals("YES")) {
                            combosAnswer[0][0] = "essay";
                            isEssay = true;
                        } else {
                            combosAnswer[0][0] = "choice";
                            if (isMulti == true)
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
                    // Builds the detail view; isPeer is true, set when the row was tapped.
                    dynamicAddView();
                }
            } catch (JSONException e) {
                isNull = true;
                e.printStackTrace();
            }
            if (isNull) {
                Toast.makeText(mContext, getResources().getString(R.string.internet_download), Toast.LENGTH_SHORT).show();
                isNull = false;
            }
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(String... params) {
            // isMine is written on the worker thread and read in onPostExecute, which AsyncTask
            // runs after doInBackground finishes.
            if (isMe) {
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
     * Leaves the group whose id is passed as the only parameter, sending the stored user name as
     * name. On "OK" it clears the membership state, closes both leave dialogs, resets the header
     * label, clears the screen and reloads.
     */
    private class GetLeaveTask extends AsyncTask<String, Void, String[]> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String[] result) {
            Log.w("Kenji OAO", data);
            try {
                JSONObject ya = new JSONObject(data);
                if (ya.getString("status").equals("OK")) {
                    hasGroup = false;
                    ggbtn.setVisibility(View.GONE);
                    if (dialog4 != null)
                        dialog4.dismiss();
                    if (dialog2 != null)
                        dialog2.dismiss();
                    TextView textViewLeft1 = (TextView) getActivity().findViewById(R.id.textViewLeft1);
                    textViewLeft1.setText(mContext.getString(R.string.group_info));
                    Toast.makeText(mContext, getResources().getString(R.string.group_leave_success), Toast.LENGTH_SHORT).show();
                    if (rootll != null) {
                        try {
                            // Views are cleared only when rootll has more than one child; the
                            // reload rebuilds them.
                            if (rootll.getChildCount() > 1)
                                rootll.removeAllViews();
                        } catch (Exception e) {
                            if (e != null)
                                e.printStackTrace();
                        }
                    }
                    // The reload goes back through the no-group path, so the user is asked to
                    // create or join again.
                    new GetDataTask().execute();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(String... params) {
            // Runs off the UI thread; the group id comes from createExitDialog.
            data = sendPostGroupDataToInternet(urlLeave, Brarovik.user_name, params[0]);
            return null;
        }
    }

    /**
     * Creates a group named by et1's current text. On "OK" it shows the success dialog, clears the
     * screen and reloads; any other status shows a toast.
     */
    private class GetCreateTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String[] result) {
            Log.w("Kenji", data);
            try {
                JSONObject ya = new JSONObject(data);
                if (ya.getString("status").equals("OK")) {
                    hasGroup = true;
                    // The success dialog's buttons also close the create-group dialog left open
                    // under it.
                    createSuccessDialog();
                    if (dialog != null)
                        dialog.dismiss();
                    if (rootll != null) {
                        try {
                            if (rootll.getChildCount() > 1)
                                rootll.removeAllViews();
                        } catch (Exception e) {
                            if (e != null)
                                e.printStackTrace();
                        }
                    }
                    new GetDataTask().execute();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Reads et1 from the worker thread, so createCreateGroupDialog must have assigned et1
            // first.
            data = sendPostGroupDataToInternet(urlCreate, et1.getText().toString(), "");
            return null;
        }
    }

    /**
     * True when Double.parseDouble accepts the text. Examples: "12.5", " 7 " (whitespace is
     * trimmed) and "1e3" are accepted; "abc" is not.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Joins the group at selectedGroup by name and id. "OK" reloads the question. "group is full"
     * and "already has group" each show their own toast, any other status shows nothing, and a
     * parse error shows the network toast.
     */
    private class GetJoinTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String[] result) {
            Log.w("Kenji", data);
            try {
                JSONObject ya = new JSONObject(data);
                if (ya.getString("status").equals("OK")) {
                    hasGroup = true;

                    Toast.makeText(mContext, getResources().getString(R.string.group_enter_success), Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        dialog.dismiss();
                    if (rootll != null) {
                        try {
                            if (rootll.getChildCount() > 1)
                                rootll.removeAllViews();
                        } catch (Exception e) {
                            if (e != null)
                                e.printStackTrace();
                        }
                    }
                    new GetDataTask().execute();
                } else if (ya.getString("status").equals("group is full")) {
                    // The join dialogs were already closed by the confirmation, so the user
                    // restarts from the question screen.
                    Toast.makeText(mContext, getResources().getString(R.string.plz_change_group), Toast.LENGTH_SHORT).show();
                } else if (ya.getString("status").equals("already has group")) {
                    Toast.makeText(mContext, getResources().getString(R.string.in_group), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mContext, getResources().getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // groupData and selectedGroup must still describe the group the user confirmed, since
            // both are read on the worker thread.
            data = sendPostGroupDataToInternet(urlJoin, groupData[1][selectedGroup], groupData[0][selectedGroup]);
            return null;
        }
    }

    /**
     * Lists joinable groups into groupData (id, name, member count per column) and keeps the raw
     * reply in data2 for the member dialogs. The yes/no dialog always opens afterwards; if no
     * groups array was parsed, groupData keeps its previous value.
     */
    private class GetGroupTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String[] result) {
            Log.w("Kenji", data2);
            try {
                JSONObject ya = new JSONObject(data2);
                // A reply without "groups" leaves groupData unchanged, and the join list then
                // falls back to its empty view when groupData is null.
                if (ya.has("groups")) {
                    JSONArray groups = new JSONArray(ya.getString("groups"));
                    groupData = new String[3][groups.length()];
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject groupObject = groups.getJSONObject(i);
                        groupData[0][i] = groupObject.getString("id");
                        groupData[1][i] = groupObject.getString("name");
                        JSONArray members = new JSONArray(groupObject.getString("members"));
                        groupData[2][i] = Integer.toString(members.length());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            createYesNoDialog();
            super.onPostExecute(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Sends empty name and group id; only the user, token, question and course fields
            // identify the request.
            data2 = sendPostGroupDataToInternet(urlExist, "", "");
            return null;
        }
    }

    /**
     * Callback the host activity must implement; onButtonPressed forwards a Uri through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Hides the keyboard when any non-EditText view is touched, walking the tree recursively. The
     * listener returns false, so the touch still reaches the view.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // setOnTouchListener replaces any earlier touch listener on the same view. EditTexts
            // are skipped, so the scroll handling installed on essay boxes stays in place.
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Resets the type flags and group selection that the parse only sets to true, so the next
     * question starts clean. ReLoadData calls it before fetching.
     */
    private void SetDefault() {
        isCombo = false;
        isEssay = false;
        isGroup = false;
        isQuiz = false;
        isMine = false;
        isMulti = false;
        selectedGroup = 0;
        selectedGroupMemebers = 0;
        isPeer = false;
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused == null)
            return;
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    /**
     * Peer list adapter over the list given at construction, which must not be null. It shows
     * name, evaluation state and icon, and tags each row's name view with its PeerEntity for the
     * click handler in peerView.
     */
    public class PeerViewAapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private final List<PeerEntity> peerList;

        /**
         * The list reference is kept rather than copied, so changes made by GetDataTask show after
         * notifyDataSetChanged.
         */
        public PeerViewAapter(Context context, List<PeerEntity> items) {
            myInflater = LayoutInflater.from(context);
            Assert.assertNotNull(items);
            peerList = items;
        }

        @Override
        public int getCount() {
            return peerList == null ? 0 : peerList.size();
        }

        @Override
        public Object getItem(int position) {
            return peerList == null ? null : peerList.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            try {
                if (peerList != null) {
                    if (convertView == null) {
                        convertView = myInflater.inflate(R.layout.list_item_peer_view, null);
                        holder = new ViewHolder2((ImageView) convertView.findViewById(R.id.profile_icon), (TextView) convertView.findViewById(R.id.name)
                                , (TextView) convertView.findViewById(R.id.comment), (ImageView) convertView.findViewById(R.id.img));
                        convertView.setTag(holder);

                    } else {
                        holder = (ViewHolder2) convertView.getTag();
                    }

                    PeerEntity peer = peerList.get(position);
                    holder.name.setText(peer.getName());
                    // The user's own row shows the state image and hides the comment. Other rows
                    // show an evaluated or not-yet-evaluated label with its own colors and
                    // background.
                    if (peer.isMe()) {
                        holder.comment.setVisibility(View.INVISIBLE);
                        holder.img_state.setVisibility(View.VISIBLE);
                    } else {
                        if (peer.isEvaluated()) {
                            holder.img_state.setVisibility(View.INVISIBLE);
                            holder.comment.setVisibility(View.VISIBLE);
                            holder.comment.setText(mContext.getString(R.string._tip20));
                            holder.comment.setTextColor(getResources().getColor(R.color.colorPrimary));
                            holder.comment.setBackgroundResource(R.drawable.corner_text);

                        } else {
                            holder.img_state.setVisibility(View.INVISIBLE);
                            holder.comment.setVisibility(View.VISIBLE);
                            holder.comment.setText(mContext.getString(R.string._tip18));
                            holder.comment.setTextColor(getResources().getColor(R.color.textHint));
                            holder.comment.setBackgroundResource(R.drawable.corner_gray2);
                        }
                    }

                    // Picasso loads the icon with a placeholder while it arrives.
                    if (!TextUtils.isEmpty(peer.profile_icon)) {
                        Picasso.with(getActivity()).load(peer.profile_icon).placeholder(R.drawable.img_portfolio_1).into(holder.profile_icon);
                    } else {
                        // For a recycled row without an icon, the pending request is cancelled so
                        // an earlier load cannot land on this row, and the placeholder is set
                        // directly.
                        Picasso.with(getActivity()).cancelRequest(holder.profile_icon);
                        holder.profile_icon.setImageResource(R.drawable.img_portfolio_1);
                    }
                    // peerView's click handler reads this tag to find which peer was tapped.
                    holder.name.setTag(peer);
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Views of one peer row. Note that the constructor takes profile_icon first, then name,
     * comment and img_state, which is not the field order.
     */
    private class ViewHolder2 {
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

}
