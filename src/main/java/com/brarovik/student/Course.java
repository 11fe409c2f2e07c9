/*
 * Hosts one course in a TabActivity with five tabs: question, roll call, history, response and
 * forum. Each tab is backed by its own child activity. The course id and name from the launching
 * intent are stored in static fields that those children can read. onCreate reads the extras and
 * builds the tabs in findViews, then wires analytics, which reports the tab tag as the screen name
 * on resume and on every tab change. A push-message launch also forwards its bundle to a bulletin
 * or forum screen on top, and the refresh button rebuilds the screen by relaunching this activity.
 */
package com.brarovik.student;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.service.AnalyticsApplication;
import com.brarovik.student.ui.course.History;
import com.brarovik.student.ui.course.RollCall;
import com.brarovik.student.ui.course.fourm.Bulletin;
import com.brarovik.student.ui.course.fourm.BulletinForumList;
import com.brarovik.student.ui.course.fourm.Forum;

public class Course extends TabActivity {

    /**
     * Tab tags passed to newTabSpec. The same strings are the ids LocalActivityManager uses for
     * each tab's child activity, and the screen names sent to analytics.
     */
    public final class Tab {
        public static final String QUESTION = "Question";
        public static final String ROLL_CALL = "RollCall";
        public static final String HISTORY = "History";
        public static final String RESPONSE = "Response";
        public static final String FORUM = "Forum";
    }

    private Tracker tracker;
    /**
     * Extra keys used by startThisActivity and restart when building the launch bundle, and by
     * findViews when reading it.
     */
    private static String BUNDLE_KEY_COURSE_ID = "course_id";
    private static String BUNDLE_KEY_COURSE_NAME = "course_name";
    private static String BUNDLE_KEY_COURSE_ENTRY_TAB = "entry_tab";
    /**
     * Static and overwritten by every new instance and by Course2, so child activities read the
     * course of whichever Course or Course2 was created last.
     */
    public static String course_id;
    public static String course_name;

    TabHost tabHost;
    TextView tv1;
    ImageButton refreshbtn;
    ImageButton backbtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course);
        // findViews must run before setUpTracker, which registers a listener on the tabHost that
        // findViews assigns.
        findViews();
        setUpTracker();
        if(getIntent().getExtras() != null) {
            String gcm = getIntent().getExtras().getString("gcm");

            // Only a push-message launch carries "gcm" set to "gcm". The whole extras bundle,
            // including bulletin_type, is then passed to the detail screen, which opens above this
            // activity.
            if (gcm != null && gcm.equals("gcm")) {
                Bundle bundle = getIntent().getExtras();
                Intent intent = new Intent();

                String type = bundle.getString("bulletin_type");
                // A bulletin_type of "forum" opens Forum; any other value, or none, opens
                // Bulletin.
                if (type != null && type.equals("forum")) {
                    Log.w("wtf", bundle.toString());

                    intent.setClass(this, Forum.class);
                } else {
                    Log.w("wtf", bundle.toString() + "QQQQQQQQQQ");

                    intent.setClass(this, Bulletin.class);
                }

                intent.putExtras(bundle);
                startActivity(intent);

            }
        }

    }

    //google analytics
    @Override
    protected void onResume() {
        super.onResume();
        // Reports whichever tab is showing when the activity returns to the foreground, e.g.
        // "History" if the user left from that tab.
        tracker.setScreenName(tabHost.getCurrentTabTag());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setUpTracker() {
        tracker = ((AnalyticsApplication) getApplication())
                .getDefaultTracker();
        // Each tab switch sends a screen view named by the new tab's tag.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                tracker.setScreenName(tabId);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        });

    }


    /**
     * Reloads the course screen. It clears the answer held by the question tab's Clicker, then
     * starts a fresh Course with the current course id and name plus the tag of the tab now shown.
     * Finishing this instance removes the old copy from the back stack.
     */
    public void restart() {
        // The QUESTION tab's content is a Clicker intent, so the child activity under that id is
        // cast to Clicker.
        Clicker clicker = (Clicker) getLocalActivityManager().getActivity(Tab.QUESTION);
        clicker.clear_answer();

        Intent intent = new Intent();
        intent.setClass(Course.this, Course.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_COURSE_ID, course_id);
        bundle.putString(BUNDLE_KEY_COURSE_NAME, course_name);
        bundle.putString(BUNDLE_KEY_COURSE_ENTRY_TAB,  getLocalActivityManager().getCurrentId());
        intent.putExtras(bundle);

        startActivity(intent);
        Course.this.finish();
    
    }

    private void findViews(){
        // Expects the launching intent to carry extras; the static course fields are overwritten
        // here each time a Course is created.
        course_id = getIntent().getExtras().getString(BUNDLE_KEY_COURSE_ID);
        course_name = getIntent().getExtras().getString(BUNDLE_KEY_COURSE_NAME);
        tv1 = (TextView) findViewById(R.id.textCourse);


        tv1.setEllipsize(TextUtils.TruncateAt.END);
        tv1.setSingleLine(true);
        tv1.setText(course_name);
        tabHost = getTabHost();
        
        backbtn = (ImageButton) findViewById(R.id.imagebtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Before going back, the question tab's current answer is stored temporarily
                // through Clicker. The back press is then handed to whichever tab's activity is in
                // front.
                Clicker clicker = (Clicker) getLocalActivityManager().getActivity(Tab.QUESTION);
                clicker.temporary_store_answer();

                getLocalActivityManager().getCurrentActivity().onBackPressed();
            }
        });

    	refreshbtn = (ImageButton)findViewById(R.id.refresh_btn);
    	refreshbtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
                restart();
    		}
        });


        // Each tab repeats the same steps: inflate tab_widget, set its label, bind the tag to an
        // intent for the child activity, and add it. Tabs appear in the order added, so the
        // question tab is first.
        Intent intent = new Intent().setClass(this, Clicker.class);
        View tab = View.inflate(this, R.layout.tab_widget, null);
        TextView t = (TextView) tab.findViewById(R.id.text);
        t.setText(getResources().getString(R.string.question));

        TabHost.TabSpec spec = tabHost.newTabSpec(Tab.QUESTION).setIndicator(tab)
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, RollCall.class);

        View signTab = View.inflate(this, R.layout.tab_widget, null);

        TextView signText = (TextView) signTab.findViewById(R.id.text);
        signText.setText(R.string.sign_in);

        spec = tabHost.newTabSpec(Tab.ROLL_CALL).setIndicator(signTab)
                .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, History.class);
        View tab1 = View.inflate(this, R.layout.tab_widget, null);
        TextView t1 = (TextView) tab1.findViewById(R.id.text);
        t1.setText(getResources().getString(R.string.history));

        spec = tabHost.newTabSpec(Tab.HISTORY).setIndicator(tab1)
                .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, Response.class);
        View tab2 = View.inflate(this, R.layout.tab_widget, null);
        TextView t2 = (TextView) tab2.findViewById(R.id.text);
        t2.setText(getResources().getString(R.string.feedback));

        spec = tabHost.newTabSpec(Tab.RESPONSE).setIndicator(tab2)
                .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, BulletinForumList.class);
        View tab3 = View.inflate(this, R.layout.tab_widget, null);
        TextView t3 = (TextView) tab3.findViewById(R.id.text);
        t3.setText(getResources().getString(R.string.bulletinandforum));

        spec = tabHost.newTabSpec(Tab.FORUM).setIndicator(tab3)
                .setContent(intent);
        tabHost.addTab(spec);
        
        // Sets every tab indicator's height to 100 pixels; this runs after all five tabs are added
        // so each one is covered.
        for(int i = 0;i< tabHost.getTabWidget().getChildCount();i++){
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 100;
        }

    }
    /**
     * Opens the given course in Course2, not in this class, passing its id and name with the
     * question tab as the entry tab. The caller's activity stays below it.
     */
    public static void startThisActivity(Activity currentActivity, CourseEntity course){
        Intent intent = new Intent();
        intent.setClass(currentActivity, Course2.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_COURSE_ID, course.getId());
        bundle.putString(BUNDLE_KEY_COURSE_NAME, course.getName());
        bundle.putString(BUNDLE_KEY_COURSE_ENTRY_TAB, Course.Tab.QUESTION);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

 
}
