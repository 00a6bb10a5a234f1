/*
 * Volley string request for image-type content. getParams builds its form fields when the request
 * is sent, from the PictureController's current newId and oldId. A refresh asks for 20 items,
 * otherwise 9999. The group is fixed at 0, and the member id comes from MyApp.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ImagePageRequest extends StringRequest
{
	final PictureController owner;
	private final boolean refresh;


	ImagePageRequest(PictureController controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean refresh)
	{
		super(method, url, listener, errorListener);
		this.owner = controller;
		this.refresh = refresh;
	}


	@Override
	protected Map<String, String> getParams()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", MyApp.memberId);
		map.put("group_id", "0");
		map.put("type", "image");
		if (refresh)
			map.put("count", "20");
		else
			map.put("count", "9999");
		map.put("new_id", owner.newId);
		map.put("old_id", owner.oldId);
		return map;
	}
}
