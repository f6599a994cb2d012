/*
 * Gives each resource listed here a named int id, so code can refer to it through a compile-time
 * constant instead of a name string; there are no methods, and nothing here runs. Each value
 * follows Android's 0xPPTTEEEE resource id layout: the top byte 0x7f is the application package,
 * the next byte 0x0d is the resource type shared by every field here, and the low 16 bits are the
 * entry index. For example, btn_play is 0x7f0d0001, which gives package 0x7f, type 0x0d and entry
 * 1. Turning an id into the actual resource goes through Android's Resources, which looks the
 * number up in the app's packaged resource table.
 */
package com.telriro.word;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace:
 * callers read its fields statically, as in R$mipmap.btn_play, and never hold an instance.
 */
public final class R$mipmap {
  /**
   * Entry index 0 still gives a usable id. The full value 0x7f0d0000 is 2131558400, not zero, and
   * Android treats only 0 as meaning no resource, so btn_pause can be passed wherever a resource
   * id of this type is expected.
   */
  public static final int btn_pause = 0x7f0d0000;

  public static final int btn_play = 0x7f0d0001;

  public static final int check_box_selected = 0x7f0d0002;

  public static final int check_box_unselected = 0x7f0d0003;

  /**
   * Entry numbers skip here, from 0x0003 on check_box_unselected to 0x0007 on default_load_image.
   * An id must therefore always be taken from its own constant; adding an offset to a neighbour's
   * value would name a different resource or none at all.
   */
  public static final int default_load_image = 0x7f0d0007;

  public static final int default_load_round_image = 0x7f0d0008;

  public static final int dub_play_btn = 0x7f0d000b;

  public static final int fd_ic_search_gray_big = 0x7f0d000c;

  public static final int fd_ic_to_more_black_down = 0x7f0d000d;

  public static final int icon_course_download = 0x7f0d0013;

  public static final int icon_course_download_continue = 0x7f0d0014;

  public static final int icon_course_download_finish = 0x7f0d0015;

  public static final int icon_course_download_pause = 0x7f0d0016;

  public static final int icon_course_download_wait = 0x7f0d0017;

  public static final int icon_course_play = 0x7f0d0018;

  public static final int icon_pay_success = 0x7f0d001c;

  public static final int icon_return_black = 0x7f0d001d;

  public static final int icon_return_white = 0x7f0d001e;

  public static final int icon_share_wechat = 0x7f0d001f;

  public static final int icon_share_wechatmoments = 0x7f0d0020;

  public static final int icon_speak_listen = 0x7f0d0021;

  public static final int icon_speak_play = 0x7f0d0022;

  public static final int icon_speak_play_disable = 0x7f0d0023;

  public static final int icon_speak_playing = 0x7f0d0024;

  public static final int icon_speak_record_delete_disable = 0x7f0d0025;

  public static final int icon_speak_record_delete_enable = 0x7f0d0026;

  public static final int icon_to_more_gray = 0x7f0d0027;

  public static final int icon_to_more_gray_2 = 0x7f0d0028;

  public static final int icon_to_more_red = 0x7f0d0029;

  public static final int img_expiry = 0x7f0d002a;

  public static final int media_play_btn = 0x7f0d002d;

  public static final int play_btn = 0x7f0d002e;

  /**
   * Each field is a constant expression, so it can serve as a case label in a switch over an int
   * id. Such a switch compiles only while its labels are distinct, and the values in this class
   * rise strictly from one field to the next, so no two collide.
   */
  public static final int sk_bg_grammar_cover_img = 0x7f0d003c;

  public static final int sk_bg_popularize_detail = 0x7f0d003d;

  public static final int sk_bg_welcome1 = 0x7f0d003e;

  public static final int sk_bg_welcome2 = 0x7f0d003f;

  public static final int sk_bg_welcome3 = 0x7f0d0040;

  public static final int sk_ic_ali_pay = 0x7f0d0041;

  public static final int sk_ic_answer_right = 0x7f0d0042;

  public static final int sk_ic_answer_sheet = 0x7f0d0043;

  public static final int sk_ic_audio_anim = 0x7f0d0044;

  public static final int sk_ic_audio_player = 0x7f0d0045;

  public static final int sk_ic_break_through_success = 0x7f0d0047;

  public static final int sk_ic_close_word_detail_right = 0x7f0d0048;

  public static final int sk_ic_close_word_detail_wrong = 0x7f0d0049;

  public static final int sk_ic_collection_white = 0x7f0d004a;

  public static final int sk_ic_compulsory_course_one = 0x7f0d004b;

  public static final int sk_ic_compulsory_course_three = 0x7f0d004c;

  public static final int sk_ic_compulsory_course_two = 0x7f0d004d;

  public static final int sk_ic_curr_level = 0x7f0d004e;

  public static final int sk_ic_delete_icon = 0x7f0d004f;

  public static final int sk_ic_enter_white = 0x7f0d0050;

  public static final int sk_ic_error_correction = 0x7f0d0051;

  public static final int sk_ic_exam_exercise_mode = 0x7f0d0052;

  public static final int sk_ic_exam_focus_mode = 0x7f0d0053;

  public static final int sk_ic_exam_listen = 0x7f0d0054;

  public static final int sk_ic_exam_listen_detail_pause = 0x7f0d0055;

  public static final int sk_ic_exam_listen_detail_play = 0x7f0d0056;

  public static final int sk_ic_exam_pause = 0x7f0d0057;

  public static final int sk_ic_exam_result_content_bg = 0x7f0d0058;

  public static final int sk_ic_exam_transcript = 0x7f0d0059;

  public static final int sk_ic_exclusive_link = 0x7f0d005a;

  public static final int sk_ic_gradient_grammar_test = 0x7f0d005b;

  public static final int sk_ic_gradient_grammar_test_bg = 0x7f0d005c;

  public static final int sk_ic_grammar_share_white = 0x7f0d005d;

  public static final int sk_ic_imitate_paper = 0x7f0d005e;

  public static final int sk_ic_invite_teacher_title = 0x7f0d005f;

  public static final int sk_ic_last_gray = 0x7f0d0060;

  public static final int sk_ic_level_award = 0x7f0d0061;

  public static final int sk_ic_listen_book_test = 0x7f0d0062;

  public static final int sk_ic_look_earnings = 0x7f0d0063;

  public static final int sk_ic_mock_question_bank = 0x7f0d0064;

  public static final int sk_ic_next_gray = 0x7f0d0065;

  public static final int sk_ic_no_permission = 0x7f0d0066;

  public static final int sk_ic_order_has_pay = 0x7f0d0067;

  public static final int sk_ic_order_no_pay = 0x7f0d0068;

  public static final int sk_ic_past_real_questions = 0x7f0d0069;

  public static final int sk_ic_psw_hint = 0x7f0d006a;

  public static final int sk_ic_psw_show = 0x7f0d006b;

  public static final int sk_ic_question_answer = 0x7f0d006c;

  public static final int sk_ic_question_bank = 0x7f0d006d;

  public static final int sk_ic_real_paper = 0x7f0d006e;

  /**
   * The top byte 0x7f keeps every value below 0x80000000, so all ids here are positive ints and
   * ordinary signed comparison orders them as listed. For instance, sk_ic_sakura_coin is
   * 0x7f0d0070, which is 2131558400 + 112 = 2131558512.
   */
  public static final int sk_ic_sakura_coin = 0x7f0d0070;

  public static final int sk_ic_sakura_coin_white = 0x7f0d0071;

  public static final int sk_ic_share_copy_link = 0x7f0d0072;

  public static final int sk_ic_share_red = 0x7f0d0073;

  public static final int sk_ic_share_white = 0x7f0d0074;

  public static final int sk_ic_share_white_big = 0x7f0d0075;

  public static final int sk_ic_study_eighth_grade = 0x7f0d0076;

  public static final int sk_ic_study_ninth_grade = 0x7f0d0077;

  public static final int sk_ic_study_seventh_grade = 0x7f0d0078;

  public static final int sk_ic_study_test_f = 0x7f0d0079;

  public static final int sk_ic_study_test_g = 0x7f0d007a;

  public static final int sk_ic_uee_grammar_test = 0x7f0d007b;

  public static final int sk_ic_uee_grammar_test_bg = 0x7f0d007c;

  public static final int sk_ic_unfold_word_detail_right = 0x7f0d007d;

  public static final int sk_ic_unfold_word_detail_wrong = 0x7f0d007e;

  public static final int sk_ic_up_black = 0x7f0d007f;

  public static final int sk_ic_up_down = 0x7f0d0080;

  public static final int sk_ic_video_player = 0x7f0d0081;

  public static final int sk_icon_tips_dialog = 0x7f0d0082;

  /**
   * The type byte stays 0x0d for every field, so (id >>> 16) & 0xff yields 0x0d for any constant
   * here, such as 0x7f0d0084 below. This separates these ids from those in R$raw, which carry
   * 0x0f, and R$string, which carry 0x10.
   */
  public static final int skt_ic_filter = 0x7f0d0084;

  public static final int skt_ic_income_breakdown = 0x7f0d0085;

  public static final int skt_ic_withdrawal_details = 0x7f0d0086;

  public static final int skt_ic_yes = 0x7f0d0087;

  public static final int sw_app_logo_round = 0x7f0d0088;

  public static final int sw_bg_app_index = 0x7f0d0089;

  public static final int sw_bg_home_word_record = 0x7f0d008a;

  public static final int sw_bg_mine_pager_vip = 0x7f0d008b;

  public static final int sw_bg_study_result = 0x7f0d008c;

  public static final int sw_bg_vip_center = 0x7f0d008d;

  public static final int sw_ic_about_our_logo = 0x7f0d008e;

  public static final int sw_ic_app_icon_small = 0x7f0d008f;

  /**
   * Names that share a stem still map to separate entries: sw_ic_app_logo is 0x7f0d0090, the next
   * two fields are 0x0091 and 0x0092, and sw_app_logo_round above is 0x7f0d0088. Code must
   * therefore pass the exact constant it wants, because one cannot be reached from another by name
   * or by arithmetic.
   */
  public static final int sw_ic_app_logo = 0x7f0d0090;

  public static final int sw_ic_app_logo_foreground = 0x7f0d0091;

  public static final int sw_ic_app_logo_round = 0x7f0d0092;

  public static final int sw_ic_audio_play = 0x7f0d0093;

  public static final int sw_ic_audio_play_white = 0x7f0d0094;

  public static final int sw_ic_binding_phone_logo = 0x7f0d0095;

  public static final int sw_ic_business_cooperation = 0x7f0d0096;

  public static final int sw_ic_change_small = 0x7f0d0097;

  public static final int sw_ic_change_small_gray = 0x7f0d0098;

  public static final int sw_ic_change_voice_boy = 0x7f0d0099;

  public static final int sw_ic_change_voice_girl = 0x7f0d009a;

  public static final int sw_ic_close_page_black = 0x7f0d009b;

  public static final int sw_ic_close_page_white = 0x7f0d009c;

  public static final int sw_ic_count_down = 0x7f0d009d;

  public static final int sw_ic_count_up = 0x7f0d009e;

  public static final int sw_ic_coupon_small = 0x7f0d009f;

  public static final int sw_ic_course_lecturer = 0x7f0d00a0;

  public static final int sw_ic_course_normal = 0x7f0d00a1;

  public static final int sw_ic_course_selected = 0x7f0d00a2;

  public static final int sw_ic_customer_service = 0x7f0d00a3;

  public static final int sw_ic_do_question = 0x7f0d00a4;

  public static final int sw_ic_down_close = 0x7f0d00a5;

  public static final int sw_ic_edt_gray = 0x7f0d00a6;

  public static final int sw_ic_expand_down = 0x7f0d00a7;

  public static final int sw_ic_expand_up = 0x7f0d00a8;

  public static final int sw_ic_experience = 0x7f0d00a9;

  public static final int sw_ic_filter_black = 0x7f0d00aa;

  public static final int sw_ic_filter_white = 0x7f0d00ab;

  public static final int sw_ic_gold_coin = 0x7f0d00ac;

  public static final int sw_ic_grade_n1 = 0x7f0d00ad;

  public static final int sw_ic_grade_n2 = 0x7f0d00ae;

  public static final int sw_ic_gradient_grammar_test = 0x7f0d00af;

  public static final int sw_ic_gradient_grammar_test_bg = 0x7f0d00b0;

  public static final int sw_ic_hint_gray = 0x7f0d00b1;

  public static final int sw_ic_home_hot_book_title = 0x7f0d00b2;

  public static final int sw_ic_home_normal = 0x7f0d00b3;

  public static final int sw_ic_home_selected = 0x7f0d00b4;

  public static final int sw_ic_hot_book_free_tag = 0x7f0d00b5;

  public static final int sw_ic_hot_book_tag = 0x7f0d00b6;

  public static final int sw_ic_hot_count = 0x7f0d00b7;

  public static final int sw_ic_item_selected = 0x7f0d00b8;

  public static final int sw_ic_item_selected_normal = 0x7f0d00b9;

  public static final int sw_ic_japanese_grading = 0x7f0d00ba;

  public static final int sw_ic_japanese_syllabary = 0x7f0d00bb;

  public static final int sw_ic_left_line = 0x7f0d00bc;

  public static final int sw_ic_login_hw = 0x7f0d00bd;

  public static final int sw_ic_login_weixin = 0x7f0d00be;

  public static final int sw_ic_logout_small = 0x7f0d00bf;

  public static final int sw_ic_mine_normal = 0x7f0d00c0;

  public static final int sw_ic_mine_selected = 0x7f0d00c1;

  public static final int sw_ic_my_book_word = 0x7f0d00c2;

  public static final int sw_ic_my_book_word_small = 0x7f0d00c3;

  public static final int sw_ic_my_course = 0x7f0d00c4;

  public static final int sw_ic_my_gold_bg_icon = 0x7f0d00c5;

  public static final int sw_ic_my_gold_big = 0x7f0d00c6;

  public static final int sw_ic_my_gold_home = 0x7f0d00c7;

  public static final int sw_ic_my_gold_home_small = 0x7f0d00c8;

  public static final int sw_ic_my_orders = 0x7f0d00c9;

  public static final int sw_ic_my_prerogative = 0x7f0d00ca;

  public static final int sw_ic_my_remark = 0x7f0d00cb;

  public static final int sw_ic_my_remark_small = 0x7f0d00cc;

  public static final int sw_ic_my_sign_in = 0x7f0d00cd;

  public static final int sw_ic_my_word_report = 0x7f0d00ce;

  public static final int sw_ic_my_word_report_small = 0x7f0d00cf;

  public static final int sw_ic_my_wrong_log = 0x7f0d00d0;

  public static final int sw_ic_my_wrong_word = 0x7f0d00d1;

  public static final int sw_ic_my_wrong_word_small = 0x7f0d00d2;

  public static final int sw_ic_no_open = 0x7f0d00d3;

  public static final int sw_ic_paraphrase_audio_pause = 0x7f0d00d4;

  public static final int sw_ic_paraphrase_audio_play = 0x7f0d00d5;

  public static final int sw_ic_password_small = 0x7f0d00d6;

  public static final int sw_ic_pay_ali = 0x7f0d00d7;

  public static final int sw_ic_pay_hw = 0x7f0d00d8;

  public static final int sw_ic_pay_no_select = 0x7f0d00d9;

  public static final int sw_ic_pay_select = 0x7f0d00da;

  public static final int sw_ic_pay_wx = 0x7f0d00db;

  public static final int sw_ic_phone_small = 0x7f0d00dc;

  public static final int sw_ic_query_describe_blue = 0x7f0d00dd;

  public static final int sw_ic_question_home_normal = 0x7f0d00de;

  public static final int sw_ic_question_home_selected = 0x7f0d00df;

  public static final int sw_ic_question_vip = 0x7f0d00e0;

  public static final int sw_ic_recitation_of_words = 0x7f0d00e1;

  public static final int sw_ic_record_voice_normal = 0x7f0d00e2;

  public static final int sw_ic_record_voice_pressed = 0x7f0d00e3;

  public static final int sw_ic_right_line = 0x7f0d00e4;

  public static final int sw_ic_sakura_coin_20px = 0x7f0d00e5;

  public static final int sw_ic_save_img = 0x7f0d00e6;

  public static final int sw_ic_settings = 0x7f0d00e7;

  public static final int sw_ic_share_app = 0x7f0d00e8;

  public static final int sw_ic_sign_in_bg_icon = 0x7f0d00e9;

  public static final int sw_ic_sign_in_check = 0x7f0d00ea;

  public static final int sw_ic_sign_in_gold_no = 0x7f0d00eb;

  public static final int sw_ic_sign_in_gold_yes = 0x7f0d00ec;

  public static final int sw_ic_sign_in_logo = 0x7f0d00ed;

  public static final int sw_ic_sign_in_page_close = 0x7f0d00ee;

  public static final int sw_ic_speak_dub_small = 0x7f0d00ef;

  public static final int sw_ic_speak_normal = 0x7f0d00f0;

  public static final int sw_ic_speak_selected = 0x7f0d00f1;

  public static final int sw_ic_speak_slow = 0x7f0d00f2;

  public static final int sw_ic_star_big_normal = 0x7f0d00f3;

  public static final int sw_ic_star_big_yes = 0x7f0d00f4;

  public static final int sw_ic_star_middle = 0x7f0d00f5;

  public static final int sw_ic_study_answer_right = 0x7f0d00f6;

  public static final int sw_ic_study_answer_wrong = 0x7f0d00f7;

  public static final int sw_ic_study_record = 0x7f0d00f8;

  public static final int sw_ic_study_star_normal = 0x7f0d00f9;

  public static final int sw_ic_study_star_yes = 0x7f0d00fa;

  public static final int sw_ic_study_tag = 0x7f0d00fb;

  public static final int sw_ic_study_test = 0x7f0d00fc;

  public static final int sw_ic_super_vip = 0x7f0d00fd;

  public static final int sw_ic_super_vip_tab_icon = 0x7f0d00fe;

  public static final int sw_ic_tag_down = 0x7f0d00ff;

  public static final int sw_ic_teacher_wallet = 0x7f0d0100;

  public static final int sw_ic_title_left = 0x7f0d0101;

  public static final int sw_ic_title_right = 0x7f0d0102;

  public static final int sw_ic_to_more_black_small = 0x7f0d0103;

  public static final int sw_ic_to_more_blue_small = 0x7f0d0104;

  public static final int sw_ic_to_more_brown_small = 0x7f0d0105;

  public static final int sw_ic_to_more_gray_small = 0x7f0d0106;

  public static final int sw_ic_to_more_white_small = 0x7f0d0107;

  public static final int sw_ic_to_more_wite_small = 0x7f0d0108;

  public static final int sw_ic_top_tab_red = 0x7f0d0109;

  public static final int sw_ic_uee_bec = 0x7f0d010a;

  public static final int sw_ic_uee_grammar_test = 0x7f0d010b;

  public static final int sw_ic_uee_grammar_test_bg = 0x7f0d010c;

  public static final int sw_ic_uee_individual_training = 0x7f0d010d;

  public static final int sw_ic_uee_simulation_test = 0x7f0d010e;

  public static final int sw_ic_user_default_header = 0x7f0d010f;

  public static final int sw_ic_user_type_selection = 0x7f0d0110;

  public static final int sw_ic_vip_big = 0x7f0d0111;

  public static final int sw_ic_vip_center_bg = 0x7f0d0112;

  public static final int sw_ic_vip_center_big = 0x7f0d0113;

  public static final int sw_ic_vip_center_big_no = 0x7f0d0114;

  public static final int sw_ic_vip_center_big_yes = 0x7f0d0115;

  public static final int sw_ic_vip_center_no = 0x7f0d0116;

  public static final int sw_ic_vip_center_normal = 0x7f0d0117;

  public static final int sw_ic_vip_center_question = 0x7f0d0118;

  public static final int sw_ic_vip_center_title = 0x7f0d0119;

  public static final int sw_ic_vip_center_word = 0x7f0d011a;

  public static final int sw_ic_vip_center_yes = 0x7f0d011b;

  public static final int sw_ic_vip_tab_icon_all = 0x7f0d011c;

  public static final int sw_ic_vip_tab_icon_question = 0x7f0d011d;

  public static final int sw_ic_vip_tab_icon_word = 0x7f0d011e;

  public static final int sw_ic_voice_play_type = 0x7f0d011f;

  public static final int sw_ic_word_audio = 0x7f0d0120;

  public static final int sw_ic_word_book_logo = 0x7f0d0121;

  public static final int sw_ic_word_chinese_hide = 0x7f0d0122;

  public static final int sw_ic_word_chinese_show = 0x7f0d0123;

  public static final int sw_ic_word_name_hide = 0x7f0d0124;

  public static final int sw_ic_word_name_show = 0x7f0d0125;

  public static final int sw_ic_word_proficiency = 0x7f0d0126;

  public static final int sw_ic_word_proficiency_2 = 0x7f0d0127;

  public static final int sw_ic_word_proficiency_3 = 0x7f0d0128;

  public static final int sw_ic_word_proficiency_4 = 0x7f0d0129;

  public static final int sw_ic_word_study_example = 0x7f0d012a;

  public static final int sw_ic_word_study_mark = 0x7f0d012b;

  public static final int sw_ic_wx_small = 0x7f0d012c;

  public static final int sw_icon_remove_small = 0x7f0d012d;

  public static final int sw_login_bg = 0x7f0d012e;

  /**
   * These fields are static final ints with constant initializers, so Java copies their values
   * into every class that reads them. A class compiled against an older value keeps that older
   * number until it is recompiled, even if the value here changes.
   */
  public static final int test_result_bg = 0x7f0d012f;

  public static final int test_result_bg2 = 0x7f0d0130;

  public static final int welcome = 0x7f0d0132;

  public static final int welcome_logo = 0x7f0d0133;

  /**
   * The constructor is private, so no instance can be created, not even from another class in this
   * package. Since every member is static, an instance would carry no state anyway.
   */
  private R$mipmap() {}
}
