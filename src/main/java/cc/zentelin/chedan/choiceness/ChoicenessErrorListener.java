/*
 * Handles a failed choiceness request. It stops the pull-to-refresh spinner and shows a network
 * toast when the error message starts with the unknown-host exception name. On every path it ends
 * with the owner's loadFinished set to true.
 */
package cc.zentelin.chedan.choiceness;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cc.zentelin.chedan.ui.ToastUtil;

class ChoicenessErrorListener implements Response.ErrorListener { final ChoicenessController owner;

    ChoicenessErrorListener(ChoicenessController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Log.e("精选err", volleyError.getMessage(),volleyError);

        // The spinner is stopped before the message checks, so it clears on any error.
        owner.refreshLayout.setRefreshing(false);
        if(volleyError != null && volleyError.getMessage() !=null && volleyError.getMessage().startsWith("java.net.UnknownHostException")){
            ToastUtil.show(owner.context,"网络异常，请检查连接");
        }else if(volleyError != null && volleyError.getMessage() ==null) {
            owner.loadFinished = true;
        }
         owner.loadFinished = true;
    }
}
