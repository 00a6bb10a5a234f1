package cc.zentelin.chedan;

/**
 * Ids for custom XML attributes declared by the app's own views; R$styleable arrays list these
 * same values.
 */
public final class R$attr
{
  public static final int border_color = 2130771969;
  /**
   * border_width sorts after border_color by name but holds the lower id, so ids follow
   * declaration order, not alphabetical order.
   */
  public static final int border_width = 2130771968;
  public static final int gif = 2130771984;
  public static final int gifMoviewViewStyle = 2130771986;
  public static final int lineSpacingExtra = 2130771983;
  public static final int max = 2130771976;
  public static final int paused = 2130771985;
  public static final int radius = 2130771973;
  public static final int roundColor = 2130771970;
  public static final int roundProgressColor = 2130771971;
  public static final int roundWidth = 2130771972;
  public static final int style = 2130771978;
  public static final int textColor = 2130771974;
  public static final int textIsDisplayable = 2130771977;
  public static final int textSize = 2130771975;
  public static final int textcolor = 2130771982;
  public static final int textsize = 2130771981;
  public static final int textwidth = 2130771979;
  public static final int typeface = 2130771980;
}
