/*
 * Handles a failed video request. It stops the refresh spinner and shows a toast chosen by the
 * error message: unknown host, no message, or anything else. It then sets canLoadMore to true so
 * that scrolling can request again.
 */
package cc.zentelin.chedan.choiceness;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cc.zentelin.chedan.ui.ToastUtil;

class VideoErrorListener implements Response.ErrorListener { final VideoFeed parent;

    VideoErrorListener(VideoFeed owner) {
        this.parent = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("视频err", volleyError.getMessage(),volleyError);

        parent.refreshLayout.setRefreshing(false);

        // Exactly one toast is shown. The unknown-host branch asks the user to check the
        // connection, while the null-message branch and the final else ask the user to try again
        // later.
        if(volleyError != null && volleyError.getMessage() !=null && volleyError.getMessage().startsWith("java.net.UnknownHostException")){
            ToastUtil.show(parent.context,"网络异常，请检查连接");
        }else if(volleyError != null && volleyError.getMessage() ==null) {

            ToastUtil.show(parent.context,"您的网络信号较差，请稍后再试");
            parent.canLoadMore = true;
        }
        else
            ToastUtil.show(parent.context,"用户访问量太大，请稍后再试");
        parent.canLoadMore = true;
    }
}
