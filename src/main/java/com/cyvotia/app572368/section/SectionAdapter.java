/*
 * Supplies the rows of the section list from the modules in the app config: each row shows a
 * module's name and, if the module names an icon, a bitmap decoded from the app assets. The module
 * list is copied once when the adapter is built, so later config changes do not reach it.
 * SectionClickListener builds its own copy the same way and maps click positions into it, so both
 * copies must keep the same order.
 */
package com.cyvotia.app572368.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for section list. binds section images and titles.
 */
public final class SectionAdapter extends BaseAdapter
{
	/**
	 * Copy of the config's module values, in the map's iteration order; a row's position is its
	 * index here.
	 */
	private List sections;
	private Activity activity;
	private LayoutInflater inflater;
	
	public SectionAdapter(Activity activity)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
		this.sections = new ArrayList(config.getModules().values());
	}
	
	public final int getCount()
	{
		return sections.size();
	}

	public final Object getItem(int position)
	{
		return sections.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// A new row is inflated and its two child views looked up once. A recycled row gets them
		// back from its tag.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.section_entry, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.sectionName);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ConfigModule section = (ConfigModule)sections.get(position);
		viewHolder.title.setText(section.getName());
		// A recycled row keeps no icon of the section it showed before.
		viewHolder.imageView.setImageBitmap(null);
		if (section.getIcon() != null)
		{
			InputStream in = null;
			// The icon is read from the tabbar_images asset folder and decoded on the calling
			// thread every time the row is bound. If the open fails, the error is reported and the
			// row stays blank because of the reset above.
			try
			{
				in = activity.getAssets().open("tabbar_images/" + section.getIcon());
				// decodeStream returns null for data it cannot decode, which also leaves the row
				// without an icon.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				viewHolder.imageView.setImageBitmap(bitmap);
			}
			catch (IOException e)
			{
				ErrorReporter.report(e);
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						ErrorReporter.report(e);
					}
				}
			}
		}
		convertView.setTag(viewHolder);
		return convertView;
	}
}
