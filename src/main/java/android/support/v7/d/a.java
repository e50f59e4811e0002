/*
 * Holds nothing but integer constants in two nested holder classes, with no methods and no state
 * that changes at run time. In class b each int array comes with a set of int constants named
 * after it, and each of those constants is an index into that array. Class a_2 holds single int
 * values with no array attached. Readers look an element up by the array and the index name
 * together, so reordering an array without renumbering its index constants makes a name point at a
 * different element.
 */
package android.support.v7.d;

public final class a {
  /**
   * Every index constant here is a zero-based position. FontFamily has six elements and its six
   * constants cover 0 to 5 with no gaps or repeats; FontFamilyFont has three elements, covered by
   * 0 to 2.
   */
  public static final class b {
    public static final int[] FontFamily = {
      2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739 };

    public static final int[] FontFamilyFont = {
      2130968732, 2130968740, 2130968741 };

    /**
     * The constants are listed by name, not by index, so FontFamilyFont_font at 0 picks the first
     * element of FontFamilyFont and FontFamilyFont_fontWeight at 2 picks the third.
     */
    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Eleven elements, matched by eleven constants from 0 to 10; for example
     * RecyclerView_layoutManager is 7, which selects the eighth value in this array.
     */
    public static final int[] RecyclerView = {
      16842948, 16842993, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968775, 2130968838, 2130968858, 2130968864 };

    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
  }

  /**
   * Unlike b, these values are used directly rather than as indexes, and none of them appears in
   * the arrays above.
   */
  public static final class a_2 {
    public static final int compat_button_inset_horizontal_material = 2131165267;
    public static final int compat_button_inset_vertical_material = 2131165268;
    public static final int compat_button_padding_horizontal_material = 2131165269;
    public static final int compat_button_padding_vertical_material = 2131165270;
    public static final int compat_control_corner_material = 2131165271;
    public static final int fastscroll_default_thickness = 2131165313;
    public static final int fastscroll_margin = 2131165314;
    public static final int fastscroll_minimum_range = 2131165315;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165323;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165324;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165325;
    public static final int notification_action_icon_size = 2131165326;
    public static final int notification_action_text_size = 2131165327;
    public static final int notification_big_circle_margin = 2131165328;
    public static final int notification_content_margin_start = 2131165329;
    public static final int notification_large_icon_height = 2131165330;
    public static final int notification_large_icon_width = 2131165331;
    public static final int notification_main_column_padding_top = 2131165332;
    public static final int notification_media_narrow_margin = 2131165333;
    public static final int notification_right_icon_size = 2131165334;
    public static final int notification_right_side_padding_top = 2131165335;
    public static final int notification_small_icon_background_padding = 2131165336;
    public static final int notification_small_icon_size_as_large = 2131165337;
    public static final int notification_subtext_size = 2131165338;
    public static final int notification_top_pad = 2131165339;
    public static final int notification_top_pad_large_text = 2131165340;
  }
}
