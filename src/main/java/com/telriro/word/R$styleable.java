/*
 * Pairs each custom view's attribute id array with index constants used to read that view's XML
 * attributes. A view passes an array such as RoundProgressView to obtainStyledAttributes, then
 * reads values from the returned TypedArray using the matching index constant. Each index is the
 * position of its attribute within that array, so the array order and the constants must stay in
 * step.
 */
package com.telriro.word;

public final class R$styleable {
    public static final int[] CustomItemView = {2130969130, 2130969131, 2130969135};
    public static final int CustomItemView_item_content = 0;
    public static final int CustomItemView_item_icon = 1;
    public static final int CustomItemView_item_tips = 2;
    public static final int[] CustomProficiencyView = {2130969423};
    public static final int CustomProficiencyView_power = 0;
    /**
     * This array holds four ids, which the CustomSettingItemView_ indices 0 to 3 declared after
     * the next array refer to. The CustomSettingItemView2_ indices just below belong to the
     * six-entry array declared after them, not to this one.
     */
    public static final int[] CustomSettingItemView = {2130969132, 2130969133, 2130969134, 2130969136};
    public static final int CustomSettingItemView2_item2_icon = 0;
    public static final int CustomSettingItemView2_item2_main_title = 1;
    public static final int CustomSettingItemView2_item2_small_title = 2;
    public static final int CustomSettingItemView2_item2_tag_show = 3;
    public static final int CustomSettingItemView2_item2_tips2 = 4;
    public static final int CustomSettingItemView2_item2_tips2_color = 5;
    public static final int[] CustomSettingItemView2 = {2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105};
    public static final int CustomSettingItemView_item_main_title = 0;
    public static final int CustomSettingItemView_item_small_title = 1;
    public static final int CustomSettingItemView_item_tag_show = 2;
    public static final int CustomSettingItemView_item_tips2 = 3;
    public static final int[] CustomStudyMediaView = {2130969094, 2130969095, 2130969099};
    public static final int CustomStudyMediaView_isNeedAudio = 0;
    public static final int CustomStudyMediaView_isNeedBlur = 1;
    public static final int CustomStudyMediaView_isPureMode = 2;
    public static final int[] CustomTestProgressView = {2130968884, 2130969097, 2130969098, 2130969298};
    public static final int CustomTestProgressView_currProgress = 0;
    public static final int CustomTestProgressView_isNeedProgress = 1;
    public static final int CustomTestProgressView_isNeedStar = 2;
    public static final int CustomTestProgressView_maxProgress = 3;
    public static final int[] CustomVipTabItemView = {2130969069, 2130969707, 2130969708, 2130969736};
    public static final int CustomVipTabItemView_icon_src = 0;
    public static final int CustomVipTabItemView_text_color_Selected = 1;
    public static final int CustomVipTabItemView_text_color_normal = 2;
    public static final int CustomVipTabItemView_title = 3;
    public static final int[] PortraitPendantImageView = {2130969065, 2130969066, 2130969068};
    public static final int PortraitPendantImageView_icon_head_bolder_width = 0;
    public static final int PortraitPendantImageView_icon_head_width_height = 1;
    public static final int PortraitPendantImageView_icon_level_width_height = 2;
    /**
     * For example, RoundProgressView_rpv_max is 1. Reading it from a TypedArray built on this
     * array returns the attribute with id 2130969480, the second entry.
     */
    public static final int[] RoundProgressView = {2130969479, 2130969480, 2130969481};
    public static final int RoundProgressView_rpv_color = 0;
    public static final int RoundProgressView_rpv_max = 1;
    public static final int RoundProgressView_rpv_progress = 2;

    /**
     * The constructor is private, so the class only serves static lookups and is never
     * instantiated.
     */
    private R$styleable() {
    }
}
