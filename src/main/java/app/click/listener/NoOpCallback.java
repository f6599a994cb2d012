/*
 * Permission theme callback that leaves the permission activity untouched when it is created;
 * INSTANCE shares the single stateless object.
 */
package app.click.listener;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

public final class NoOpCallback implements PermissionUtils.ThemeCallback {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public void onActivityCreate(Activity activity) {
    }
}
