// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): no local proxy runs; a URL whose file is
// already in the cache folder (<cache>/video-cache/<md5 of URL>.<ext>, as the library names it) is answered with that
// file's URI, any other URL is returned as it is.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return allowCachedFileUri && isCached(url) ? Uri.fromFile(cacheFile(url)).toString() : url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    private File cacheFile(String url) {
        int dot = url.lastIndexOf('.');
        String ext = dot != -1 && dot > url.lastIndexOf('/') && dot + 2 + 4 > url.length() ? url.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, md5)) + ext);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
