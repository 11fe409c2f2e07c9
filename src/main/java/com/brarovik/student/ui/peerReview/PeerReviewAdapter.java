/*
 * Adapts a list of peers to a grid. Each cell shows the peer's name and photo, or a placeholder
 * image, and a tap passes that peer to the listener set through setOnItemClicker. The adapter
 * holds the list it was given, not a copy, so the grid sees later changes to that list when it
 * next redraws.
 */
package com.brarovik.student.ui.peerReview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.entity.PeerEntity;

import java.util.List;

/**
 * The peer grid of a peer evaluation in Clicker: one cell per peer, with name and photo; a tap
 * hands the peer to the listener.
 */
public class PeerReviewAdapter extends BaseAdapter {
    private final List<PeerEntity> peerList;
    private OnItemClickListener onItemClicker;

    public PeerReviewAdapter(List<PeerEntity> peerList) {
        this.peerList = peerList;
    }

    public void setOnItemClicker(OnItemClickListener onItemClicker) {
        this.onItemClicker = onItemClicker;
    }

    @Override
    public int getCount() {
        return peerList.size();
    }

    @Override
    public Object getItem(int position) {
        return peerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every branch below must overwrite the name, image and listener
        // left over from the peer shown before.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_peer_view, parent, false);
        }
        final PeerEntity peer = peerList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(peer.getName());
        if (!TextUtils.isEmpty(peer.profile_icon)) {
            Picasso.with(parent.getContext()).load(peer.profile_icon).placeholder(R.drawable.img_portfolio_1)
                    .into((ImageView) convertView.findViewById(R.id.profile_icon));
        } else {
            ImageView icon = (ImageView) convertView.findViewById(R.id.profile_icon);
            // Cancels any load still pending for this recycled image view, which would otherwise
            // put the previous peer's photo over the placeholder.
            Picasso.with(parent.getContext()).cancelRequest(icon);
            icon.setImageResource(R.drawable.img_portfolio_1);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the cell was drawn still gets
                // the tap; with none set, the tap does nothing.
                if (onItemClicker != null) onItemClicker.OnItemClick(peer);
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void OnItemClick(PeerEntity peer);
    }
}
