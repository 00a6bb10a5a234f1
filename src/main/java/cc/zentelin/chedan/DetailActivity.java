/*
 * Shows one post's detail screen and its comment thread in a single ListView whose rows all live
 * in the shared `details` list that ContentListAdapter2 renders. onCreate wires the views and
 * calls loadDetail. populateContent then appends the post's content rows and one end-of-content
 * row, and calls loadReplies to fetch the first page of replies. appendReplies turns the returned
 * replies into rows. onClick handles favoriting, sharing and commenting: a new comment is spliced
 * into `details` at once, sent to the server, and reported to whichever screen `fromSource` names.
 * The lifecycle methods pass pause and resume to the adapter's WebView and switch between day and
 * night colours.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.ContentReplyBean;
import cc.zentelin.chedan.Bean.Content_content_Detail;
import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.Bean.DetailBean;
import cc.zentelin.chedan.Bean.Replys;
import cc.zentelin.chedan.View.CircleImageView;
import cc.zentelin.chedan.View.ResizeLayout;
import cc.zentelin.chedan.adapter.ContentListAdapter2;
import cc.zentelin.chedan.ui.AnimationUtil;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.ui.WelcomeImageDialog;
import cc.zentelin.chedan.util.CommonUtils;
import cc.zentelin.chedan.util.ReplyListUrl;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every toolbar and input button registered in onCreate, so onClick
 * tells them apart by view id.
 */
public class DetailActivity extends Activity implements View.OnClickListener {
	private Animation rotateAnimation;
	InputMethodManager inputManager;
	/**
	 * Fields tagged with ViewInject stay null until ViewUtils.inject(this) runs in onCreate, so
	 * nothing may touch them before that call.
	 */
	@ViewInject(R.id.detail_list)
	ListView listView;
	private static final String REPLIES_URL = MyApp.serverUrl + "content/replys?";
	private static final String REPLY_URL = MyApp.serverUrl + "content/reply?";
	@ViewInject(R.id.detail_loadmore_container) LinearLayout loadMoreLayout;
	@ViewInject(R.id.title) TextView titleView;
	@ViewInject(R.id.subtitle) TextView subtitleView;
	@ViewInject(R.id.share) private ImageView shareButton;
	@ViewInject(R.id.comment) private ImageView commentButton;
	@ViewInject(R.id.favorite_loading) ImageView favoriteLoading;
	@ViewInject(R.id.favorite_icon) ImageView favoriteIcon;
	@ViewInject(R.id.favorite) private FrameLayout favoriteButton;
	@ViewInject(R.id.back) private ImageView backButton;
	@ViewInject(R.id.input_layout) LinearLayout inputLayout;
	@ViewInject(R.id.reply_layout) LinearLayout replyBarLayout;
	CircleImageView avatarView;
	@ViewInject(R.id.detail_send_comment) Button sendButton;
	@ViewInject(R.id.detail_edit_comment) EditText replyInput;
	@ViewInject(R.id.detail_rootview) private ResizeLayout rootLayout;
	private static final String FAVORITE_URL = MyApp.serverUrl + "/content/favorite?";
	private static final String FAVORITE_CANCEL_URL = MyApp.serverUrl + "/content/favoritecancel?";
	private LinearLayout headerLayout;
	/**
	 * Number of rows between the end-of-content row and the first reply slot used by the
	 * comment-splicing arithmetic in onClick; nothing in this class reassigns it, so the
	 * headerOffset > 0 branches are the ones taken.
	 */
	int headerOffset = 3;
	ImageView loadingImage;
	DetailBean detailBean;
	String contentId = "";
	boolean isFavorite;
	String groupImageUrl = "";
	String contentText = "";
	String fromSource = "";
	SharedPreferences userPrefs;
	List<Content_universal_Detail> details;
	DisplayImageOptions imageOptions;
	View headerView;
	LoginShareTip tipManager;
	private WelcomeImageDialog popupManager;
	ContentReplyBean replyBean;
	private Handler handler;
	private WebView webView;
	private String shareImageUrl = "";
	/**
	 * Captions for sharing a text post; share picks one at random for the title and, separately,
	 * one for the comment, so the two can differ.
	 */
	private String[] shareTexts = new String[] { "发现一个超级搞笑的段子，未成年慎入", "发现一个超级搞笑的段子，内裤都笑湿了",
			"好搞笑，小孩子不要看哦！" };
	private String subtitle = "";
	private String title = "";

	ContentListAdapter2 adapter = null;
	boolean hasLoaded = false;
	/**
	 * Tells the send button whether the typed text answers an existing reply (at selectedPosition,
	 * an index into details) rather than the post; onClick resets it to false after a send.
	 */
	boolean isSubReply = false;
	int selectedPosition = 0;
	private boolean needJumpToReply = false;
	/**
	 * Reply paging cursor sent as last_reply_id; "0" asks for the first page.
	 */
	String lastReplyId = "0";
	long lastClickTime = 0;
	/**
	 * Blocks a second load-more request while one started from the load-more row is pending.
	 */
	boolean isRequesting = false;
	boolean isRestarted = false;
	DetailHandler messageHandler = new DetailHandler(this);

	/**
	 * Asks for 20 replies after lastReplyId in "timeandsub" order; the response is handled by
	 * ContentReplyListener, not here.
	 */
	final void loadReplies() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("content_id", contentId);
		params.put("reply_count", "20");
		params.put("reply_order", "timeandsub");
		params.put("last_reply_id", lastReplyId);
		new ErrorReportRequest(REPLIES_URL, params, params, new ContentReplyListener(this));
	}

	/**
	 * shareType comes from onClick: 1 for text posts, 2 to 4 for image, article and video posts,
	 * which share the same branch. Returns quietly until the detail has loaded.
	 */
	private void share(int shareType) {
		if (detailBean == null) {
			return;
		}
		
		// The base link ends in "cd_pf=" so that each platform can append its own tag: "weibo" in
		// the text, "qzone" for the title and site links, "weixin" for the main URL.
		String shareUrl = detailBean.data.content.share_url
				+ "?cd_mid=" + MyApp.memberId + "&cd_ts=" + CommonUtils.getCurrentTime() + "&cd_pf=";
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare(contentId);
		switch (shareType) {
		case 1:
			// Random index in 0 to 2: for example Math.random() = 0.57 gives 57, and 57 % 3 = 0.
			oks.setTitle(shareTexts[(int) (Math.random() * 100) % 3]);
			if (detailBean != null && detailBean.data != null
					&& detailBean.data.group != null && detailBean.data.group.image != null 
					&& detailBean.data.group.image.length() > 0) {
				oks.setImageUrl(detailBean.data.group.image);
			}
			oks.setComment(shareTexts[(int) (Math.random() * 100) % 3]);
			if (contentText == null) {
				contentText = "";
			}
			// Caps the quoted text at 20 characters plus "..." (a 25-character post becomes its
			// first 20 characters and "..."). The field itself is overwritten, so later shares
			// reuse the shortened text, which then yields the same result.
			if (contentText.length() >= 20) {
				contentText = contentText.substring(0, 20) + "...";
			}
			oks.setText(contentText + " " + shareUrl + "weibo" + " (分享自@示例应用) ");
			break;
		case 2:
		case 3:
		case 4:
			oks.setTitle(detailBean.data.content.title);
			if (shareImageUrl != null && shareImageUrl.length() > 0) {
				oks.setImageUrl(shareImageUrl);
			}
			oks.setComment(detailBean.data.content.title);
			oks.setText(detailBean.data.content.title + " " + shareUrl + "weibo" + " (分享自@示例应用) ");
			break;
		}
		oks.setTitleUrl(shareUrl + "qzone");
		oks.setUrl(shareUrl + "weixin");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl + "qzone");
		oks.show(this);
	}

	/**
	 * 开始加载动画
	 */
	private void startLoadingAnimation(View image) {
		// Spins the view around its own centre, one turn per second, repeated 3000 times.
		// setAnimation only attaches it to the view; populateContent cancels and clears it once
		// content rows exist.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,  
                Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(3000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		image.setAnimation(rotateAnimation);
	}

	/**
	 * Does nothing unless both the member id and content id are non-null. The built URL goes out
	 * as a POST whose result reaches DetailResponseCallback, or DetailErrorCallback on failure.
	 * The load-more row also calls this.
	 */
	private void loadDetail(String contentId) {
		if (MyApp.memberId != null && contentId != null) {
			String url = ReplyListUrl.getUrl(MyApp.memberId, contentId, "99999", "");
			MyApp.getRequestQueue(this).add(
					new DetailRequest(this, Request.Method.POST, url, 
							new DetailResponseCallback(this), 
							new DetailErrorCallback(this), contentId));
		}
	}

	/**
	 * Each "+" in the text is replaced by "[add]" before sending, so "a+b+c" goes out as
	 * "a[add]b[add]c". The loop ends because the replacement contains no "+". replyTo is "0" for a
	 * top-level comment, and position is forwarded to ReplySubmitCallback.
	 */
	private void sendReply(String content, final String replyTo, final int position) {
		while (content.contains("+")) {
			int position_ = content.indexOf("+");
			String temp = content.substring(0, position_);
			String temp1 = content.substring(position_ + 1, content.length());
			content = temp + "[add]" + temp1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("content_id", contentId);
		params.put("reply_to", replyTo); 
		params.put("reply_content", content);
		new ErrorReportRequest(REPLY_URL, params, params, new ReplySubmitCallback(this, replyTo, position));
	}

	@SuppressLint("NewApi")
	void populateContent(List<Content_content_Detail> items) {
		ArrayList<CharSequence> imageUrls = new ArrayList<CharSequence>();
		if (detailBean.data.content.type.equals("video")) {
			Content_universal_Detail video = new Content_universal_Detail();
			video.type = "video";
			video.share_url = detailBean.data.content.share_url;
			video.shareImageUrl = shareImageUrl;
			video.isContentEnd = false;
			details.add(video);
		} else {
			for (int i = 0; i < items.size(); i++) {
				Content_universal_Detail content = new Content_universal_Detail();
				content.share_url = detailBean.data.content.share_url;
				content.data = items.get(i).data;
				content.type = items.get(i).type;
				if (content.type.equals("image")) {
					imageUrls.add(items.get(i).data);
				}
				content.width = items.get(i).width;
				content.height = items.get(i).height;
				content.first_frame = items.get(i).first_frame;
				content.size = items.get(i).size;
				details.add(content);
			}
		}
		Content_universal_Detail end = new Content_universal_Detail();
		end.isContentEnd = true;
		end.clickstate = detailBean.data.content.is_vote;
		end.is_favorite = detailBean.data.content.is_favorite;
		end.groupName = detailBean.data.group.name;
		end.description = detailBean.data.group.description;
		end.goodCount = detailBean.data.content.vote1;
		end.replyCount = detailBean.data.content.reply_count;
		end.shareCount = detailBean.data.content.share_count;
		end.type_wholeDetail = detailBean.data.content.type;
		end.groupImage = detailBean.data.group.image;
		end.groupId = detailBean.data.group.id;
		end.from = fromSource;
		end.content_id = contentId;
		end.mDetailBean = "";
		end.share_url = detailBean.data.content.share_url;
		end.title = detailBean.data.content.title;
		end.shareImageUrl = shareImageUrl;
		details.add(end);
		// Only non-video posts stop the spinner here; for video posts the spinner is left running.
		if (!"video".equals(detailBean.data.content.type)) {
			if (loadingImage != null && loadingImage.getAnimation() != null) {
				loadingImage.getAnimation().cancel();
				loadingImage.clearAnimation();
				loadingImage.setVisibility(View.GONE);
			}
		}
		adapter.notifyDataSetChanged();
		adapter.setListImage(imageUrls);
		// Replies are requested only after the content rows are in place, so reply rows always
		// land after the end row.
		loadReplies();
	}

	/**
	 * Turns fetched replies into rows appended to details. A row counts as a sub-reply when
	 * reply_to is present and not "0". sub_count is parsed as an integer and becomes countNum, 0
	 * when missing; a non-numeric value throws NumberFormatException.
	 */
	final void appendReplies(List<Replys> items, boolean isReload) {
		for (int i = 0; i < items.size(); i++) {
			Content_universal_Detail detail = new Content_universal_Detail();
			detail.id = items.get(i).id;
			detail.floor = items.get(i).floor;
			detail.member_id = items.get(i).member_id;
			detail.member_name = items.get(i).member_name;
			detail.reply_to = items.get(i).reply_to;
			detail.content = items.get(i).content;
			if (items.get(i).reply_to != null) {
				detail.isSubDiscuss = !items.get(i).reply_to.equals("0");
			} else {
				detail.isSubDiscuss = false;
			}
			if (items.get(i).sub_count != null) {
				detail.countNum = Integer.parseInt(items.get(i).sub_count);
			} else {
				detail.countNum = 0;
			}
			if (items.get(i).at_name != null) {
				detail.at_name = items.get(i).at_name;
			} else {
				detail.at_name = "";
			}
			// Rows added on a reload are made unclickable, the adapter is not notified here, and a
			// banner row is appended after them.
			if (isReload) {
				detail.clickable = false;
			}
			detail.like_count = items.get(i).like_count;
			detail.create_at = items.get(i).create_at;
			detail.create_ts = items.get(i).create_ts;
			detail.member_avatar = items.get(i).member_avatar;
			detail.is_vote = items.get(i).is_vote;
			details.add(detail);
		}
		if (!isReload) {
			adapter.notifyDataSetChanged();
			if (needJumpToReply) {
				// List positions include the header view, so content.size() + 1 lands on details
				// index content.size(), which is the end row for non-video posts. The jump happens
				// at most once per request because the flag is cleared.
				listView.setSelection(detailBean.data.content.content.size() + 1);
				needJumpToReply = false;
			}
			// The adapter's WebView is only picked up here, after replies arrive; before that the
			// pause, resume, back-key and destroy handling sees null and skips the WebView.
			webView = adapter.getmWebView();
		} else {
			Content_universal_Detail end = new Content_universal_Detail();
			end.isbanner = true;
			details.add(end);
		}
	}

	/**
	 * Top-level comment: replyTo "0" and position -1.
	 */
	private void postReply(String content) {
		sendReply(content, "0", -1);
	}

	@Override
	public void onClick(View v) {
		// The login name is re-read on every click; an empty name means not signed in, and the
		// favorite and comment buttons then show the login tip instead of acting.
		userPrefs = getSharedPreferences("userInfo", 0);
		String name = userPrefs.getString("name", "");
		switch (v.getId()) {
		case R.id.favorite:
			if (detailBean != null) {
				if (name.equals("")) {
					tipManager.showVersionTip();
				} else {
					// The icon is switched before the request completes, and the calling screen,
					// chosen by fromSource, is told about the change right away without waiting
					// for the server response.
					if (!isFavorite) {
						((ImageView) v.findViewById(R.id.favorite_icon))
								.setImageResource(R.drawable.favorite_orange);
						ImageView loading = (ImageView) v
								.findViewById(R.id.favorite_loading);
						loading.setVisibility(View.VISIBLE);
						MyApp.startAnimation(loading, this);
						Map<String, String> params = new HashMap<String, String>();
						params.put("member_id", MyApp.memberId);
						params.put("content_id", contentId);
						new ErrorReportRequest(FAVORITE_URL, params, params, new CollectSubmitListener(this));
						if (fromSource != null
								&& fromSource.startsWith("MainActivity")
								&& MainActivity.instance != null) {
							MainActivity.instance
									.changeState(new MainFavoriteAddedNotifier(this));
						} else if (fromSource != null
								&& fromSource.equals("GroupDetailActivity")
								&& GroupDetailActivity.instance != null) {
							GroupDetailActivity.instance
									.changeState(new CollectAddedNotifier(this));
						} else if (fromSource != null
								&& fromSource.equals("collection")
								&& MyCollectionActivity.instance != null) {
							MyCollectionActivity.instance
									.changeState(new FavoriteAddedNotifier(this));
						}
					} else {
						((ImageView) v.findViewById(R.id.favorite_icon))
								.setImageResource(R.drawable.favorite_white);
						ImageView loading = (ImageView) v
								.findViewById(R.id.favorite_loading);
						loading.setVisibility(View.VISIBLE);
						AnimationUtil.startAlphaAnimation(loading, this);
						Map<String, String> params1 = new HashMap<String, String>();
						params1.put("member_id", MyApp.memberId);
						params1.put("content_id", contentId);
						new ErrorReportRequest(FAVORITE_CANCEL_URL, params1, params1, new CollectCancelCallback(this));
						if (fromSource != null
								&& fromSource.startsWith("MainActivity")
								&& MainActivity.instance != null) {
							MainActivity.instance
									.changeState(new MainFavoriteCancelledNotifier(this));
						} else if (fromSource != null
								&& fromSource.equals("GroupDetailActivity")
								&& GroupDetailActivity.instance != null) {
							GroupDetailActivity.instance
									.changeState(new CollectCancelledNotifier(this));
						} else if (fromSource != null
								&& fromSource.equals("collection")
								&& MyCollectionActivity.instance != null) {
							MyCollectionActivity.instance
									.changeState(new FavoriteCancelledNotifier(
											this));
						}
					}
				}
			}
			break;
		case R.id.back:
			// When opened with from "getui", MainActivity is started before finishing so that a
			// screen remains behind this one.
			if (fromSource.equals("getui")) {
				Intent getuiIntent = new Intent(this, MainActivity.class);
				startActivity(getuiIntent);
			}
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.comment:
			if (detailBean != null) {
				if (name.equals("")) {
					tipManager.showVersionTip();
				} else {
					replyInput.clearFocus();
					replyBarLayout.setVisibility(View.GONE);
					inputLayout.setVisibility(View.VISIBLE);
					replyInput.requestFocus();
					inputManager.showSoftInput(replyInput, 0);
				}
			}
			break;
		case R.id.share:
			long currentTime = System.currentTimeMillis();
			// Two-second tap debounce: taps at 10000 ms and 11500 ms are 1500 ms apart, so the
			// second one is ignored. lastClickTime only moves when a tap is accepted.
			if (currentTime - lastClickTime > 2000) {
				lastClickTime = currentTime;
				if (detailBean != null && detailBean.data != null
						&& detailBean.data.content != null
						&& detailBean.data.content.type != null) {
					if (detailBean.data.content.type.equals("text")) {
						share(1);
					} else if (detailBean.data.content.type.equals("image")) {
						share(2);
					} else if (detailBean.data.content.type.equals("article")) {
						share(3);
					} else if (detailBean.data.content.type.equals("video")) {
						share(4);
					}
				}
			}
			break;
		case R.id.detail_loadmore_container:
			if (!isRequesting) {
				loadDetail(contentId);
				isRequesting = true;
			}
			break;
		// Hides the keyboard and restores the reply bar before reading the text; an empty input
		// only shows a toast.
		case R.id.detail_send_comment: // 发送评论
			if (detailBean != null) {
				replyBarLayout.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				replyInput.clearComposingText();
				inputManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
				String inputStr = replyInput.getText().toString();
				if (inputStr != null && inputStr.length() > 0) {
					if (fromSource.startsWith("MainActivity")
							&& MainActivity.instance != null) {
						MainActivity.instance
								.changeState(new ReplyCountNotifier(this));
					} else if (fromSource.equals("GroupDetailActivity")
							&& GroupDetailActivity.instance != null) {
						GroupDetailActivity.instance
								.changeState(new ReplyAddedNotifier(this));
					} else if (fromSource != null
							&& fromSource.equals("collection")
							&& MyCollectionActivity.instance != null) {
						MyCollectionActivity.instance
								.changeState(new CommentCountNotifier(this));
					} else if (fromSource != null
							&& fromSource.equals("otherActivityCollection")
							&& OtherActivity.instance != null) {
						OtherActivity.instance
								.changeState(new CommentAddedNotifier(this));
					}
					// Top-level comment: the new row is placed right after the end row and the
					// fixed rows that follow it, with the poster's details taken from the stored
					// login info.
					if (!isSubReply) {
						Content_universal_Detail item = new Content_universal_Detail();
						userPrefs = getSharedPreferences("userInfo", 0);
						item.member_id = userPrefs.getString("member_id", "");
						item.member_name = userPrefs.getString("name", "");
						item.email = userPrefs.getString("email", "");
						item.member_avatar = userPrefs.getString("avatar", "");
						item.create_at = userPrefs.getString("create_at", "");
						item.create_ts = userPrefs.getString("create_ts", "");
						item.isSubDiscuss = false;
						item.content = inputStr;
						List<Content_universal_Detail> before = new ArrayList<Content_universal_Detail>();
						int count;
						// The content rows populateContent made: a video post has a single row,
						// whatever the size of its content list.
						int contentRows = detailBean.data.content.type.equals("video") ? 1
								: detailBean.data.content.content.size();
						// Example: a post with 2 content items and headerOffset 3 gives count = 2
						// + 3 + 2 = 7, so the comment goes to details index 7.
						if (headerOffset > 0) {
							count = contentRows + headerOffset + 2;
						} else {
							count = contentRows + headerOffset + 1;
						}
						if (detailBean != null
								&& detailBean.data != null
								&& detailBean.data.content != null
								&& detailBean.data.content.content != null
								&& details.size() >= count) {
							// Only when details already holds count rows is before a live view of
							// details, so the add below inserts into details itself.
							before = details.subList(0, count);
						}
						// before 为 details 的子视图时，add 会把新评论直接插入 details
						before.add(item);
						List<Content_universal_Detail> newList = new ArrayList<Content_universal_Detail>();
						newList.addAll(before);
						// newList now holds details[0..count-1] without the new row. end, taken
						// below from the same start index, begins with the inserted row and
						// continues with the old rest, so the result is the prefix, then the new
						// comment, then the previous replies.
						newList.remove(newList.size() - 1);
						if (detailBean != null
								&& detailBean.data != null
								&& detailBean.data.content != null
								&& detailBean.data.content.content != null) {
							List<Content_universal_Detail> end;
							// These start indexes equal count for each post type and headerOffset
							// value; video with headerOffset 3 gives 3 + 3 = 6 = 1 + 3 + 2.
							if(detailBean.data.content.type.equals("video")) {
								if (headerOffset > 0) {
									end = details.subList(headerOffset + 3, details.size());
								} else {
									end = details.subList(2, details.size());
								}
							} else {
								if (headerOffset > 0) {
									end = details.subList(detailBean.data.content.content.size()
											+ headerOffset + 2, details.size());
								} else {
									end = details.subList(detailBean.data.content.content.size()
											+ headerOffset + 1, details.size());
								}
							}
							if(!end.isEmpty()) {
								newList.addAll(end);
							}
						}
						// Clearing and refilling keeps the same list object that was handed to the
						// adapter, instead of replacing it.
						details.clear();
						details.addAll(newList);
						item.like_count = "0";
						item.is_vote = "0";
						// The end-of-content row built in populateContent follows the content rows.
						Content_universal_Detail detail = details.get(contentRows);
						detail.replyCount = (Integer.parseInt(detail.replyCount) + 1) + "";
						details.set(contentRows, detail);
						postReply(inputStr);
						adapter.notifyDataSetChanged();
						listView.requestFocusFromTouch();
						listView.setSelection(count);
					} else {
						Content_universal_Detail item = new Content_universal_Detail();
						userPrefs = getSharedPreferences("userInfo", 0);
						item.member_id = userPrefs.getString("member_id", "");
						item.member_name = userPrefs.getString("name", "");
						item.email = userPrefs.getString("email", "");
						item.member_avatar = userPrefs.getString("avatar", "");
						item.create_at = userPrefs.getString("create_at", "");
						item.create_ts = userPrefs.getString("create_ts", "");
						item.isSubDiscuss = true;
						item.like_count = "0";
						item.is_vote = "0";
						item.clickable = false;
						item.content = inputStr;

						item.at_name = replyInput.getHint() + ":";

						int listPosition = 0;
						List<Content_universal_Detail> before = new ArrayList<Content_universal_Detail>();
						// A negative selection returns before the input is cleared and before
						// isSubReply is reset.
						if (selectedPosition < 0) {
							return;
						}
						// This code assumes that a sub-reply row's countNum is its distance back
						// to its parent row, and that a parent's countNum is its number of
						// sub-replies directly below it. The new row gets the same kind of offset.
						Content_universal_Detail selectedDetail = details.get(selectedPosition);
						if (selectedDetail.reply_to == null) {
							selectedDetail.clickable = false;
						}
						if (selectedDetail.reply_to != null) {
							// Replying to a top-level row: with the parent at 10 holding 2
							// sub-replies, listPosition = 12, the new row goes to index 13, and
							// parent and new row both get countNum 3.
							if (selectedDetail.reply_to.equals("0")) {
								listPosition = selectedPosition + selectedDetail.countNum;
								selectedDetail.countNum++;
								item.countNum = selectedDetail.countNum;
								item.reply_to = selectedDetail.id;
							} else {
								// Replying to a sub-reply: one at 12 with offset 2 points back to
								// the parent at 10. If that parent has 3 sub-replies, listPosition
								// = 12 - 2 + 3 = 13, and the new row goes to 14 with countNum 4.
								Content_universal_Detail detail = details.get(selectedPosition
										- selectedDetail.countNum);
								listPosition = selectedPosition - selectedDetail.countNum + detail.countNum;
								detail.countNum++;
								item.countNum = detail.countNum;
								item.reply_to = selectedDetail.id;
							}
						}
						// A selected row with no reply_to leaves listPosition at 0, so nothing is
						// inserted or sent.
						if (listPosition != 0) {
							int count = listPosition + 1;
							if (detailBean != null
									&& detailBean.data != null
									&& detailBean.data.content != null
									&& detailBean.data.content.content != null
									&& details.size() >= count) {
								before = details.subList(0, count);
							}
							// before 为 details 的子视图时，add 会把新评论直接插入 details
							before.add(item);
							List<Content_universal_Detail> newList = new ArrayList<Content_universal_Detail>();
							newList.addAll(before);
							newList.remove(newList.size() - 1);
							if (detailBean != null
									&& detailBean.data != null
									&& detailBean.data.content != null
									&& detailBean.data.content.content != null) {
								List<Content_universal_Detail> end = details.subList(listPosition + 1, details.size());
								if(!end.isEmpty()) {
									newList.addAll(end);
								}
							}
							details.clear();
							details.addAll(newList);
							Content_universal_Detail detail = details.get(listPosition);
							details.set(listPosition, detail);

							// The server is only called when the target reply has an id; the
							// inserted row stays either way.
							if (selectedDetail.id != null && selectedDetail.id.length() > 0) {
									sendReply(inputStr, selectedDetail.id, listPosition);
							}
							adapter.notifyDataSetChanged();
							listView.requestFocusFromTouch();
							listView.setSelection(listPosition);
						}
					}
					replyInput.setText("");
				} else {
					ToastUtil.show(this, "请输入内容后再吐槽");
				}
			}
			isSubReply = false;
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "HandlerLeak", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be dropped before setContentView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_webview);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyApp.screenWidth = dm.widthPixels;
		MyApp.displayScale = dm.widthPixels;
		Bundle b = getIntent().getExtras();
		// getExtras() is dereferenced directly, so this screen must be started with extras;
		// content_id drives every request.
		contentId = b.getString("content_id", "");
		needJumpToReply = b.getBoolean("needJumpToReply", false);
		fromSource = b.getString("from", "");
		contentText = b.getString("content", "");
		shareImageUrl = b.getString("shareImageUrl", "");
		popupManager = new WelcomeImageDialog(this);
		ViewUtils.inject(this);
		loadingImage = (ImageView) findViewById(R.id.loading); // 加载动画
		inputManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		startLoadingAnimation(loadingImage);
		headerView = LayoutInflater.from(this).inflate(R.layout.detail_list_header, null); // header
		avatarView = (CircleImageView) headerView.findViewById(R.id.detail_list_header_avatar);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.container);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) headerLayout
				.getLayoutParams();
		// Margins scale with screen width: on a 1080-pixel-wide screen the sides get 45 px and the
		// top 54 px.
		marginLayoutParams.setMargins(MyApp.screenWidth / 24,
				MyApp.screenWidth / 20, MyApp.screenWidth / 24, 0);
		headerLayout.setLayoutParams(marginLayoutParams);
		ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) replyBarLayout.getLayoutParams();
		marginLayoutParams1.setMargins(MyApp.screenWidth / 24, 0, MyApp.screenWidth / 24, 0);
		replyBarLayout.setLayoutParams(marginLayoutParams1);
		// The header is inflated separately from the activity layout, so its title and subtitle
		// are looked up from headerView, replacing the injected references.
		titleView = (TextView) headerView.findViewById(R.id.title);
		titleView.setPadding(MyApp.screenWidth / 24, 0, MyApp.screenWidth / 24, 0);
		subtitleView = (TextView) headerView.findViewById(R.id.subtitle);
		details = new ArrayList<Content_universal_Detail>();
		// The spinner doubles as the list's empty view, so it shows while details has no rows.
		listView.setEmptyView(loadingImage);
		listView.addHeaderView(headerView);
		listView.setDividerHeight(0);
		handler = new SubReplyHandler(this);
		// The adapter receives the same details list that this class mutates, so every change here
		// must be followed by notifyDataSetChanged.
		adapter = new ContentListAdapter2(this, details, loadingImage,
				popupManager, handler);
		listView.setAdapter(adapter);
		replyInput.addTextChangedListener(new DetailTextWatcher(this));
		favoriteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		loadMoreLayout.setOnClickListener(this);
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image_bg)
				.showImageForEmptyUri(R.drawable.default_image_bg)
				.showImageOnFail(R.drawable.default_image_bg)
				.cacheInMemory(false).cacheOnDisc(true).build();
		// title and subtitle are still empty at this point, so both header text views start
		// hidden.
		if (title != null && title.length() > 0) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (subtitle != null && subtitle.length() > 0) {
			subtitleView.setText(subtitle);
		} else {
			subtitleView.setVisibility(View.GONE);
		}
		// Requested only after the adapter and list are set up, because the response path fills
		// details and notifies the adapter.
		loadDetail(contentId);
		listView.setOnScrollListener(new DetailScrollListener(this));
		listView.setOnItemClickListener(new DetailItemClickListener(this));
		rootLayout.setOnResizeListener(new DetailResizeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's WebView, if one was picked up, has its cache and history cleared and is
		// destroyed with the activity.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearHistory();
			webView.destroy();
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own history. Volume keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupManager != null && popupManager.getPopupWindow() != null
					&& popupManager.getPopupWindow().isShowing()) {
				PopupWindow popup = popupManager.getPopupWindow();
				if (popup != null && popup.isShowing()) {
					popup.setFocusable(false);
					popup.dismiss();
					return true;
				}
			}
			if (tipManager != null && tipManager.getPopupWindow() != null
					&& tipManager.getPopupWindow().isShowing()) {
				PopupWindow popup = tipManager.getPopupWindow();
				if (popup != null && popup.isShowing()) {
					popup.setFocusable(false);
					popup.dismiss();
					return true;
				}
			}
			if (fromSource != null && fromSource.equals("getui")) {
				Intent getuiIntent = new Intent(this, MainActivity.class);
				startActivity(getuiIntent);
			}
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is redrawn on return only when a WebView has been picked up; the keyboard is
		// hidden in every case.
		if (webView != null) {
			adapter.notifyDataSetChanged();
		}
		isRestarted = true;
		inputManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// The theme is re-applied on every resume, so a day/night switch made on another screen
		// shows up here; the platform version decides between the two selector drawables.
		if (MyApp.appState.equals(AppState.day)) {
			headerView.setBackgroundColor(getResources().getColor(R.color.light_bg));
			listView.setBackgroundColor(getResources().getColor(R.color.light_bg));
			if (Build.VERSION.SDK_INT >= 21) {
				listView.setSelector(getResources().getDrawable(R.drawable.selectable_bg_light_21));
			} else {
				listView.setSelector(getResources().getDrawable(R.drawable.selectable_bg_light));
			}
			rootLayout.setBackgroundColor(getResources().getColor(R.color.light_bg));
			titleView.setTextColor(getResources().getColor(R.color.light_textcolor1));
			subtitleView.setTextColor(getResources().getColor(R.color.light_textcolor2));
			adapter.setAppMode(AppState.day);
			adapter.notifyDataSetChanged();
		} else {
			headerView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			listView.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			if (Build.VERSION.SDK_INT >= 21) {
				listView.setSelector(getResources().getDrawable(R.drawable.selectable_bg_dark_21));
			} else {
				listView.setSelector(getResources().getDrawable(R.drawable.selectable_bg_dark));
			}
			rootLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg));
			subtitleView.setTextColor(getResources().getColor(R.color.dark_textcolor2));
			titleView.setTextColor(getResources().getColor(R.color.dark_textcolor1));
			adapter.setAppMode(AppState.night);
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
		if (webView != null) {
			webView.onResume();
		}
		// Always returns to the collapsed reply bar, so a half-open input is never left showing.
		replyInput.clearFocus();
		inputLayout.setVisibility(View.GONE);
		replyBarLayout.setVisibility(View.VISIBLE);
	}
}
