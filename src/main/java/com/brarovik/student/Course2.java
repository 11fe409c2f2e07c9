/*
 * Shows one course in an AppCompat activity with a navigation drawer. Picking a drawer entry swaps
 * a question, roll call, history, response or forum fragment into one container and highlights
 * that entry. onCreate binds views with ButterKnife, gets the analytics tracker and forwards
 * push-message launches to a bulletin or forum screen. It then runs init, which fills the drawer
 * header from UserManager, copies the course id and name into its own and Course's static fields,
 * sets up the toolbar toggle and opens the question page. mCurrentPage holds the entry on show,
 * and currentId routes activity results to the placed fragment.
 */
package com.brarovik.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.brarovik.student.entity.user.ProfileResult;
import com.brarovik.student.service.AnalyticsApplication;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.ResponseFragment;
import com.brarovik.student.ui.course.HistoryFragment;
import com.brarovik.student.ui.course.RollCallFragment;
import com.brarovik.student.ui.course.fourm.Bulletin;
import com.brarovik.student.ui.course.fourm.Forum;
import com.brarovik.student.ui.course.fourm.ForumFragment;
import com.brarovik.student.ui.course.question.QuestionFragment;

/**
 * Implements each fragment's interaction listener so those fragments can call back into this
 * activity; the shared onFragmentInteraction does nothing.
 */
public class Course2 extends AppCompatActivity implements RollCallFragment.OnFragmentInteractionListener,HistoryFragment.OnFragmentInteractionListener,
        QuestionFragment.OnFragmentInteractionListener,ResponseFragment.OnFragmentInteractionListener
        ,ForumFragment.OnFragmentInteractionListener {
    private static String BUNDLE_KEY_COURSE_ID = "course_id";
    private static String BUNDLE_KEY_COURSE_NAME = "course_name";
    private static String BUNDLE_KEY_COURSE_ENTRY_TAB = "entry_tab";
    private Tracker tracker;
    private UserManager userManager;
    private ProfileResult user;
    private ActionBarDrawerToggle mDrawerToggle;
    public static String course_id;
    public static String course_name;
    RollCallFragment mRollCallFragment=new RollCallFragment();
    HistoryFragment mHistoryFragment=new HistoryFragment();
    /**
     * Layout id of the drawer entry now shown. The starting value -1 matches no entry, so the
     * first switchFrame call always builds a fragment.
     */
    int mCurrentPage=-1;

    /**
     * Fields bound by ButterKnife must not be private, because the binder in this package assigns
     * them directly.
     */
    @BindView(R.id.imageViewQ)
    protected ImageView imageViewQ;
    @BindView(R.id.textViewQ)
    protected TextView textViewQ;
    @BindView(R.id.imageViewSi)
    protected ImageView imageViewSi;
    @BindView(R.id.textViewSi)
    protected TextView textViewSi;
    @BindView(R.id.imageViewHi)
    protected ImageView imageViewHi;
    @BindView(R.id.textViewHi)
    protected TextView textViewHi;
    @BindView(R.id.imageViewRes)
    protected ImageView imageViewRes;
    @BindView(R.id.textViewRes)
    protected TextView textViewRes;
    @BindView(R.id.imageViewBoarder)
    protected ImageView imageViewBoarder;
    @BindView(R.id.textViewBoarder)
    protected TextView textViewBoarder;
    @BindView(R.id.imageViewReturn)
    protected ImageView imageViewReturn;
    @BindView(R.id.textViewReturn)
    protected TextView textViewReturn;

    @BindView(R.id.textViewLessonName)
    protected TextView textViewLessonName;

    @BindView(R.id.user_photo_image_view)
    protected ImageView userPhotoImageView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.id_drawer_layout)
    protected DrawerLayout mDrawerLayout;
    /**
     * Id read from the last fragment placed by switchFrame; onActivityResult looks the fragment up
     * by it.
     */
    int currentId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.course2);
        // Binding must come before init, which uses the bound toolbar, drawer and entry views.
        ButterKnife.bind(this);

        setUpTracker();

        if(getIntent().getExtras() != null) {
            String gcm = getIntent().getExtras().getString("gcm");

            // Same push-message forwarding as Course: the extras go to Forum when bulletin_type is
            // "forum", otherwise to Bulletin, above this activity.
            if (gcm != null && gcm.equals("gcm")) {
                Bundle bundle = getIntent().getExtras();
                Intent intent = new Intent();

                String type = bundle.getString("bulletin_type");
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
        try
        {
            // Any exception from init is caught and dropped, so the activity stays open with
            // whatever init had set up before the failure.
            init();
        } catch(Exception e){}
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view without setting a screen name here, so it carries whatever screen
        // name the tracker already holds.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
    private void init(){
        final TextView user_name_text_view = (TextView) findViewById(R.id.user_name_text_view);
        TextView email = (TextView) findViewById(R.id.email);
        email.setText(UserManager.getInstance().getLoginAccount());


        // Reads the extras written by Course.startThisActivity. They are mirrored into Course's
        // static fields so code reading Course.course_id sees this course.
        course_id = getIntent().getExtras().getString(BUNDLE_KEY_COURSE_ID);
        course_name = getIntent().getExtras().getString(BUNDLE_KEY_COURSE_NAME);
        Course.course_id = course_id; Course.course_name = course_name;
        userManager = UserManager.getInstance();
        user = userManager.getUserProfile();

        // Picasso fills the drawer photo asynchronously. Only on success is the loaded drawable
        // replaced with a circular copy; on error the view is left as it is.
        Picasso.with(this).load(user.getProfileIcon()).into(userPhotoImageView,new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                Bitmap bm = ((BitmapDrawable) userPhotoImageView.getDrawable()).getBitmap();
                userPhotoImageView.setImageBitmap(getCircleBitmap(bm));

            }

            @Override
            public void onError() {

            }
        });
        user_name_text_view.setText(user.getFullName());
        textViewLessonName.setText(course_name);


        setSupportActionBar(toolbar);
        getSupportActionBar();
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer opens. slideOffset runs from 0 when closed to 1
                // when open, so alpha goes from 1 to 0.5, e.g. 0.75 when half open.
                toolbar.setAlpha(1-slideOffset/2);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // syncState is queued on the drawer layout rather than called at once, so the toggle icon
        // is synced when the layout runs the queued task.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // Opens the question page first; its title and highlight are then set again.
        switchFrame(R.id.lay_q);
        getSupportActionBar().setTitle(course_name);
        imageViewQ.setImageResource(R.drawable.icon_tab_1_h);
        textViewQ.setTextColor(getResources().getColor(R.color.colorPrimary));

    }
    /**
     * Click handler for each drawer entry: the clicked view's id picks the page. The drawer closes
     * even when the page is unchanged.
     */
    public void onMenuClick(View view){
        switchFrame(view.getId());
        mDrawerLayout.closeDrawers();
    }
    private void switchFrame(int id){
        // A click on the page already shown does nothing, e.g. lay_q while mCurrentPage is already
        // lay_q.
        if(mCurrentPage!=id)
        {
            try {
                // The keyboard is hidden before the page changes; a failure there is printed and
                // the switch goes on.
                hideSoftKeyboard();
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
            Fragment fragment = null;
            // All entries are greyed first, then only the chosen one gets its highlighted icon and
            // primary colour. An id matching no branch leaves every entry grey and places no
            // fragment.
            setDefaultColor();
            mCurrentPage=id;
            if( id == R.id.lay_q)
            {
                fragment = new QuestionFragment();
                imageViewQ.setImageResource(R.drawable.icon_tab_1_h);
                textViewQ.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if( id == R.id.lay_si)
            {
                fragment = new RollCallFragment();
                imageViewSi.setImageResource(R.drawable.icon_tab_2_h);
                textViewSi.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if( id == R.id.lay_hi)
            {
                fragment = new HistoryFragment();
                imageViewHi.setImageResource(R.drawable.icon_tab_3_h);
                textViewHi.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if( id == R.id.lay_res)
            {
                fragment = new ResponseFragment();
                imageViewRes.setImageResource(R.drawable.icon_tab_4_h);
                textViewRes.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else if( id == R.id.lay_board)
            {
                fragment = new ForumFragment();
                imageViewBoarder.setImageResource(R.drawable.fill_6);
                textViewBoarder.setTextColor(getResources().getColor(R.color.colorPrimary));
            }else if( id == R.id.lay_return){
                // The return entry closes the activity instead of showing a page; mCurrentPage has
                // already been set to it.
                finish();
            }
            if(fragment!=null){
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replacing the fragment in container_body removes the previous page; commit
                // schedules the change rather than applying it at once.
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                currentId=fragment.getId();
                getSupportActionBar().setTitle(course_name);

            }

        }
    }
    private void setUpTracker() {
        tracker = ((AnalyticsApplication) getApplication())
                .getDefaultTracker();

    }
    /**
     * Hides the keyboard only when some view holds focus, since its window token is needed; with
     * nothing focused it does nothing.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void setDefaultColor(){

        imageViewQ.setImageResource(R.drawable.icon_tab_1);
        textViewQ.setTextColor(getResources().getColor(R.color.textHint));
        imageViewSi.setImageResource(R.drawable.icon_tab_2);
        textViewSi.setTextColor(getResources().getColor(R.color.textHint));
        imageViewHi.setImageResource(R.drawable.icon_tab_3);
        textViewHi.setTextColor(getResources().getColor(R.color.textHint));
        imageViewRes.setImageResource(R.drawable.icon_tab_4);
        textViewRes.setTextColor(getResources().getColor(R.color.textHint));
        imageViewBoarder.setImageResource(R.drawable.icon_tab_5);
        textViewBoarder.setTextColor(getResources().getColor(R.color.textHint));



    }
    /**
     * Returns a copy of the bitmap cropped to the oval that fills its bounds, transparent outside.
     * A 200 by 100 bitmap gives a 200 by 100 ellipse; a square one gives a circle.
     */
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The output starts fully transparent, then a filled oval is drawn as the mask; its red
        // colour never shows in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // With SRC_IN, the source bitmap is kept only where the oval already has pixels, so
        // everything outside the oval stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Static form for callers outside this activity, with the same rule: it only acts when the
     * given activity has a focused view.
     */
    public static void hideSoftKeyboard(Activity activity){
        if(activity.getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(currentId);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }
}
