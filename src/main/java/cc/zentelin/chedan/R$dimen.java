package cc.zentelin.chedan;

/**
 * Ids for dimension resources; the values are resolved per device configuration when looked up.
 */
public final class R$dimen
{
  public static final int activity_horizontal_margin = 2131165184;
  public static final int activity_vertical_margin = 2131165185;
  public static final int config_viewConfigurationTouchSlop = 2131165186;
}
