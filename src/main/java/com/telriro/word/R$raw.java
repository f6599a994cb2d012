/*
 * Holds int ids for the raw resources, one per name. Every id shares type byte 0x0f, and the
 * entries run 0 through 8 in name order.
 */
package com.telriro.word;

public final class R$raw {
  public static final int break_through_success_fail = 0x7f0f0000;

  public static final int break_through_success_sound = 0x7f0f0001;

  public static final int index_click_audio = 0x7f0f0002;

  public static final int keep = 0x7f0f0003;

  public static final int right_sound = 0x7f0f0004;

  public static final int sign_in_get_gold_audio = 0x7f0f0005;

  public static final int test_count_down_audio = 0x7f0f0006;

  public static final int test_result_audio = 0x7f0f0007;

  public static final int wrong_sound = 0x7f0f0008;

  private R$raw() {}
}
