/*
 * Keeps a single popup, shown below the activity's app bar, that displays a question title and a
 * time. All state is static, so there is one popup for the whole process.
 * showQuestionTitlePopupView records its arguments and shows the popup only when the activity
 * window has focus; otherwise it reposts itself every second through mShowQuestionTitlePopupView
 * until it does. updateTime changes only the time text, and destroyQuestionTitlePopupWindow
 * dismisses the popup and drops the activity, so the next show inflates a new one.
 */
package com.brarovik.student.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarovik.student.R;

public class QuestionTitlePopupWindow {
    private static Activity mActivity = null;
    private static String mTitle;
    private static String mTime;

    /**
     * new Handler() binds to the Looper of the thread that first initialises this class, so
     * retries run on that thread.
     */
    private static Handler mHandler = new Handler();

    private static PopupWindow mPopupWindow = null;
    private static TextView mTitleTextView = null;
    private static TextView mTimeTextView = null;
    private static AppBarLayout mAppBarLayout = null;

    /**
     * Retry task that reads the stored fields, so it always shows the latest title and time; after
     * destroy it finds a null activity and does nothing.
     */
    public static Runnable mShowQuestionTitlePopupView = new Runnable() {
        @Override
        public void run() {
            showQuestionTitlePopupView(mActivity, mTitle, mTime);
        }
    };

    public static void initQuestionTitlePopupWindow(Activity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_question_title, null);

        mAppBarLayout = (AppBarLayout) activity.findViewById(R.id.appBarLayout);
        mTitleTextView = (TextView) view.findViewById(R.id.textView_title);
        mTimeTextView = (TextView) view.findViewById(R.id.textView_time);

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showQuestionTitlePopupView(Activity activity, String title, String time) {
        mActivity = activity;
        mTitle = title;
        mTime = time;

        try {
            if (mActivity != null) {
                if (mActivity.hasWindowFocus()) {
                    // Cancels any pending retry so a successful show is not repeated.
                    mHandler.removeCallbacks(mShowQuestionTitlePopupView);

                    if (mPopupWindow == null) {
                        initQuestionTitlePopupWindow(mActivity);
                    }

                    mTitleTextView.setText(mTitle);
                    mTimeTextView.setText(mTime);
                    mPopupWindow.update();

                    if (!mPopupWindow.isShowing()) {
                        // The popup is shown only once; later calls just refresh the texts of the
                        // open popup.
                        mPopupWindow.showAsDropDown(mAppBarLayout);
                    }
                } else {
                    // Retry once the activity window has focus
                    mHandler.postDelayed(mShowQuestionTitlePopupView, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTime(String time) {
        mTime = time;

        if (mPopupWindow != null) {
            mTimeTextView.setText(time);
            mPopupWindow.update();
        }
    }

    public static void destroyQuestionTitlePopupWindow() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        mActivity = null;
        mPopupWindow = null;
    }
}
