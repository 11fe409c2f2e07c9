package com.brarovik.student.ui.component.post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.entity.forum.Attachment;

/**
 * One attachment of a post: its file name; a tap opens the file's URL in the app that views it.
 */
public class AttachmentView extends FrameLayout {

    public AttachmentView(Context context) {
        super(context);
        // Inflates with this view as parent, so the layout's root becomes child 0, which init()
        // uses as the click target.
        inflate(context, R.layout.layout_view_attachment, this);
    }

    public void init(final Attachment attachment) {
        ((TextView) findViewById(R.id.attachment_file_name_textView)).setText(attachment.getFileName());
        // The inflated row is clickable itself, so the listener goes on it.
        getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can view the URI, startActivity throws
                // ActivityNotFoundException.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl())));
            }
        });
    }
}
