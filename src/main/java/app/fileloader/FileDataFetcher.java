/*
 * Glide resource that wraps a File and hands it back unchanged; the constructor rejects null, and
 * recycle frees nothing because only a reference is held.
 */
package app.fileloader;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class FileDataFetcher implements Resource {
    public final Object file;

    public FileDataFetcher(File file) {
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return file.getClass();
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        // Reports a fixed size of 1 no matter how large the file is.
        return 1;
    }
}
