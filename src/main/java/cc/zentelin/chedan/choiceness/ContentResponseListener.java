/*
 * Stops the owner's refresh indicator, then hands a successful response string to
 * PictureController.onPictureResponse along with whether the request was a refresh.
 */
package cc.zentelin.chedan.choiceness;

import com.android.volley.Response;

class ContentResponseListener implements Response.Listener<String> {

	final PictureController owner;

	private final boolean refresh;

	ContentResponseListener(final PictureController owner, final boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(final String response) {
		this.owner.refreshLayout.setRefreshing(false);
		this.owner.onPictureResponse(response, this.refresh);
	}

}
