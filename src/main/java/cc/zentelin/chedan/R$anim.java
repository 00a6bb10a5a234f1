package cc.zentelin.chedan;

/**
 * Generated Android resource ids for animation files; each value is fixed at build time and must
 * not be edited by hand or copied into other code as a literal.
 */
public final class R$anim
{
  public static final int fade_in = 2130968576;
  public static final int fade_out = 2130968577;
  public static final int in_from_left = 2130968578;
  public static final int in_from_right = 2130968579;
  public static final int out_to_left = 2130968580;
  public static final int out_to_right = 2130968581;
}
