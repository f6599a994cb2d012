package app.click.listener;

import com.blankj.utilcode.util.h_2;

public final class NoOpCallback implements h_2.e_2 {
    /**
     * Shared single instance; the class adds no members of its own.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
