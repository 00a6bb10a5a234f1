/*
 * DataCallback that ignores its response, holding a PictureController reference that it never
 * reads.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class EmptyDataListener implements DataCallback
{
	@SuppressWarnings("unused")
	final PictureController owner;


	EmptyDataListener(PictureController controller)
	{
		this.owner = controller;
	}


	@Override
	public void onDataReceived(String responseString)
	{

	}
}
