package com.cyvafen.autopartsbusiness.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks child views up by id on a list row and keeps them in a SparseArray in the row's tag, so a
 * recycled row is not searched again.
 */
public class ViewHolder
{
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id)
	{
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
