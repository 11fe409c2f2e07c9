/*
 * Assigns Course2's bound view fields from the views in its layout, and clears them again when the
 * returned Unbinder is used. bind looks up each of the sixteen ids, checks that the view is
 * present and of the field's type, and stores it on the target. unbind sets the same sixteen
 * fields back to null. Course2.onCreate reaches this through ButterKnife.bind, after
 * setContentView, so all sixteen views must exist in the course2 layout at that point.
 */
package com.brarovik.student;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generic over Course2 and its subclasses, so the same binder serves any activity extending
 * Course2.
 */
public class Course2_ViewBinder<T extends Course2> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the field from the quoted description when
        // the id is not found. A layout missing any of these views therefore stops binding at that
        // point, and the later fields stay unset.
        View view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView checks that the found view belongs to the field's class, e.g. that R.id.toolbar
        // really is a Toolbar, and reports the same description if not.
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view2 = (View) finder.findRequiredView(source, R.id.id_drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) finder.castView(view2, R.id.id_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        View view3 = (View) finder.findRequiredView(source, R.id.user_photo_image_view, "field 'userPhotoImageView'");
        target.userPhotoImageView = (ImageView) finder.castView(view3, R.id.user_photo_image_view, "field 'userPhotoImageView'", ImageView.class);
        View view4 = (View) finder.findRequiredView(source, R.id.textViewLessonName, "field 'textViewLessonName'");
        target.textViewLessonName = (TextView) finder.castView(view4, R.id.textViewLessonName, "field 'textViewLessonName'", TextView.class);
        // The twelve drawer entry views are bound in pairs, icon then label, in the order Q, Si,
        // Hi, Res, Boarder, Return. This matches the entries that Course2.switchFrame highlights,
        // plus the return entry.
        View view5 = (View) finder.findRequiredView(source, R.id.imageViewQ, "field 'imageViewQ'");
        target.imageViewQ = (ImageView) finder.castView(view5, R.id.imageViewQ, "field 'imageViewQ'", ImageView.class);
        View view6 = (View) finder.findRequiredView(source, R.id.textViewQ, "field 'textViewQ'");
        target.textViewQ = (TextView) finder.castView(view6, R.id.textViewQ, "field 'textViewQ'", TextView.class);
        View view7 = (View) finder.findRequiredView(source, R.id.imageViewSi, "field 'imageViewSi'");
        target.imageViewSi = (ImageView) finder.castView(view7, R.id.imageViewSi, "field 'imageViewSi'", ImageView.class);
        View view8 = (View) finder.findRequiredView(source, R.id.textViewSi, "field 'textViewSi'");
        target.textViewSi = (TextView) finder.castView(view8, R.id.textViewSi, "field 'textViewSi'", TextView.class);
        View view9 = (View) finder.findRequiredView(source, R.id.imageViewHi, "field 'imageViewHi'");
        target.imageViewHi = (ImageView) finder.castView(view9, R.id.imageViewHi, "field 'imageViewHi'", ImageView.class);
        View view10 = (View) finder.findRequiredView(source, R.id.textViewHi, "field 'textViewHi'");
        target.textViewHi = (TextView) finder.castView(view10, R.id.textViewHi, "field 'textViewHi'", TextView.class);
        View view11 = (View) finder.findRequiredView(source, R.id.imageViewRes, "field 'imageViewRes'");
        target.imageViewRes = (ImageView) finder.castView(view11, R.id.imageViewRes, "field 'imageViewRes'", ImageView.class);
        View view12 = (View) finder.findRequiredView(source, R.id.textViewRes, "field 'textViewRes'");
        target.textViewRes = (TextView) finder.castView(view12, R.id.textViewRes, "field 'textViewRes'", TextView.class);
        View view13 = (View) finder.findRequiredView(source, R.id.imageViewBoarder, "field 'imageViewBoarder'");
        target.imageViewBoarder = (ImageView) finder.castView(view13, R.id.imageViewBoarder, "field 'imageViewBoarder'", ImageView.class);
        View view14 = (View) finder.findRequiredView(source, R.id.textViewBoarder, "field 'textViewBoarder'");
        target.textViewBoarder = (TextView) finder.castView(view14, R.id.textViewBoarder, "field 'textViewBoarder'", TextView.class);
        View view15 = (View) finder.findRequiredView(source, R.id.imageViewReturn, "field 'imageViewReturn'");
        target.imageViewReturn = (ImageView) finder.castView(view15, R.id.imageViewReturn, "field 'imageViewReturn'", ImageView.class);
        View view16 = (View) finder.findRequiredView(source, R.id.textViewReturn, "field 'textViewReturn'");
        target.textViewReturn = (TextView) finder.castView(view16, R.id.textViewReturn, "field 'textViewReturn'", TextView.class);
        // The returned Unbinder keeps the target and hands it to this binder's unbind when called.
        return new Unbinder() {
            @Override
            public void unbind() {
                Course2_ViewBinder.this.unbind(target);
            }
        };
    }

    /**
     * Sets every field that bind assigned back to null, releasing the views. After this the
     * target's view fields must not be used until the target is bound again.
     */
    public void unbind(T target) {
        target.toolbar = null;
        target.mDrawerLayout = null;
        target.userPhotoImageView = null;
        target.textViewLessonName = null;
        target.imageViewQ = null;
        target.textViewQ = null;
        target.imageViewSi = null;
        target.textViewSi = null;
        target.imageViewHi = null;
        target.textViewHi = null;
        target.imageViewRes = null;
        target.textViewRes = null;
        target.imageViewBoarder = null;
        target.textViewBoarder = null;
        target.imageViewReturn = null;
        target.textViewReturn = null;
    }
}
