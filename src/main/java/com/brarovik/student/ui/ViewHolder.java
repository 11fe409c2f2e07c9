/*
 * Base holder that builds an item view once and rebinds it to new data.
 */
package com.brarovik.student.ui;

import android.view.View;

public abstract class ViewHolder<T> {
    protected View itemView;
    protected T dataEntity;

    public ViewHolder() {
        this(null);
    }

    public ViewHolder(T dataEntity){
        this.dataEntity = dataEntity;
    }

    /**
     * Steps run in order: findViews needs the inflated view, and init runs last so it can use
     * those views and dataEntity.
     */
    public View createView(){
        itemView = inflateLayout();
        findViews(itemView);
        init();
        itemView.setTag(this);
        return  itemView;
    }

    /**
     * Reuses the views found by createView, so that must run first.
     */
    public void update(T dataEntity){
        this.dataEntity = dataEntity;
        init();
    }

    protected abstract View inflateLayout();
    protected abstract void findViews(View itemView);
    protected abstract void init();

}
