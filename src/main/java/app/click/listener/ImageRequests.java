package app.click.listener;

import android.content.Context;

import com.bumptech.glide.Glide;

import l3.a_2;

public final class ImageRequests {
    /**
     * Builds the Glide request for image and applies s(res); no target is set here.
     */
    public static a_2 buildRequest(Context code, String image, int res) {
       return Glide.with(code).load(image).s(res);
    }
}
