/*
 * Adds one more page of the video feed to the VideoFeed's videoList and videoGroups. It uses the
 * same charset fix, shape check, LastestBean parse and error report as the choiceness feed.
 * canLoadMore is set false on an empty or error reply and true after a merged page, and the scroll
 * listener reads that flag before asking for more.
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

class VideoDataCallback implements DataCallback { final VideoFeed parent;

    VideoDataCallback(VideoFeed owner) {
        this.parent = owner;
    }

    @Override
    public void onDataReceived(String s) {
        Log.d("更多video","response -> "+s);

        if (s == null || s.length() <= 0 || s.equals("error")||s.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
            // With canLoadMore left false, the scroll listener sends no further page requests.
            parent.canLoadMore = false;
            return;
        }
        String responseData="";
        try {
            responseData=new String( s.getBytes("ISO-8859-1"),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 解析前先校验数据格式
        if (responseData==null||responseData.length() <= 0 || !responseData.startsWith("{") || !responseData.endsWith("}")) {
            // Returning here does not touch canLoadMore.
            return;
        }
        LastestBean jsonObject=null;
        try {
            jsonObject = JSON.parseObject(responseData,
                    LastestBean.class);
        }catch (Exception e){
            Map<String,String> m=new HashMap<>();
            m.put("title","视频更多json解析错误");
            m.put("description",responseData);
            new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",m,m,new VideoErrorReportCallback(this));
        }
        if(jsonObject!=null &&jsonObject.data!=null&&jsonObject.data.content!=null&&jsonObject.data.group!=null){
            parent.videoList.addAll(jsonObject.data.content);
            // For a repeated key, this page's group entry overwrites the one stored earlier.
            parent.videoGroups.putAll(jsonObject.data.group);
            parent.adapter.notifyDataSetChanged();
            parent.canLoadMore = true;
        }
    }
}
