/*
 * Ties custom views to their XML attributes. Each int[] lists ids from R$attr in ascending order,
 * and each int constant named Array_attr gives the position of that attribute inside its array. A
 * view passes the array to obtainStyledAttributes and then reads the returned TypedArray at those
 * indexes, so the array contents and the index constants must stay in step; a shifted index would
 * read another attribute's value. The index constants are inlined at compile time, while the
 * arrays are static fields read at run time.
 */
package com.telriro.commonlib;

public final class R$styleable {
    /**
     * BlurLayout_blurRadius = 0 selects BlurLayout[0], 2130968676, which equals R$attr.blurRadius;
     * downscaleFactor at 1 and fps at 2 line up the same way.
     */
    public static final int BlurLayout_blurRadius = 0;
    public static final int BlurLayout_downscaleFactor = 1;
    public static final int BlurLayout_fps = 2;
    /**
     * The three ids rise, 2130968676, 2130968921, 2130969028, matching the alphabetical order of
     * the attribute names and their indexes.
     */
    public static final int[] BlurLayout = {2130968676, 2130968921, 2130969028};
    /**
     * CircleImageView's four indexes map, in order, to the four civ_* ids in R$attr.
     */
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_circle_background_color = 3;
    public static final int[] CircleImageView = {2130968779, 2130968780, 2130968781, 2130968782};
    /**
     * CountDownView has eight attributes: countdownTime at index 0 reads 2130968870, and ringWidth
     * at index 7 reads 2130969456.
     */
    public static final int CountDownView_countdownTime = 0;
    public static final int CountDownView_hintColor = 1;
    public static final int CountDownView_hintTime = 2;
    public static final int CountDownView_isNeedHint = 3;
    public static final int CountDownView_progressTextColor = 4;
    public static final int CountDownView_progressTextSize = 5;
    public static final int CountDownView_ringColor = 6;
    public static final int CountDownView_ringWidth = 7;
    public static final int[] CountDownView = {2130968870, 2130969046, 2130969050, 2130969096, 2130969431, 2130969432, 2130969455, 2130969456};
    /**
     * MaxHeightScrollView has a single attribute, so its lone index is 0 and its array holds one
     * id.
     */
    public static final int MaxHeightScrollView_mhsv_max_height = 0;
    public static final int[] MaxHeightScrollView = {2130969310};
    /**
     * MaxLimitRecyclerView_limit_maxWidth = 1 reads 2130969223, which is R$attr.limit_maxWidth.
     */
    public static final int MaxLimitRecyclerView_limit_maxHeight = 0;
    public static final int MaxLimitRecyclerView_limit_maxWidth = 1;
    public static final int[] MaxLimitRecyclerView = {2130969222, 2130969223};
    /**
     * RCAttrs uses the _a-suffixed attribute ids, so it shares no id with RCRelativeLayout even
     * though the index order is the same; index 8 is stroke_width_a here (2130969620) and
     * stroke_width there (2130969619).
     */
    public static final int RCAttrs_clip_background_a = 0;
    public static final int RCAttrs_round_as_circle_a = 1;
    public static final int RCAttrs_round_corner_a = 2;
    public static final int RCAttrs_round_corner_bottom_left_a = 3;
    public static final int RCAttrs_round_corner_bottom_right_a = 4;
    public static final int RCAttrs_round_corner_top_left_a = 5;
    public static final int RCAttrs_round_corner_top_right_a = 6;
    public static final int RCAttrs_stroke_color_a = 7;
    public static final int RCAttrs_stroke_width_a = 8;
    public static final int[] RCAttrs = {2130968786, 2130969468, 2130969470, 2130969472, 2130969474, 2130969476, 2130969478, 2130969618, 2130969620};
    /**
     * RCRelativeLayout_round_corner = 2 reads 2130969469, which is R$attr.round_corner.
     */
    public static final int RCRelativeLayout_clip_background = 0;
    public static final int RCRelativeLayout_round_as_circle = 1;
    public static final int RCRelativeLayout_round_corner = 2;
    public static final int RCRelativeLayout_round_corner_bottom_left = 3;
    public static final int RCRelativeLayout_round_corner_bottom_right = 4;
    public static final int RCRelativeLayout_round_corner_top_left = 5;
    public static final int RCRelativeLayout_round_corner_top_right = 6;
    public static final int RCRelativeLayout_stroke_color = 7;
    public static final int RCRelativeLayout_stroke_width = 8;
    public static final int[] RCRelativeLayout = {2130968785, 2130969467, 2130969469, 2130969471, 2130969473, 2130969475, 2130969477, 2130969617, 2130969619};
    /**
     * RLinearLayout has 19 attributes, indexed 0 to 18.
     */
    public static final int RLinearLayout_background_normal = 0;
    public static final int RLinearLayout_background_pressed = 1;
    public static final int RLinearLayout_background_selected = 2;
    public static final int RLinearLayout_background_unable = 3;
    public static final int RLinearLayout_border_color_normal = 4;
    public static final int RLinearLayout_border_color_pressed = 5;
    public static final int RLinearLayout_border_color_selected = 6;
    public static final int RLinearLayout_border_color_unable = 7;
    public static final int RLinearLayout_border_dash_gap = 8;
    public static final int RLinearLayout_border_dash_width = 9;
    public static final int RLinearLayout_border_width_normal = 10;
    public static final int RLinearLayout_border_width_pressed = 11;
    public static final int RLinearLayout_border_width_selected = 12;
    public static final int RLinearLayout_border_width_unable = 13;
    public static final int RLinearLayout_corner_radius = 14;
    public static final int RLinearLayout_corner_radius_bottom_left = 15;
    public static final int RLinearLayout_corner_radius_bottom_right = 16;
    public static final int RLinearLayout_corner_radius_top_left = 17;
    public static final int RLinearLayout_corner_radius_top_right = 18;
    /**
     * Elements 0 to 18 of RLinearLayout equal elements 0 to 18 of RTextView, so an index such as
     * 14 (corner_radius, 2130968865) reads the same attribute from either array.
     */
    public static final int[] RLinearLayout = {2130968652, 2130968653, 2130968654, 2130968655, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869};
    /**
     * RTextView repeats those 19 attributes and adds 13 more, for 32 in all.
     */
    public static final int RTextView_background_normal = 0;
    public static final int RTextView_background_pressed = 1;
    public static final int RTextView_background_selected = 2;
    public static final int RTextView_background_unable = 3;
    public static final int RTextView_border_color_normal = 4;
    public static final int RTextView_border_color_pressed = 5;
    public static final int RTextView_border_color_selected = 6;
    public static final int RTextView_border_color_unable = 7;
    public static final int RTextView_border_dash_gap = 8;
    public static final int RTextView_border_dash_width = 9;
    public static final int RTextView_border_width_normal = 10;
    public static final int RTextView_border_width_pressed = 11;
    public static final int RTextView_border_width_selected = 12;
    public static final int RTextView_border_width_unable = 13;
    public static final int RTextView_corner_radius = 14;
    public static final int RTextView_corner_radius_bottom_left = 15;
    public static final int RTextView_corner_radius_bottom_right = 16;
    public static final int RTextView_corner_radius_top_left = 17;
    public static final int RTextView_corner_radius_top_right = 18;
    /**
     * RTextView_icon_center = 19 is the first index past the part shared with RLinearLayout; it
     * reads 2130969063, which is R$attr.icon_center.
     */
    public static final int RTextView_icon_center = 19;
    public static final int RTextView_icon_direction = 20;
    public static final int RTextView_icon_height = 21;
    public static final int RTextView_icon_src_normal = 22;
    public static final int RTextView_icon_src_pressed = 23;
    public static final int RTextView_icon_src_selected = 24;
    public static final int RTextView_icon_src_unable = 25;
    public static final int RTextView_icon_width = 26;
    /**
     * text_color_Selected takes index 27, ahead of text_color_normal at 28, because upper case
     * sorts before lower case and the ids 2130969707 and 2130969708 follow that order.
     */
    public static final int RTextView_text_color_Selected = 27;
    public static final int RTextView_text_color_normal = 28;
    public static final int RTextView_text_color_pressed = 29;
    public static final int RTextView_text_color_unable = 30;
    public static final int RTextView_text_typeface = 31;
    /**
     * The array's length, 32, is one more than its last index, RTextView_text_typeface = 31.
     */
    public static final int[] RTextView = {2130968652, 2130968653, 2130968654, 2130968655, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130969063, 2130969064, 2130969067, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711};
    /**
     * RoundImageView indexes 0 to 5 map to riv_border_color through riv_shapeType, whose ids run
     * from 2130969458 to 2130969463.
     */
    public static final int RoundImageView_riv_border_color = 0;
    public static final int RoundImageView_riv_border_width = 1;
    public static final int RoundImageView_riv_press_alpha = 2;
    public static final int RoundImageView_riv_press_color = 3;
    public static final int RoundImageView_riv_radius = 4;
    public static final int RoundImageView_riv_shapeType = 5;
    public static final int[] RoundImageView = {2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463};
    /**
     * TimePickerCustomView indexes 0 to 5 follow the six consecutive picker_* ids, 2130969403 to
     * 2130969408.
     */
    public static final int TimePickerCustomView_picker_gravity = 0;
    public static final int TimePickerCustomView_picker_need_day = 1;
    public static final int TimePickerCustomView_picker_need_hour = 2;
    public static final int TimePickerCustomView_picker_need_min = 3;
    public static final int TimePickerCustomView_picker_need_second = 4;
    public static final int TimePickerCustomView_picker_textSize = 5;
    public static final int[] TimePickerCustomView = {2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408};
    /**
     * TitleBackView_white_text = 3 reads 2130969871, the last and highest id in that array.
     */
    public static final int TitleBackView_no_bg = 0;
    public static final int TitleBackView_return_img = 1;
    public static final int TitleBackView_title_name = 2;
    public static final int TitleBackView_white_text = 3;
    public static final int[] TitleBackView = {2130969368, 2130969453, 2130969749, 2130969871};

    /**
     * The private constructor leaves no instances; views reach these arrays and indexes
     * statically.
     */
    private R$styleable() {
    }
}
