/*
 * Shows one course's screen: a toolbar titled with the course name from the launching intent, a
 * five-tab bar whose selection swaps one of five fragments into the container, and a group of
 * floating buttons for feedback and forum posts. onCreate binds the views, builds the tabs and
 * fragments, reads the course, prepares the button animations and then shows the first fragment; a
 * notification of type "bulletin" also jumps to the fifth tab a moment later. The feedback add
 * button toggles between an expanded state, in which the text and emoji buttons slide out, and a
 * collapsed one, tracked by FAB_Status. Emoji choices go as messages to the fourth fragment's
 * handler, and the course and several feedback views are exposed to other code through getters.
 */
package com.brarovik.student.tab;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;
import com.brarovik.student.common.Resources;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.model.NotificationModel;
import com.brarovik.student.tab.tab1.QuestionFragment;
import com.brarovik.student.tab.tab2.SignFragment;
import com.brarovik.student.tab.tab3.HistoryFragment;
import com.brarovik.student.tab.tab4.FeedbackAddActivity;
import com.brarovik.student.tab.tab4.FeedbackForumFragment;
import com.brarovik.student.tab.tab4.ForumAddActivity;
import com.brarovik.student.tab.tab5.BulletinClassInfoFragment;

public class CourseActivity extends AppCompatActivity {

    private static final String TAG = "CourseActivity";

    /**
     * Decides whether setFAB expands or collapses; expandFAB adds to the button margins and
     * hideFAB subtracts the same amounts, so this flag must stay in step with them or the margins
     * keep growing.
     */
    private boolean FAB_Status = false;                               //Flag to check for FAB status. FAB is close by default.
    Animation mShowTextFabAnimation, mHideTextFabAnimation;
    Animation mShowEmojiFabAnimation, mHideEmojiFabAnimation;
    /**
     * Both scale animations keep their end state (fillAfter), so the add button stays at 70% size
     * while expanded and returns to full size on collapse.
     */
    Animation mScaleSFabAnimation, mScaleBFabAnimation;               //Shrink/Big scale FAB Button

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.tab4_view)
    LinearLayout mTab4View;

    private QuestionFragment mFragmentOne;
    private SignFragment mFragmentTwo;
    private HistoryFragment mFragmentThree;
    private FeedbackForumFragment mFragmentFour;
    private BulletinClassInfoFragment mFragmentFive;

    @BindView(R.id.feedback_text_fab)
    FloatingActionButton mFeedbackTextFab;

    @BindView(R.id.feedback_emoji_fab)
    FloatingActionButton mFeedbackEmojiFab;

    @BindView(R.id.feedback_add_fab)
    FloatingActionButton mAddFab;

    @BindView(R.id.forum_add_fab)
    FloatingActionButton mForumAddFab;

    @BindView(R.id.fab_frameLayout)
    FrameLayout mFabFrameLayout;

    @BindView(R.id.feedback_unread_view)
    LinearLayout mFeedbackUnreadView;

    @BindView(R.id.feedback_reply_textView)
    TextView mFeedbackReplyTextView;

    @BindView(R.id.feedback_close_view)
    LinearLayout mFeedbackCloseView;

    @BindView(R.id.feedback_all_frameLayout)
    FrameLayout mFeedbackAllFrameLayout;

    @BindView(R.id.fab_main_frameLayout)
    FrameLayout mFabMainFrameLayout;

    @BindView(R.id.emoji_mainLayout)
    RelativeLayout mEmojiMainLayout;

    @BindView(R.id.emoji_cancel_imageView)
    ImageView mEmojiCancelImageView;

    @BindView(R.id.emoji_interesting_imageView)
    ImageView mEmojiInterestingImageView;

    @BindView(R.id.emoji_understand_imageView)
    ImageView mEmojiUnderstandImageView;

    @BindView(R.id.emoji_confuse_imageView)
    ImageView mEmojiConfuseImageView;

    @BindView((R.id.emoji_fast_imageView))
    ImageView mEmojiFastImageView;

    /**
     * Static so getCourseEntity works without an instance; it holds the course read by the most
     * recent onCreate and is null before any onCreate has run.
     */
    private static CourseEntity mCourseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back_w);
        // The back arrow in the toolbar closes this activity instead of navigating up.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setUpTabView();
        // The launching intent must carry a CourseEntity under the key "CourseEntity"; the next
        // line calls a method on it, so a missing extra throws here.
        mCourseEntity = (CourseEntity) getIntent().getSerializableExtra("CourseEntity");
        setTitle(mCourseEntity.getCourseName());                                 //Display the coursename

        // Scales from 1.0 to 0.7 on both axes about the button's centre (pivot 0.5 of its own
        // size) over 2000 ms; mScaleBFabAnimation runs the same path in reverse.
        mScaleSFabAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mScaleSFabAnimation.setDuration(2000);
        mScaleSFabAnimation.setFillAfter(true);
        mScaleBFabAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mScaleBFabAnimation.setDuration(2000);
        mScaleBFabAnimation.setFillAfter(true);

        mShowTextFabAnimation = AnimationUtils.loadAnimation(this, R.anim.feebback_fab_text_show);
        mHideTextFabAnimation = AnimationUtils.loadAnimation(this, R.anim.feebback_fab_text_hide);
        mShowEmojiFabAnimation = AnimationUtils.loadAnimation(this, R.anim.feebback_fab_emoji_show);
        mHideEmojiFabAnimation = AnimationUtils.loadAnimation(this, R.anim.feebback_fab_emoji_hide);


        // Only a notification of type "bulletin" changes the start tab; any other type, or a null
        // model, leaves the first tab showing.
        if (getIntent() != null && getIntent().hasExtra(Resources.NAME_NOTIFICATION)) {
            NotificationModel notificationModel = (NotificationModel) getIntent().getSerializableExtra(Resources.NAME_NOTIFICATION);

            if (notificationModel != null) {
                switch (notificationModel.getType()) {
                    case "bulletin":
                        // The posted runnable runs only after onCreate returns, so selecting the
                        // fifth tab comes after the first fragment is put in place at the end of
                        // onCreate and its replacement wins.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTabLayout.getTabAt(4).select();
                            }
                        }, 100);
                        break;
                    default:
                        break;

                }
            }
        }

        // The first tab was selected before the tab listener was registered, so no listener call
        // loaded a fragment; this call puts the first fragment in the container.
        replaceFragment(mFragmentOne);
    }

    /**
     * Creates one fragment per tab, adds five tabs with the first selected, gives each a custom
     * icon-and-title view from resource arrays, and then registers the listener that swaps
     * fragments.
     */
    private void setUpTabView() {
        mFragmentOne = QuestionFragment.newInstance();
        mFragmentTwo = SignFragment.newInstance();
        mFragmentThree = HistoryFragment.newInstance();
        mFragmentFour = FeedbackForumFragment.newInstance();
        mFragmentFive = BulletinClassInfoFragment.newInstance();
        // Passing true selects this tab now; since the listener is not yet attached, the selection
        // loads no fragment.
        mTabLayout.addTab(mTabLayout.newTab(), true);
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());

        try{
            String[] tabTitle = getResources().getStringArray(R.array.tab_title_array);
            TypedArray tabIcon = getResources().obtainTypedArray(R.array.tab_icon_array);
            // Titles and icons share the index i, so both arrays must list the tabs in the same
            // order; if the title array has more than five entries, getTabAt returns null and the
            // catch below swallows the exception, leaving the later tabs without custom views.
            for(int i=0;i<tabTitle.length;i++) {
                mTabLayout.getTabAt(i).setCustomView(R.layout.layout_tab_icon_text);

                ((ImageView) mTabLayout.getTabAt(i).getCustomView()
                        .findViewById(R.id.tab_icon)).setImageDrawable(tabIcon.getDrawable(i));

                ((TextView) mTabLayout.getTabAt(i).getCustomView()
                        .findViewById(R.id.tab_title)).setText(tabTitle[i]);
            }
            // Recycled only after the loop, since every getDrawable(i) call needs the typed array
            // open.
            tabIcon.recycle();
            // Marks the selected tab's custom view as selected, so its icon and title show the
            // selected look from the start.
            mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
        }catch( Exception e){
            e.printStackTrace();
        }

        // Only a change of tab swaps fragments; tapping the tab already shown does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Maps positions 0 to 4 to the five fragments in order; any other position is ignored.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(mFragmentOne);
                break;
            case 1:
                replaceFragment(mFragmentTwo);
                break;
            case 2:
                replaceFragment(mFragmentThree);
                break;
            case 3:
                replaceFragment(mFragmentFour);
                break;
            case 4:
                replaceFragment(mFragmentFive);
                break;
            default:
                break;
        }
    }

    /**
     * Each switch replaces the container's content without a back stack entry, so the back button
     * leaves the activity rather than returning to the previous tab.
     */
    private void replaceFragment(Fragment fragment) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    public void showTab4View() {
        mTab4View.setVisibility(View.VISIBLE);
    }

    public void hideTab4View() {
        mTab4View.setVisibility(View.GONE);
    }

    /**
     * Shrinks the add button, shows a cancel icon on a white tint, and pushes the emoji button
     * left by 1.1 times its width and the text button up by 1.1 times its height, so both sit
     * clear of the add button and become clickable. Example: a 56-pixel-wide emoji button gets
     * (int) 61.6 = 61 pixels added to its right margin.
     */
    public void expandFAB() {
        mAddFab.startAnimation(mScaleSFabAnimation);
        mAddFab.setImageResource(R.drawable.img_floatingcancel);
        ColorStateList rippleColor = ContextCompat.getColorStateList(this, android.R.color.white);
        mAddFab.setBackgroundTintList(rippleColor);


        android.widget.FrameLayout.LayoutParams emojiLayoutParams = (FrameLayout.LayoutParams) mFeedbackEmojiFab.getLayoutParams();
        emojiLayoutParams.rightMargin += (int) (mFeedbackEmojiFab.getWidth() * 1.1);
        mFeedbackEmojiFab.setLayoutParams(emojiLayoutParams);
        mFeedbackEmojiFab.startAnimation(mShowEmojiFabAnimation);
        mFeedbackEmojiFab.setClickable(true);


        android.widget.FrameLayout.LayoutParams TextLayoutParams = (FrameLayout.LayoutParams) mFeedbackTextFab.getLayoutParams();
        TextLayoutParams.bottomMargin += (int) (mFeedbackTextFab.getHeight() * 1.1);
        mFeedbackTextFab.setLayoutParams(TextLayoutParams);
        mFeedbackTextFab.startAnimation(mShowTextFabAnimation);
        mFeedbackTextFab.setClickable(true);
    }

    /**
     * Undoes expandFAB: restores the add icon and primary-colour tint and subtracts the same
     * 1.1-times offsets; the margins return to their start only if the buttons' sizes have not
     * changed in between.
     */
    public void hideFAB() {
        mAddFab.startAnimation(mScaleBFabAnimation);
        mAddFab.setImageResource(R.drawable.img_floatingadd);
        ColorStateList rippleColor = ContextCompat.getColorStateList(this, R.color.colorPrimary);
        mAddFab.setBackgroundTintList(rippleColor);

        android.widget.FrameLayout.LayoutParams emojiLayoutParams = (FrameLayout.LayoutParams) mFeedbackEmojiFab.getLayoutParams();
        emojiLayoutParams.rightMargin -= (int) (mFeedbackEmojiFab.getWidth() * 1.1);
        mFeedbackEmojiFab.setLayoutParams(emojiLayoutParams);
        mFeedbackEmojiFab.startAnimation(mHideEmojiFabAnimation);
        mFeedbackEmojiFab.setClickable(false);

        android.widget.FrameLayout.LayoutParams TextLayoutParams = (FrameLayout.LayoutParams) mFeedbackTextFab.getLayoutParams();
        TextLayoutParams.bottomMargin -= (int) (mFeedbackTextFab.getHeight() * 1.1);
        mFeedbackTextFab.setLayoutParams(TextLayoutParams);
        mFeedbackTextFab.startAnimation(mHideTextFabAnimation);
        mFeedbackTextFab.setClickable(false);
    }

    /**
     * Called by every tap on the add button, so taps alternate expand, collapse, expand and so on.
     */
    public void setFAB() {
        //When FAB is closed
        if (!FAB_Status) {
            //Change FAB status
            expandFAB();
            FAB_Status = true;

        }
        //When FAB is opened
        else {
            //Change FAB status
            hideFAB();
            FAB_Status = false;
        }
    }

    /**
     * The emoji picker replaces the whole floating button area; only one of the two is visible at
     * a time.
     */
    public void showEmojiList() {
        mFabMainFrameLayout.setVisibility(View.GONE);
        mEmojiMainLayout.setVisibility(View.VISIBLE);
    }

    public void hideEmojiList() {
        mFabMainFrameLayout.setVisibility(View.VISIBLE);
        mEmojiMainLayout.setVisibility(View.GONE);
    }


    /**
     * Dispatches taps by view id: the forum and text buttons open their add screens, the add
     * button toggles the menu, and the emoji images either send a choice or close the picker.
     */
    @OnClick({R.id.forum_add_fab, R.id.feedback_add_fab, R.id.feedback_text_fab, R.id.feedback_emoji_fab, R.id.emoji_cancel_imageView, R.id.emoji_interesting_imageView, R.id.emoji_understand_imageView, R.id.emoji_confuse_imageView, R.id.emoji_fast_imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_add_fab:
                startActivity(new Intent(this, ForumAddActivity.class));
                break;
            case R.id.feedback_add_fab:
                setFAB();
                break;
            case R.id.feedback_text_fab:
                startActivity(new Intent(this, FeedbackAddActivity.class));
                break;
            case R.id.feedback_emoji_fab:
                showEmojiList();
                break;
            case R.id.emoji_interesting_imageView: {
                // Each emoji sends message 7002 to the fourth fragment's handler with an Integer
                // code: interesting 1, confuse 2, fast 3, understand 4; the picker stays open
                // afterwards.
                Handler handler = mFragmentFour.getHandler();
                handler.sendMessage(handler.obtainMessage(7002, 1));
            }
            break;
            case R.id.emoji_understand_imageView: {
                Handler handler = mFragmentFour.getHandler();
                handler.sendMessage(handler.obtainMessage(7002, 4));
            }
            break;
            case R.id.emoji_fast_imageView: {
                Handler handler = mFragmentFour.getHandler();
                handler.sendMessage(handler.obtainMessage(7002, 3));
            }
            break;
            case R.id.emoji_confuse_imageView: {
                Handler handler = mFragmentFour.getHandler();
                handler.sendMessage(handler.obtainMessage(7002, 2));
            }
            break;
            case R.id.emoji_cancel_imageView:
                hideEmojiList();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the course read by the last onCreate, or null if none has run.
     */
    public static CourseEntity getCourseEntity() {
        return mCourseEntity;
    }

    /**
     * These getters hand the feedback banner views and the forum button to other code, which
     * shows, hides or fills them.
     */
    public LinearLayout getFeedbackUnreadView() {
        return mFeedbackUnreadView;
    }

    public TextView getFeedbackReplyTextView() {
        return mFeedbackReplyTextView;
    }

    public LinearLayout getFeedbackCloseView() {
        return mFeedbackCloseView;
    }

    public FrameLayout getFeedbackAllFrameLayout() {
        return mFeedbackAllFrameLayout;
    }


    public FloatingActionButton getForumAddFab() {
        return mForumAddFab;
    }
}
