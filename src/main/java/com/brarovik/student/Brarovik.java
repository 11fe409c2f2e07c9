/*
 * Shows the signed-in user's semesters as an expandable list of courses, fetched through
 * CourseAPI, with every group kept expanded. onCreate binds the views, runs a version check, and
 * wires three listeners: course clicks, group clicks and a scroll listener that allows
 * pull-to-refresh only at the top of the list. It then takes one of two paths. An intent whose
 * "gcm" extra equals "gcm" is forwarded to Course2; otherwise init runs and then the first load.
 * init must come before loadCourseData, because the request reads currentUser's id and token. A
 * successful load replaces semesterList and the adapter's items, and onEnd clears whichever
 * loading indicator the load showed.
 */
package com.brarovik.student;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brarovik.student.adapter.SemesterListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.course.CourseStatus;
import com.brarovik.student.entity.course.SemesterEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.service.AnalyticsApplication;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.service.BrarovikMarketCheckService;
import com.brarovik.student.ui.component.RightSideIndicatorExpandableListView;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import retrofit2.Response;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class Brarovik extends Activity {

    /* Bind XML UI ELement */
    @BindView(R.id.progress_bar) MaterialProgressBar progressBar;
    /**
     * Every bound field here is filled by Brarovik_ViewBinder during ButterKnife.bind in onCreate,
     * so none can be used before that call.
     */
    @BindView(R.id.setting_button) ImageButton settingButton;
    @BindView(R.id.guides_list) RightSideIndicatorExpandableListView courseList;
    @BindView(R.id.swipe_container) SwipeRefreshLayout swipeRefreshLayout;

    /* Bind Data Element */
    private LoginResult currentUser;
    /**
     * The same list is handed to the adapter through setItems, so group and child positions from
     * the list view index straight into it.
     */
    private List<SemesterEntity> semesterList;

    private Tracker tracker;

    /**
     * The three static fields are set only in init, stay null until then, and outlive this
     * activity instance because they are static.
     */
    public static String accessToken;
    public static String user_name;
    public static String user_id;

    /**
     * Created once for each activity instance and reused by every load, including swipe refreshes.
     */
    private final CourseAPI courseAPI = APIManager.createService(CourseAPI.class);
    SemesterListAdapter courseAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brarovik);
        ButterKnife.bind(this);

        BrarovikMarketCheckService service = new BrarovikMarketCheckService(this);
        // Runs a version check through BrarovikMarketCheckService set up with level(1), before any
        // list wiring.
        service.level(1).checkVersion();

        // semesterList is still null here; the adapter receives its data later through
        // setItems.
        courseAdapter = new SemesterListAdapter(this, semesterList);
        courseList.setAdapter(courseAdapter);

        courseList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
                // This reads semesterList, which holds a loaded list by the time the adapter has
                // groups to click.
                SemesterEntity semester = semesterList.get(groupPosition);
                CourseEntity courseEntity = semester.getCourses().get(childPosition);
                Course.startThisActivity(Brarovik.this, courseEntity);
                // Returning false reports the child click to ExpandableListView as not handled.
                return false;
            }
        });

        courseList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
                // Returning true consumes the header tap, so a group is never collapsed by the
                // user; together with expandGroup in loadCourseData every semester stays open.
                return true;
            }
        });

        courseList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With no child views, enable stays false and pull-to-refresh is switched off.
                boolean enable = false;
                if (courseList != null && courseList.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = courseList.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = courseList.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // This runs on every scroll callback. For example, first visible position 0 with a
                // first-row top of 0 enables refresh; scrolling down by one pixel disables it
                // again.
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true keeps the centred progress bar hidden, because SwipeRefreshLayout
                // shows its own spinner.
                loadCourseData(true);

            }
        });

        // The tracker is fetched before the branch below, so onResume can use it on both paths.
        tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        // In this branch init and loadCourseData are skipped, so currentUser and the static user
        // fields are not set by this activity.
        if(getIntent().getExtras() != null && "gcm".equals(getIntent().getExtras().getString("gcm"))){
            String check_gcm = getIntent().getExtras().getString("gcm");

            // The outer test already requires the extra to equal "gcm", so this check always
            // passes here.
            if(check_gcm != null && check_gcm.equals("gcm")){
                Bundle data = getIntent().getExtras();
                // Every incoming extra is passed on to Course2, with which_page set to "Forum"
                // added.
                data.putString("which_page", "Forum");
                Intent intent;
                intent = new Intent(Brarovik.this, Course2.class);
                intent.putExtras(data);
                startActivity(intent);
            }
        } else{
            init();
            loadCourseData(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, including each return from a course or from
        // Settings.
        tracker.setScreenName("Course List");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void init() {
        // init assumes a login result exists, because getUserId is called on it without a check.
        currentUser = UserManager.getInstance().getLoginUser();
        // the screens after this one read the signed-in user from these
        user_id = currentUser.getUserId();
        accessToken = currentUser.getAccessToken();
        user_name = UserManager.getInstance().getUserProfile().getFullName();
        // The bar starts hidden; loadCourseData(false), which runs right after init, shows it
        // again.
        progressBar.setVisibility(View.INVISIBLE);

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent setting = new Intent(Brarovik.this, Settings.class);
                startActivity(setting);
            }
        });
    }

    private void refreshListView() {

    }

    @OnClick(R.id.choose_course_btn)
    void showEnrollCourseDialog() {
        // Opens NewCourseActivity without asking for a result.
        startActivity(new Intent(this, NewCourseActivity.class));

    }

    void loadCourseData(final Boolean isDrag) {
        // isDrag false means a plain load that shows the centred bar, and true means a swipe
        // refresh. Because isDrag is a boxed Boolean, comparing it with false unboxes it, so null
        // must not be passed.
        if(isDrag == false)
        progressBar.setVisibility(View.VISIBLE);
        courseAPI.getCourseList(currentUser.getUserId(), currentUser.getAccessToken()).enqueue(new APICallBack<CourseStatus>(this) {
            @Override
            public void onSuccess(CourseStatus course, Response response) {
                List<SemesterEntity> semesters = course.getSemesterList();
                // A null semester list leaves the previous list and adapter contents in place.
                if (semesters != null) {
                    semesterList = semesters;
                    courseAdapter.setItems(semesterList);
                    courseAdapter.notifyDataSetChanged();
                    // Expands every group after each successful load. For example, 3 semesters
                    // expand groups 0, 1 and 2.
                    for (int i = 0; i < courseAdapter.getGroupCount(); i++)
                        courseList.expandGroup(i);
                }
            }

            @Override
            protected void onEnd() {
                // Mirrors the isDrag test at the start of the load, so only the centred bar that
                // load showed is hidden; the swipe spinner is stopped in both modes.
                if(isDrag == false)
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
