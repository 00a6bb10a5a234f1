package cc.zentelin.chedan.choiceness;

import com.android.volley.Response;

class ContentResponseListener implements Response.Listener<String> {

	final PictureController owner;

	private final boolean isAppend;

	ContentResponseListener(final PictureController owner, final boolean isAppend) {
		this.owner = owner;
		this.isAppend = isAppend;
	}

	@Override
	public void onResponse(final String response) {
		this.owner.refreshLayout.setRefreshing(false);
		this.owner.onPictureResponse(response, this.isAppend);
	}

}
