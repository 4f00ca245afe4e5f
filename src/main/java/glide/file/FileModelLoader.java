package glide.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.file.FileResource;

/**
 * 直接以原文件作为解码结果。
 */
public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        // Accepts every file, so this decoder claims any File source it is offered.
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        // width and height are ignored; the result wraps the same File that was passed in.
        return new FileResource(file);
    }
}
