/*
 * Answer button that sits inside a RelativeLayout row and restyles that row rather than only
 * itself. setChecked first resets the row to the corner1 background and grey text, then applies
 * the checked or unchecked look, and ends with the read-only override. The row's textView1 child
 * is recolored along with the button's own text. MyRadioButtonGroup2.check drives it through
 * setChecked when an option is picked.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovik.student.R;

public class MyRadioButton2 extends Button {

	private boolean checked = false;
	/**
	 * Set through setReadOnly; when true, setChecked ends by forcing the corner5 background and
	 * grey text over whatever state it just applied.
	 */
	boolean isReadOnly = false;

	public MyRadioButton2(Context context) {
		super(context);
		this.setTextSize((float) 14.4);
		setBackgroundColor(0x00000000);
		setTextColor(getResources().getColor(R.color.textButtonGrey));
	}
	
	/**
	 * XML constructor; it skips the text size, transparent background and grey text that the other
	 * constructor sets.
	 */
	public MyRadioButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void setChecked(boolean c) {
		// Null while the button has no parent; the cast assumes any parent is a RelativeLayout.
		RelativeLayout ParentLay = (RelativeLayout) this.getParent();

		if (ParentLay != null) {

			if (ParentLay != null) {

				ParentLay.setBackgroundResource(R.drawable.corner1);
			}
			this.setTextColor(getResources().getColor(R.color.textButtonGrey));
			((TextView) ParentLay.findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.textButtonGrey));
			
		}
		
		if (c) {
			checked = true;
			if (getTag() != null && getTag().equals("correct")) {
				if (ParentLay != null) ParentLay.setSelected(true);
				if (ParentLay != null) {
					ParentLay.setBackgroundResource(R.drawable.corner2);
				}
			} else {
				if (ParentLay != null) {
					ParentLay.setBackgroundResource(R.drawable.corner2);
				}
				this.setTextColor(getResources().getColor(R.color.white));
				if (ParentLay != null) ((TextView) ParentLay.findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.white));
			}

		} else{
			if (getTag() != null && getTag().equals("correct"))
				;
			else {
				checked = false;
				if (ParentLay != null) {

					ParentLay.setBackgroundResource(R.drawable.corner1);
				}
				this.setTextColor(getResources().getColor(R.color.textButtonGrey));
				if (ParentLay != null) ((TextView) ParentLay.findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.textButtonGrey));	
				}
		}
			
			try {
				   if(isReadOnly) 
				   {
					   
					   this.setTextColor(getResources().getColor(R.color.textButtonGrey));
						((TextView) ParentLay.findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.textButtonGrey));	
						ParentLay.setBackgroundResource(R.drawable.corner5);
					  
				   }
				
			} catch (Exception e) {
				if(e!=null){
					e.printStackTrace();
				}
			}

	}

	public boolean isChecked() {
		return checked;
	}

	public void setReadOnly(boolean _IsreadOnly) {
		isReadOnly = _IsreadOnly;
	}
	
}
