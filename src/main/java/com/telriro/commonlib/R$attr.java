/*
 * Declares integer ids for the custom XML attributes that the library's views read. The same ids
 * reappear in the int arrays of R$styleable, and that is how a view's TypedArray lookup links an
 * attribute name to its value. Each field is a static final int set from a literal, so the Java
 * compiler copies the value into every class that reads it. A changed value therefore takes effect
 * only after those classes are rebuilt. The private constructor keeps the class a pure holder of
 * constants.
 */
package com.telriro.commonlib;

public final class R$attr {
    /**
     * The four background_* ids, the border_* ids and the corner_radius* ids form indexes 0 to 18
     * of both R$styleable.RLinearLayout and R$styleable.RTextView; background_normal, 2130968652,
     * is element 0 of each.
     */
    public static final int background_normal = 2130968652;
    public static final int background_pressed = 2130968653;
    public static final int background_selected = 2130968654;
    public static final int background_unable = 2130968655;
    /**
     * blurRadius is index 0 of R$styleable.BlurLayout, with downscaleFactor at 1 and fps at 2, in
     * line with their rising ids 2130968676, 2130968921 and 2130969028.
     */
    public static final int blurRadius = 2130968676;
    public static final int border_color_normal = 2130968680;
    public static final int border_color_pressed = 2130968681;
    public static final int border_color_selected = 2130968682;
    public static final int border_color_unable = 2130968683;
    public static final int border_dash_gap = 2130968684;
    public static final int border_dash_width = 2130968685;
    public static final int border_width_normal = 2130968686;
    public static final int border_width_pressed = 2130968687;
    public static final int border_width_selected = 2130968688;
    public static final int border_width_unable = 2130968689;
    /**
     * The four civ_* ids fill R$styleable.CircleImageView in this order, at indexes 0 to 3.
     */
    public static final int civ_border_color = 2130968779;
    public static final int civ_border_overlay = 2130968780;
    public static final int civ_border_width = 2130968781;
    public static final int civ_circle_background_color = 2130968782;
    /**
     * clip_background and its _a twin have distinct ids: the plain one is index 0 of
     * R$styleable.RCRelativeLayout and the _a one is index 0 of R$styleable.RCAttrs, so the two
     * arrays share no entry.
     */
    public static final int clip_background = 2130968785;
    public static final int clip_background_a = 2130968786;
    public static final int corner_radius = 2130968865;
    public static final int corner_radius_bottom_left = 2130968866;
    public static final int corner_radius_bottom_right = 2130968867;
    public static final int corner_radius_top_left = 2130968868;
    public static final int corner_radius_top_right = 2130968869;
    /**
     * countdownTime is index 0 of R$styleable.CountDownView; hintColor, hintTime, isNeedHint,
     * progressTextColor, progressTextSize, ringColor and ringWidth fill indexes 1 to 7 of that
     * array.
     */
    public static final int countdownTime = 2130968870;
    public static final int downscaleFactor = 2130968921;
    public static final int fps = 2130969028;
    public static final int hintColor = 2130969046;
    public static final int hintTime = 2130969050;
    /**
     * The icon_* ids occupy RTextView indexes 19 to 26 and appear in no other styleable array;
     * text_color_* and text_typeface, further down, take 27 to 31.
     */
    public static final int icon_center = 2130969063;
    public static final int icon_direction = 2130969064;
    public static final int icon_height = 2130969067;
    public static final int icon_src_normal = 2130969070;
    public static final int icon_src_pressed = 2130969071;
    public static final int icon_src_selected = 2130969072;
    public static final int icon_src_unable = 2130969073;
    public static final int icon_width = 2130969074;
    public static final int isNeedHint = 2130969096;
    /**
     * limit_maxHeight and limit_maxWidth are indexes 0 and 1 of R$styleable.MaxLimitRecyclerView;
     * mhsv_max_height is the lone entry of R$styleable.MaxHeightScrollView.
     */
    public static final int limit_maxHeight = 2130969222;
    public static final int limit_maxWidth = 2130969223;
    public static final int mhsv_max_height = 2130969310;
    /**
     * no_bg is index 0 of R$styleable.TitleBackView; return_img, title_name and white_text below
     * take indexes 1 to 3.
     */
    public static final int no_bg = 2130969368;
    /**
     * The six picker_* ids fill R$styleable.TimePickerCustomView at indexes 0 to 5.
     */
    public static final int picker_gravity = 2130969403;
    public static final int picker_need_day = 2130969404;
    public static final int picker_need_hour = 2130969405;
    public static final int picker_need_min = 2130969406;
    public static final int picker_need_second = 2130969407;
    public static final int picker_textSize = 2130969408;
    public static final int progressTextColor = 2130969431;
    public static final int progressTextSize = 2130969432;
    public static final int return_img = 2130969453;
    public static final int ringColor = 2130969455;
    public static final int ringWidth = 2130969456;
    /**
     * The riv_* ids fill R$styleable.RoundImageView at indexes 0 to 5, in this order.
     */
    public static final int riv_border_color = 2130969458;
    public static final int riv_border_width = 2130969459;
    public static final int riv_press_alpha = 2130969460;
    public static final int riv_press_color = 2130969461;
    public static final int riv_radius = 2130969462;
    public static final int riv_shapeType = 2130969463;
    public static final int round_as_circle = 2130969467;
    public static final int round_as_circle_a = 2130969468;
    public static final int round_corner = 2130969469;
    public static final int round_corner_a = 2130969470;
    public static final int round_corner_bottom_left = 2130969471;
    public static final int round_corner_bottom_left_a = 2130969472;
    public static final int round_corner_bottom_right = 2130969473;
    public static final int round_corner_bottom_right_a = 2130969474;
    public static final int round_corner_top_left = 2130969475;
    public static final int round_corner_top_left_a = 2130969476;
    public static final int round_corner_top_right = 2130969477;
    public static final int round_corner_top_right_a = 2130969478;
    public static final int stroke_color = 2130969617;
    public static final int stroke_color_a = 2130969618;
    public static final int stroke_width = 2130969619;
    public static final int stroke_width_a = 2130969620;
    /**
     * text_color_Selected sorts before text_color_normal because an upper-case letter orders
     * before lower case, so it gets the smaller id, 2130969707, and index 27 in RTextView.
     */
    public static final int text_color_Selected = 2130969707;
    public static final int text_color_normal = 2130969708;
    public static final int text_color_pressed = 2130969709;
    public static final int text_color_unable = 2130969710;
    public static final int text_typeface = 2130969711;
    public static final int title_name = 2130969749;
    public static final int white_text = 2130969871;

    private R$attr() {
    }
}
