package cc.zentelin.chedan;

/**
 * Ids for style resources; Widget_GifMoviewView matches the dot-separated style name with dots
 * turned into underscores.
 */
public final class R$style
{
  public static final int AppBaseTheme = 2131296256;
  public static final int AppTheme = 2131296257;
  public static final int Widget_GifMoviewView = 2131296258;
}
