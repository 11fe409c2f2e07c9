/*
 * Group of answer rows, each a RelativeLayout holding a MyRadioButton2 somewhere in its tree,
 * found by the static getMyRadioButton2 search. Rows with no such button are skipped by the id
 * lookups and give an empty string from return_text. check enforces single choice unless isMulti
 * is set, and isMulti can be switched later through setChecked. The restriction number and type
 * fields are stored for callers and not read here.
 */
package com.brarovik.student.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public class MyRadioButtonGroup2 extends LinearLayout {
	/**
	 * Boxed, and assigned only by the Boolean constructor or setChecked; check and isMulti unbox
	 * it.
	 */
	private Boolean isMulti;
	public int mRestrict_num = 0;
	public String mRestrict_type = "";
	
	public MyRadioButtonGroup2(Context context) {
		super(context);
	}
	
	public MyRadioButtonGroup2(Context context, Boolean isMulti) {
		super(context);
		this.isMulti = isMulti;
	}

	public MyRadioButtonGroup2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetRNum(int a)
	{
		mRestrict_num = a;
	}
	
	public void SetRType( String a)
	{
		mRestrict_type = a;
	}
	
	public MyRadioButtonGroup2(Context context, AttributeSet attrs,int defStyle) 
	{
		this(context, attrs);
	}
	
	public int getCheckedRadioButtonId() {
		for (int i = 0; i < this.getChildCount(); i++) {
			RelativeLayout customLayout = (RelativeLayout) this.getChildAt(i);
			MyRadioButton2 button = getMyRadioButton2(customLayout);
			if(button !=null && button.isChecked()){
				return button.getId();
			}
		}
		return -1;
	}

	
	
	public void check(int id) {
		// Single choice: every other button is unchecked, which for MyRadioButton2 leaves a
		// "correct"-tagged one checked.
		if (!this.isMulti) {
			for (int i = 0; i < this.getChildCount(); i++) {
				RelativeLayout customLayout = (RelativeLayout) this.getChildAt(i);
				MyRadioButton2 button = getMyRadioButton2(customLayout);
				if(button !=null){
					if (button.getId() != id) {
						button.setChecked(false);
					} else {
						button.setChecked(true);
					}
				}
			}
		} else {
			// Multi choice: only the matching button is set, and the others keep their state.
			for (int i = 0; i < this.getChildCount(); i++) {
				RelativeLayout customLayout = (RelativeLayout) this.getChildAt(i);
				MyRadioButton2 button = getMyRadioButton2(customLayout);
				if(button !=null){
					if (button.getId() == id) {
						button.setChecked(true);
					}
				}
			}
		}
	}

	public String returnText(int id) {
		for (int i = 0; i < this.getChildCount(); i++) {
			RelativeLayout customLayout = (RelativeLayout) this.getChildAt(i);
			MyRadioButton2 button = getMyRadioButton2(customLayout);
			if(button !=null){
				if (button.getId() == id) {
					return button.getText().toString();
				}
			}
		}
		return null;
	}

	public String return_text(int i) {
		RelativeLayout customLayout = (RelativeLayout) this.getChildAt(i);
		MyRadioButton2 button = getMyRadioButton2(customLayout);		
		
		return (button !=null ? button.getText().toString() : "");
	}

	public View getTrueChildAt(int i) {
		RelativeLayout customLayout = (RelativeLayout) this.getChildAt(i);
		MyRadioButton2 mrb = getMyRadioButton2(customLayout);
		return mrb;
	}

	
	/**
	 * Sets the multi-selection mode that check reads.
	 */
	public void setChecked(boolean a) {
		isMulti = a;
	}
	 
	public boolean isMulti() {
		return isMulti;
	}
	
	/** Returns the first MyRadioButton2 found; descends only into the first nested ViewGroup met. */
	public static MyRadioButton2 getMyRadioButton2(ViewGroup vg) {
		if(vg != null) {
			for ( int i = 0; i<vg.getChildCount(); i++ ) {
				View v = vg.getChildAt(i);
				if(v != null) {
					try
					{
						// Returns whatever the first nested ViewGroup yields, even null, so a
						// button placed after such a group is never reached; a row [LinearLayout
						// without a button, MyRadioButton2] returns null.
						if( v instanceof ViewGroup) {
							return getMyRadioButton2((ViewGroup)v);
						}
						else if (v instanceof MyRadioButton2) {
							return (MyRadioButton2)v;
						}
					} catch (Exception e) {
						if(e != null ) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		return null;
	}
}
