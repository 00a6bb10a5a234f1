/*
 * Handles the welcome-image lookup: re-decodes the response as UTF-8, and for a JSON object
 * starting with status 200 reads data.img; a non-empty URL is saved in the "data" preferences
 * under welcomeIamgeUrl and shown in adView through bitmapUtils.
 */
package cc.zentelin.chedan;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import cc.zentelin.chedan.ui.DataCallback;

 class WelcomeImageResponseCallback implements DataCallback {
     final WelcomeActivity activity;

    WelcomeImageResponseCallback(WelcomeActivity activity){
         this.activity = activity;
     }

     @Override
     public void onDataReceived(String response) {
         if(response != null && response.length() > 0){
             String imgJson = "";
             try {
                 // The body's characters are turned back into ISO-8859-1 bytes and read as UTF-8;
                 // if that fails imgJson stays empty and nothing is parsed.
                 imgJson = new String(response.getBytes("ISO-8859-1"), "utf-8");     //数据编码处理
             } catch (UnsupportedEncodingException e1) {
                 e1.printStackTrace();
             }
             if(imgJson.startsWith("{\"status\":200")){

             }
             if (imgJson.length() > 0 && imgJson.endsWith("}") && imgJson.startsWith("{\"status\":200")) {
                 try {
                     JSONObject jsonObj = new JSONObject(imgJson);
                     // A missing data object or img key throws JSONException, which is only
                     // logged, so nothing is saved or shown.
                     String imgUrl = jsonObj.getJSONObject("data").getString("img");
                     if(imgUrl != null && imgUrl.length()>0){
                         activity.prefs = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
                         activity.prefsEditor = activity.prefs.edit();
                         activity.prefsEditor.putString("welcomeIamgeUrl", imgUrl);
                         activity.prefsEditor.commit();
                         activity.bitmapUtils.display(activity.adView, imgUrl);
                     }

                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         }
     }

 }
