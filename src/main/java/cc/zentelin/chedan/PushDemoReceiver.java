/*
 * Handles broadcasts carrying an integer "action" extra. For 10001 the byte payload is read as
 * comma-separated key:value pairs, and the known keys become extras of a new DetailActivity; for
 * 10002 the "clientid" string is only logged.
 */
package cc.zentelin.chedan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PushDemoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Decoded with the platform default charset.
				String content = new String(payload);
				String[] contentArray = content.split(",");
				Intent intentNotice = new Intent();
				intentNotice.setClass(context, DetailActivity.class);
				Bundle bundleNotice = new Bundle();
				bundleNotice.putString("from", "getui");
				for(int i=0;i<contentArray.length;i++){
					// A pair splits at its first ":" only, and a pair with no ":" is skipped;
					// values holding "," are cut apart.
					String[] temp = contentArray[i].split(":", 2);
					if(temp.length < 2){
						continue;
					}
					// Only four keys are copied; a "content" key also sets type "1". Example:
					// "content_id:42,groupId:7" yields content_id "42", groupId "7" and from
					// "getui".
					if(temp[0].equals("content_id")){
						bundleNotice.putString("content_id", temp[1]);
					}else if(temp[0].equals("shareImageUrl")){
						bundleNotice.putString("shareImageUrl", temp[1]);
					}else if(temp[0].equals("content")){
						bundleNotice.putString("content", temp[1]);
						bundleNotice.putString("type", "1");
					}else if(temp[0].equals("groupId")){
						bundleNotice.putString("groupId", temp[1]);
					}
				}
				intentNotice.putExtras(bundleNotice);
				// Required because the activity is started from a receiver's context rather than
				// from an Activity.
				intentNotice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentNotice);
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d("GetuiSdkDemo", "Got ClientID:" + cid);
			break;

		default:
			break;
		}
	}
}
