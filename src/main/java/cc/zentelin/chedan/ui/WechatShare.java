/*
 * Shares a web page link to WeChat Moments through ShareSDK, with a title, text, page URL and
 * image URL. The SDK is initialised with the given context on construction. The parameters use the
 * SinaWeibo ShareParams type set to SHARE_WEBPAGE, and share results go to a ShareListener built
 * with this instance.
 */
package cc.zentelin.chedan.ui;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo.ShareParams;
import cn.sharesdk.wechat.moments.WechatMoments;

public class WechatShare {

	private Context context;
	public WechatShare(Context context){
		this.context = context;
		ShareSDK.initSDK(this.context);
	}
	
	/**
	 * 分享微信朋友圈
	 * */
	public void wechatMomentsShare(String title, String content, String url, String imgUrl) {
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setUrl(url);
		sp.setImageUrl(imgUrl);

		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(new ShareListener(this));
		wechatMoments.share(sp);
	}
}
