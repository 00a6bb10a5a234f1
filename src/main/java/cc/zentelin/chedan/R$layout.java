package cc.zentelin.chedan;

/**
 * Ids for layout files, one per XML layout; the numbers run in alphabetical order of the file
 * names.
 */
public final class R$layout
{
  public static final int activity_activity = 2130903040;
  public static final int activity_callback = 2130903041;
  public static final int activity_detail = 2130903042;
  public static final int activity_group_detail = 2130903043;
  public static final int activity_imageview = 2130903044;
  public static final int activity_login = 2130903045;
  public static final int activity_main = 2130903046;
  public static final int activity_my_collection = 2130903047;
  public static final int activity_my_discuss = 2130903048;
  public static final int activity_my_msg = 2130903049;
  public static final int activity_other1 = 2130903050;
  public static final int activity_other_activity = 2130903051;
  public static final int activity_quarrel = 2130903052;
  public static final int activity_search = 2130903053;
  public static final int activity_welcome = 2130903054;
  public static final int downloaddialogview = 2130903055;
  public static final int footview = 2130903056;
  public static final int getui_notification = 2130903057;
  public static final int headview_banner_viewpager = 2130903058;
  public static final int headview_collectionactivity = 2130903059;
  public static final int headview_detailactivityliastview = 2130903060;
  public static final int headview_discussactivity = 2130903061;
  public static final int headview_groupdetaillist = 2130903062;
  public static final int headview_msgactivity = 2130903063;
  public static final int headview_other_discuss = 2130903064;
  public static final int hotbottom = 2130903065;
  public static final int increment_popup_dialog = 2130903066;
  public static final int item = 2130903067;
  public static final int item_choiceness_bigimage = 2130903068;
  public static final int item_choiceness_quarrel = 2130903069;
  public static final int item_choiceness_smallimage = 2130903070;
  public static final int item_choiceness_video = 2130903071;
  public static final int item_detailactivitylistview_banner = 2130903072;
  public static final int item_detailactivitylistview_discuss = 2130903073;
  public static final int item_detailactivitylistview_discuss_sub = 2130903074;
  public static final int item_detailactivitylistview_gif = 2130903075;
  public static final int item_detailactivitylistview_image = 2130903076;
  public static final int item_detailactivitylistview_text = 2130903077;
  public static final int item_detailactivitylistview_video = 2130903078;
  public static final int item_detailavtivitylistview_group = 2130903079;
  public static final int item_discussionlistview = 2130903080;
  public static final int item_grouplist = 2130903081;
  public static final int item_hot_bigimage = 2130903082;
  public static final int item_hot_smallimage = 2130903083;
  public static final int item_hot_video = 2130903084;
  public static final int item_msglistview = 2130903085;
  public static final int item_textlist = 2130903086;
  public static final int mylistview = 2130903087;
  public static final int notification_inc = 2130903088;
  public static final int notificationview = 2130903089;
  public static final int popwindow = 2130903090;
  public static final int popwindow_clearcache = 2130903091;
  public static final int popwindow_grade = 2130903092;
  public static final int popwindow_login = 2130903093;
  public static final int popwindow_savefile = 2130903094;
  public static final int popwindow_share = 2130903095;
  public static final int skyblue_editpage = 2130903096;
  public static final int skyblue_editpage_at_layout = 2130903097;
  public static final int skyblue_editpage_inc_image_layout = 2130903098;
  public static final int skyblue_share_actionbar = 2130903099;
  public static final int skyblue_share_platform_list = 2130903100;
  public static final int skyblue_share_platform_list_item = 2130903101;
  public static final int toastview = 2130903102;
  public static final int viewpager_mainactivity_choiceness = 2130903103;
  public static final int viewpager_mainactivity_group = 2130903104;
  public static final int viewpager_mainactivity_hot = 2130903105;
  public static final int viewpager_mainactivity_picture = 2130903106;
  public static final int viewpager_mainactivity_text = 2130903107;
  public static final int viewpager_mainactivity_video = 2130903108;
  public static final int viewpager_otheractivity_collection = 2130903109;
  public static final int viewpager_otheractivity_discuss = 2130903110;
}
