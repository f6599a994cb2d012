/*
 * Holds a fixed table of named int constants for package com.telriro.word, with no methods and no
 * state that changes at run time. Callers read each value by name, as R$id.someName. Every field
 * is a static final int set from a literal, so the Java compiler copies the number into each class
 * that reads it. A changed value therefore reaches those classes only when they are recompiled as
 * well.
 */
package com.telriro.word;

/**
 * Declared final and given a private constructor, so it can be neither subclassed nor
 * instantiated; it serves only as a namespace for the constants below. Because each field is a
 * constant variable in the Java sense, a field can appear as a case label in a switch or as an
 * annotation argument, which a non-constant int could not. The fields form two runs, and each run
 * is ordered by name with rising values. The second run starts at anim_study_load.
 */
public final class R$id {
  /**
   * back is 2131296391 and backRl is one more, but the next listed constant, btn_audio, jumps to
   * 2131296412. Adding 1 to one constant therefore does not in general give the next one listed,
   * so each id has to be referenced by its own name.
   */
  public static final int back = 2131296391;
  
  public static final int backRl = 2131296392;
  
  public static final int btn_audio = 2131296412;
  
  public static final int btn_cancel = 2131296414;
  
  public static final int btn_key_words = 2131296416;
  
  public static final int btn_show_word_chinese = 2131296419;
  
  public static final int btn_show_word_desc = 2131296420;
  
  public static final int cb_receive_text_messages = 2131296429;
  
  public static final int change_brightness = 2131296437;
  
  public static final int change_brightness_progress = 2131296438;
  
  /**
   * change_position, change_position_current and change_position_progress happen to take the
   * consecutive values 2131296439, 2131296440 and 2131296441. Nothing in this class ties them
   * together beyond that.
   */
  public static final int change_position = 2131296439;
  
  public static final int change_position_current = 2131296440;
  
  public static final int change_position_progress = 2131296441;
  
  public static final int change_volume = 2131296442;
  
  public static final int change_volume_progress = 2131296443;
  
  public static final int classhoursTt = 2131296456;
  
  public static final int courseItemImg = 2131296479;
  
  public static final int courseNameTt = 2131296480;
  
  public static final int coursePriceTt = 2131296481;
  
  public static final int custom_proficiency = 2131296488;
  
  public static final int edt_image_code = 2131296535;
  
  public static final int edt_search = 2131296543;
  
  public static final int edt_use_gold_count = 2131296545;
  
  public static final int empty_retry_view = 2131296549;
  
  public static final int fl = 2131296574;
  
  public static final int fl_award = 2131296576;
  
  public static final int fl_container = 2131296579;
  
  public static final int fl_content = 2131296580;
  
  public static final int fl_item_parent = 2131296585;
  
  public static final int fl_level = 2131296586;
  
  public static final int fl_level_parent = 2131296587;
  
  public static final int fl_spell = 2131296594;
  
  public static final int fl_title = 2131296598;
  
  public static final int gratis_tag = 2131296618;
  
  public static final int htv_content = 2131296633;
  
  public static final int htv_example = 2131296634;
  
  public static final int htv_title = 2131296636;
  
  public static final int image_pause = 2131296643;
  
  public static final int img_course = 2131296644;
  
  public static final int iv_answer_result = 2131296680;
  
  public static final int iv_audio_anim = 2131296682;
  
  public static final int iv_audio_player = 2131296683;
  
  public static final int iv_bg_icon = 2131296688;
  
  public static final int iv_bg_image = 2131296689;
  
  public static final int iv_check = 2131296691;
  
  public static final int iv_close_pwd_setting = 2131296694;
  
  public static final int iv_collection = 2131296695;
  
  public static final int iv_curr_level = 2131296699;
  
  public static final int iv_free_tag = 2131296702;
  
  public static final int iv_hw = 2131296709;
  
  public static final int iv_image_code = 2131296711;
  
  public static final int iv_level = 2131296712;
  
  public static final int iv_level_icon = 2131296713;
  
  public static final int iv_no_data = 2131296717;
  
  public static final int iv_not_use_gold = 2131296718;
  
  public static final int iv_pay_success = 2131296721;
  
  public static final int iv_play = 2131296725;
  
  public static final int iv_portrait_pendant = 2131296728;
  
  public static final int iv_progress = 2131296730;
  
  public static final int iv_qq = 2131296731;
  
  public static final int iv_record = 2131296735;
  
  public static final int iv_record_delete = 2131296736;
  
  public static final int iv_record_play = 2131296737;
  
  public static final int iv_select = 2131296740;
  
  public static final int iv_slow = 2131296744;
  
  public static final int iv_study_record = 2131296750;
  
  public static final int iv_tab_icon = 2131296752;
  
  public static final int iv_uee_bec = 2131296758;
  
  public static final int iv_uee_grammar_test_icon = 2131296759;
  
  public static final int iv_uee_individual_training = 2131296760;
  
  public static final int iv_uee_simulation_test = 2131296761;
  
  public static final int iv_use_gold = 2131296762;
  
  public static final int iv_vip = 2131296765;
  
  public static final int iv_word_logo = 2131296767;
  
  public static final int lecturerTt = 2131296776;
  
  public static final int ll_bg = 2131296792;
  
  public static final int ll_btn = 2131296795;
  
  public static final int ll_button = 2131296796;
  
  public static final int ll_collection = 2131296802;
  
  public static final int ll_count = 2131296805;
  
  public static final int ll_expiry_bg = 2131296813;
  
  public static final int ll_favorable_price = 2131296814;
  
  public static final int ll_head = 2131296817;
  
  public static final int ll_header = 2131296818;
  
  public static final int ll_img_content = 2131296822;
  
  public static final int ll_include_parent = 2131296823;
  
  public static final int ll_no_data = 2131296832;
  
  public static final int ll_not_use_gold = 2131296835;
  
  public static final int ll_obtain_coin = 2131296836;
  
  public static final int ll_phone = 2131296843;
  
  public static final int ll_promo_code_price = 2131296847;
  
  public static final int ll_promotion_situation = 2131296848;
  
  public static final int ll_relevancy_knowledge = 2131296852;
  
  public static final int ll_result = 2131296853;
  
  public static final int ll_see_all = 2131296855;
  
  public static final int ll_share_list = 2131296857;
  
  public static final int ll_spell = 2131296862;
  
  public static final int ll_study_again = 2131296863;
  
  public static final int ll_tag = 2131296866;
  
  public static final int ll_total_price = 2131296870;
  
  public static final int ll_uee_parent = 2131296872;
  
  public static final int ll_use_gold = 2131296874;
  
  public static final int ll_widget = 2131296879;
  
  public static final int ll_word_parse = 2131296883;
  
  public static final int lottie_anim_1 = 2131296896;
  
  public static final int lottie_anim_2 = 2131296897;
  
  public static final int lottie_award = 2131296898;
  
  public static final int lsv = 2131296900;
  
  public static final int pb = 2131297017;
  
  public static final int pb_download = 2131297018;
  
  public static final int pb_ram = 2131297021;
  
  public static final int pb_video_play = 2131297023;
  
  public static final int pg_ll_title = 2131297026;
  
  public static final int playImageView = 2131297028;
  
  public static final int profile_collapsing_toolbar_layout = 2131297038;
  
  public static final int rcv_answer = 2131297051;
  
  public static final int rcv_awards = 2131297052;
  
  public static final int rcv_content = 2131297053;
  
  public static final int rcv_example = 2131297056;
  
  public static final int rcv_examples = 2131297057;
  
  public static final int rcv_lexicons = 2131297061;
  
  public static final int rcv_sign_in = 2131297066;
  
  public static final int rcv_state_list = 2131297067;
  
  public static final int rcv_word = 2131297068;
  
  public static final int rl_parent = 2131297089;
  
  public static final int rll_grade_n1 = 2131297091;
  
  public static final int rll_grade_n2 = 2131297092;
  
  public static final int rootView = 2131297093;
  
  public static final int rpv_play = 2131297099;
  
  public static final int rpv_slow = 2131297100;
  
  public static final int rtv_address = 2131297101;
  
  public static final int rtv_bg = 2131297103;
  
  public static final int rtv_border_color = 2131297106;
  
  public static final int rtv_change = 2131297109;
  
  public static final int rtv_change_book = 2131297110;
  
  public static final int rtv_clear_record = 2131297114;
  
  public static final int rtv_content = 2131297118;
  
  public static final int rtv_count = 2131297120;
  
  public static final int rtv_course_title = 2131297123;
  
  public static final int rtv_edit_information = 2131297125;
  
  public static final int rtv_end_time = 2131297126;
  
  public static final int rtv_estimated_brokerage_income = 2131297128;
  
  public static final int rtv_estimated_income = 2131297129;
  
  public static final int rtv_exchange = 2131297131;
  
  public static final int rtv_expand = 2131297133;
  
  public static final int rtv_expiration_date = 2131297134;
  
  public static final int rtv_finish = 2131297135;
  
  public static final int rtv_free = 2131297137;
  
  public static final int rtv_gratis_tag = 2131297140;
  
  public static final int rtv_hot = 2131297141;
  
  public static final int rtv_income_source = 2131297143;
  
  public static final int rtv_item_content = 2131297144;
  
  public static final int rtv_number = 2131297157;
  
  public static final int rtv_ok = 2131297159;
  
  public static final int rtv_options = 2131297160;
  
  public static final int rtv_order_amount = 2131297161;
  
  public static final int rtv_particular_year = 2131297164;
  
  public static final int rtv_pay = 2131297166;
  
  public static final int rtv_price = 2131297169;
  
  public static final int rtv_price_label = 2131297170;
  
  public static final int rtv_pwd_setting = 2131297173;
  
  public static final int rtv_right_iden = 2131297184;
  
  public static final int rtv_save = 2131297185;
  
  public static final int rtv_start_time = 2131297192;
  
  public static final int rtv_study = 2131297193;
  
  public static final int rtv_study_progress = 2131297195;
  
  public static final int rtv_study_tag = 2131297196;
  
  public static final int rtv_text = 2131297200;
  
  public static final int rtv_title1 = 2131297204;
  
  public static final int rtv_to_hot_word = 2131297207;
  
  public static final int rtv_try_study = 2131297210;
  
  public static final int rtv_user_choose = 2131297215;
  
  public static final int rtv_voice_sex = 2131297217;
  
  public static final int rtv_word_book_name = 2131297221;
  
  public static final int skbProgress = 2131297262;
  
  public static final int study_star = 2131297313;
  
  public static final int surfaceView1 = 2131297317;
  
  public static final int surface_container = 2131297318;
  
  public static final int syllabusWv = 2131297319;
  
  public static final int t_word_name = 2131297320;
  
  public static final int text1 = 2131297342;
  
  public static final int tiWv = 2131297360;
  
  public static final int time_picker = 2131297362;
  
  public static final int tv = 2131297382;
  
  public static final int tv1 = 2131297383;
  
  public static final int tv2 = 2131297384;
  
  public static final int tv_all_count = 2131297389;
  
  public static final int tv_app_desc = 2131297392;
  
  public static final int tv_area_code = 2131297393;
  
  public static final int tv_arrival_account = 2131297394;
  
  public static final int tv_arrival_amount = 2131297395;
  
  public static final int tv_arrival_time = 2131297396;
  
  public static final int tv_award_title = 2131297398;
  
  public static final int tv_book_title = 2131297399;
  
  public static final int tv_brokerage_income = 2131297401;
  
  public static final int tv_buy_gold_title = 2131297403;
  
  public static final int tv_cancel = 2131297404;
  
  public static final int tv_chinese = 2131297410;
  
  public static final int tv_chinese_content = 2131297411;
  
  public static final int tv_chinese_example = 2131297412;
  
  public static final int tv_chinese_parse = 2131297413;
  
  public static final int tv_close = 2131297414;
  
  public static final int tv_code = 2131297415;
  
  public static final int tv_collection = 2131297416;
  
  public static final int tv_convert_ratio = 2131297420;
  
  public static final int tv_copy_order_no = 2131297421;
  
  public static final int tv_coupons_price = 2131297425;
  
  public static final int tv_coupons_title = 2131297426;
  
  public static final int tv_coupons_value = 2131297427;
  
  public static final int tv_course = 2131297428;
  
  public static final int tv_course_classHours = 2131297429;
  
  public static final int tv_course_lecturer = 2131297431;
  
  public static final int tv_create_time = 2131297434;
  
  public static final int tv_current = 2131297436;
  
  public static final int tv_description = 2131297443;
  
  public static final int tv_download = 2131297448;
  
  public static final int tv_effect_time = 2131297451;
  
  public static final int tv_english = 2131297452;
  
  public static final int tv_error_correction = 2131297453;
  
  public static final int tv_exchange_name = 2131297456;
  
  public static final int tv_exercise_content = 2131297457;
  
  public static final int tv_expected_income = 2131297459;
  
  public static final int tv_expire_time = 2131297461;
  
  public static final int tv_fail_cause = 2131297463;
  
  public static final int tv_focus_content = 2131297466;
  
  public static final int tv_from = 2131297468;
  
  public static final int tv_gold_coin_count = 2131297469;
  
  public static final int tv_gold_count = 2131297470;
  
  public static final int tv_gold_deductions = 2131297471;
  
  public static final int tv_grammar_count = 2131297476;
  
  public static final int tv_header = 2131297480;
  
  public static final int tv_hiragana = 2131297482;
  
  public static final int tv_home = 2131297483;
  
  public static final int tv_japanese_example = 2131297488;
  
  public static final int tv_japanese_parse = 2131297489;
  
  public static final int tv_katakana = 2131297491;
  
  public static final int tv_kotete = 2131297492;
  
  public static final int tv_level_name = 2131297494;
  
  public static final int tv_line_count = 2131297495;
  
  public static final int tv_listen = 2131297496;
  
  public static final int tv_mark = 2131297501;
  
  public static final int tv_mark_time = 2131297502;
  
  public static final int tv_message_desc = 2131297503;
  
  public static final int tv_name = 2131297506;
  
  public static final int tv_no_content = 2131297508;
  
  public static final int tv_order_no = 2131297513;
  
  public static final int tv_order_time = 2131297515;
  
  public static final int tv_original_price = 2131297516;
  
  public static final int tv_out_of_date_time = 2131297517;
  
  public static final int tv_package_name = 2131297519;
  
  public static final int tv_pay_time = 2131297523;
  
  public static final int tv_payment_price = 2131297524;
  
  public static final int tv_payment_title = 2131297525;
  
  public static final int tv_personal_center = 2131297526;
  
  public static final int tv_price_left = 2131297530;
  
  public static final int tv_price_right = 2131297531;
  
  public static final int tv_privilege_name = 2131297532;
  
  public static final int tv_proficiency = 2131297533;
  
  public static final int tv_promo_code_income = 2131297536;
  
  public static final int tv_pwd_setting_tips = 2131297542;
  
  public static final int tv_question_name = 2131297544;
  
  public static final int tv_ram = 2131297546;
  
  public static final int tv_relevancy_knowledge = 2131297547;
  
  public static final int tv_resouce_name = 2131297548;
  
  public static final int tv_right_count = 2131297551;
  
  public static final int tv_score = 2131297555;
  
  public static final int tv_settlement_time = 2131297558;
  
  public static final int tv_share = 2131297559;
  
  public static final int tv_sign_in_coiled = 2131297561;
  
  public static final int tv_sign_in_day = 2131297562;
  
  public static final int tv_sign_in_title = 2131297563;
  
  public static final int tv_size = 2131297564;
  
  public static final int tv_speak = 2131297567;
  
  public static final int tv_speed = 2131297568;
  
  /**
   * tv_speed_0 through tv_speed_5 are six consecutive values, 2131297569 to 2131297574. Only their
   * names are declared here and no spacing is promised, so code that treats them as a group is
   * tied to this exact numbering if it computes, say, tv_speed_0 + 3 instead of naming tv_speed_3.
   */
  public static final int tv_speed_0 = 2131297569;
  
  public static final int tv_speed_1 = 2131297570;
  
  public static final int tv_speed_2 = 2131297571;
  
  public static final int tv_speed_3 = 2131297572;
  
  public static final int tv_speed_4 = 2131297573;
  
  public static final int tv_speed_5 = 2131297574;
  
  public static final int tv_state_name = 2131297575;
  
  public static final int tv_study = 2131297576;
  
  public static final int tv_study_new_word_count = 2131297579;
  
  public static final int tv_study_word_count = 2131297581;
  
  public static final int tv_sub_title = 2131297582;
  
  public static final int tv_talk_time = 2131297587;
  
  public static final int tv_title_name = 2131297598;
  
  public static final int tv_total = 2131297600;
  
  public static final int tv_total_price = 2131297602;
  
  public static final int tv_total_title = 2131297604;
  
  public static final int tv_type = 2131297605;
  
  public static final int tv_uee_bec = 2131297606;
  
  public static final int tv_unit_name = 2131297608;
  
  public static final int tv_user_agreement = 2131297610;
  
  public static final int tv_watch_time = 2131297616;
  
  public static final int tv_word_desc = 2131297623;
  
  public static final int tv_wrong_count = 2131297626;
  
  public static final int v_NavBar = 2131297636;
  
  public static final int v_empty = 2131297638;
  
  public static final int v_result = 2131297640;
  
  public static final int v_state = 2131297641;
  
  public static final int video_play = 2131297643;
  
  public static final int video_play2 = 2131297644;
  
  public static final int vip_activity = 2131297651;
  
  public static final int vip_view = 2131297652;
  
  public static final int vp = 2131297656;
  
  public static final int vp_detail = 2131297657;
  
  public static final int vpv_left = 2131297658;
  
  public static final int vpv_right = 2131297659;
  
  public static final int vs_speedView = 2131297662;
  
  /**
   * The second run begins here. Its first value, 2131296356, lies below back's 2131296391, and its
   * values interleave with those of the first run. Where a field sits in the file says nothing
   * about how large its number is.
   */
  public static final int anim_study_load = 2131296356;
  
  public static final int answer_list = 2131296359;
  
  public static final int bg_anim_view = 2131296401;
  
  public static final int cb_user_agreement = 2131296430;
  
  public static final int count_down = 2131296476;
  
  public static final int courseDetailWv = 2131296478;
  
  public static final int csm_tv = 2131296482;
  
  public static final int csvtv_vip = 2131296483;
  
  public static final int custom_sell = 2131296489;
  
  public static final int cvtiv_question = 2131296492;
  
  public static final int cvtiv_word = 2131296493;
  
  public static final int edt_input = 2131296536;
  
  public static final int edt_password = 2131296537;
  
  public static final int edt_phone = 2131296538;
  
  public static final int edt_phone_b = 2131296539;
  
  public static final int edt_promo_code = 2131296540;
  
  public static final int edt_psw_1 = 2131296541;
  
  public static final int edt_psw_2 = 2131296542;
  
  public static final int edt_set_new_pwd = 2131296544;
  
  public static final int edt_verification_code = 2131296546;
  
  public static final int edt_verification_code_b = 2131296547;
  
  public static final int fl_audio_show = 2131296575;
  
  public static final int fl_bottom_view = 2131296577;
  
  public static final int fl_choice_book = 2131296578;
  
  /**
   * fl_grading_N1 and fl_grading_N2 are adjacent values, 2131296582 and 2131296583. The upper-case
   * N in these names differs from the lower-case n in rll_grade_n1, and Java names are
   * case-sensitive, so the two spellings are distinct fields.
   */
  public static final int fl_grading_N1 = 2131296582;
  
  public static final int fl_grading_N2 = 2131296583;
  
  public static final int fl_grading_grammar_training = 2131296584;
  
  public static final int fl_media_parent = 2131296589;
  
  public static final int fl_parent = 2131296590;
  
  public static final int fl_pay_buy = 2131296591;
  
  public static final int fl_qr_code = 2131296592;
  
  public static final int fl_root = 2131296593;
  
  public static final int fl_star = 2131296595;
  
  public static final int fl_study_record = 2131296596;
  
  public static final int fl_submit = 2131296597;
  
  public static final int fl_to_buy = 2131296599;
  
  public static final int fl_to_invite = 2131296600;
  
  public static final int fl_vip_info = 2131296601;
  
  public static final int fl_word_detail = 2131296602;
  
  public static final int htv_combination_content = 2131296632;
  
  public static final int htv_html = 2131296635;
  
  public static final int introduceImage = 2131296648;
  
  public static final int item_about_us = 2131296652;
  
  public static final int item_binding_wechat = 2131296653;
  
  public static final int item_business_cooperation = 2131296654;
  
  public static final int item_cancel_account = 2131296655;
  
  public static final int item_check_update = 2131296656;
  
  public static final int item_clear_cache = 2131296657;
  
  public static final int item_contact_service = 2131296658;
  
  public static final int item_privacy_policy = 2131296659;
  
  public static final int item_share_app = 2131296660;
  
  public static final int item_user_address = 2131296662;
  
  public static final int item_user_agreement = 2131296663;
  
  public static final int item_user_birthday = 2131296664;
  
  public static final int item_user_id = 2131296665;
  
  public static final int item_user_nickName = 2131296666;
  
  public static final int item_user_password = 2131296667;
  
  public static final int item_user_phone = 2131296668;
  
  public static final int item_user_sex = 2131296669;
  
  public static final int itv_my_book_word = 2131296670;
  
  public static final int itv_my_courses = 2131296671;
  
  public static final int itv_my_orders = 2131296672;
  
  public static final int itv_my_prerogative = 2131296673;
  
  public static final int itv_my_study_report = 2131296674;
  
  public static final int itv_my_wrong_log = 2131296675;
  
  public static final int itv_setting = 2131296676;
  
  public static final int itv_share_app = 2131296677;
  
  public static final int itv_teacher_wallet = 2131296678;
  
  public static final int iv_audio_playing = 2131296684;
  
  public static final int iv_back = 2131296685;
  
  public static final int iv_bg = 2131296686;
  
  public static final int iv_bg_cover = 2131296687;
  
  public static final int iv_book_cover = 2131296690;
  
  public static final int iv_clear = 2131296692;
  
  public static final int iv_close = 2131296693;
  
  public static final int iv_content = 2131296696;
  
  public static final int iv_course = 2131296697;
  
  public static final int iv_grading_N1 = 2131296703;
  
  public static final int iv_grading_N2 = 2131296704;
  
  public static final int iv_head_pic = 2131296705;
  
  public static final int iv_header = 2131296706;
  
  public static final int iv_header_pic = 2131296707;
  
  public static final int iv_home = 2131296708;
  
  public static final int iv_icon = 2131296710;
  
  public static final int iv_login_bg = 2131296715;
  
  public static final int iv_more = 2131296716;
  
  public static final int iv_pause = 2131296720;
  
  public static final int iv_personal_center = 2131296722;
  
  public static final int iv_pic = 2131296724;
  
  public static final int iv_play_audio = 2131296726;
  
  public static final int iv_play_state = 2131296727;
  
  public static final int iv_proficiency = 2131296729;
  
  public static final int iv_qr_code = 2131296732;
  
  public static final int iv_question = 2131296733;
  
  public static final int iv_question_vip = 2131296734;
  
  public static final int iv_right_tag = 2131296738;
  
  public static final int iv_rule_img = 2131296739;
  
  public static final int iv_share = 2131296741;
  
  public static final int iv_show_password = 2131296742;
  
  public static final int iv_slider = 2131296743;
  
  public static final int iv_speak = 2131296745;
  
  public static final int iv_spell_result = 2131296746;
  
  /**
   * iv_star_1, iv_star_2 and iv_star_3 are consecutive, 2131296747 to 2131296749. As with the
   * other numbered families, each must still be named on its own.
   */
  public static final int iv_star_1 = 2131296747;
  
  public static final int iv_star_2 = 2131296748;
  
  public static final int iv_star_3 = 2131296749;
  
  public static final int iv_super_vip = 2131296751;
  
  public static final int iv_tag = 2131296753;
  
  public static final int iv_title = 2131296755;
  
  public static final int iv_title_icon = 2131296756;
  
  public static final int iv_title_normal = 2131296757;
  
  public static final int iv_user_pic = 2131296763;
  
  public static final int iv_video_play = 2131296764;
  
  public static final int iv_wechat = 2131296766;
  
  public static final int layoutStatusView = 2131296773;
  
  public static final int line_chart_answer_count = 2131296783;
  
  public static final int line_chart_correct_rate = 2131296784;
  
  public static final int ll_ali_account = 2131296789;
  
  public static final int ll_ali_pay = 2131296790;
  
  public static final int ll_answer_sheet = 2131296791;
  
  public static final int ll_bottom = 2131296793;
  
  public static final int ll_bottom_button = 2131296794;
  
  public static final int ll_buy = 2131296797;
  
  public static final int ll_cancel_account = 2131296799;
  
  public static final int ll_change_head_pic = 2131296800;
  
  public static final int ll_coin_sells = 2131296801;
  
  public static final int ll_combination_questions = 2131296803;
  
  public static final int ll_content = 2131296804;
  
  public static final int ll_course = 2131296806;
  
  public static final int ll_exam_project_listen = 2131296810;
  
  public static final int ll_exam_transcript = 2131296811;
  
  public static final int ll_example_sentence = 2131296812;
  
  public static final int ll_gold_price = 2131296815;
  
  public static final int ll_goods_list = 2131296816;
  
  public static final int ll_home = 2131296819;
  
  public static final int ll_hot_book = 2131296820;
  
  public static final int ll_huawei_pay = 2131296821;
  
  public static final int ll_income_detail = 2131296824;
  
  public static final int ll_invite_wechat_friend = 2131296825;
  
  public static final int ll_load_resource = 2131296827;
  
  public static final int ll_login = 2131296828;
  
  public static final int ll_look_record = 2131296829;
  
  public static final int ll_mark = 2131296830;
  
  public static final int ll_my_gold = 2131296831;
  
  public static final int ll_no_permission = 2131296833;
  
  public static final int ll_normal_pay = 2131296834;
  
  public static final int ll_open = 2131296837;
  
  public static final int ll_other_pay = 2131296838;
  
  public static final int ll_paraphrase_content = 2131296839;
  
  public static final int ll_parent = 2131296840;
  
  public static final int ll_parent_content = 2131296841;
  
  public static final int ll_personal_center = 2131296842;
  
  public static final int ll_price = 2131296845;
  
  public static final int ll_promo_code = 2131296846;
  
  public static final int ll_question = 2131296849;
  
  public static final int ll_question_vip = 2131296850;
  
  public static final int ll_recall_logout = 2131296851;
  
  public static final int ll_root = 2131296854;
  
  public static final int ll_share = 2131296856;
  
  public static final int ll_show_load = 2131296858;
  
  public static final int ll_sign_in = 2131296859;
  
  public static final int ll_sound = 2131296860;
  
  public static final int ll_speak = 2131296861;
  
  public static final int ll_submit = 2131296864;
  
  public static final int ll_super_vip = 2131296865;
  
  public static final int ll_title = 2131296869;
  
  public static final int ll_uee_grammar_test = 2131296871;
  
  public static final int ll_unit_course = 2131296873;
  
  public static final int ll_user_info = 2131296875;
  
  public static final int ll_vip_detail = 2131296876;
  
  public static final int ll_vip_question_word = 2131296877;
  
  public static final int ll_wechat_pay = 2131296878;
  
  public static final int ll_withdrawal = 2131296880;
  
  public static final int ll_word_bottom_button = 2131296881;
  
  public static final int ll_word_detail = 2131296882;
  
  public static final int lottieView = 2131296895;
  
  public static final int lottie_layer_name = 2131296899;
  
  public static final int media_view = 2131296935;
  
  public static final int nice_video_player = 2131296984;
  
  public static final int pb_memorization_progress = 2131297019;
  
  public static final int pb_progress = 2131297020;
  
  public static final int pb_right_count_progress = 2131297022;
  
  public static final int profile_app_bar_layout = 2131297037;
  
  public static final int progress_view = 2131297042;
  
  public static final int rcl_parent = 2131297046;
  
  public static final int rcl_uee_bec = 2131297047;
  
  public static final int rcl_uee_individual_training = 2131297048;
  
  public static final int rcl_uee_simulation_test = 2131297049;
  
  public static final int rcv = 2131297050;
  
  public static final int rcv_edt = 2131297054;
  
  public static final int rcv_education = 2131297055;
  
  public static final int rcv_grammar = 2131297058;
  
  public static final int rcv_hot_book = 2131297059;
  
  public static final int rcv_item = 2131297060;
  
  public static final int rcv_operate = 2131297062;
  
  public static final int rcv_options = 2131297063;
  
  public static final int rcv_package = 2131297064;
  
  public static final int rcv_sell_list = 2131297065;
  
  public static final int refreshLayout = 2131297074;
  
  public static final int right_anim_view = 2131297083;
  
  public static final int rl_btn = 2131297087;
  
  public static final int rl_default_bg = 2131297088;
  
  public static final int rl_video = 2131297090;
  
  public static final int rtv_audio_paraphrase = 2131297102;
  
  public static final int rtv_binding_my_phone = 2131297104;
  
  public static final int rtv_binding_phone = 2131297105;
  
  public static final int rtv_buy = 2131297107;
  
  public static final int rtv_cancel_account = 2131297108;
  
  public static final int rtv_choice_book = 2131297111;
  
  public static final int rtv_choose_photo = 2131297112;
  
  public static final int rtv_close = 2131297115;
  
  public static final int rtv_code_pic = 2131297116;
  
  public static final int rtv_confirm = 2131297117;
  
  public static final int rtv_copy_code = 2131297119;
  
  public static final int rtv_count_down = 2131297121;
  
  public static final int rtv_course_gold_price = 2131297122;
  
  public static final int rtv_do_question = 2131297124;
  
  public static final int rtv_enter_review = 2131297127;
  
  public static final int rtv_example_title = 2131297130;
  
  public static final int rtv_exercise_mode = 2131297132;
  
  public static final int rtv_focus_mode = 2131297136;
  
  public static final int rtv_get_code = 2131297138;
  
  public static final int rtv_get_code_b = 2131297139;
  
  public static final int rtv_id = 2131297142;
  
  public static final int rtv_japan_chinese = 2131297145;
  
  public static final int rtv_last_week = 2131297146;
  
  public static final int rtv_level_name = 2131297147;
  
  public static final int rtv_login = 2131297148;
  
  public static final int rtv_look_at_more = 2131297149;
  
  public static final int rtv_memorization_start = 2131297150;
  
  public static final int rtv_memory_word_count = 2131297151;
  
  public static final int rtv_minute = 2131297152;
  
  public static final int rtv_modify_study_plan = 2131297153;
  
  public static final int rtv_next = 2131297155;
  
  public static final int rtv_next_week = 2131297156;
  
  public static final int rtv_obtain_coin = 2131297158;
  
  public static final int rtv_paraphrase_title = 2131297162;
  
  public static final int rtv_parse = 2131297163;
  
  public static final int rtv_pass_through_question_count = 2131297165;
  
  public static final int rtv_pay_buy = 2131297167;
  
  public static final int rtv_photograph = 2131297168;
  
  public static final int rtv_proficiency = 2131297171;
  
  public static final int rtv_promo_code_pass = 2131297172;
  
  public static final int rtv_question_count = 2131297174;
  
  public static final int rtv_question_id = 2131297175;
  
  public static final int rtv_real_question_count = 2131297176;
  
  public static final int rtv_recall_logout = 2131297177;
  
  public static final int rtv_recitation_of_words = 2131297178;
  
  public static final int rtv_refresh_code = 2131297179;
  
  public static final int rtv_remove = 2131297180;
  
  public static final int rtv_retrieve = 2131297181;
  
  public static final int rtv_retrieve_pwd = 2131297182;
  
  public static final int rtv_review = 2131297183;
  
  public static final int rtv_score = 2131297186;
  
  public static final int rtv_second = 2131297187;
  
  public static final int rtv_service_email = 2131297188;
  
  public static final int rtv_share = 2131297189;
  
  public static final int rtv_start = 2131297190;
  
  public static final int rtv_start_play = 2131297191;
  
  public static final int rtv_study_again = 2131297194;
  
  public static final int rtv_submit = 2131297197;
  
  public static final int rtv_tab_text = 2131297198;
  
  public static final int rtv_tag = 2131297199;
  
  public static final int rtv_text_count = 2131297201;
  
  public static final int rtv_time = 2131297202;
  
  public static final int rtv_title = 2131297203;
  
  public static final int rtv_to_detail = 2131297205;
  
  public static final int rtv_to_home = 2131297206;
  
  public static final int rtv_to_study = 2131297208;
  
  public static final int rtv_to_study_syllabary = 2131297209;
  
  public static final int rtv_type = 2131297211;
  
  public static final int rtv_uee_title = 2131297212;
  
  public static final int rtv_unlock = 2131297213;
  
  public static final int rtv_use = 2131297214;
  
  public static final int rtv_user_state = 2131297216;
  
  public static final int rtv_wechat_business = 2131297218;
  
  public static final int rtv_wechat_service = 2131297219;
  
  public static final int rtv_withdrawal_amount = 2131297220;
  
  public static final int sb_seek_bar = 2131297226;
  
  public static final int scroll = 2131297229;
  
  public static final int scroll_view = 2131297234;
  
  public static final int sh_sound = 2131297251;
  
  public static final int smart_header = 2131297268;
  
  public static final int spell_view = 2131297277;
  
  public static final int star_view = 2131297303;
  
  public static final int tab = 2131297321;
  
  public static final int tab_layout = 2131297323;
  
  public static final int title_view = 2131297367;
  
  public static final int tv_activity_date = 2131297386;
  
  public static final int tv_ali_account = 2131297387;
  
  public static final int tv_all = 2131297388;
  
  public static final int tv_answer_count = 2131297390;
  
  public static final int tv_answer_count_title = 2131297391;
  
  public static final int tv_attention_point = 2131297397;
  
  public static final int tv_book_unite = 2131297400;
  
  public static final int tv_buy_course = 2131297402;
  
  public static final int tv_carryon = 2131297405;
  
  public static final int tv_chart_answer_end = 2131297406;
  
  public static final int tv_chart_answer_start = 2131297407;
  
  public static final int tv_chart_correct_end = 2131297408;
  
  public static final int tv_chart_correct_start = 2131297409;
  
  public static final int tv_commentary = 2131297417;
  
  public static final int tv_content = 2131297418;
  
  public static final int tv_continue = 2131297419;
  
  public static final int tv_correct_rate = 2131297422;
  
  public static final int tv_correct_rate_title = 2131297423;
  
  public static final int tv_count = 2131297424;
  
  public static final int tv_course_desc = 2131297430;
  
  public static final int tv_course_name = 2131297432;
  
  public static final int tv_course_time = 2131297433;
  
  public static final int tv_curr_date = 2131297435;
  
  public static final int tv_day = 2131297438;
  
  public static final int tv_day_price = 2131297439;
  
  public static final int tv_delete = 2131297440;
  
  public static final int tv_desc = 2131297442;
  
  public static final int tv_detail = 2131297444;
  
  public static final int tv_discount = 2131297446;
  
  public static final int tv_duration = 2131297450;
  
  public static final int tv_exam_time = 2131297454;
  
  public static final int tv_example_content = 2131297455;
  
  public static final int tv_exit = 2131297458;
  
  public static final int tv_expiration_date = 2131297460;
  
  public static final int tv_expiry_date = 2131297462;
  
  public static final int tv_fast_login = 2131297464;
  
  public static final int tv_favorable_price = 2131297465;
  
  public static final int tv_gold_price = 2131297472;
  
  public static final int tv_gold_title = 2131297473;
  
  public static final int tv_goods_desc = 2131297474;
  
  public static final int tv_goods_name = 2131297475;
  
  public static final int tv_grammar_desc = 2131297477;
  
  public static final int tv_group_red_point = 2131297478;
  
  public static final int tv_group_unread_count = 2131297479;
  
  public static final int tv_herewith = 2131297481;
  
  public static final int tv_hour = 2131297484;
  
  public static final int tv_income_count = 2131297486;
  
  public static final int tv_introduce = 2131297487;
  
  public static final int tv_jump_over = 2131297490;
  
  public static final int tv_left = 2131297493;
  
  public static final int tv_listen_time = 2131297497;
  
  public static final int tv_login_question = 2131297498;
  
  public static final int tv_login_type = 2131297499;
  
  public static final int tv_main_title = 2131297500;
  
  public static final int tv_minute = 2131297504;
  
  public static final int tv_my_gold_count = 2131297505;
  
  public static final int tv_no_study_progress = 2131297509;
  
  public static final int tv_ok = 2131297510;
  
  public static final int tv_open = 2131297511;
  
  public static final int tv_or = 2131297512;
  
  public static final int tv_order_price = 2131297514;
  
  public static final int tv_pack_up = 2131297518;
  
  public static final int tv_paraphrase = 2131297520;
  
  public static final int tv_paraphrase_content = 2131297521;
  
  public static final int tv_pay_btn = 2131297522;
  
  public static final int tv_phone = 2131297527;
  
  public static final int tv_position = 2131297528;
  
  public static final int tv_price = 2131297529;
  
  public static final int tv_progress = 2131297534;
  
  public static final int tv_promo_code = 2131297535;
  
  public static final int tv_promo_code_price = 2131297537;
  
  public static final int tv_promo_code_remark = 2131297538;
  
  public static final int tv_promotion_rules = 2131297539;
  
  public static final int tv_promotion_situation = 2131297540;
  
  public static final int tv_question = 2131297543;
  
  public static final int tv_question_vip = 2131297545;
  
  public static final int tv_result = 2131297549;
  
  public static final int tv_right = 2131297550;
  
  public static final int tv_rule = 2131297552;
  
  public static final int tv_rule_content = 2131297553;
  
  public static final int tv_rule_title = 2131297554;
  
  public static final int tv_second = 2131297556;
  
  public static final int tv_sign_in = 2131297560;
  
  public static final int tv_skip = 2131297565;
  
  public static final int tv_small_title = 2131297566;
  
  public static final int tv_study_detail = 2131297577;
  
  public static final int tv_study_master = 2131297578;
  
  public static final int tv_study_progress = 2131297580;
  
  public static final int tv_submit = 2131297583;
  
  public static final int tv_super_vip = 2131297584;
  
  public static final int tv_take_care = 2131297586;
  
  public static final int tv_teacher = 2131297589;
  
  public static final int tv_teacher_name = 2131297590;
  
  public static final int tv_text = 2131297591;
  
  public static final int tv_text2 = 2131297592;
  
  public static final int tv_time = 2131297593;
  
  public static final int tv_time_consuming = 2131297594;
  
  public static final int tv_tips = 2131297595;
  
  public static final int tv_title = 2131297596;
  
  public static final int tv_title_desc = 2131297597;
  
  public static final int tv_today_sign = 2131297599;
  
  public static final int tv_total_amount = 2131297601;
  
  public static final int tv_total_score = 2131297603;
  
  public static final int tv_uee_grammar_test = 2131297607;
  
  public static final int tv_unit_title = 2131297609;
  
  public static final int tv_user_name = 2131297611;
  
  public static final int tv_valid_period = 2131297612;
  
  public static final int tv_vip_desc = 2131297613;
  
  public static final int tv_vip_price = 2131297614;
  
  public static final int tv_vip_title = 2131297615;
  
  public static final int tv_week = 2131297617;
  
  public static final int tv_word = 2131297618;
  
  public static final int tv_word_book_name = 2131297619;
  
  public static final int tv_word_book_price = 2131297620;
  
  public static final int tv_word_chinese = 2131297621;
  
  public static final int tv_word_count = 2131297622;
  
  public static final int tv_word_name = 2131297624;
  
  public static final int tv_word_parse = 2131297625;
  
  public static final int v_bg = 2131297637;
  
  public static final int v_empty_click = 2131297639;
  
  public static final int vs_pwd_tips = 2131297661;
  
  public static final int word_info = 2131297668;
  
  public static final int wrong_anim_view = 2131297672;
  
  /**
   * The constructor is private and empty, so no instance is ever created; every member is static
   * and needs no object to be read.
   */
  private R$id() {}
}
