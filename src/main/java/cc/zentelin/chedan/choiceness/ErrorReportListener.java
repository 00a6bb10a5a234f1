/*
 * DataCallback that discards the error-report response and keeps the MoreImagesListener that
 * created it, unused.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class ErrorReportListener implements DataCallback
{
	@SuppressWarnings("unused")
	final MoreImagesListener owner;


	ErrorReportListener(MoreImagesListener moreImagesListener)
	{
		this.owner = moreImagesListener;
	}


	@Override
	public void onDataReceived(String responseString)
	{

	}
}
