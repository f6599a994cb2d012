/*
 * Names integer ids of style and theme resources, passed for example to a Dialog constructor or to
 * PopupWindow.setAnimationStyle to apply a look or animation.
 */
package com.telriro.commonlib;

public final class R$style {
    public static final int Comment_Dialog = 2131820779;
    public static final int Dialog = 2131820781;
    public static final int Dialog_Fullscreen = 2131820782;
    public static final int PopupEnterAndExit = 2131820814;
    public static final int Progress_horizontal = 2131820815;
    public static final int popupstyle_bottom = 2131821307;
    public static final int popupstyle_top = 2131821308;
    public static final int popupstyle_top2 = 2131821309;

    private R$style() {
    }
}
