/*
 * Volley error handler for the detail request: clears isRequesting so another request may start,
 * picks a toast from the error message, shows the load-more layout again, drops focus from the
 * reply box and collapses the loading image.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.zentelin.chedan.ui.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailErrorCallback implements Response.ErrorListener {
    final DetailActivity activity;

    DetailErrorCallback(DetailActivity activity){
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.isRequesting = false;
        // A null error fails both checks and gets the busy-server toast; a real error with a null
        // message gets the weak-signal toast; an unknown-host message shows none.
        if(error != null && error.getMessage() != null && error.getMessage().startsWith("java.net.UnknownHostException")) {

        } else if(error != null && error.getMessage() == null) {
            ToastUtil.show(activity, "您的网络信号较差，请稍后再试");
        } else {
            ToastUtil.show(activity, "用户访问量太大，请稍后再试");
        }
        activity.loadMoreLayout.setVisibility(View.VISIBLE);
        activity.replyInput.clearFocus();

        // Weight 0, height 0 and GONE together make the image take no space in its LinearLayout;
        // any running animation is cancelled and cleared as well.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.loadingImage.getLayoutParams();
        params.weight = 0;
        activity.loadingImage.setLayoutParams(params);
        activity.loadingImage.setVisibility(View.GONE);
        if (activity.loadingImage != null) {
            ViewGroup.LayoutParams lp = activity.loadingImage
                    .getLayoutParams();
            lp.height = 0;
            activity.loadingImage.setLayoutParams(lp);
            if (activity.loadingImage.getAnimation() != null) {
                activity.loadingImage.getAnimation().cancel();
                activity.loadingImage.clearAnimation();
            }
        }
    }

}
