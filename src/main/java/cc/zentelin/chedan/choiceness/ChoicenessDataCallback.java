/*
 * Adds one more page of the choiceness feed to the controller's shared list and group map. The raw
 * reply is re-decoded and checked to look like a JSON object. It is then parsed into LastestBean
 * and merged into the owner. A parse failure is sent to the error-report endpoint instead. The
 * owner's loadFinished flag is the state this callback flips to show whether another page can be
 * asked for.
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

/**
 * owner supplies the contents list, mapChoiceness, adapter and loadFinished flag that this
 * callback writes.
 */
class ChoicenessDataCallback implements DataCallback { final ChoicenessController owner;

    ChoicenessDataCallback(ChoicenessController owner) {
        this.owner = owner;
    }



    @Override
    public void onDataReceived(String s) {
        Log.d("更多choiceness","response -> "+s);

        // A null, empty or "error" reply, or a reply with empty content and group arrays, sets
        // loadFinished to false.
        if (s == null || s.length() <= 0 || s.equals("error")||s.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
            owner.loadFinished = false;
            return;
        }
        String responseData="";
        try {
            // The string's bytes are re-read as ISO-8859-1 and decoded as UTF-8, so text that was
            // decoded with the wrong charset comes out as UTF-8. If the charset lookup fails,
            // responseData stays empty and the shape check below returns.
            responseData=new String( s.getBytes("ISO-8859-1"),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 解析前先校验数据格式
        if (responseData==null||responseData.length() <= 0 || !responseData.startsWith("{") || !responseData.endsWith("}")) {
            // Returning here leaves loadFinished as it was.
            return;
        }
        LastestBean jsonObject=null;
        try {
            jsonObject = JSON.parseObject(responseData,
                    LastestBean.class);
        }catch (Exception e){
            Map<String,String> m=new HashMap<>();
            m.put("title","精选更多 json解析错误");
            m.put("description",responseData);
            // The report's reply goes to a callback with an empty body. jsonObject stays null, so
            // the merge below is skipped for this reply.
            new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",m,m,new ChoicenessErrorReportCallback(this));
        }
        if(jsonObject!=null &&jsonObject.data!=null&&jsonObject.data.content!=null&&jsonObject.data.group!=null){
            owner.contents.addAll(jsonObject.data.content);
            // putAll overwrites any group already stored under the same key, so for a repeated key
            // the newest page wins.
            owner.mapChoiceness.putAll(jsonObject.data.group);
            owner.adapter.notifyDataSetChanged();

            // loadFinished is set again only after a page with both content and group present.
            owner.loadFinished = true;

        }
    }
}
