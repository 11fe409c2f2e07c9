/*
 * Shows a course's bulletins and forum posts as two tabs, each with its own ListView, sharing one
 * empty-state layout, a progress overlay and a pull-to-refresh container. The tab buttons set
 * which one is selected and then call syncData. syncData asks the forum API for only the selected
 * tab's list, for the logged-in user and Course2.course_id. Its callback drops a reply whose tab
 * is no longer selected, then stores the list in a field and in that tab's adapter. onEnd hides
 * progress and decides whether the lists or the root ScrollView control when pull-to-refresh is
 * allowed. Tapping a row opens a detail screen with the post as an extra, and the add button opens
 * the post editor. The host activity must implement OnFragmentInteractionListener, or onAttach
 * throws.
 */
package com.brarovik.student.ui.course.fourm;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.Chapter;
import com.brarovik.student.entity.forum.BulletinForumPostList;
import com.brarovik.student.entity.forum.BulletinPost;
import com.brarovik.student.entity.forum.ForumPost;
import com.brarovik.student.entity.rocall.RollCallRecord;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

public class ForumFragment extends Fragment {
    /**
     * Set by each forum-tab response: true when the response's forum_reply equals "YES". After a
     * forum sync it decides whether the add button is shown. Being static, it is shared by every
     * instance and readable from other classes without a fragment reference.
     */
    public static Boolean forum_reply=false;
    private OnFragmentInteractionListener mListener;
    /**
     * Tags the launch of the new-post screen so onActivityResult can tell that result apart and
     * resync.
     */
    private final int REQUEST_CODE_FOR_CREATE_NEW_POST=200;

    Context mContext;

    MaterialProgressBar progressBar;
    ListView bulletin_list;
    ListView forum_list;
    RelativeLayout ml_empty;

    Button btn_bulletin;
    Button btn_forum;
    View v_answer;
    View v_rollcall;
    ImageButton add;
    ScrollView root_scroll;
    TextView empty_tip;
    /**
     * Avatar URL of the forum post last tapped, written just before ForumDetailActivity is
     * started; static so the detail screen can read it. Starts as an empty string.
     */
    public static String profile_pic="";

    ScrollView sv;
    View mViewMask;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set in onSuccess to the same list handed to pBulletinAapter, so the row click handler can
     * index it by row position. It stays null until the first successful bulletin sync.
     */
    List<BulletinPost> mBulletinList;
    /**
     * Forum counterpart of mBulletinList, kept in step with pForumAapter's list for the forum row
     * click handler.
     */
    private List<ForumPost> mForumList;
    private List<RollCallRecord> rollCallArray;
    private List<Chapter> chapterArray;
    BulletinForumPostList mBulletinForumPostList;

    BulletinAapter pBulletinAapter;
    ForumAapter pForumAapter;
    private String mParam1;
    private String mParam2;

    public ForumFragment() {
    }

    /**
     * Binds views, wires listeners, creates both adapters and runs one syncData. The bulletin
     * button is marked selected before that call, and syncData reads btn_bulletin.isSelected() to
     * choose the endpoint, so the first load fetches bulletins.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_forrum, container, false);

        bulletin_list=(ListView) rootView.findViewById(R.id.bulletin_list);
        forum_list=(ListView) rootView.findViewById(R.id.forum_list);

        btn_bulletin=(Button)rootView.findViewById(R.id.btn_bulletin);
        btn_forum=(Button)rootView.findViewById(R.id.btn_forum);
        v_answer=rootView.findViewById(R.id.v_answer);
        v_rollcall=rootView.findViewById(R.id.v_rollcall);
        root_scroll=(ScrollView)rootView.findViewById(R.id.root_scroll);
        add=(ImageButton)rootView.findViewById(R.id.add);

        ml_empty=(RelativeLayout)rootView.findViewById(R.id.l_empty);
        empty_tip=(TextView)rootView.findViewById(R.id.empty_tip);

        progressBar=(MaterialProgressBar)rootView.findViewById(R.id.progress_bar);
        mViewMask=rootView.findViewById(R.id.viewMask);

        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
        // A pull gesture reloads whichever tab is selected. The spinner it starts is stopped by
        // ShowPropressBar(false) from onEnd.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                syncData();
            }
        });
        // Assigned before the click handlers and adapters that use it are created.
        mContext = getActivity();
        btn_bulletin.setSelected(true);
        // Selection is updated before syncData so the request goes to the bulletin endpoint. The
        // two indicator views swap colours, and add is hidden because posting happens from the
        // forum tab only.
        btn_bulletin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_bulletin.setSelected(true);
                btn_forum.setSelected(false);
                v_answer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                v_rollcall.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                bulletin_list.setVisibility(v.VISIBLE);
                forum_list.setVisibility(v.INVISIBLE);
                empty_tip.setText(getString(R.string._tip85));
                syncData();
                add.setVisibility(v.INVISIBLE);
            }
        });

        // Forum tab: add is shown at once, but when the forum response arrives onSuccess sets it
        // again from forum_reply, so it may be hidden then.
        btn_forum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_forum.setSelected(true);
                btn_bulletin.setSelected(false);
                v_answer.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                v_rollcall.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                bulletin_list.setVisibility(v.INVISIBLE);
                forum_list.setVisibility(v.VISIBLE);
                empty_tip.setText(getString(R.string._tip52));
                syncData();
                add.setVisibility(v.VISIBLE);
            }
        });

        // Started through the host activity with REQUEST_CODE_FOR_CREATE_NEW_POST, so the result
        // arrives with that code.
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivityForResult(
                        new Intent(mContext, PostForum2.class),
                        REQUEST_CODE_FOR_CREATE_NEW_POST);
            }
        });

        pForumAapter=new ForumAapter(mContext);
        forum_list.setAdapter(pForumAapter);
        // Position indexes mForumList directly. This works because onSuccess gives the adapter and
        // mForumList the same list, so row positions match.
        forum_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,  long id) {
                ForumPost fp=mForumList.get(position);
                profile_pic=fp.profile_pic;
                Intent intent = new Intent();
                intent.setClass(getActivity(), ForumDetailActivity.class);
                Bundle bundle = new Bundle();
                // The post is passed whole as an extra; for putExtra to accept it, ForumPost has
                // to be Serializable or Parcelable.
                intent.putExtra("ForumPost", fp);
                startActivity(intent);
            }
        });


        pBulletinAapter=new BulletinAapter(mContext);
        bulletin_list.setAdapter(pBulletinAapter);
        // Same pattern as the forum list: the row position indexes mBulletinList, and the tapped
        // post goes to Bulletin2Activity as an extra.
        bulletin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,  long id) {
                BulletinPost cc=mBulletinList.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), Bulletin2Activity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("BulletinPost", cc);
                startActivity(intent);
            }
        });


        syncData();

        return rootView;
    }

    /**
     * Stores the two strings as fragment arguments, which survive recreation; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static ForumFragment newInstance(String param1, String param2) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Only the new-post request code is acted on. resultCode and data are not read, so a cancelled
     * editor also triggers a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case (REQUEST_CODE_FOR_CREATE_NEW_POST):
            {
                syncData();
                break;
            }
        }
    }

    /**
     * Passes the uri to the host while attached. After onDetach clears mListener, this does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time with a
        // message naming that context.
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
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Shows the overlay, reads the logged-in user, chooses the endpoint from the tab selected now
     * and enqueues the call. Both endpoints yield a BulletinForumPostList, so one callback serves
     * both tabs.
     */
    private void syncData(){
        ShowPropressBar(true);

        RollcallAPI api = APIManager.createService(RollcallAPI.class);
        LoginResult currentUser= UserManager.getInstance().getLoginUser();

        ForumAPI api3 = APIManager.createService(ForumAPI.class);
        // Captured at request time so the callback can spot a stale reply. For example, the user
        // opens the bulletin tab, then taps forum before the reply arrives. The bulletin reply
        // comes with requestedBulletin true while isSelected() is false, so it is dropped, and the
        // forum request's reply is the one shown.
        final boolean requestedBulletin = btn_bulletin.isSelected();
        (requestedBulletin ? api3.listBulletins(currentUser.getUserId(), currentUser.getAccessToken(), Course2.course_id)
                : api3.list(currentUser.getUserId(), currentUser.getAccessToken(), Course2.course_id)).enqueue(new APICallBack<BulletinForumPostList>(mContext){
            @Override
            public void onSuccess(BulletinForumPostList BulletinForumPostList, Response response) {
                // Only the selected tab's list is asked for (getBulletinList or getForumList),
                // stored and shown. The other tab's list is left as it was until the next sync
                // with that tab selected.
                if(requestedBulletin != btn_bulletin.isSelected()){
                    return;
                }
                // Chooses the branch by the tab selected when the reply arrives; the guard above
                // makes this the tab that was requested. The other list is set to GONE, while the
                // tab handlers use INVISIBLE.
                if(btn_bulletin.isSelected()){
                    forum_list.setVisibility(View.GONE);
                    bulletin_list.setVisibility(View.VISIBLE);
                    ml_empty.setVisibility(View.GONE);
                    mBulletinList=BulletinForumPostList.getBulletinList();
                    pBulletinAapter.setData(BulletinForumPostList.getBulletinList());
                    pBulletinAapter.notifyDataSetChanged();

                    // The empty-state layout, first hidden above, is shown again only for an empty
                    // list. onEnd reads this visibility to pick the scroll strategy.
                    if(mBulletinList.size()>0){
                        ml_empty.setVisibility(View.INVISIBLE);
                    }else{
                        ml_empty.setVisibility(View.VISIBLE);
                    }

                }else{
                    bulletin_list.setVisibility(View.GONE);
                    forum_list.setVisibility(View.VISIBLE);
                    ml_empty.setVisibility(View.GONE);
                    mForumList=BulletinForumPostList.getForumList();
                    pForumAapter.setData(BulletinForumPostList.getForumList());
                    pForumAapter.notifyDataSetChanged();

                    // Only the exact string "YES" turns on forum_reply; any other value turns it
                    // off.
                    if(BulletinForumPostList.forum_reply.equals("YES"))
                        forum_reply=true;
                    else
                        forum_reply=false;

                    if(mForumList.size()>0){
                        ml_empty.setVisibility(View.INVISIBLE);
                    }else{
                        ml_empty.setVisibility(View.VISIBLE);
                    }

                    // Overrides the VISIBLE set by the forum tab handler, so posting is offered
                    // only when the server allows replies.
                    if(forum_reply) {
                        add.setVisibility(View.VISIBLE);
                    }else {
                        add.setVisibility(View.GONE);
                    }

                }
            }
            // Returns early if the fragment has lost its view or activity, for example when the
            // user left before the reply. Otherwise it hides progress and sets how refresh is
            // gated. With the empty layout showing, the list listeners are removed and the root
            // ScrollView decides. Otherwise each list decides, and the ScrollView listener is
            // removed.
            @Override
            protected void onEnd() {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                ShowPropressBar(false);

                if (ml_empty.getVisibility() == View.VISIBLE) {
                    bulletin_list.setOnScrollListener(null);
                    forum_list.setOnScrollListener(null);
                    sv = (ScrollView) getView().findViewById(R.id.root_scroll);
                    sv.getViewTreeObserver().addOnScrollChangedListener(listenerSV);
                } else {
                    bulletin_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            // With no rows laid out there is no top edge to test, so refresh stays
                            // off until rows appear.
                            if (bulletin_list == null || bulletin_list.getChildCount() <= 0) {
                                swipeRefreshLayout.setEnabled(false);

                                return;
                            }
                            // Refresh is allowed only when the adapter's first item is the first
                            // visible row and its top edge sits at zero, meaning the list is fully
                            // at the top. For example, first visible position 0 with top -12 gives
                            // false, so a downward drag scrolls the list back instead of
                            // refreshing.
                            boolean firstItemVisible = bulletin_list.getFirstVisiblePosition() == 0;
                            bulletin_list.getFirstVisiblePosition();
                            boolean topOfFirstItemVisible = bulletin_list.getChildAt(0).getTop() == 0;
                            boolean enable = firstItemVisible && topOfFirstItemVisible;
                            swipeRefreshLayout.setEnabled(enable);


                        }
                    });
                    forum_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            // Same top-of-list test as the bulletin listener, applied to the forum
                            // list.
                            if (forum_list == null || forum_list.getChildCount() <= 0) {
                                swipeRefreshLayout.setEnabled(false);

                                return;
                            }
                            boolean firstItemVisible = forum_list.getFirstVisiblePosition() == 0;
                            forum_list.getFirstVisiblePosition();
                            boolean topOfFirstItemVisible = forum_list.getChildAt(0).getTop() == 0;
                            boolean enable = firstItemVisible && topOfFirstItemVisible;
                            swipeRefreshLayout.setEnabled(enable);

                        }
                    });
                    sv = (ScrollView) getView().findViewById(R.id.root_scroll);
                    // Removed so the ScrollView listener does not override the list-based gating
                    // while rows are shown.
                    sv.getViewTreeObserver().removeOnScrollChangedListener(listenerSV);
                }
            }
        });
    }
    /**
     * Used only while the empty layout is visible. It enables refresh when the root scroll view is
     * at scrollY 0 and disables it otherwise; for example, a scrollY of 40 disables it. Its body
     * is skipped only when both lists are VISIBLE at once. The tab handlers and onSuccess always
     * leave one list not visible.
     */
    ViewTreeObserver.OnScrollChangedListener listenerSV = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if(forum_list.getVisibility()==View.VISIBLE&&bulletin_list.getVisibility()==View.VISIBLE){
            }else{
                int scrollY = sv.getScrollY();
                if (scrollY == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        }
    };

    private void prepareToInitHistoryList(){
    }
    /**
     * Posted to the UI thread of the host activity. When showing, it raises the bar and mask only
     * if the swipe spinner is not already running, so a pull-to-refresh does not show two
     * indicators. When hiding, it clears both and stops the swipe spinner.
     */
    private void ShowPropressBar(final boolean show){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(show){
                    if(!swipeRefreshLayout.isRefreshing()){
                        progressBar.setVisibility(View.VISIBLE);
                        mViewMask.setVisibility(View.VISIBLE);
                    }
                }else{
                    progressBar.setVisibility(View.GONE);
                    mViewMask.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Caches a bulletin row's subviews in the row's tag so recycled rows skip findViewById. The
     * constructor maps text1 to text5 onto name, time, title, content and readmore in that order.
     */
    private class BulletinViewHolder{
        ImageView img1;
        TextView name;
        TextView time;
        TextView title;
        TextView content;
        TextView readmore;
        LinearLayout lay_bottom;
        public BulletinViewHolder(ImageView img1,TextView text1,TextView text2,TextView text3,TextView text4,TextView text5,LinearLayout lay_bottom) {
            this.img1=img1;
            name=text1;
            time=text2;
            title=text3;
            content=text4;
            readmore=text5;
            this.lay_bottom=lay_bottom;
        }
    }

    /**
     * Adapter over the list reference given to setData. It does not copy the list, and the caller
     * must call notifyDataSetChanged afterwards. A null list counts as zero rows.
     */
    public class BulletinAapter extends BaseAdapter {
        List<BulletinPost> bulletinList;
        Context _Context;
        private LayoutInflater myInflater;

        public BulletinAapter(Context c){
            myInflater = LayoutInflater.from(c);
        }
        public void setData(List<BulletinPost> _bulletinList){
            bulletinList=_bulletinList;
        }
        public int getCount() {
            return bulletinList==null? 0: bulletinList.size();
        }
        public Object getItem(int position)
        {
            return bulletinList==null? null: bulletinList.get(position);
        }

        /**
         * The id is just the position, so ids change whenever the list changes.
         */
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates list_item_forum only when no recycled row is offered and keeps the holder in
         * its tag. The cast on reuse holds because bulletin_list recycles only rows made here,
         * even though the forum adapter inflates the same layout. Exceptions are printed, and
         * convertView is returned as it stands.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            BulletinViewHolder holder;
            try{
                if(bulletinList!=null){
                    if (convertView == null) {
                        convertView = myInflater.inflate(
                                R.layout.list_item_forum, null);
                        holder=new BulletinViewHolder((ImageView)convertView.findViewById(R.id.img1),
                                (TextView)convertView.findViewById(R.id.text1),
                                (TextView)convertView.findViewById(R.id.text2),
                                (TextView)convertView.findViewById(R.id.text3),
                                (TextView)convertView.findViewById(R.id.text4),
                                (TextView)convertView.findViewById(R.id.text5),
                                (LinearLayout)convertView.findViewById(R.id.lay_bottom));
                        convertView.setTag(holder);
                    } else {
                        holder = (BulletinViewHolder) convertView.getTag();
                    }

                    BulletinPost pBulletinPost=bulletinList.get(position);
                    holder.name.setText(pBulletinPost.getPosterName());
                    holder.time.setText(pBulletinPost.getTime());
                    holder.title.setText(pBulletinPost.getTitle());

                    // A post with null content shows the _tip39 text instead.
                    if(pBulletinPost.getContent()==null)
                        holder.content.setText(getString(R.string._tip39));
                    else
                        holder.content.setText(pBulletinPost.getContent());

                    // Bulletin rows hide the bottom bar that forum rows show.
                    holder.lay_bottom.setVisibility(View.GONE);
                    holder.readmore.setText(getString(R.string._tip38));

                    // When there is no picture, a pending Picasso load into this recycled
                    // ImageView is cancelled first. Otherwise an older load for a previous row
                    // could finish later and replace the default image.
                    if(pBulletinPost.profile_pic!=null){
                        Picasso.with(getActivity())
                                .load(pBulletinPost.profile_pic)
                                .placeholder(R.drawable.img_portfolio_1)
                                .into(holder.img1);
                    }else{
                        Picasso.with(getActivity()).cancelRequest(holder.img1);
                        holder.img1.setImageResource(R.drawable.img_portfolio_1);
                    }
                }
            }catch(Exception ex){
                if(ex!=null)
                    ex.printStackTrace();
            }
            return convertView;
        }

    }


    /**
     * Forum row holder: the same subviews as the bulletin holder, plus response_state bound to
     * text6.
     */
    private class ForumViewHolder{
        ImageView img1;
        TextView name;
        TextView time;
        TextView title;
        TextView content;
        TextView readmore;
        TextView response_state;
        LinearLayout lay_bottom;
        public ForumViewHolder(ImageView img1,TextView text1,TextView text2,TextView text3,TextView text4,TextView text5,TextView text6,LinearLayout lay_bottom) {
            this.img1=img1;
            name=text1;
            time=text2;
            title=text3;
            content=text4;
            readmore=text5;
            response_state=text6;
            this.lay_bottom=lay_bottom;
        }
    }

    /**
     * Same contract as BulletinAapter: it holds the list reference from setData without copying
     * it, and a null list counts as zero rows.
     */
    public class ForumAapter extends BaseAdapter {
        private List<ForumPost> forumList;
        Context _Context;
        private LayoutInflater myInflater;

        public ForumAapter(Context c){
            myInflater = LayoutInflater.from(c);
            forumList=null;
        }
        public void setData(List<ForumPost> _forumList){
            forumList=_forumList;
        }
        public int getCount() {
            return forumList==null? 0: forumList.size();
        }
        public Object getItem(int position)
        {
            return forumList==null? null: forumList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Same row flow as the bulletin adapter, and the cast on reuse holds because forum_list
         * recycles only its own rows. Forum rows also show the bottom bar and a reply-count line.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ForumViewHolder holder;
            try{
                if(forumList!=null){
                    if (convertView == null) {
                        convertView = myInflater.inflate(
                                R.layout.list_item_forum, null);
                        holder=new ForumViewHolder((ImageView)convertView.findViewById(R.id.img1),
                                (TextView)convertView.findViewById(R.id.text1),
                                (TextView)convertView.findViewById(R.id.text2),
                                (TextView)convertView.findViewById(R.id.text3),
                                (TextView)convertView.findViewById(R.id.text4),
                                (TextView)convertView.findViewById(R.id.text5),
                                (TextView)convertView.findViewById(R.id.text6),
                                (LinearLayout)convertView.findViewById(R.id.lay_bottom));
                        convertView.setTag(holder);
                    } else {
                        holder = (ForumViewHolder) convertView.getTag();
                    }
                    ForumPost pForumPost=forumList.get(position);
                    holder.name.setText(pForumPost.getPosterName());
                    holder.time.setText(pForumPost.getTime());
                    holder.title.setText(pForumPost.getTitle());

                    if(pForumPost.getContent()==null)
                        holder.content.setText(getString(R.string._tip39));
                    else
                        holder.content.setText(pForumPost.getContent());

                    holder.lay_bottom.setVisibility(View.VISIBLE);
                    holder.readmore.setText(getString(R.string._tip38));
                    if(pForumPost.profile_pic!=null){
                        Picasso.with(getActivity())
                                .load(pForumPost.profile_pic)
                                .placeholder(R.drawable.img_portfolio_1)
                                .into(holder.img1);
                        holder.img1.setTag(pForumPost.profile_pic);
                    }else{
                        Picasso.with(getActivity()).cancelRequest(holder.img1);
                        holder.img1.setImageResource(R.drawable.img_portfolio_1);
                    }
                    // A non-null count is printed ahead of the _tip47 text; for example, a count
                    // of 3 shows "3" followed by that text. A null count shows _tip48 instead.
                    if(pForumPost.count!=null)
                        holder.response_state.setText(pForumPost.count+getString(R.string._tip47));
                    else
                        holder.response_state.setText(getString(R.string._tip48));
                }
            }catch(Exception ex){
                if(ex!=null)
                    ex.printStackTrace();
            }
            return convertView;
        }
    }

}
