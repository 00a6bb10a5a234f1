/*
 * Clears one list item's favourite flag when a data reply arrives.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.ui.DataCallback;

class FavoriteResultListener implements DataCallback
{
	final ContentListAdapter owner;
	private final int position;

	FavoriteResultListener(ContentListAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	/**
	 * The jsonString is ignored, so any reply sets "0". The item at position must be a
	 * Content_Lastest, or the cast throws.
	 */
	@Override
	public void onDataReceived(String jsonString)
	{
		((Content_Lastest) this.owner.contents.get(this.position)).is_favorite = "0";
	}
}
