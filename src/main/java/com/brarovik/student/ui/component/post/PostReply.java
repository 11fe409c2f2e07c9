/*
 * Shows one forum reply. The constructor inflates the reply row into this frame, and init fills
 * the name, time and text from a Reply. init relies on the views the constructor inflated.
 */
package com.brarovik.student.ui.component.post;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.entity.forum.Reply;

/**
 * One reply under a post: the replier's photo and name, the time and the text.
 */
public class PostReply extends FrameLayout {

    public PostReply(Context context) {
        super(context);
        inflate(context, R.layout.layout_list_forum_reply, this);
    }

    public void init(Reply reply) {
        ((TextView) findViewById(R.id.name_textView)).setText(reply.getName());
        ((TextView) findViewById(R.id.time_textView)).setText(reply.getTime());
        ((TextView) findViewById(R.id.content_textView)).setText(reply.getContent());
        // With a null or empty photo URL no load starts, and the image view keeps what the layout
        // gives it.
        if (reply.getPhotoUrl() != null && !reply.getPhotoUrl().isEmpty()) {
            Picasso.with(getContext()).load(reply.getPhotoUrl()).into((ImageView) findViewById(R.id.photo_imageView));
        }
    }
}
