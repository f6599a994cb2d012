/*
 * Gives integer ids for two string resources, read through Resources.getString.
 */
package com.telriro.commonlib;

public final class R$string {
    public static final int app_name = 2131755071;
    public static final int str_content_description = 2131755409;

    private R$string() {
    }
}
