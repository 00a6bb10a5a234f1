/*
 * Applies UI updates posted to the main activity's thread. arg2 is a state code, arg1 a content id
 * and obj a string naming the source list. Code 6 reloads the avatar from the userInfo
 * preferences. Code 5 opens the reply panel for that content, or shows the version tip when no
 * user name is stored. Code 9 triggers a remote refresh and marks the group adapter's hide state
 * changed. Any other code finds the row with the matching id in the named fragment's list, edits
 * its counters or flags in place and notifies that fragment's adapter.
 */
package cc.zentelin.chedan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;

import java.util.List;

class MainMessageHandler extends Handler {

	final MainActivity activity;
	
	MainMessageHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	 @Override
     public void handleMessage(Message msg) {
		 // Rows store ids as strings, so the int is compared below as contentId+"", e.g. 42
		 // matches "42".
		 int contentId = msg.arg1;
		 int state = msg.arg2;
		 // obj is cast before the state is checked, so it must be a String or null for every code,
		 // though only the last branch reads it.
		 String type = (String) msg.obj;
		 if (state == 6) {
			 // Preferences are reread on each message and kept on the activity's prefs field, so
			 // the avatar follows the latest saved value.
			 activity.prefs = activity.getSharedPreferences("userInfo",
						Context.MODE_PRIVATE);
			 String face = activity.prefs.getString("avatar", "");
			 // A missing or empty avatar entry falls back to the bundled default image instead of
			 // passing an empty value to the image loader.
			 if (face != null && !face.equals("")) {
					activity.imageLoader.displayImage(
							face, activity.avatarImage,
							MyApp.displayImageOptions, null);
				} else {
					activity.avatarImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.avatar_default));
				}
		 }else if (state == 5) {
			 activity.prefs = activity.getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			 // With no stored name the version tip is shown and the reply panel stays closed.
			 if (activity.prefs.getString("name", "").equals("")) {
				 activity.menuHelper.showVersionTip();
			}else {
				activity.replyPanel.setVisibility(View.VISIBLE);
				activity.replyEditText.requestFocus();
				// Stores the content id on the send button as a string tag, e.g. 42 becomes "42".
				// The field is then cleared and the soft keyboard opened on it.
				activity.sendButton.setTag(contentId+"");
				activity.replyEditText.setText("");
				activity.inputMethodManager.showSoftInput(activity.replyEditText, 0);
			}
		}else if (state == 9) {
			// Reloads with the same true argument the pull-to-refresh listener passes.
			activity.fetchRemoteData(true);
			activity.groupAdapter.setHideStateChanged();
		}else {
			// The type string picks which fragment list to search; a string matching none of the
			// five names changes nothing.
			if (type.equals("MainActivitytext")) {
					List<Content_Lastest> mList_text = activity.textFragment.getmList_text();
	                for(int index = 0;index < mList_text.size();index++){
	                	// Linear search by id; the first match is updated and the loop breaks, so
	                	// later rows with the same id are left alone.
	                	if (mList_text.get(index).id.equals(contentId+"")) {
	                		// Only the vote codes 1 and 2 are the vote state; reply, favourite and
	                		// poll codes leave is_vote as it was.
	                		if (state < 3) mList_text.get(index).is_vote = state + "";
							// Counters are stored as strings, so each increment parses, adds one
							// and formats back, e.g. vote1 "12" becomes "13". A non-numeric value
							// throws NumberFormatException.
							switch (state) {
							case 1:
								mList_text.get(index).vote1 = (Integer.parseInt(mList_text.get(index).vote1) + 1)+"";
								break;
							case 2:
								mList_text.get(index).vote2 = (Integer.parseInt(mList_text.get(index).vote2) + 1)+"";
								break;
							case 3:
								mList_text.get(index).reply_count = (Integer.parseInt(mList_text.get(index).reply_count) + 1)+"";
								break;
							case 4:
								// Codes 4 and 7 set and clear the favourite flag as "1" and "0".
								// Other codes above 2 leave the fields unchanged, but the adapter
								// is still notified.
								mList_text.get(index).is_favorite = "1";
								break;
							case 7:
								mList_text.get(index).is_favorite = "0";
								break;
							default:
								break;
							}
							// Runs only after a match, so the adapter redraws only when a row
							// changed.
							activity.textFragment.getMyTextAdapter().notifyDataSetChanged();
							break;
						}
	                }
			}else if (type.equals("MainActivityHot")) {
				// Same updates as the text branch, applied to the hot list and its adapter.
				List<Content_Lastest> mList_hot = activity.hotFragment.getmList_hot();
                for(int index = 0;index < mList_hot.size();index++){
                	if (mList_hot.get(index).id.equals(contentId+"")) {
                		if (state < 3) mList_hot.get(index).is_vote = state + "";
						switch (state) {
						case 1:
							mList_hot.get(index).vote1 = (Integer.parseInt(mList_hot.get(index).vote1) + 1)+"";
							break;
						case 2:
							mList_hot.get(index).vote2 = (Integer.parseInt(mList_hot.get(index).vote2) + 1)+"";
							break;
						case 3:
							mList_hot.get(index).reply_count = (Integer.parseInt(mList_hot.get(index).reply_count) + 1)+"";
							break;
						case 4:
							mList_hot.get(index).is_favorite = "1";
							break;
						case 7:
							mList_hot.get(index).is_favorite = "0";
							break;
						default:
							break;
						}
						activity.hotFragment.getMyHotAdapter().notifyDataSetChanged();
						break;
					}
                }
			}else if (type.equals("MainActivitychoiceness")) {
				List<Content_Lastest> mList_choiceness = activity.choicenessFragment.getmList_choiceness();
                for(int index = 0;index < mList_choiceness.size();index++){
                	if (mList_choiceness.get(index).id.equals(contentId+"")) {
                		if (state < 3) mList_choiceness.get(index).is_vote = state + "";
						switch (state) {
						case 1:
							mList_choiceness.get(index).vote1 = (Integer.parseInt(mList_choiceness.get(index).vote1) + 1)+"";
							break;
						case 2:
							mList_choiceness.get(index).vote2 = (Integer.parseInt(mList_choiceness.get(index).vote2) + 1)+"";
							break;
						case 3:
							mList_choiceness.get(index).reply_count = (Integer.parseInt(mList_choiceness.get(index).reply_count) + 1)+"";
							break;
						case 4:
							mList_choiceness.get(index).is_favorite = "1";
							break;
						case 7:
							mList_choiceness.get(index).is_favorite = "0";
							break;
						case 8:
							// Code 8 is handled only for this list; msg.what is stored as a string
							// in is_poll, e.g. what 2 gives "2".
							mList_choiceness.get(index).is_poll = msg.what+"";
							break;
						default:
							break;
						}
						activity.choicenessFragment.getMyChoicenessAdapter().notifyDataSetChanged();
						break;
					}
                }
			}else if (type.equals("MainActivityPicture")) {
				// Same updates as the text branch, applied to the picture list and its adapter.
				List<Content_Lastest> mList_picture = activity.pictureFragment.getmList_picture();
                for(int index = 0;index < mList_picture.size();index++){
                	if (mList_picture.get(index).id.equals(contentId+"")) {
                		if (state < 3) mList_picture.get(index).is_vote = state + "";
						switch (state) {
						case 1:
							mList_picture.get(index).vote1 = (Integer.parseInt(mList_picture.get(index).vote1) + 1)+"";
							break;
						case 2:
							mList_picture.get(index).vote2 = (Integer.parseInt(mList_picture.get(index).vote2) + 1)+"";
							break;
						case 3:
							mList_picture.get(index).reply_count = (Integer.parseInt(mList_picture.get(index).reply_count) + 1)+"";
							break;
						case 4:
							mList_picture.get(index).is_favorite = "1";
							break;
						case 7:
							mList_picture.get(index).is_favorite = "0";
							break;
						default:
							break;
						}
						activity.pictureFragment.getMyPictureAdapter().notifyDataSetChanged();
						break;
					}
                }
			}else if (type.equals("MainActivityVideo")) {
				List<Content_Lastest> mList = activity.videoFragment.getmList_video();
                for(int index = 0;index < mList.size();index++){
                	// This loop does not break after a match, so every row with the id is updated
                	// and the adapter is notified for each.
                	if (mList.get(index).id.equals(contentId+"")) {
                		if (state < 3) mList.get(index).is_vote = state + "";
						switch (state) {
						case 1:
							mList.get(index).vote1 = (Integer.parseInt(mList.get(index).vote1) + 1)+"";
							break;
						case 2:
							mList.get(index).vote2 = (Integer.parseInt(mList.get(index).vote2) + 1)+"";
							break;
						case 3:
							mList.get(index).reply_count = (Integer.parseInt(mList.get(index).reply_count) + 1)+"";
							break;
						case 4:
							mList.get(index).is_favorite = "1";
							break;
						case 7:
							mList.get(index).is_favorite = "0";
							break;
						default:
							break;
						}
						activity.videoFragment.getMyVideoAdapter().notifyDataSetChanged();
					}
                }
			}
		}
	 }
}
