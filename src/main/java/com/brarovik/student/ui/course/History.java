/*
 * Shows the user's roll-call records and per-chapter question history for the current course in
 * one expandable list, with pull-to-refresh. syncQuestionAndRollCallHistory starts two independent
 * requests and turns on the refresh spinner. Each success callback stores its list in a field and
 * calls prepareToInitHistoryList, which does nothing until both lists are present. It then stops
 * the spinner and either shows the empty hint or builds a HistoryAdapter whose question taps open
 * ClickerHistory with the question's id.
 */
package com.brarovik.student.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.ClickerHistory;
import com.brarovik.student.Course;
import com.brarovik.student.R;
import com.brarovik.student.Brarovik;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.Chapter;
import com.brarovik.student.entity.question.QuestionHistory;
import com.brarovik.student.entity.rocall.RollCallHistory;
import com.brarovik.student.entity.rocall.RollCallRecord;

import java.util.List;

import retrofit2.Response;

public class History extends Activity
{

    @BindView(R.id.list) ExpandableListView list;
    @BindView(R.id.no_record) TextView emptyHintTextView;
    @BindView(R.id.pull_to_refresh) SwipeRefreshLayout refreshLayout;

    private List<RollCallRecord> rollCallArray;
    private List<Chapter> chapterArray;

    HistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        ButterKnife.bind(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                syncQuestionAndRollCallHistory();
            }
        });

        syncQuestionAndRollCallHistory();
    }

    /**
     * Called from onCreate and on each swipe; the two responses can arrive in either order, which
     * is why both callbacks pass through the same readiness check.
     */
    private void syncQuestionAndRollCallHistory()
    {
        RollcallAPI rollCallService = APIManager.createService(RollcallAPI.class);
        rollCallService.getRollCallHistory(Brarovik.user_id, Brarovik.accessToken, Course.course_id).enqueue(new APICallBack<RollCallHistory>(this)
        {
            @Override
            public void onSuccess(RollCallHistory rollCallHistory, Response response)
            {
                rollCallArray = rollCallHistory.getRollCallRecords();
                prepareToInitHistoryList();
            }
        });

        QuestionAPI questionService = APIManager.createService(QuestionAPI.class);
        questionService.listHistory(Brarovik.user_id, Brarovik.accessToken, Course.course_id).enqueue(new APICallBack<QuestionHistory>(this)
        {
            @Override
            public void onSuccess(QuestionHistory questionHistory, Response response)
            {
                chapterArray = questionHistory.getChapterList();
                prepareToInitHistoryList();
            }
        });

        // Posted rather than called directly, so the spinner is switched on from the view's
        // message queue after this method returns.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    private void prepareToInitHistoryList()
    {
        // The first response to arrive stops here; only the call made by the second one builds the
        // list.
        if (rollCallArray == null || chapterArray == null) return;

        refreshLayout.setRefreshing(false);

        // Only both lists being empty shows the hint; for example, 2 roll-call records and 0
        // chapters still build an adapter with a single group of 2 rows.
        if (rollCallArray.size() + chapterArray.size() == 0) {
            emptyHintTextView.setVisibility(View.VISIBLE);
            // The cast selects the ExpandableListAdapter overload; a bare null would be ambiguous
            // between the two setAdapter methods.
            list.setAdapter((ExpandableListAdapter) null);
        } else {
            emptyHintTextView.setVisibility(View.GONE);
            adapter = new HistoryAdapter(this, rollCallArray, chapterArray);
            adapter.setOnQuestionClickListener(new HistoryAdapter.OnQuestionClickListener() {
                @Override
                public void OnQuestionClick(String questionId) {
                    Intent intent = new Intent();
                    intent.setClass(History.this, ClickerHistory.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("clicker_id", questionId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            list.setAdapter(adapter);
            // Expands every group so all records and questions are visible without tapping the
            // headers.
            for (int i = 0; i < adapter.getGroupCount(); i++)
                list.expandGroup(i);
        }
    }
}
