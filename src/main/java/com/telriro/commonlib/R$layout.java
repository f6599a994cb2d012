/*
 * Lists integer ids of the library's layout files, which are passed to setContentView or
 * LayoutInflater.inflate to build a view tree; the view ids inside those trees are in R$id.
 */
package com.telriro.commonlib;

public final class R$layout {
    public static final int activity_base = 2131492894;
    public static final int activity_html5 = 2131492914;
    public static final int cl_dialog_double_choice_layout = 2131492981;
    public static final int custom_time_picker_view = 2131492997;
    public static final int dialog_double_show = 2131493020;
    public static final int dialog_edt_text_show = 2131493021;
    public static final int dialog_single_show = 2131493025;
    public static final int dialog_tips_more_select = 2131493026;
    public static final int dialog_update_tips = 2131493027;
    public static final int fragment_loading_normal = 2131493043;
    public static final int item_exit_dialog = 2131493118;
    /**
     * layout_base_no_content and layout_no_content are separate layouts with ids 2131493179 and
     * 2131493195, so inflating one never yields the other.
     */
    public static final int layout_base_no_content = 2131493179;
    public static final int layout_no_content = 2131493195;
    public static final int layout_page_loading = 2131493196;
    public static final int layout_rcv_foot = 2131493201;
    public static final int my_sub_page_title = 2131493264;
    public static final int popupwind_date_picker = 2131493289;
    public static final int popupwind_item_selected = 2131493296;

    private R$layout() {
    }
}
