/*
 * Loads an animation resource by id, overrides its duration, and starts it on the view at once.
 */
package app.click.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ViewAnimations {
    public static void playAnimation(Context context,int code,long time,View view) {

        Animation animation = AnimationUtils.loadAnimation(context,code);
        // time is in milliseconds and replaces whatever duration the animation resource declares.
        animation.setDuration(time);
        view.startAnimation(animation);
    }
}
