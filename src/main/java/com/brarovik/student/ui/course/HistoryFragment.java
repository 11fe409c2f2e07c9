/*
 * Shows a course's history in two tabs, one listing answered questions grouped by chapter and one
 * listing roll calls, with a swipe-to-refresh gesture that reloads both. Each tab button selects
 * its list and calls syncQuestionAndRollCallHistory, which starts two async requests. Each success
 * callback stores its list in a fragment field and, only if its own tab is selected, pushes the
 * list into its adapter and shows or hides the empty view. The question request's onEnd then hides
 * the progress UI and picks which scroll listener decides whether the pull-to-refresh gesture is
 * enabled: the list views' when there are rows, the root ScrollView's when the empty view is
 * shown.
 */
package com.brarovik.student.ui.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarovik.student.Course2;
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
import com.brarovik.student.ui.course.fourm.ForumDetailActivity;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
public class HistoryFragment extends Fragment {
    /**
     * Bundle keys used by newInstance to store its two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView answer_list;
    ListView rollcall_list;
    Button btn_answer;
    Button btn_rollcall;
    View v_answer;
    View v_rollcall;
    RelativeLayout ml_empty;
    ImageView empty_icon;
    TextView empty_tip;
    /**
     * Set by the roll-call success callback and null until the first response arrives; the adapter
     * is given the same list through setData.
     */
    private List<RollCallRecord> rollCallArray;
    /**
     * Set by the question success callback; the answer list's item click indexes into this field,
     * so it must stay in step with the list held by pAnswerAapter.
     */
    private List<Chapter> chapterArray;
    RollCallAapter pRollCallAapter;
    AnswerAapter pAnswerAapter;
    MaterialProgressBar progressBar;
    View mViewMask;
    Context mContext;

    // SwipeRefreshLayout
    SwipeRefreshLayout swipeRefreshLayout;
    // end SwipeRefreshLayout

    ScrollView sv;
    /**
     * Enables pull-to-refresh only while the root ScrollView is scrolled to its very top. It is
     * attached in onEnd only when the empty view is visible, and removed again when there are
     * rows.
     */
    ViewTreeObserver.OnScrollChangedListener listenerSV = new ViewTreeObserver.OnScrollChangedListener() {
        public void onScrollChanged() {
            // When both lists are VISIBLE at once, the refresh state is left unchanged.
            if (answer_list.getVisibility() == View.VISIBLE &&
                    rollcall_list.getVisibility() == View.VISIBLE){
                return;
            }
            // For example, scrollY 0 enables refreshing, and any positive offset such as 12
            // disables it.
            int scrollY = sv.getScrollY();
            if(scrollY == 0)
                swipeRefreshLayout.setEnabled(true);
            else
                swipeRefreshLayout.setEnabled(false);
        }
    };

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;


    /**
     * Puts both strings into the arguments bundle, which the framework keeps and restores with the
     * fragment, so they survive recreation.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Looks up every view before wiring listeners, because the click and scroll handlers and
        // the API callbacks all read these fields.
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        answer_list=((ListView) v.findViewById(R.id.answer_list));
        rollcall_list=((ListView) v.findViewById(R.id.rollcall_list));
        btn_answer=((Button) v.findViewById(R.id.btn_answer));
        btn_rollcall=((Button) v.findViewById(R.id.btn_rollcall));
        v_answer=v.findViewById(R.id.v_answer);
        v_rollcall=v.findViewById(R.id.v_rollcall);
        ml_empty=(RelativeLayout) v.findViewById(R.id.l_empty);
        empty_icon=(ImageView) v.findViewById(R.id.empty_icon);
        empty_tip=(TextView) v.findViewById(R.id.empty_tip);

        // The activity is kept as mContext and used by the adapters, the color lookups and
        // APICallBack.
        mContext=getActivity();

        // The answer tab starts out selected. The success callbacks test isSelected, so only the
        // question response fills the screen on the first load.
        btn_answer.setSelected(true);
        // Marks this tab selected, recolors both indicator bars so the chosen one is white, swaps
        // list visibility, and refetches both histories.
        btn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btn_answer.setSelected(true);
                btn_rollcall.setSelected(false);
                v_answer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                v_rollcall.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                answer_list.setVisibility(View.VISIBLE);
                rollcall_list.setVisibility(View.INVISIBLE);
                // Both requests run again on every tab click. The newly selected tab is filled
                // when its response arrives, not from the data already held.
                syncQuestionAndRollCallHistory();
            }
        });
        // Mirror of the answer tab handler with the roles of the two lists and bars reversed.
        btn_rollcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btn_rollcall.setSelected(true);
                btn_answer.setSelected(false);
                v_answer.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                v_rollcall.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                answer_list.setVisibility(View.INVISIBLE);
                rollcall_list.setVisibility(View.VISIBLE);
                syncQuestionAndRollCallHistory();
            }
        });
        // Set Adapter
        pRollCallAapter = new RollCallAapter( mContext, rollCallArray);
        // rollCallArray is usually still null at this point; getCount then reports 0 rows until
        // setData supplies a list.
        rollcall_list.setAdapter(pRollCallAapter);
        // add ItemClick Listener
        rollcall_list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                rollCallViewHolder tag = (rollCallViewHolder) view.getTag();
            }
        });
        // Set Adapter
        pAnswerAapter = new AnswerAapter( mContext, chapterArray);
        // As with the roll-call adapter, a null chapterArray shows zero rows until the first
        // question response.
        answer_list.setAdapter(pAnswerAapter);
        // add ItemClick Listener
        answer_list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                answerViewHolder tag = (answerViewHolder) view.getTag();
                // The clicked position maps directly to chapterArray, which works because the
                // adapter shows that same list in the same order.
                Chapter cc=chapterArray.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChapterHistoryActivity.class);
                Bundle bundle = new Bundle();
                // The whole Chapter object is passed to ChapterHistoryActivity under the key
                // "chapte_name", so Chapter must be storable as an intent extra.
                intent.putExtra("chapte_name",cc);
                startActivity(intent);
            }
        });

        progressBar = (MaterialProgressBar) v.findViewById(R.id.progress_bar);
        mViewMask = v.findViewById(R.id.viewMask);

        // SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // A pull-down reloads both histories. ShowPropressBar(true) then skips the blocking
        // progress bar because the swipe indicator is already spinning.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                syncQuestionAndRollCallHistory();
            }
        });
        // Pull-to-refresh is allowed only when the first row is at the top. For example, first
        // visible position 0 with child 0 at top 0 enables it, while position 0 with child 0 at
        // top -15 (partly scrolled) or any position above 0 disables it. An empty list also
        // disables it.
        answer_list.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if(answer_list != null && answer_list.getChildCount() > 0){
                    // Check if the first item is already reach top
                    boolean firstItemVisible = answer_list.getFirstVisiblePosition() == 0;
                    // Check if the top of the first item is visible
                    boolean topOfFirstItemVisible = answer_list.getChildAt(0).getTop() == 0;
                    // Enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        // end answer_list

        rollcall_list.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if(rollcall_list != null && rollcall_list.getChildCount() > 0){
                    // Check if the first item is already reach top
                    boolean firstItemVisible = rollcall_list.getFirstVisiblePosition() == 0;
                    // Check if the top of the first item is visible
                    boolean topOfFirstItemVisible = rollcall_list.getChildAt(0).getTop() == 0;
                    // Enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        // end rollcall_list

        try {
            // Any Throwable from the first load is caught here, so the inflated view is still
            // returned.
            syncQuestionAndRollCallHistory();
        } catch (Throwable e) {
        }

        return v;
    }

    /**
     * Forwards the uri to the host activity, and does nothing after onDetach has cleared
     * mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is checked first, so a host that does not implement the interface fails here
        // with a RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer calls into a detached activity.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows the progress UI and then fires the roll-call and question requests back to back,
     * without waiting. Only the question request overrides onEnd, so hiding the progress UI and
     * choosing the scroll handling depend on that request finishing, whatever the order in which
     * the two responses arrive.
     */
    private void syncQuestionAndRollCallHistory(){
        ShowPropressBar(true);
        RollcallAPI service = APIManager.createService(RollcallAPI.class);
        // User id, access token and course id are read from static fields at call time, so they
        // must be set before this fragment loads.
        service.getRollCallHistory(Brarovik.user_id, Brarovik.accessToken, Course2.course_id).enqueue(new APICallBack<RollCallHistory>(mContext) {
            @Override
            public void onSuccess(final RollCallHistory rollCallHistory, Response response) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                rollCallArray = rollCallHistory.getRollCallRecords();

                // The list is stored in rollCallArray even when the roll-call tab is not selected,
                // but the screen is updated only when it is; the answer list is set GONE here,
                // whereas the tab buttons use INVISIBLE.
                if ((rollCallArray != null) && (btn_rollcall.isSelected())) {
                    answer_list.setVisibility(View.GONE);
                    rollcall_list.setVisibility(View.VISIBLE);
                    pRollCallAapter.setData(rollCallArray);
                    // The adapter receives the new list before this call, so the helper sees the
                    // current rows; notifyDataSetChanged follows it.
                    ForumDetailActivity.setListViewHeightBasedOnChildren(rollcall_list);
                    pRollCallAapter.notifyDataSetChanged();

                    // A non-empty list hides the empty view; an empty one shows the roll-call
                    // empty icon and tip.
                    if (rollCallArray.size()>0)
                        ml_empty.setVisibility(View.GONE);
                    else {
                        if(btn_rollcall.isSelected()) {
                            ml_empty.setVisibility(View.VISIBLE);
                            empty_icon.setImageResource(R.drawable.img_lessonlist_empty);
                            empty_tip.setText(getString(R.string._tip68));
                            ;
                        }
                    }
                }
            }
        });

        // The second request, which builds a separate QuestionAPI service; its callback mirrors
        // the roll-call one for chapters.
        QuestionAPI questionService = APIManager.createService(QuestionAPI.class);
        questionService.listHistory(Brarovik.user_id,  Brarovik.accessToken, Course2.course_id).enqueue(new APICallBack<QuestionHistory>(mContext) {
            @Override
            public void onSuccess(final QuestionHistory questionHistory, Response response) {
                if (getActivity() == null) {
                    return;
                }
                chapterArray = questionHistory.getChapterList();
                // Chapters update the screen only while the answer tab is selected; otherwise they
                // are stored and left off screen.
                if ((chapterArray != null) && (btn_answer.isSelected())){
                    rollcall_list.setVisibility(View.GONE);
                    answer_list.setVisibility(View.VISIBLE);
                    pAnswerAapter.setData(chapterArray);
                    ForumDetailActivity.setListViewHeightBasedOnChildren(answer_list);
                    pAnswerAapter.notifyDataSetChanged();

                    // Zero chapters shows the empty view with the question-specific tip string
                    // instead of the roll-call one.
                    if (chapterArray.size()>0)
                        ml_empty.setVisibility(View.GONE);
                    else {
                        ml_empty.setVisibility(View.VISIBLE);
                        empty_icon.setImageResource(R.drawable.img_lessonlist_empty);
                        empty_tip.setText(getString(R.string._tip67));;
                    }
                }
            }
            @Override
            protected void onEnd(){
                super.onEnd();
                if (getView() == null || getActivity() == null) {
                    return;
                }
                ShowPropressBar(false);
                // With the empty view shown, the list scroll listeners are removed and the
                // ScrollView listener takes over, so a pull still works at the top of the empty
                // layout.
                if (ml_empty.getVisibility() == View.VISIBLE) {
                    answer_list.setOnScrollListener(null);
                    rollcall_list.setOnScrollListener(null);
                    sv  = (ScrollView)  getView().findViewById(R.id.root_scroll);
                    sv.getViewTreeObserver().addOnScrollChangedListener(listenerSV);
                } else {
                    // When rows exist, the same first-row-at-top checks installed in onCreateView
                    // are attached again, because the empty branch may have removed them on an
                    // earlier load.
                    answer_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                            boolean enable = false;
                            if (answer_list != null && answer_list.getChildCount() > 0) {
                                // Check if the first item is already reach top
                                boolean firstItemVisible = answer_list.getFirstVisiblePosition() == 0;
                                // Check if the top of the first item is visible
                                boolean topOfFirstItemVisible = answer_list.getChildAt(0).getTop() == 0;
                                // Enabling or disabling the refresh layout
                                enable = firstItemVisible && topOfFirstItemVisible;
                            }
                            swipeRefreshLayout.setEnabled(enable);
                        }
                    });
                    // end answer_list

                    rollcall_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                            boolean enable = false;
                            if (rollcall_list != null && rollcall_list.getChildCount() > 0) {
                                // Check if the first item is already reach top
                                boolean firstItemVisible = rollcall_list.getFirstVisiblePosition() == 0;
                                // Check if the top of the first item is visible
                                boolean topOfFirstItemVisible = rollcall_list.getChildAt(0).getTop() == 0;
                                // Enabling or disabling the refresh layout
                                enable = firstItemVisible && topOfFirstItemVisible;
                            }
                            swipeRefreshLayout.setEnabled(enable);
                        }
                    });
                    // The ScrollView listener is detached here, so it no longer overrides the list
                    // listeners' decisions.
                    sv  = (ScrollView)  getView().findViewById(R.id.root_scroll);
                    sv.getViewTreeObserver().removeOnScrollChangedListener(listenerSV);
                }

            }
        });
    }

    private void prepareToInitHistoryList(){

    }

    /**
     * Posts to the UI thread, so it can be called from network callbacks.
     */
    private void ShowPropressBar(final boolean show){
        getActivity().runOnUiThread(new Runnable(){
            public void run() {
                if( show ){
                    //check whether swipe_container is refreshing
                    if( !swipeRefreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                        mViewMask.setVisibility(View.VISIBLE);
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    mViewMask.setVisibility(View.GONE);

                    // Hiding also stops the swipe indicator, which ends a pull-triggered refresh.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // MyRollCall Custom Adapter
    public class RollCallAapter extends BaseAdapter {
        /**
         * Shows RollCallRecord rows and holds a reference to the fragment's list rather than
         * copying it.
         */
        private LayoutInflater myInflater;
        Context _Context;
        private List<RollCallRecord> mRollCallArray;

        public RollCallAapter(Context c, List<RollCallRecord> _rollCallArray) {
            myInflater = LayoutInflater.from(c);
            mRollCallArray = _rollCallArray;
        }

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged for the ListView
         * to redraw.
         */
        public void setData(List<RollCallRecord> _rollCallArray){
            mRollCallArray= _rollCallArray;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached before any data
            // exists.
            return (mRollCallArray == null)?0:mRollCallArray.size();
        }

        @Override
        public Object getItem(int position) {
            return (mRollCallArray == null)?null:mRollCallArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try{
                if (mRollCallArray != null) {
                    rollCallViewHolder holder;
                    if (convertView == null) {
                        convertView = myInflater.inflate(R.layout.list_item_rollcall, null);
                        holder = new rollCallViewHolder(
                                (TextView) convertView.findViewById(R.id.title),
                                (TextView) convertView.findViewById(R.id.time),
                                (TextView) convertView.findViewById(R.id.text_state),
                                (ImageView) convertView.findViewById(R.id.img_state)
                        );
                        convertView.setTag(holder);
                    } else {
                        holder = (rollCallViewHolder) convertView.getTag();
                    }
                    final RollCallRecord pRollCallRecord = mRollCallArray.get(position);
                    {
                        // The time field shows a prefix string followed by the record's name. The
                        // record's time value goes into the title field further down.
                        String timeData = String.format(
                                "%s%s",
                                getResources().getString(R.string._tip37),
                                pRollCallRecord.getName());
                        holder.time.setText(timeData);

                        pRollCallRecord.getType();
                        // Each of the three attendance types sets both an icon and a label. A type
                        // outside these three leaves whatever the recycled row showed before.
                        if (pRollCallRecord.getType() == RollCallRecord.Type.NONARRIVAL) {
                            holder.img_state.setImageResource(R.drawable.img_nonarrivel);;
                            holder.text_state.setText(mContext.getString(R.string._tip32));
                        } else if (pRollCallRecord.getType() == RollCallRecord.Type.PUNCTUAL) {
                            holder.img_state.setImageResource(R.drawable.img_ontime);
                            holder.text_state.setText(mContext.getString(R.string._tip33));
                        } else if (pRollCallRecord.getType() == RollCallRecord.Type.LATE){
                            holder.img_state.setImageResource(R.drawable.img_late);
                            holder.text_state.setText(mContext.getString(R.string._tip34));
                        }
                    }

                    // A null time leaves the title as it was, which on a recycled row is the
                    // previous record's title.
                    if (pRollCallRecord.time != null) {
                        holder.title.setText(pRollCallRecord.time);
                    }
                }
            }catch (Exception e){
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches a roll-call row's four child views in the row's tag so getView skips findViewById on
     * reuse.
     */
    private class rollCallViewHolder {
        TextView title;
        TextView time;
        TextView text_state;
        ImageView img_state;

        public rollCallViewHolder(TextView title, TextView time, TextView text_state, ImageView img_state) {
            this.title = title;
            this.time = time;
            this.text_state = text_state;
            this.img_state = img_state;
        }
    }

    // Answer history list adapter
    public class AnswerAapter extends BaseAdapter {
        /**
         * This chapterArray is the adapter's own field and hides the fragment field of the same
         * name; the two agree only because setData is called with the fragment's list.
         */
        private LayoutInflater myInflater;
        Context _Context;
        private List<Chapter> chapterArray;

        public AnswerAapter(Context c, List<Chapter> _chapterArray) {
            myInflater = LayoutInflater.from(c);
            chapterArray = _chapterArray;
        }

        public void setData(List<Chapter> _chapterArray){
            chapterArray= _chapterArray;
        }

        @Override
        public int getCount() {
            return (chapterArray == null)?0:chapterArray.size();
        }

        @Override
        public Object getItem(int position) {
            return (chapterArray == null)?null:chapterArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try{
                if (chapterArray != null) {
                    answerViewHolder holder;
                    if (convertView == null) { convertView = myInflater.inflate(R.layout.list_item_answer, null);
                        holder = new answerViewHolder(
                                (TextView) convertView.findViewById(R.id.name),
                                (TextView) convertView.findViewById(R.id.cnt)
                        );
                        convertView.setTag(holder);
                    } else {
                        holder = (answerViewHolder) convertView.getTag();
                    }
                    final Chapter pChapter = chapterArray.get(position);
                    holder.name.setText(pChapter.getName());
                    // The count is turned into text and a suffix string is appended; for example,
                    // a count of 5 shows as "5" followed by that suffix.
                    holder.cnt.setText(Integer.valueOf(pChapter.getQuestionCount()).toString() + getString(R.string._tip69));
                }
            }catch (Exception e){
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Holds the answer row's name and count views in the row tag, in the same way as
     * rollCallViewHolder.
     */
    private class answerViewHolder {
        TextView name;
        TextView cnt;

        public answerViewHolder(TextView name, TextView cnt) {
            this.name = name;
            this.cnt = cnt;
        }
    }
}
