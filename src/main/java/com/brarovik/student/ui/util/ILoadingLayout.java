package com.brarovik.student.ui.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define the interface for a Loading Layout. This is provided so that UI can be
 * easily changed.
 *
 */
public interface ILoadingLayout {

	/**
	 * Set the drawable used in the loading layout. This is useful when you
	 * want to use a custom drawable.
	 *
	 * @param drawable
	 *            - Custom Drawable
	 */
	public abstract void setLoadingDrawable(Drawable drawable);

	/**
	 * Change the label displayed when the user should 'Pull to Refresh'.<br/>
	 * <br/>
	 * <strong>Note:</strong> This does not actually change what state the View
	 * is in. It is up to you to know when this the view is in this state.
	 *
	 * @param pullLabel
	 *            - CharSequence to display
	 */
	public abstract void setPullLabel(CharSequence pullLabel);

	/**
	 * Change the label displayed when the user is pulling and the user should
	 * 'Release to Refresh'.<br/>
	 * <br/>
	 * <strong>Note:</strong> This does not actually change what state the View
	 * is in. It is up to you to know when this the view is in this state.
	 *
	 * @param releaseLabel
	 *            - CharSequence to display
	 */
	public abstract void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Change the label displayed while refreshing.
	 * <br/>
	 * <br/>
	 * <strong>Note:</strong> This does not actually change what state the View
	 * is in. It is up to you to know when this the view is in this state.
	 *
	 * @param refreshingLabel
	 *            - CharSequence to display
	 */
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Change the label showing when the content was last updated.
     *
     * @param lastUpdatedLabel
     *            - CharSequence to display
     */
    public abstract void setLastUpdatedLabel(CharSequence lastUpdatedLabel);
    
    /**
     * Applies the typeface to the layout's text labels; like the label setters, it does not change
     * the view's state.
     */
    public abstract void setTextTypeface(final Typeface typeface);
}
