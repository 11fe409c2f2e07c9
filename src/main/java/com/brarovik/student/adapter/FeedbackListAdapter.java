/*
 * Shows a feedback list in a RecyclerView with three row kinds: emoji feedback, question feedback
 * (optional image, optional text and a reply state), and a loading row for each null entry in the
 * list. The constructor hooks a scroll listener onto a LinearLayoutManager; when the last visible
 * row comes within visibleThreshold of the end and no load is pending, it calls OnLoadMoreListener
 * once and sets isLoading. The caller then calls setLoaded after appending data to allow the next
 * request, or setLoadingUnavailable to stop requests for good. Taps on a question row's reply area
 * report the bound position through OnItemClickListener.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.feedback.FeedbackListEntity;

import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; a null list
     * entry maps to TYPE_LOADING.
     */
    private final int TYPE_EMOJI = 0;
    private final int TYPE_QUESTION = 1;
    private final int TYPE_LOADING = -1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FeedbackListEntity> mItems;

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside that same
     * callback.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more request is made until setLoaded is called; while true,
     * further scrolling makes no new requests.
     */
    private boolean isLoading;
    private boolean isLoadingAvailable = true;
    private boolean isNoMoreShowing = false;
    /**
     * How many rows from the end trigger a load. With 20 items and a threshold of 1, a request
     * fires once the last visible position reaches 19, since 20 <= 19 + 1.
     */
    private int visibleThreshold = 1;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public FeedbackListAdapter(Context context, List<FeedbackListEntity> items, RecyclerView recyclerView) {
        this.mItems = items;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // Only a LinearLayoutManager (or a subclass of it) gets the scroll listener; with any
        // other manager onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Counts every adapter item, including null loading entries the caller has put
                    // in the list.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Once setLoadingUnavailable has been called, no more load requests are made;
                    // the flag below only records that the end has been reached.
                    if (!isLoadingAvailable) {
                        if (!isNoMoreShowing) {
                            isNoMoreShowing = true;
                        }
                    } else {
                        // The check runs on each scroll callback, but isLoading lets only the
                        // first crossing through until setLoaded resets it.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so without a later
                            // setLoaded no further request is attempted.
                            isLoading = true;
                        }
                    }
                }
            });
        }
    }

    // Returns the type of the view in a specific position
    @Override
    public int getItemViewType(int position) {
        // The position must be inside mItems; a null entry is treated as a loading placeholder.
        FeedbackListEntity item = mItems.get(position);
        // A null chartlet id marks a question row; any non-null id marks an emoji row.
        return item == null ? TYPE_LOADING : item.getFeedbackChartletId() == null ? TYPE_QUESTION : TYPE_EMOJI;
    }

    // create new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType ==  TYPE_EMOJI) {
            // inflate emoji layout
            View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_feedback_emoji, parent, false);
            vh = new EmojiViewHolder(itemLayoutView);
        } else if (viewType == TYPE_QUESTION) {
            // inflate question layout
            View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_feedback_question, parent, false);
            vh = new QuestionViewHolder(itemLayoutView);
        } else if (viewType == TYPE_LOADING) {
            // inflate loading layout
            View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_loading_item, parent, false);
            vh = new LoadingViewHolder(itemLayoutView);
        } else {
            // Reached only if getItemViewType returns a code that none of the branches above
            // handles.
            throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
        }
        return vh;
    }

    // replace the contents of a view
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof EmojiViewHolder) {
            final FeedbackListEntity item = mItems.get(position);
            // Both arrays are indexed by the chartlet id minus one, so id "1" reads index 0; a
            // non-numeric id makes parseInt throw NumberFormatException.
            String[] emojiText = mContext.getResources().getStringArray(R.array.emoji_text_array);
            TypedArray emojiImage = mContext.getResources().obtainTypedArray(R.array.emoji_image_array);
            EmojiViewHolder emojiViewHolder = (EmojiViewHolder) viewHolder;
            emojiViewHolder.imageViewFeedbackEmoji.setImageResource(emojiImage.getResourceId(Integer.parseInt(item.getFeedbackChartletId()) - 1, -1));
            emojiViewHolder.textViewFeedbackTitle.setText(emojiText[Integer.parseInt(item.getFeedbackChartletId()) - 1]);
            emojiViewHolder.textViewFeedbackTime.setText(item.getFeedbackCreatedTime());
            // Returns the TypedArray to the system; this has to come after the last getResourceId
            // call on it.
            emojiImage.recycle();
        } else if (viewHolder instanceof QuestionViewHolder) {
            final FeedbackListEntity item = mItems.get(position);
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) viewHolder;
            questionViewHolder.textViewFeedbackTime.setText(item.getFeedbackCreatedTime());
            // if display image
            if (item.getFeedbackImgUrl() != null) {
                // Crops the image to a square sized from the target view, shows a progress
                // drawable while loading and a broken-image icon if the load fails.
                Picasso.with(mContext)
                        .load(item.getFeedbackImgUrl())
                        .transform(Utils.getSquareImageTransformation((questionViewHolder.imageViewFeedbackImage)))
                        .placeholder(R.drawable.progress_image)
                        .error(R.drawable.ic_broken_image_black)
                        .into(questionViewHolder.imageViewFeedbackImage);
                questionViewHolder.imageViewFeedbackImage.setVisibility(View.VISIBLE);
                // The 17dp gap under the image is kept only when text follows it; otherwise the
                // margin is reset to 0 for a reused row.
                if (item.getFeedbackContent() != null) {
                    ((LinearLayout.LayoutParams) questionViewHolder.imageViewFeedbackImage.getLayoutParams()).bottomMargin = Utils.dpToPx(mContext, 17);
                } else {
                    ((LinearLayout.LayoutParams) questionViewHolder.imageViewFeedbackImage.getLayoutParams()).bottomMargin = Utils.dpToPx(mContext, 0);
                }
                questionViewHolder.imageViewFeedbackImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the same URL full-screen; the listener is set again on every bind,
                        // so it always uses the current item.
                        PhotoViewActivity.showImage(mContext, item.getFeedbackImgUrl(), null);
                    }
                });
            } else {
                // Clearing and hiding the image keeps a recycled holder from showing the previous
                // row's picture.
                questionViewHolder.imageViewFeedbackImage.setImageBitmap(null);
                questionViewHolder.imageViewFeedbackImage.setVisibility(View.GONE);
            }
            // if display message
            if (item.getFeedbackContent() != null) {
                questionViewHolder.textViewFeedbackContent.setText(item.getFeedbackContent());
                questionViewHolder.textViewFeedbackContent.setVisibility(View.VISIBLE);
            } else {
                // Text is cleared as well as hidden, so a reused holder keeps no old message.
                questionViewHolder.textViewFeedbackContent.setText(null);
                questionViewHolder.textViewFeedbackContent.setVisibility(View.GONE);
            }
            // if display reply
            if (item.getFeedbackReplyId() != null) {
                questionViewHolder.linearLayoutHasResponse.setVisibility(View.VISIBLE);
                questionViewHolder.textViewNoResponse.setVisibility(View.GONE);
                // Any status other than exactly "UNCHECKED" shows the read icon; only "UNCHECKED"
                // shows the unread one.
                if (!item.getFeedbackReplyStatus().equals("UNCHECKED")) {
                    ((ImageView) questionViewHolder.linearLayoutHasResponse.findViewById(R.id.has_responded_imageView)).setImageResource(R.drawable.img_has_resonded_readed);
                } else {
                    ((ImageView) questionViewHolder.linearLayoutHasResponse.findViewById(R.id.has_responded_imageView)).setImageResource(R.drawable.img_has_resonded_unread);
                }
                // Only rows that have a reply become clickable, and they report the position
                // passed to this bind.
                questionViewHolder.frameLayoutResponse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.OnItemClick(position);
                        }
                    }
                });
            } else {
                // Removing the listener stops a reused holder that once had a reply from still
                // reporting clicks.
                questionViewHolder.frameLayoutResponse.setOnClickListener(null);
                questionViewHolder.linearLayoutHasResponse.setVisibility(View.GONE);
                questionViewHolder.textViewNoResponse.setVisibility(View.VISIBLE);
            }
        } else {
            // Every holder that is neither emoji nor question is the loading holder, created for
            // TYPE_LOADING.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Call after a new page has been appended; it re-arms the scroll trigger for the next request.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Turns loading off for good; nothing here sets it back.
     */
    public void setLoadingUnavailable() {
        // Once false, the scroll listener skips the load check on every later scroll.
        isLoadingAvailable = false;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            progressBar = (ProgressBar) itemLayoutView.findViewById(R.id.loading_progressBar);
            // Tints the spinner drawable with the primary colour using MULTIPLY, once for each
            // holder when it is created.
            progressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Caches the question row's views so onBindViewHolder can skip repeated lookups.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frameLayoutResponse;
        public TextView textViewFeedbackTime;
        public ImageView imageViewFeedbackImage;
        public TextView textViewFeedbackContent;
        public LinearLayout linearLayoutHasResponse;
        public TextView textViewNoResponse;

        public QuestionViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            frameLayoutResponse = (FrameLayout) itemLayoutView.findViewById(R.id.response_frameLayout);
            textViewFeedbackTime = (TextView) itemLayoutView.findViewById(R.id.time_textView);
            imageViewFeedbackImage = (ImageView) itemLayoutView.findViewById(R.id.image_imageView);
            textViewFeedbackContent = (TextView) itemLayoutView.findViewById(R.id.content_textView);
            linearLayoutHasResponse = (LinearLayout) itemLayoutView.findViewById(R.id.has_responded_linearLayout);
            textViewNoResponse = (TextView) itemLayoutView.findViewById(R.id.no_response_textView);
        }
    }

    /**
     * Caches the emoji row's image, title and time views.
     */
    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageViewFeedbackEmoji;
        public TextView textViewFeedbackTitle;
        public TextView textViewFeedbackTime;

        public EmojiViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imageViewFeedbackEmoji = (ImageView) itemLayoutView.findViewById(R.id.emoji_imageView);
            textViewFeedbackTitle = (TextView) itemLayoutView.findViewById(R.id.title_textView);
            textViewFeedbackTime = (TextView) itemLayoutView.findViewById(R.id.time_textView);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
