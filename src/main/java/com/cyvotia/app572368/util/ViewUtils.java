/*
 * Finds an id larger than the ids of all direct children of a view.
 */
package com.cyvotia.app572368.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
	/**
	 * Returns one more than the largest child id, so children 3 and 7 give 8, and a group with no
	 * positive ids gives 1. A view that is not a group gives Integer.MAX_VALUE, and a maximum of
	 * MAX_VALUE is not incremented, which avoids overflow.
	 */
	public static int nextChildId(View view) {
		int id = Integer.MAX_VALUE;
		
		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			int count = group.getChildCount();
			int maxId = 0;
			
			for(int i = 0; i < count; i++) {
				int childId = group.getChildAt(i).getId();
				if(childId > maxId)
					maxId = childId;
			}
			
			id = maxId;
			if(id < Integer.MAX_VALUE)
				id++;
		}
		
		return id;
	}
}
