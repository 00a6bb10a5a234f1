package cc.zentelin.chedan;

/**
 * Attribute arrays for obtainStyledAttributes. Each array lists the attribute ids in ascending
 * order, and each Name_attr constant is an index into that array, not an attribute id.
 */
public final class R$styleable
{
  /**
   * Index 0 is textwidth (2130771979) and index 4 is lineSpacingExtra (2130771983), matching the
   * constants below.
   */
  public static final int[] CYTextView = { 2130771979, 2130771980, 2130771981, 2130771982, 2130771983 };
  public static final int CYTextView_lineSpacingExtra = 4;
  public static final int CYTextView_textcolor = 3;
  public static final int CYTextView_textsize = 2;
  public static final int CYTextView_textwidth = 0;
  public static final int CYTextView_typeface = 1;
  /**
   * border_width (2130771968) is at index 0 because its id is smaller than border_color's.
   */
  public static final int[] CircleImageView = { 2130771968, 2130771969 };
  public static final int CircleImageView_border_color = 1;
  public static final int CircleImageView_border_width = 0;
  public static final int[] CustomTheme = { 2130771986 };
  public static final int CustomTheme_gifMoviewViewStyle = 0;
  public static final int[] GifMoviewView = { 2130771984, 2130771985 };
  public static final int GifMoviewView_gif = 0;
  public static final int GifMoviewView_paused = 1;
  /**
   * Nine attributes, indexes 0 to 8. For example max has id 2130771976, the seventh entry, so its
   * index is 6.
   */
  public static final int[] RoundProgressBar = { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978 };
  public static final int RoundProgressBar_max = 6;
  public static final int RoundProgressBar_radius = 3;
  public static final int RoundProgressBar_roundColor = 0;
  public static final int RoundProgressBar_roundProgressColor = 1;
  public static final int RoundProgressBar_roundWidth = 2;
  public static final int RoundProgressBar_style = 8;
  public static final int RoundProgressBar_textColor = 4;
  public static final int RoundProgressBar_textIsDisplayable = 7;
  public static final int RoundProgressBar_textSize = 5;
}
