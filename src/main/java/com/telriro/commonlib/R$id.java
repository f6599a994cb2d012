/*
 * Supplies integer ids for views named in the library's layouts, used with findViewById and
 * similar lookups. Such a lookup returns null when the current view tree holds no view with that
 * id. One constant can therefore be shared by many layouts yet resolve only where a layout
 * declares it. The values are compile-time constants inlined into callers.
 */
package com.telriro.commonlib;

public final class R$id {
    public static final int bottom = 2131296403;
    public static final int day = 2131296496;
    public static final int default_riv = 2131296501;
    public static final int et = 2131296561;
    public static final int fl_content = 2131296580;
    public static final int fl_extend = 2131296581;
    public static final int fl_load = 2131296588;
    public static final int hour = 2131296631;
    public static final int iv = 2131296679;
    public static final int iv_back = 2131296685;
    public static final int iv_check = 2131296691;
    public static final int iv_icon = 2131296710;
    public static final int iv_no_data = 2131296717;
    public static final int iv_page_loading = 2131296719;
    /**
     * layoutStatusView and lsv are separate ids, 2131296773 and 2131296900, so findViewById with
     * one will not find a view declared with the other.
     */
    public static final int layoutStatusView = 2131296773;
    public static final int left = 2131296777;
    public static final int ll_bg = 2131296792;
    public static final int ll_cancel = 2131296798;
    public static final int ll_custom_input = 2131296807;
    public static final int ll_download = 2131296809;
    public static final int ll_include_parent = 2131296823;
    public static final int ll_load_error = 2131296826;
    public static final int ll_no_data = 2131296832;
    public static final int ll_parent = 2131296840;
    public static final int ll_tips = 2131296868;
    public static final int load_progress_bar = 2131296888;
    public static final int lsv = 2131296900;
    public static final int min = 2131296938;
    public static final int month = 2131296944;
    public static final int pb = 2131297017;
    public static final int pg_ll_title = 2131297026;
    public static final int rectangle_riv = 2131297071;
    public static final int refreshLayout = 2131297074;
    public static final int right = 2131297081;
    public static final int rl_btn = 2131297087;
    public static final int round_riv = 2131297096;
    public static final int rtv_clear = 2131297113;
    public static final int rtv_text_count = 2131297201;
    public static final int scroll_content = 2131297233;
    public static final int second = 2131297246;
    /**
     * time_picker and timepicker differ only by the underscore yet are unrelated ids, 2131297362
     * and 2131297363, so a lookup must use the exact one its layout declares.
     */
    public static final int time_picker = 2131297362;
    public static final int timepicker = 2131297363;
    public static final int title_view = 2131297367;
    public static final int top = 2131297369;
    public static final int tv = 2131297382;
    public static final int tv_cancel = 2131297404;
    public static final int tv_content = 2131297418;
    public static final int tv_custom_input = 2131297437;
    public static final int tv_desc = 2131297442;
    public static final int tv_download_bg = 2131297449;
    public static final int tv_no = 2131297507;
    public static final int tv_ok = 2131297510;
    public static final int tv_send = 2131297557;
    public static final int tv_target = 2131297588;
    public static final int tv_text = 2131297591;
    public static final int tv_title = 2131297596;
    public static final int vs_no_content = 2131297660;
    public static final int web_layout = 2131297663;
    public static final int wv_item = 2131297673;
    /**
     * year closes the list with the highest view id in this class, 2131297676.
     */
    public static final int year = 2131297676;

    private R$id() {
    }
}
