package cc.zentelin.chedan;

/**
 * Ids for animator resources, a separate resource type from anim, so the two sets live in
 * different id ranges.
 */
public final class R$animator
{
  public static final int alpha = 2131034112;
  public static final int alpha0 = 2131034113;
  public static final int scalex = 2131034114;
  public static final int scaley = 2131034115;
}
