/*
 * Maps each string resource name to an int id, so text is fetched through Android's Resources
 * instead of being hard-coded. Values use type byte 0x10, so app_name, 0x7f10003f, breaks down
 * into package 0x7f, type 0x10 and entry 0x3f, which is 63, for a decimal value of 2131755071. As
 * with the other id classes, the fields are static final ints that Java copies into callers at
 * compile time, and a private constructor blocks instances.
 */
package com.telriro.word;

public final class R$string {
  public static final int about_us = 0x7f10001b;

  /**
   * The agc_ fields are 34 consecutive entries, from 0x1c to 0x3d. Their long names act only as
   * identifiers, so a reference must spell a name exactly or it will not compile, and each name
   * resolves to its own entry.
   */
  public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f10001c;

  public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f10001d;

  public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f10001e;

  public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f10001f;

  public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f100020;

  public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f100021;

  public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f100022;

  public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f100023;

  public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f100024;

  public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f100025;

  public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f100026;

  public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f100027;

  public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f100028;

  public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f100029;

  public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f10002a;

  public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f10002b;

  public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f10002c;

  public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f10002d;

  public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f10002e;

  public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f10002f;

  public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f100030;

  public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f100031;

  public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f100032;

  public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f100033;

  public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f100034;

  public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f100035;

  public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f100036;

  public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f100037;

  public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f100038;

  public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f100039;

  public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f10003a;

  public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f10003b;

  public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f10003c;

  public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f10003d;

  public static final int app_name = 0x7f10003f;

  public static final int compulsory_course_one = 0x7f10004d;

  public static final int compulsory_course_three = 0x7f10004e;

  public static final int compulsory_course_two = 0x7f10004f;

  /**
   * Despite the suffix, these constants are themselves resource ids of type 0x10. The value stored
   * in the resource is obtained only by resolving the id, for example with
   * Context.getString(R$string.course_lower_id).
   */
  public static final int course_eighth_grade_id = 0x7f100050;

  public static final int course_lower_id = 0x7f100051;

  public static final int course_ninth_grade_id = 0x7f100052;

  public static final int course_seven_grade_id = 0x7f100053;

  public static final int course_unit_unlock_tips = 0x7f100054;

  public static final int course_upper_id = 0x7f100055;

  public static final int customer_service_email = 0x7f100056;

  public static final int data_load_error = 0x7f100058;

  public static final int exam_exercise_mode_content = 0x7f10005c;

  public static final int exam_focus_mode_content = 0x7f10005d;

  public static final int nick_name_illustrate = 0x7f1000af;

  public static final int our_address = 0x7f1000b4;

  public static final int paper_experience_tips = 0x7f1000b5;

  public static final int paper_unlock_no_coin_tips = 0x7f1000b6;

  public static final int paper_unlock_tips = 0x7f1000b7;

  public static final int question_vip_experience_finished_tips = 0x7f1000c5;

  public static final int share_app_content = 0x7f1000c7;

  public static final int share_app_title = 0x7f1000c8;

  /**
   * Ids need not be close together. share_app_title is entry 0xc8 (200) and this one is entry
   * 0x192 (402), so the order of names here says nothing about the distance between their values.
   */
  public static final int study_report_qr_code = 0x7f100192;

  public static final int through_experience_finished_tips = 0x7f100193;

  public static final int uee_grammar_id = 0x7f100197;

  public static final int user_agreement_desc = 0x7f100198;

  public static final int wechat_business_cooperation = 0x7f100199;

  public static final int wechat_customer_service = 0x7f10019a;

  public static final int word_proficiency_desc = 0x7f10019b;

  /**
   * The constructor is private and empty, so the class cannot be instantiated; every member is
   * read statically.
   */
  private R$string() {}
}
