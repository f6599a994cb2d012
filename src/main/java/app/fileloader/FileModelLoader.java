/*
 * Glide decoder that accepts every model and wraps it, cast to File, in a FileDataFetcher without
 * opening the file; width, height and options are ignored.
 */
package app.fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public class FileModelLoader implements ResourceDecoder {
    @Override
    public Resource decode(@NonNull Object model, int width, int height, @NonNull Options options) throws IOException {
        File file = (File) model;
        return new FileDataFetcher(file);
    }

    @Override
    public boolean handles(@NonNull Object model, @NonNull Options options) throws IOException {
        // A model that is not a File throws ClassCastException here rather than getting false.
        File file = (File) model;
        return true;
    }
}
