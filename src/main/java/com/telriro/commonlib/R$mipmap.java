/*
 * Holds integer ids of the library's mipmap images; Android picks the density-specific bitmap for
 * an id when it loads it, so one constant serves every screen density.
 */
package com.telriro.commonlib;

public final class R$mipmap {
    public static final int cl_icon_return_black = 2131558406;
    public static final int default_load_image = 2131558407;
    public static final int ic_edt_small = 2131558415;
    public static final int icon_no_resource = 2131558425;
    public static final int icon_page_load_error = 2131558426;
    public static final int icon_page_refresh = 2131558427;
    public static final int sk_ic_bottom_tag_red = 2131558470;
    public static final int sk_ic_return_white = 2131558511;
    public static final int sk_icon_tips_dialog = 2131558530;
    public static final int skt_ic_delete_small = 2131558531;

    private R$mipmap() {
    }
}
