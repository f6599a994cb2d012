/*
 * Names integer ids for the library's drawable resources, which callers pass to calls such as
 * setBackgroundResource or resolve through Resources. The fields are constant ints fixed at
 * compile time, and the class cannot be instantiated.
 */
package com.telriro.commonlib;

public final class R$drawable {
    /**
     * Nothing in this class checks that a name such as a gradient, bg_oval or bg_radius entry
     * matches what its drawable actually draws, so look at the resource before relying on the
     * name.
     */
    public static final int background_gradient_black_00_ff_bottom = 2131230823;
    public static final int background_gradient_black_00_ff_top = 2131230824;
    public static final int background_gradient_white_00_ff_right = 2131230834;
    public static final int bg_oval_gray_f5f6fa = 2131230879;
    public static final int bg_oval_red_ff2f90_bolder_white = 2131230882;
    public static final int bg_radius10_black_trans80 = 2131230890;
    public static final int bg_radius10_gray_f5f5f5 = 2131230893;
    public static final int bg_radius10_gray_f5f5f5_and_line = 2131230894;
    public static final int bg_radius10_gray_f5f6fa = 2131230895;
    public static final int bg_radius10_white = 2131230904;
    public static final int bg_radius20_gray_f5f5f5_and_line2 = 2131230915;
    public static final int bg_radius20_gray_f5f6fa = 2131230916;
    public static final int bg_radius20_gray_f5f6fa_line2 = 2131230917;
    public static final int bg_radius20_white = 2131230920;
    public static final int bg_radius20_white_bottom = 2131230922;
    public static final int bg_radius20_white_top = 2131230923;
    public static final int bg_radius50_gray_d3d5db = 2131230930;
    public static final int bg_radius50_gray_f5f6fa = 2131230931;
    public static final int bg_radius50_mainpink = 2131230933;
    public static final int bg_radius50_middle_main_color = 2131230935;
    public static final int bg_radius50_middlepink = 2131230936;
    public static final int bg_radius50_red_ffe0ee = 2131230938;
    public static final int bg_radius50_white = 2131230939;
    /**
     * progress_bar_horizontal and selector_btn_red hold the two highest ids here, 2131231073 and
     * 2131231092, since the ids rise in the same order as the names sort.
     */
    public static final int progress_bar_horizontal = 2131231073;
    public static final int selector_btn_red = 2131231092;

    private R$drawable() {
    }
}
