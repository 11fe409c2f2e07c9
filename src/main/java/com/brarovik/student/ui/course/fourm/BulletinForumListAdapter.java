/*
 * Builds one scrolling list out of bulletin posts and forum posts, with two header rows: position
 * 0 is the bulletin header, and position bulletinList.size() + 1 is the forum header that holds
 * the new-post button. getCount and getPost share that layout, so the index arithmetic in both
 * must change together. getView creates header rows each time, but reuses PostItem holders for
 * post rows. Taps on a post or on the new-post button go to the optional Listener.
 */
package com.brarovik.student.ui.course.fourm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.entity.forum.BulletinForumPostList;
import com.brarovik.student.entity.forum.BulletinPost;
import com.brarovik.student.entity.forum.ForumPost;
import com.brarovik.student.entity.forum.Post;
import com.brarovik.student.ui.ViewHolder;

import java.util.List;

public class BulletinForumListAdapter extends BaseAdapter {

    private Context context;
    private Listener listener;
    /**
     * Both lists are taken from the BulletinForumPostList once, in the constructor, and are read
     * on every getView.
     */
    private final List<BulletinPost> bulletinList;
    private final List<ForumPost> forumList;

    public BulletinForumListAdapter(Context context,
                                    BulletinForumPostList bulletinForumPostList) {
        this.context = context;
        bulletinList = bulletinForumPostList.getBulletinList();
        forumList = bulletinForumPostList.getForumList();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Turns a list position into a post, or returns null for the two header positions. Bulletins
     * come first, shifted by one for the top header; forum posts follow after both headers. With 3
     * bulletins, positions 1 to 3 give bulletinList.get(0) to get(2), position 4 is the forum
     * header, and position 5 gives forumList.get(5 - 3 - 2) = forumList.get(0).
     */
    private Post getPost(int position) {
        if (position != 0 && position != bulletinList.size() + 1) {
            int tempPos = position - bulletinList.size() - 2;
            return tempPos < 0 ? bulletinList.get(position - 1)
                    : forumList.get(tempPos);
        }
        return null;
    }

    @Override
    public int getCount() {
        // The 2 counts the bulletin header and the forum header, so empty lists still show both
        // headers.
        return bulletinList.size() + forumList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows ignore convertView and build a new view each time. A recycled header view
        // can still reach a post position, so the tag check below reuses a view only when its tag
        // is a PostItem.
        if (position == 0) {
            convertView = View.inflate(context, R.layout.bulletin_header, null);
        } else if (position == bulletinList.size() + 1) {
            convertView = new ForumHeader().createView();
        } else {
            Post post = getPost(position);
            if (convertView != null && convertView.getTag() instanceof PostItem) {
                PostItem holder = (PostItem) convertView.getTag();
                holder.update(post);
            } else {
                PostItem holder = new PostItem(post);
                convertView = holder.createView();
            }
        }
        return convertView;
    }

    /**
     * Row view for one Post. init picks the teacher icon for a BulletinPost and the student icon
     * for any other post type.
     */
    class PostItem extends ViewHolder<Post> {

        private TextView title;
        private ImageView icon;


        public PostItem(Post post) {
            super(post);
        }

        @Override
        protected View inflateLayout() {
            return View.inflate(context, R.layout.post_item, null);
        }

        @Override
        protected void findViews(View itemView) {
            title = (TextView) itemView.findViewById(R.id.post_item_title);
            icon = (ImageView) itemView.findViewById(R.id.post_item_icon);
        }

        @Override
        protected void init() {
            if (dataEntity instanceof BulletinPost) {
                icon.setImageResource(R.drawable.icon_teacher);
            } else {
                icon.setImageResource(R.drawable.icon_student);
            }
            title.setText(dataEntity.getTitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the rows were
                    // built still gets the clicks.
                    if (listener != null)
                        listener.onItemClick(dataEntity);
                }
            });
        }
    }

    /**
     * Holder with no data that only wires the new-post button to the listener.
     */
    class ForumHeader extends ViewHolder {

        private View newPost;

        @Override
        protected View inflateLayout() {
            return View.inflate(context, R.layout.forum_header, null);
        }

        @Override
        protected void findViews(View itemView) {
            newPost = itemView.findViewById(R.id.create_new_post);
        }

        @Override
        protected void init() {
            newPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onNewPostClicked();
                }
            });
        }
    }

    public interface Listener {
        void onItemClick(Post post);

        void onNewPostClicked();
    }
}
