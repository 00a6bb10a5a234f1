/*
 * Shows the account screen: login status and avatar, links to the user's discussions, collections,
 * messages, feedback and search, a day/night toggle, a skin icon cycle, logout and cache clearing.
 * Login state is read from the "userInfo" preferences, where an empty "name" means nobody is
 * logged in. onCreate injects the views, wires the rows and title buttons to onClick, and restores
 * the skin index and user details; onResume repaints colors from MyApp.appState. Logout and cache
 * clearing both go through showTip, whose confirm button carries the prompt as its tag, and
 * onClick reads that tag back to pick the action.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.ReplyLikeBean;
import cc.zentelin.chedan.util.MemberGenerateUrl;
import cc.zentelin.chedan.ui.CacheCleaner;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.Request.Method;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * One listener handles clicks from the rows, the title buttons and the popup's buttons, choosing
 * the action by the clicked view's id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so nothing
     * may touch them before that call.
     */
    @ViewInject(R.id.backbtn)
    private ImageView backButton;
    @ViewInject(R.id.skinbtn)
    private ImageView skinImage;
    /**
     * Assigned in onCreate and again on every click; onDestroy relies on it being set to save the
     * skin index.
     */
    SharedPreferences prefs;
    /**
     * Skin index; only its remainder modulo 3 matters: 0 shows the blue icon, 1 the pink one, 2 a
     * transparent one.
     */
    private int themeCount = 0;
    /**
     * Shared by the logout wipe in onClick and the skin save in onDestroy; each use takes a fresh
     * editor from prefs before writing.
     */
    SharedPreferences.Editor editor = null;

    @ViewInject(R.id.loadmessage)
    TextView likeCountText;
    @ViewInject(R.id.user_avatar)
    private ImageView avatarImage;
    @ViewInject(R.id.account)
    private TextView userNameText;
    ReplyLikeBean replyLikeBean;
    /**
     * Built once when the class loads, from whatever MyApp.serverUrl holds at that moment; the
     * member id travels as a request parameter, not inside this string.
     */
    private static final String REPLY_LIKE_URL = MyApp.serverUrl + "member/replyLike?";
    @ViewInject(R.id.rowmylikes)
    private LinearLayout collectionLayout;
    @ViewInject(R.id.rowlogout)
    private LinearLayout logoutLayout;
    @ViewInject(R.id.rowcallback)
    private LinearLayout callbackLayout;
    @ViewInject(R.id.rowmessage)
    private LinearLayout messageLayout;
    @ViewInject(R.id.msgdot)
    private TextView msgDot;
    @ViewInject(R.id.rowcache)
    private TextView clearCacheText;

    int initialized = 0;

    /**
     * The confirm popup currently tracked; every dismiss sets it back to null so the isShowing
     * checks in onClick and onKeyDown never act on an old window.
     */
    private PopupWindow popupWindow = null;
    private View popupView = null;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView messageText;
    private TextView dividerRight;
    private TextView dividerLeft;
    private LinearLayout popupContainer;

    @ViewInject(R.id.login_icon)
    private ImageView themeIcon;
    @ViewInject(R.id.theme_login_text)
    private TextView themeLabel;

    @ViewInject(R.id.row_first)
    private TextView rowFirst;
    @ViewInject(R.id.row_second)
    private TextView rowSecond;
    @ViewInject(R.id.row_third)
    private TextView rowThird;
    @ViewInject(R.id.row_fourth)
    private TextView rowFourth;
    @ViewInject(R.id.row_fifth)
    private TextView rowFifth;
    @ViewInject(R.id.row_one_text)
    private TextView labelOne;
    @ViewInject(R.id.row_two_text)
    private TextView labelTwo;
    @ViewInject(R.id.row_three_text)
    private TextView labelThree;
    @ViewInject(R.id.row_four_text)
    private TextView labelFour;
    @ViewInject(R.id.row_five_text)
    private TextView labelFive;
    @ViewInject(R.id.rowtheme)
    private TextView themeToggleText;
    @ViewInject(R.id.rowsearch)
    private TextView searchText;

    /**
     * Process-wide loader instance, used here only for the avatar.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @ViewInject(R.id.rowdiscussion)
    private LinearLayout discussionLayout;


    /**
     * Posts the member URL through the app's Volley queue. Success and failure callbacks get this
     * activity.
     */
    private void sendLogoutRequest() {
        String url = MemberGenerateUrl.getUrl();
        LoginRequest loginRequest = new LoginRequest(this, Method.POST, url,
                new CreateAccountResponseListener(this),
                new LoginErrorListener(this));
        // Adding the request to the app's queue is what sends it; nothing else keeps a reference
        // to it.
        MyApp.getRequestQueue(this).add(loginRequest);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Runs on every click so the Weibo and QQ platform handles exist for the logout branch;
        // the other branches never use them.
        ShareSDK.initSDK(this);
        final Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        final Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
        // Read fresh on every click so the login checks below see the latest stored name,
        // including one blanked by an earlier logout.
        prefs = this.getSharedPreferences("userInfo", 0);
        String str_name = prefs.getString("name", "");

        Intent i;
        switch (v.getId()) {
            // Leaves with the same exit animation as the hardware back key in onKeyDown.
            case R.id.backbtn:
                finish();
                overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_out2);
                break;
            // With a name stored, only the confirm popup opens here; the logout itself runs when
            // its confirm button is pressed.
            case R.id.rowlogout:
                if (!str_name.equals("")) {
                    showTip("确定要退出吗？");
                } else {
                    ToastUtil.show(this, "您太逗了：没有登录不需要退出");
                }
                break;
            // Discussions and collections both require a non-empty stored name; messages, feedback
            // and search open without that check.
            case R.id.rowdiscussion:
                if (str_name.equals("")) {
                    ToastUtil.show(this, "请先登录");
                } else {
                    i = new Intent(this, MyDiscussionActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.hold, R.anim.open_in_from);
                }
                break;
            // Cache clearing asks for confirmation whether or not anyone is logged in.
            case R.id.rowcache:
                showTip("确定要删除所有缓存吗？");
                break;

            case R.id.rowmylikes:
                if (str_name.equals("")) {
                    ToastUtil.show(this, "请先登录");
                } else {
                    i = new Intent(this, MyCollectionActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.hold, R.anim.open_in_from);
                }
                break;
            case R.id.rowmessage:
                // Hides the local dot, and if the main screen is alive, tells it to clear its own
                // flag too, so both screens agree the messages were seen.
                msgDot.setVisibility(android.view.View.GONE);
                i = new Intent(this, MyMsgActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.hold, R.anim.open_in_from);
                // The static instance is null when no main screen exists, hence the check before
                // calling it.
                if (MainActivity.instance != null)
                    MainActivity.instance.msgGone();
                break;
            case R.id.rowcallback:
                i = new Intent(this, CallbackActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.hold, R.anim.open_in_from);
                break;
            // Each tap advances the index, for example from 0 one tap gives 1 (pink), another 2,
            // and a third 3, whose remainder 0 shows blue again; the value is only saved in
            // onDestroy.
            case R.id.skinbtn:
                themeCount++;
                switch (themeCount % 3) {
                    case 0:
                        skinImage
                                .setImageResource(R.drawable.theme_skin_blue_pressed);
                        break;
                    case 1:
                        skinImage
                                .setImageResource(R.drawable.theme_skin_pink_pressed);
                        break;
                    case 2:
                        skinImage.setImageResource(Color.TRANSPARENT);
                        break;
                }
                break;
            case R.id.rowsearch:
                i = new Intent(this, SearchActivity.class);
                startActivity(i);
                break;
            // Flips the static MyApp.appState, restyles this screen to match, then closes it; the
            // flipped field is what onResume and showTip read from then on.
            case R.id.rowtheme:
                if (MyApp.appState.equals(AppState.day)) {
                    themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_switch_night));
                    MyApp.appState = AppState.night;
                    themeLabel.setText("夜间模式");
                    findViewById(R.id.title).setBackgroundColor(getResources()
                            .getColor(R.color.dark_actionbar));
                    skinImage.setBackgroundColor(getResources().getColor(
                            R.color.dark_actionbar));
                    labelOne.setTextColor(getResources().getColor(R.color.row_text_night));
                    labelThree.setTextColor(getResources().getColor(R.color.row_text_night));
                    labelTwo.setTextColor(getResources().getColor(R.color.row_text_night));
                    labelFour.setTextColor(getResources().getColor(R.color.row_text_night));
                    labelFive.setTextColor(getResources().getColor(R.color.row_text_night));
                    // API 21 and up get the lollipop selector variants, older versions the plain
                    // ones.
                    if (Build.VERSION.SDK_INT >= 21) {
                        discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                        collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                        logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                        themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                        clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                    } else {
                        discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                        callbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                        collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                        logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                        themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                        clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                    }
                } else {
                    themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_switch_day));
                    MyApp.appState = AppState.day;
                    themeLabel.setText("日间模式");
                    findViewById(R.id.title).setBackgroundColor(getResources()
                            .getColor(R.color.white_bg));
                    skinImage.setBackgroundColor(getResources().getColor(
                            R.color.main_bg));
                    labelOne.setTextColor(getResources().getColor(R.color.row_text));
                    labelThree.setTextColor(getResources().getColor(R.color.row_text));
                    labelTwo.setTextColor(getResources().getColor(R.color.row_text));
                    labelFour.setTextColor(getResources().getColor(R.color.row_text));
                    labelFive.setTextColor(getResources().getColor(R.color.row_text));
                    if (Build.VERSION.SDK_INT >= 21) {
                        discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                        collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                        logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                        themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                        clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                    } else {
                        discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                        callbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                        collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                        logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                        themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                        clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                    }
                }
                // The screen closes right after the switch, with the same exit animation as the
                // back button.
                finish();
                overridePendingTransition(R.anim.push_right_out,
                        R.anim.push_right_out2);
                break;
            // Dismisses the popup and drops the reference; a tap with no popup showing does
            // nothing.
            case R.id.cancel_button:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            case R.id.confirm_button:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // The tag is the prompt text that showTip stored, so it tells the two confirm
                // actions apart: the logout prompt logs out, and any other prompt, which here is
                // the cache one, clears caches. Within this class confirm_button gets this
                // listener only in showTip, after its tag has been set.
                if (v.getTag().equals("确定要退出吗？")) {
                    userNameText.setText("立即登录");
                    // Removes the stored Weibo and QQ accounts from ShareSDK alongside the local
                    // profile wiped below.
                    sina.removeAccount();
                    qq.removeAccount();
                    prefs = this.getSharedPreferences("userInfo", 0);
                    editor = prefs.edit();
                    // Keys are blanked rather than removed; an empty "name" is exactly what every
                    // login check in onClick treats as logged out.
                    editor.putString("name", "");
                    editor.putString("email", "");
                    editor.putString("avatar", "");
                    editor.putString("create_at", "");
                    editor.putString("member_id", "");
                    editor.putString("create_ts", "");
                    // commit writes synchronously, so the blanked profile is stored before the
                    // server request is sent and the screen finishes.
                    editor.commit();
                    sendLogoutRequest();
                    finish();
                    overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_out2);
                } else {
                    // Clears in turn the internal cache, the app's files, the external cache, the
                    // image loader's disc cache folder, an xBitmapCache folder under the external
                    // cache, and finally the external cache folder itself when one exists.
                    CacheCleaner.cleanInternalCache(this);
                    CacheCleaner.cleanFiles(this);
                    CacheCleaner.cleanExternalCache(this);
                    CacheCleaner.cleanCustomCache(MyApp.imageLoader.getDiscCache().getDirectory().getPath());
                    CacheCleaner.cleanCustomCache(this.getExternalCacheDir() + "/" + "xBitmapCache");
                    if (getExternalCacheDir() != null) {
                        CacheCleaner.cleanCustomCache(this.getExternalCacheDir().getAbsolutePath());
                    }
                    ToastUtil.show(this, "缓存已清理");
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Fills every ViewInject field from the layout just set; it has to come after
        // setContentView and before any listener is attached.
        ViewUtils.inject(this);

        String str_name;
        String str_avatar;

        clearCacheText.setOnClickListener(this);
        themeToggleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        discussionLayout.setOnClickListener(this);
        callbackLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        skinImage.setOnClickListener(this);
        searchText.setOnClickListener(this);
        prefs = this.getSharedPreferences("userInfo", 0);
        // 读取用户信息
        str_avatar = prefs.getString("avatar", "");// 第二个参数为默认值
        str_name = prefs.getString("name", "");
        // Restores the skin index saved in onDestroy, or 0 when none was ever saved.
        themeCount = prefs.getInt("themeCount", 0);

        // The remainder picks the icon, and remainder 0 also resets the index, so a stored 3 or 6
        // comes back as 0 while a stored 4 stays 4 and shows pink.
        switch (themeCount % 3) {
            case 0:
                skinImage
                        .setImageResource(R.drawable.theme_skin_blue_pressed);
                themeCount = 0;
                break;
            case 1:
                skinImage
                        .setImageResource(R.drawable.theme_skin_pink_pressed);
                break;
            case 2:
                skinImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                break;
        }
        // The toggle shows the mode it would switch to: the night icon and label while in day
        // mode, the day ones while in night mode.
        if (MyApp.appState.equals(AppState.day)) {
            themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_switch_night));
            themeLabel.setText("夜间模式");
        } else {
            themeIcon.setImageDrawable(getResources().getDrawable(R.drawable.theme_switch_day));
            themeLabel.setText("日间模式");
        }

        // The name is shown only when an avatar URL is stored; otherwise the account text keeps
        // its value from the layout.
        if (!str_avatar.equals("")) {
            userNameText.setText(str_name);
            imageLoader.displayImage(str_avatar, avatarImage,
                    MyApp.displayImageOptions, null);
        }
        // The member id comes from MyApp.memberId, not from the preferences read above, and the
        // same map is passed for both map arguments.
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", MyApp.memberId);
        new ErrorReportRequest(REPLY_LIKE_URL, params, params, new LikeCountCallback(this));
        // The red dot reflects the unread flag held by MainActivity.instance at creation time;
        // with no main screen alive it stays hidden.
        if (MainActivity.instance != null && MainActivity.instance.isHasMsg())
            msgDot.setVisibility(android.view.View.VISIBLE);
        else
            msgDot.setVisibility(android.view.View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on prefs having been set in onCreate; commit writes the skin index before this
        // method returns.
        editor = prefs.edit();
        editor.putInt("themeCount", themeCount);
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both its down and up events so the default back handling never runs;
        // the action itself happens only on the down event, once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A showing popup is closed first, so leaving the screen takes a second press.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_out,
                            R.anim.push_right_out2);
                }
            }
            return true;
        }
        // Other keys, such as volume, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking pairs this call with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because appState is a static field of MyApp, reading it on each resume picks up its
        // current value rather than the one seen in onCreate.
        if (MyApp.appState.equals(AppState.day)) {
            findViewById(R.id.title).setBackgroundColor(getResources()
                    .getColor(R.color.white_bg));
            skinImage.setBackgroundColor(getResources().getColor(
                    R.color.main_bg));
            rowSecond.setBackgroundColor(getResources().getColor(R.color.row_bg));
            rowThird.setBackgroundColor(getResources().getColor(R.color.row_bg));
            rowFourth.setBackgroundColor(getResources().getColor(R.color.row_bg));
            rowFifth.setBackgroundColor(getResources().getColor(R.color.row_bg));
            rowFirst.setBackgroundColor(getResources().getColor(R.color.row_bg));
            // Day mode uses the night-suffixed selectors and night mode the plain ones, the same
            // pairing the theme toggle in onClick applies.
            if (Build.VERSION.SDK_INT >= 21) {
                discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                callbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
            } else {
                discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                callbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
            }
        } else {
            findViewById(R.id.title).setBackgroundColor(getResources()
                    .getColor(R.color.dark_actionbar));
            skinImage.setBackgroundColor(getResources().getColor(
                    R.color.dark_actionbar));
            rowFifth.setBackgroundColor(getResources().getColor(
                    R.color.row_bg_night));
            rowFourth.setBackgroundColor(getResources().getColor(
                    R.color.row_bg_night));
            rowFirst.setBackgroundColor(getResources().getColor(
                    R.color.row_bg_night));
            rowSecond.setBackgroundColor(getResources().getColor(
                    R.color.row_bg_night));
            rowThird.setBackgroundColor(getResources().getColor(
                    R.color.row_bg_night));
            if (Build.VERSION.SDK_INT >= 21) {
                discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                callbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
            } else {
                discussionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                callbackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                collectionLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                logoutLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                themeToggleText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                clearCacheText.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
            }
        }

        // Umeng resume call, paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @SuppressLint({"NewApi", "InflateParams"})
    public void showTip(String msg) {
        // Each call inflates a fresh popup view and builds a new window, replacing the references
        // held in the popup fields.
        popupView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popup_yeslist, null);
        confirmButton = (TextView) popupView.findViewById(R.id.confirm_button);
        popupContainer = (LinearLayout) popupView.findViewById(R.id.popup_container);
        messageText = (TextView) popupView.findViewById(R.id.message);
        dividerRight = (TextView) popupView.findViewById(R.id.confirm_divider);
        dividerLeft = (TextView) popupView.findViewById(R.id.cancel_divider);
        cancelButton = (TextView) popupView.findViewById(R.id.cancel_button);
        popupView.findViewById(R.id.popup_dismiss).setOnClickListener(LoginActivity.this);
        messageText.setText(msg);
        // The prompt is stored as the confirm button's tag so that onClick can tell which action
        // was confirmed.
        confirmButton.setTag(msg);
        confirmButton.setOnClickListener(LoginActivity.this);
        cancelButton.setOnClickListener(LoginActivity.this);
        // Covers the whole screen, and outside touches are allowed to close it.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // Night styling mirrors the rows: plain selectors at night, night-suffixed selectors by
        // day, with matching divider and text colors.
        if (MyApp.appState.equals(AppState.night)) {
            popupContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_night));
            if (Build.VERSION.SDK_INT >= 21) {
                confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
                cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop));
            } else {
                confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
                cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed));
            }
            messageText.setBackgroundResource(R.color.dark_actionbar);
            dividerRight.setBackgroundResource(R.color.more_divider);
            dividerLeft.setBackgroundResource(R.color.more_divider);
            confirmButton.setTextColor(this.getResources().getColor(R.color.nightContextColor));
            cancelButton.setTextColor(this.getResources().getColor(R.color.nightContextColor));
            popupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.popup_bg_night)));
        } else {
            popupContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
            if (Build.VERSION.SDK_INT >= 21) {
                confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
                cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_lollipop_night));
            } else {
                confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
                cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_row_pressed_night));
            }
            messageText.setBackgroundResource(R.color.white_bg);
            confirmButton.setTextColor(this.getResources().getColor(R.color.dayTipColor));
            dividerRight.setBackgroundResource(R.color.help_status);
            dividerLeft.setBackgroundResource(R.color.help_status);
            cancelButton.setTextColor(this.getResources().getColor(R.color.dayTipColor));
            popupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.popup_bg)));
        }
        // Shown centered, anchored to its own inflated view.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setFocusable(true);
    }
}
