/*
 * Holds integer resource ids for the app's style and theme resources, so code can pass them to
 * Android calls that take a style id. The class carries only constants.
 */
package com.telriro.word;

public final class R$style {
    public static final int Animation_Right = 0x7f110009;
    public static final int AppTheme = 0x7f11000a;
    public static final int AppThemeWelcome = 0x7f11000b;
    public static final int Comment_Dialog = 0x7f1100eb;
    public static final int CustomCheckboxTheme = 0x7f1100ec;
    public static final int Dialog = 0x7f1100ed;
    public static final int PopupEnterAndExit = 0x7f11010e;
    public static final int Progress_horizontal = 0x7f11010f;
    public static final int Progress_horizontal_blue = 0x7f110110;
    public static final int Progress_horizontal_main_red = 0x7f110111;
    public static final int Progress_horizontal_orange2 = 0x7f110112;
    public static final int Progress_horizontal_red = 0x7f110113;
    public static final int Progress_horizontal_white = 0x7f110114;
    public static final int Progress_horizontal_yellow = 0x7f110115;
    public static final int Theme_SakuraWord = 0x7f1101ef;
    public static final int popupstyle_bottom = 0x7f1102fb;
    public static final int popupstyle_top2 = 0x7f1102fd;

    /**
     * The constructor is private so the class is never instantiated. Its ids are read statically,
     * for example as R$style.AppTheme.
     */
    private R$style() {
    }
}
