package cc.zentelin.chedan;

/**
 * Ids for color resources; day and night variants are separate entries, so a theme switch has to
 * pick between the two ids in code.
 */
public final class R$color
{
  public static final int AppMainColor = 2131099651;
  public static final int currentStringColor = 2131099656;
  public static final int dayBackgroudColor = 2131099683;
  public static final int dayColor = 2131099690;
  public static final int dayContextColor = 2131099681;
  public static final int dayDiscussContextColor = 2131099682;
  public static final int dayDividerColor = 2131099685;
  public static final int dayGroupBackgroundColor = 2131099689;
  public static final int dayGroupColor = 2131099680;
  public static final int dayGroupDescribtionColor = 2131099688;
  public static final int dayGroupNameColor = 2131099687;
  public static final int dayMainTabColor = 2131099678;
  public static final int dayMainTabSelectionColor = 2131099677;
  public static final int dayTipColor = 2131099684;
  public static final int dayTipDividerColor = 2131099686;
  public static final int dayTitleColor = 2131099679;
  public static final int dayselectedColor = 2131099692;
  public static final int daytextColor = 2131099691;
  public static final int daytextColor_login = 2131099658;
  public static final int divider_color = 2131099652;
  public static final int gifBackGroundColor = 2131099655;
  public static final int gifCenterColor = 2131099657;
  public static final int nav_line = 2131099650;
  public static final int nightBackgroudColor = 2131099665;
  public static final int nightColor = 2131099674;
  public static final int nightContextColor = 2131099664;
  public static final int nightDividerColor = 2131099666;
  public static final int nightGroupBackgroundColor = 2131099672;
  public static final int nightGroupColor = 2131099663;
  public static final int nightGroupDescribtionColor = 2131099671;
  public static final int nightGroupNameColor = 2131099670;
  public static final int nightMainTabColor = 2131099669;
  public static final int nightMainTabSelectionColor = 2131099668;
  public static final int nightShallow = 2131099673;
  public static final int nightTipDividerColor = 2131099667;
  public static final int nightTitleColor = 2131099662;
  public static final int nightselectedColor = 2131099676;
  public static final int nighttextColor = 2131099675;
  public static final int nighttextColor_login = 2131099659;
  public static final int progress = 2131099661;
  public static final int shallow = 2131099654;
  public static final int shallowPop = 2131099653;
  public static final int title_color = 2131099649;
  public static final int transgray = 2131099648;
  public static final int transparentBackgroudColor = 2131099693;
  public static final int vote = 2131099660;
}
