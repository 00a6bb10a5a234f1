/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which is not available here; no
 * share service or platform picker is rebuilt. The setters store values only; show(ctx) hands the
 * share on to MyApp.share(contentId, ctx), which counts it on the server.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cc.zentelin.chedan.Application.MyApp;

public class OnekeyShare {

	private final String contentId;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	public OnekeyShare(String contentId) {
		this.contentId = contentId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		MyApp.share(contentId, context);
	}
}
