/*
 * Connects the activity's section_list ListView to a new SectionAdapter and the given click
 * listener; the static field keeps only the most recent adapter.
 */
package com.cyvotia.app572368.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app572368.R;

public final class SectionBinder 
{
	private static SectionAdapter adapter;
	
	public static final void bindSectionList(Activity activity, SectionClickListener listener)
	{
		ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);
	}
}
