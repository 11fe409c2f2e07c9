/*
 * Custom view that renders one post: title, time, content, poster name and a list of attachment
 * rows. Every constructor inflates the post_body layout into itself and binds the child views.
 * init(Post) then fills them, and forum posts get a green divider and title colour.
 */
package com.brarovik.student.ui.component.post;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.R;
import com.brarovik.student.entity.forum.Attachment;
import com.brarovik.student.entity.forum.ForumPost;
import com.brarovik.student.entity.forum.Post;

/**
 * 用來顯示一則post訊息的所有內容
 *
 */


public class PostBody extends FrameLayout {

    /**
     * Bound fields are package-private so PostBody_ViewBinder can assign them directly.
     */
    @BindView(R.id.post_title)
    TextView title;
    @BindView(R.id.post_time)
    TextView time;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.post_content)
    TextView content;
    @BindView(R.id.poster_name)
    TextView poster;
    @BindView(R.id.attachment_list)
    LinearLayout attachmentListLayout;

    public PostBody(Context context) {
        super(context);
        init();
    }

    public PostBody(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostBody(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates with this as parent, attaching the layout's views to this frame before binding
        // looks them up.
        inflate(getContext(), R.layout.post_body, this);
        ButterKnife.bind(this);
        // In the layout editor two empty attachment rows are added so the preview shows the list.
        if (isInEditMode()) {
            attachmentListLayout.addView(new AttachmentView(getContext()));
            attachmentListLayout.addView(new AttachmentView(getContext()));
        }
    }

    /**
     * Must be called after construction, since it reads the views bound in init().
     */
    public void init(Post post) {
        title.setText(post.getTitle());
        time.setText(post.getTime());
        content.setText(post.getContent());
        poster.setText(post.getPosterName());

        if (post instanceof ForumPost) {
            line.setImageResource(R.drawable.line_green);
            // Opaque ARGB colour, with alpha FF.
            title.setTextColor(0xFF30C78F);
        }

        // Clears earlier rows, including the edit-mode placeholders, so reusing this view for
        // another post does not pile up attachments.
        attachmentListLayout.removeAllViews();
        for (Attachment attachment : post.getAttachmentList()) {
            AttachmentView view = new AttachmentView(getContext());
            view.init(attachment);
            attachmentListLayout.addView(view);
        }


    }
}
