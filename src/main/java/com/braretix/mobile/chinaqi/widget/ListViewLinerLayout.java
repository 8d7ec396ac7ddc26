/*
 * Turns every adapter item into a child of a linear layout in one pass, so all rows exist together
 * and none are recycled.
 */
package com.braretix.mobile.chinaqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的列表：adapter的每一项作为一个子view依次加入
 */
public class ListViewLinerLayout extends LinearLayout {

	public ListViewLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Clearing first makes a second call replace the rows instead of adding to them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
