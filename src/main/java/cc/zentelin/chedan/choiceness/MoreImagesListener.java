/*
 * Handles a load-more response for the picture list. A non-empty body containing "status":200 is
 * accepted unless it is "error" or the exact empty-payload body. It is re-decoded from ISO-8859-1
 * bytes as UTF-8 and parsed into a LastestBean. The parsed content is appended to the controller's
 * contents and the groups are merged into its map, then the adapter is notified and finished is
 * set to true. A parse failure is sent to the error-report endpoint. A rejected body sets finished
 * to false, while a body that fails later checks leaves finished unchanged.
 */
package cc.zentelin.chedan.choiceness;

import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class MoreImagesListener implements DataCallback
{
	final PictureController owner;


	MoreImagesListener(PictureController controller)
	{
		this.owner = controller;
	}


	@Override
	public void onDataReceived(String string)
	{
		Log.d("更多picture", "response -> " + string);
		if (string != null && string.length() > 0 && !string.equals("error") && string.contains("\"status\":200") && !string.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}"))
		{
			String utf8Response = "";
			try
			{
				utf8Response = new String(string.getBytes("ISO-8859-1"), "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			if (utf8Response.length() > 0 && utf8Response.startsWith("{") && utf8Response.endsWith("}"))
			{
				LastestBean imageBean = null;
				try
				{
					imageBean = JSON.parseObject(utf8Response, LastestBean.class);
				}
				catch (Exception e)
				{
					Map<String, String> errorMap = new HashMap<String, String>();
					errorMap.put("title", "趣图更多json解析错误");
					errorMap.put("description", utf8Response);
					new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", errorMap, errorMap, new ErrorReportListener(this));
				}
				if (imageBean != null && imageBean.data != null && imageBean.data.content != null && imageBean.data.group != null)
				{
					owner.contents.addAll(imageBean.data.content);
					owner.groups.putAll(imageBean.data.group);
					owner.adapter.notifyDataSetChanged();
					owner.finished = true;
				}
			}
		}
		else
			owner.finished = false;
	}
}
