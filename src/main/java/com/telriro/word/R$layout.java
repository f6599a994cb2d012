/*
 * Maps a long list of names to fixed int values, so other code can pass or compare a named
 * constant instead of a raw hex literal. Every field is a public static final int with a literal
 * initializer, and the class holds no other state. All values share the upper half 0x7f0c and rise
 * as the names run in alphabetical order, but they leave gaps. So two names that sit next to each
 * other do not prove that the numbers between them are free or taken. Callers only read fields, so
 * no call order or setup applies.
 */
package com.telriro.word;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated and serves purely as a namespace for its static fields. The $ is a legal identifier
 * character in Java, so Java source refers to these fields as R$layout.name.
 */
public final class R$layout {
    /**
     * Each field is a static final int set from a constant, so Java copies the number into every
     * class that reads it when that class is compiled. Changing a value here therefore does not
     * reach callers compiled earlier until they are rebuilt. In decimal, this first value
     * 0x7f0c001c is 2131492864 + 28 = 2131492892, which is what a plain int-to-string conversion
     * prints.
     */
    public static final int activity_about_us = 0x7f0c001c;
    public static final int activity_account = 0x7f0c001d;
    /**
     * The previous field is 0x7f0c001d and this one is 0x7f0c001f, so no field here holds
     * 0x7f0c001e. Code that derives a neighbouring constant by adding 1 to a value would land on a
     * number with no name in this class.
     */
    public static final int activity_business_cooperation = 0x7f0c001f;
    public static final int activity_course_detail_video_list = 0x7f0c0020;
    public static final int activity_course_unit_level_list = 0x7f0c0021;
    public static final int activity_course_unit_list = 0x7f0c0022;
    public static final int activity_course_unit_question_main = 0x7f0c0023;
    public static final int activity_customer_service = 0x7f0c0024;
    public static final int activity_down_loading = 0x7f0c0025;
    public static final int activity_exam_main = 0x7f0c0026;
    public static final int activity_exam_main_detail = 0x7f0c0027;
    public static final int activity_exam_question_bank = 0x7f0c0028;
    public static final int activity_exam_result = 0x7f0c0029;
    public static final int activity_finish_download = 0x7f0c002a;
    public static final int activity_gold_coin_exchange_list = 0x7f0c002b;
    public static final int activity_grammar_detail = 0x7f0c002c;
    public static final int activity_grammar_detail_list = 0x7f0c002d;
    public static final int activity_grammar_grade_list = 0x7f0c002e;
    public static final int activity_grammar_total = 0x7f0c002f;
    public static final int activity_guide_pages = 0x7f0c0030;
    public static final int activity_hot_word_book_list = 0x7f0c0031;
    /**
     * The jump from activity_hot_word_book_list at 0x7f0c0031 to this 0x7f0c0036 leaves the four
     * values 0x7f0c0032 through 0x7f0c0035 unnamed here. The alphabetical order still holds across
     * the jump, because "index" sorts after "hot".
     */
    public static final int activity_index = 0x7f0c0036;
    public static final int activity_invite_teacher_income_record = 0x7f0c0037;
    public static final int activity_invite_teacher_record = 0x7f0c0038;
    public static final int activity_japanese_syllables = 0x7f0c0039;
    public static final int activity_jlpt_type_select = 0x7f0c003a;
    public static final int activity_level_list = 0x7f0c003b;
    public static final int activity_level_rules = 0x7f0c003c;
    public static final int activity_listen_book_list = 0x7f0c003d;
    public static final int activity_listen_book_study = 0x7f0c003e;
    public static final int activity_listen_book_units = 0x7f0c003f;
    public static final int activity_login = 0x7f0c0040;
    /**
     * activity_login (0x7f0c0040) and this activity_login2 (0x7f0c0041) are separate constants. A
     * caller must name the one it wants, and comparing a stored value against only one of them
     * never matches the other.
     */
    public static final int activity_login2 = 0x7f0c0041;
    public static final int activity_logout_account = 0x7f0c0042;
    public static final int activity_look_my_big_pic = 0x7f0c0043;
    public static final int activity_my_mark_word = 0x7f0c0044;
    public static final int activity_my_mark_word_detail_list = 0x7f0c0045;
    public static final int activity_my_privilege_list = 0x7f0c0046;
    public static final int activity_my_sakura_coin_detail = 0x7f0c0047;
    public static final int activity_my_word_book_list = 0x7f0c0048;
    public static final int activity_my_wrong_log_list = 0x7f0c0049;
    public static final int activity_my_wrong_question_detail = 0x7f0c004a;
    public static final int activity_my_wrong_record = 0x7f0c004b;
    public static final int activity_my_wrong_word_book_detail = 0x7f0c004c;
    public static final int activity_my_wrong_word_book_list = 0x7f0c004d;
    public static final int activity_order_about = 0x7f0c004e;
    public static final int activity_order_cashier = 0x7f0c004f;
    public static final int activity_password_setting = 0x7f0c0050;
    public static final int activity_pay_success = 0x7f0c0051;
    public static final int activity_phone_binding = 0x7f0c0052;
    public static final int activity_question_bank_break_through = 0x7f0c0053;
    public static final int activity_retrieve_password = 0x7f0c0054;
    public static final int activity_sakura_coin_use_detail = 0x7f0c0055;
    public static final int activity_scene_type = 0x7f0c0056;
    public static final int activity_setting_main = 0x7f0c0057;
    public static final int activity_study_report = 0x7f0c0058;
    /**
     * Like the login pair, activity_study_report (0x7f0c0058) and activity_study_report2
     * (0x7f0c0059) differ by one and are distinct keys. activity_study_report_share follows at
     * 0x7f0c005a, because the digit 2 sorts before the underscore.
     */
    public static final int activity_study_report2 = 0x7f0c0059;
    public static final int activity_study_report_share = 0x7f0c005a;
    /**
     * The value 0x7f0c005b between activity_study_report_share (0x7f0c005a) and this 0x7f0c005c is
     * held by no field in this class.
     */
    public static final int activity_test = 0x7f0c005c;
    public static final int activity_theme_type = 0x7f0c005d;
    public static final int activity_topic_type = 0x7f0c005e;
    public static final int activity_uee_bec_exam_record = 0x7f0c005f;
    public static final int activity_user_information_center = 0x7f0c0060;
    public static final int activity_user_type_selection = 0x7f0c0061;
    public static final int activity_vip_member_center = 0x7f0c0062;
    /**
     * activity_vip_member_center is 0x7f0c0062 and this second variant is 0x7f0c0063, so code that
     * checks for the member center must name both constants if it should react to either one.
     */
    public static final int activity_vip_member_center2 = 0x7f0c0063;
    public static final int activity_vocabulary_break_through_main = 0x7f0c0064;
    public static final int activity_word_book_detail = 0x7f0c0065;
    public static final int activity_word_book_review_list = 0x7f0c0066;
    public static final int activity_word_book_study = 0x7f0c0067;
    public static final int activity_word_book_study_result = 0x7f0c0068;
    public static final int activity_word_book_unit_test = 0x7f0c0069;
    public static final int activity_word_detail = 0x7f0c006a;
    public static final int activity_word_spell = 0x7f0c006b;
    public static final int activity_wrong_word_log_detail = 0x7f0c006c;
    /**
     * The base_ names start at 0x7f0c0072, just after activity_wrong_word_log_detail at
     * 0x7f0c006c, so 0x7f0c006d through 0x7f0c0071 are unnamed here. The two base_ fields differ
     * by one, with the activity variant first.
     */
    public static final int base_activity_rcv_list_layout = 0x7f0c0072;
    public static final int base_fragment_rcv_list_layout = 0x7f0c0073;
    public static final int course_detail_layout = 0x7f0c0076;
    public static final int course_introduce_layout = 0x7f0c0077;
    /**
     * These are constant expressions, so they can serve directly as case labels in a switch over
     * an int. Java rejects a switch with two equal labels, but that cannot happen with these
     * fields, because the values strictly increase down the whole list and no two are equal.
     */
    public static final int custom_experience_and_sell_layout = 0x7f0c0079;
    public static final int custom_item_view = 0x7f0c007a;
    public static final int custom_question_paraphrase_view = 0x7f0c007b;
    public static final int custom_setting_item_view = 0x7f0c007c;
    public static final int custom_setting_item_view2 = 0x7f0c007d;
    public static final int custom_study_answer_list_view = 0x7f0c007e;
    public static final int custom_study_result_star_view = 0x7f0c007f;
    public static final int custom_study_word_info = 0x7f0c0080;
    public static final int custom_study_word_media = 0x7f0c0081;
    public static final int custom_super_vip_tab_view = 0x7f0c0082;
    public static final int custom_test_progress_view = 0x7f0c0083;
    public static final int custom_test_ready_bg_view = 0x7f0c0084;
    /**
     * custom_super_vip_tab_view is 0x7f0c0082 and this field is 0x7f0c0086, so the three values
     * 0x7f0c0083 to 0x7f0c0085 are split between the two progress and background fields above and
     * one value, 0x7f0c0085, that no field here holds.
     */
    public static final int custom_vip_tab_view = 0x7f0c0086;
    public static final int custom_vip_view = 0x7f0c0087;
    public static final int custom_word_proficiency_view = 0x7f0c0088;
    public static final int custom_word_spell_view = 0x7f0c0089;
    public static final int custom_wrong_red_bg_view = 0x7f0c008a;
    public static final int custom_year_vip_activity = 0x7f0c008b;
    /**
     * The dialog_ group begins at 0x7f0c009b, after custom_year_vip_activity at 0x7f0c008b. That
     * leaves the 15 values 0x7f0c008c through 0x7f0c009a without a name in this class.
     */
    public static final int dialog_do_question_mode = 0x7f0c009b;
    public static final int dialog_exam_pause_tips = 0x7f0c009e;
    public static final int dialog_exam_ready_tips = 0x7f0c009f;
    public static final int dialog_share_layout = 0x7f0c00a0;
    public static final int dialog_user_agreement_tips = 0x7f0c00a4;
    public static final int empty_control_video = 0x7f0c00a6;
    /**
     * fragemt_speak_layout sorts before every fragment_ name because its fifth character, 'e',
     * precedes 'm'. That is why its value 0x7f0c00a9 sits exactly one below
     * fragment_account_detail.
     */
    public static final int fragemt_speak_layout = 0x7f0c00a9;
    /**
     * The fragment_ names run from 0x7f0c00aa up to fragment_word_study_report at 0x7f0c00da, with
     * 0x7f0c00b3 unnamed between fragment_hot_word_book_list and fragment_logout_phone_verify.
     */
    public static final int fragment_account_detail = 0x7f0c00aa;
    public static final int fragment_course = 0x7f0c00ab;
    public static final int fragment_course_book_listen = 0x7f0c00ac;
    public static final int fragment_exam_listen = 0x7f0c00ad;
    public static final int fragment_exam_listen_detail = 0x7f0c00ae;
    public static final int fragment_grammar_detail = 0x7f0c00af;
    public static final int fragment_guide_pager = 0x7f0c00b0;
    public static final int fragment_home = 0x7f0c00b1;
    public static final int fragment_hot_word_book_list = 0x7f0c00b2;
    public static final int fragment_logout_phone_verify = 0x7f0c00b4;
    public static final int fragment_logout_pwd_verify = 0x7f0c00b5;
    public static final int fragment_mark_words_list = 0x7f0c00b6;
    public static final int fragment_mine = 0x7f0c00b7;
    public static final int fragment_mine_base = 0x7f0c00b8;
    public static final int fragment_my_coupons = 0x7f0c00b9;
    public static final int fragment_my_course = 0x7f0c00ba;
    public static final int fragment_my_download_course = 0x7f0c00bb;
    public static final int fragment_my_orders = 0x7f0c00bc;
    public static final int fragment_my_promo_code = 0x7f0c00bd;
    public static final int fragment_my_question_study_month_report = 0x7f0c00be;
    public static final int fragment_my_question_study_report = 0x7f0c00bf;
    public static final int fragment_my_word_study_month_report = 0x7f0c00c0;
    public static final int fragment_my_word_study_report = 0x7f0c00c1;
    public static final int fragment_my_wrong_question_book_list = 0x7f0c00c2;
    public static final int fragment_my_wrong_word_book_list = 0x7f0c00c3;
    public static final int fragment_normal_knowledge = 0x7f0c00c4;
    public static final int fragment_normal_vip_center = 0x7f0c00c5;
    /**
     * Each numbered login variant here is its own constant. fragment_number_login is 0x7f0c00c6
     * and fragment_number_login2 is 0x7f0c00c7, and the phone pair follows at 0x7f0c00c8 and
     * 0x7f0c00c9. Swapping one name for its "2" form changes the value a caller passes.
     */
    public static final int fragment_number_login = 0x7f0c00c6;
    public static final int fragment_number_login2 = 0x7f0c00c7;
    public static final int fragment_phone_login = 0x7f0c00c8;
    public static final int fragment_phone_login2 = 0x7f0c00c9;
    public static final int fragment_popularize_detail = 0x7f0c00ca;
    public static final int fragment_promo_code = 0x7f0c00cb;
    public static final int fragment_question_home = 0x7f0c00cc;
    public static final int fragment_question_home2 = 0x7f0c00cd;
    public static final int fragment_reading_comprehension2 = 0x7f0c00ce;
    public static final int fragment_super_vip = 0x7f0c00cf;
    public static final int fragment_user_education_selected = 0x7f0c00d0;
    public static final int fragment_user_learning_stage = 0x7f0c00d1;
    public static final int fragment_user_word_book_selected = 0x7f0c00d2;
    public static final int fragment_word_book_study = 0x7f0c00d3;
    public static final int fragment_word_book_test = 0x7f0c00d4;
    public static final int fragment_word_book_test_prepare = 0x7f0c00d5;
    public static final int fragment_word_detail = 0x7f0c00d6;
    public static final int fragment_word_review_list = 0x7f0c00d7;
    public static final int fragment_word_spell_review = 0x7f0c00d8;
    public static final int fragment_word_spell_review_detail = 0x7f0c00d9;
    public static final int fragment_word_study_report = 0x7f0c00da;
    /**
     * The include_ group starts at 0x7f0c00dc, and 0x7f0c00db stays unnamed. Inside the group,
     * 0x7f0c00df and 0x7f0c00e1 are also skipped, so include_ values are not contiguous.
     */
    public static final int include_my_question_study_report = 0x7f0c00dc;
    public static final int include_my_word_study_report = 0x7f0c00dd;
    public static final int include_pay_mode_layout = 0x7f0c00de;
    public static final int include_question_study_report_user_info = 0x7f0c00e0;
    public static final int include_vocabulary_audio_question = 0x7f0c00e2;
    public static final int include_vocabulary_text_question = 0x7f0c00e3;
    public static final int include_word_study_report_user_info = 0x7f0c00e4;
    /**
     * The item_ names form the longest block, from 0x7f0c00e5 to item_wrong_word_book_list at
     * 0x7f0c013a. Within it, values such as 0x7f0c00e7, 0x7f0c00fe and 0x7f0c010d have no field in
     * this class.
     */
    public static final int item_answer_options = 0x7f0c00e5;
    public static final int item_base_order_income_detail = 0x7f0c00e6;
    public static final int item_country_area_code = 0x7f0c00e8;
    public static final int item_coupons_list = 0x7f0c00e9;
    public static final int item_course_rcv_list = 0x7f0c00ea;
    public static final int item_course_unit_answer_options = 0x7f0c00eb;
    public static final int item_course_unit_content = 0x7f0c00ec;
    public static final int item_course_unit_level = 0x7f0c00ed;
    public static final int item_course_unit_title = 0x7f0c00ee;
    public static final int item_custom_spell_list = 0x7f0c00ef;
    public static final int item_download_dir = 0x7f0c00f0;
    public static final int item_downloading_adapter = 0x7f0c00f1;
    public static final int item_exam_answer_options = 0x7f0c00f2;
    public static final int item_exam_answer_sheet_no = 0x7f0c00f3;
    public static final int item_exam_answer_sheet_title = 0x7f0c00f4;
    public static final int item_exam_detail_answer_options = 0x7f0c00f5;
    public static final int item_exam_detail_answer_sheet_no = 0x7f0c00f6;
    public static final int item_exam_detail_type_questions = 0x7f0c00f7;
    public static final int item_exam_module_choose = 0x7f0c00f8;
    public static final int item_exam_type_combination_questions = 0x7f0c00f9;
    public static final int item_exam_type_example = 0x7f0c00fa;
    public static final int item_exam_type_outline = 0x7f0c00fb;
    public static final int item_exam_type_performance = 0x7f0c00fc;
    public static final int item_exam_type_questions = 0x7f0c00fd;
    public static final int item_finish_adapter = 0x7f0c00ff;
    public static final int item_gold_coin_exchange = 0x7f0c0100;
    public static final int item_gold_coin_sells = 0x7f0c0101;
    public static final int item_grammar_all_list = 0x7f0c0102;
    public static final int item_grammar_detail_list = 0x7f0c0103;
    public static final int item_grammar_grade_list = 0x7f0c0104;
    public static final int item_grammar_japanese_syllables = 0x7f0c0105;
    public static final int item_home_pager_user_operate = 0x7f0c0106;
    public static final int item_home_pager_user_operate1 = 0x7f0c0107;
    public static final int item_home_pager_user_operate2 = 0x7f0c0108;
    public static final int item_home_pager_user_operate3 = 0x7f0c0109;
    /**
     * The three numbered operate fields take 0x7f0c0107 to 0x7f0c0109, and this one gets
     * 0x7f0c010a. It follows them because the digit characters (code 0x31 and up) sort before the
     * underscore (code 0x5f). The unsuffixed item_home_pager_user_operate sorts first of all at
     * 0x7f0c0106.
     */
    public static final int item_home_pager_user_operate_title = 0x7f0c010a;
    public static final int item_hot_book = 0x7f0c010b;
    public static final int item_hot_word_book_list = 0x7f0c010c;
    public static final int item_invite_teacher_income_1 = 0x7f0c010e;
    public static final int item_invite_teacher_income_2 = 0x7f0c010f;
    public static final int item_invite_teacher_income_3 = 0x7f0c0110;
    public static final int item_invite_teacher_record = 0x7f0c0111;
    public static final int item_level_rcv_list = 0x7f0c0112;
    public static final int item_listen_book_list = 0x7f0c0113;
    public static final int item_login_validate_type = 0x7f0c0114;
    public static final int item_mark_word_list = 0x7f0c0115;
    public static final int item_my_privilege_list = 0x7f0c0116;
    public static final int item_my_word_book_list = 0x7f0c0117;
    public static final int item_my_wrong_log = 0x7f0c0118;
    public static final int item_order_income_1 = 0x7f0c0119;
    public static final int item_order_income_2 = 0x7f0c011a;
    public static final int item_order_income_3 = 0x7f0c011b;
    public static final int item_order_list = 0x7f0c011c;
    public static final int item_pass_through_award = 0x7f0c011d;
    public static final int item_rcv_tv_title = 0x7f0c011e;
    public static final int item_report_module_tv = 0x7f0c011f;
    public static final int item_sakura_coin_use_list = 0x7f0c0120;
    public static final int item_scene_type = 0x7f0c0121;
    public static final int item_share_rcv_list = 0x7f0c0122;
    public static final int item_share_study_report_list = 0x7f0c0123;
    public static final int item_study_answer_list = 0x7f0c0124;
    public static final int item_study_result_word_list = 0x7f0c0125;
    public static final int item_tablayout_textview = 0x7f0c0126;
    public static final int item_theme_type = 0x7f0c0127;
    public static final int item_topic_type = 0x7f0c0128;
    public static final int item_uee_bec_exam_record = 0x7f0c0129;
    public static final int item_user_education_selected = 0x7f0c012a;
    public static final int item_user_learning_stage_title = 0x7f0c012b;
    public static final int item_user_sign_in_detail = 0x7f0c012c;
    public static final int item_user_state_list = 0x7f0c012d;
    public static final int item_vip_package_price = 0x7f0c012e;
    public static final int item_voice_type_list = 0x7f0c012f;
    public static final int item_withdrawal_detail_list = 0x7f0c0130;
    public static final int item_word_book_detail = 0x7f0c0131;
    public static final int item_word_book_detail2 = 0x7f0c0132;
    public static final int item_word_book_detail_child = 0x7f0c0133;
    public static final int item_word_book_filter_list = 0x7f0c0134;
    public static final int item_word_book_review_list = 0x7f0c0135;
    public static final int item_word_detail_example_list = 0x7f0c0136;
    public static final int item_word_detail_top = 0x7f0c0137;
    public static final int item_word_parse_example_list = 0x7f0c0138;
    public static final int item_wrong_question_grammar = 0x7f0c0139;
    public static final int item_wrong_word_book_list = 0x7f0c013a;
    public static final int layout_custom_study_star = 0x7f0c013d;
    public static final int layout_custom_study_test_right_anim = 0x7f0c013e;
    /**
     * layout_custon_seemore_text_view follows layout_custom_study_test_right_anim, because 'n'
     * sorts after 'm' at the point where the two names diverge. So it takes 0x7f0c013f, one above
     * that field's 0x7f0c013e.
     */
    public static final int layout_custon_seemore_text_view = 0x7f0c013f;
    public static final int layout_edt_view_custom = 0x7f0c0140;
    public static final int layout_include_course_introduce = 0x7f0c0143;
    public static final int layout_include_pwd_setting = 0x7f0c0144;
    public static final int layout_include_study_report = 0x7f0c0145;
    public static final int layout_jlpt_type_list = 0x7f0c0146;
    public static final int layout_mark_view = 0x7f0c0148;
    public static final int layout_my_word_book_empty = 0x7f0c0149;
    public static final int layout_play_speed_choice = 0x7f0c014d;
    public static final int layout_portrait_pendant_image_view = 0x7f0c014e;
    public static final int layout_question_detail = 0x7f0c014f;
    public static final int layout_questions_list = 0x7f0c0150;
    public static final int layout_review_study_load = 0x7f0c0152;
    public static final int layout_select_bottom_btn = 0x7f0c0153;
    public static final int layout_sms_image_code = 0x7f0c0154;
    /**
     * layout_sms_image_code is 0x7f0c0154 and this field is 0x7f0c015b, leaving the six values
     * 0x7f0c0155 through 0x7f0c015a unnamed here.
     */
    public static final int layout_trial_study_load = 0x7f0c015b;
    public static final int layout_word_bottom_view = 0x7f0c015c;
    public static final int layout_word_detail = 0x7f0c015d;
    public static final int layout_word_study_load = 0x7f0c015e;
    public static final int layout_word_study_resource_load = 0x7f0c015f;
    /**
     * media_player_layout sits at 0x7f0c016f, after layout_word_study_resource_load at 0x7f0c015f.
     * The 15 values 0x7f0c0160 through 0x7f0c016e in between have no field.
     */
    public static final int media_player_layout = 0x7f0c016f;
    /**
     * my_course_layout at 0x7f0c018e follows a run of 30 unnamed values, 0x7f0c0170 through
     * 0x7f0c018d. This is the widest gap between neighbouring fields in this class.
     */
    public static final int my_course_layout = 0x7f0c018e;
    public static final int my_course_list_item = 0x7f0c018f;
    public static final int play_video_item = 0x7f0c01a4;
    /**
     * The popupwind_ group runs from 0x7f0c01a6 to popupwind_word_study_mark at 0x7f0c01c6.
     * 0x7f0c01a9, 0x7f0c01af and 0x7f0c01b0 are skipped inside it.
     */
    public static final int popupwind_announcement_layout = 0x7f0c01a6;
    public static final int popupwind_country_area_code = 0x7f0c01a7;
    public static final int popupwind_course_unit_question_result = 0x7f0c01a8;
    public static final int popupwind_exam_answer_sheet = 0x7f0c01aa;
    public static final int popupwind_exam_module_choose = 0x7f0c01ab;
    public static final int popupwind_exam_options_list = 0x7f0c01ac;
    public static final int popupwind_gold_pay_selected = 0x7f0c01ad;
    public static final int popupwind_grammar_grade_list = 0x7f0c01ae;
    public static final int popupwind_login_validate_type_layout = 0x7f0c01b1;
    public static final int popupwind_modify_study_plan = 0x7f0c01b2;
    public static final int popupwind_my_word_book_filter = 0x7f0c01b3;
    public static final int popupwind_pass_through_award = 0x7f0c01b4;
    public static final int popupwind_payment_selected = 0x7f0c01b5;
    public static final int popupwind_promo_code_share = 0x7f0c01b6;
    public static final int popupwind_share_study_result = 0x7f0c01b7;
    public static final int popupwind_sign_in_detail = 0x7f0c01b8;
    public static final int popupwind_sign_in_detail_table = 0x7f0c01b9;
    public static final int popupwind_study_report_module_picker = 0x7f0c01ba;
    public static final int popupwind_study_report_share = 0x7f0c01bb;
    public static final int popupwind_study_report_share2 = 0x7f0c01bc;
    public static final int popupwind_time_picker = 0x7f0c01bd;
    public static final int popupwind_topic_voice = 0x7f0c01be;
    public static final int popupwind_user_state = 0x7f0c01bf;
    public static final int popupwind_voice_play_type = 0x7f0c01c0;
    public static final int popupwind_word_book_study_setting = 0x7f0c01c1;
    public static final int popupwind_word_example = 0x7f0c01c2;
    public static final int popupwind_word_parse = 0x7f0c01c3;
    public static final int popupwind_word_parse_table = 0x7f0c01c4;
    public static final int popupwind_word_spell_parse = 0x7f0c01c5;
    public static final int popupwind_word_study_mark = 0x7f0c01c6;
    /**
     * popuwind_layout_login differs from the popupwind_ names at the fifth character, where 'w'
     * sorts after 'p'. So it comes after all of them, taking 0x7f0c01c7, one above
     * popupwind_word_study_mark.
     */
    public static final int popuwind_layout_login = 0x7f0c01c7;
    public static final int sk_activity_welcome = 0x7f0c01cc;
    public static final int sub_page_title = 0x7f0c01cf;
    public static final int syllabus_layout = 0x7f0c01d1;
    /**
     * This last field, 0x7f0c01d2, is the largest value in the class: 2131492864 + 466 =
     * 2131493330 in decimal. That is below Integer.MAX_VALUE, 2147483647, so every value here is a
     * positive int and sorting or comparing them as signed ints keeps the order shown.
     */
    public static final int teacher_introduction_layout = 0x7f0c01d2;

    /**
     * Being empty and private, this constructor blocks instantiation from outside the class.
     * Together with final on the class, it means the fields are reached only through the class
     * name.
     */
    private R$layout() {
    }
}
