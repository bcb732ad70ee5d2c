/*
 * Finds an image's orientation or type by offering the same input to each ImageHeaderParser in
 * list order and returning the first answer that isn't the "unknown" value (-1 for orientation,
 * UNKNOWN for type). The two stream methods wrap a stream that can't mark in a
 * RecyclableBufferedInputStream backed by byteArrayPool. They mark it once and reset it after
 * every parser, so each parser starts reading at the same marked byte. The ByteBuffer method
 * passes the buffer straight to each parser.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class d_2 {
    /**
     * Returns -1 for a null stream, for an empty parser list (the loop never runs), or when every
     * parser answers -1.
     */
    public static int a(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        } else {
            InputStream toRestore;
            // Parsers read ahead and rely on mark/reset, so a stream without it is wrapped, and
            // all reads then go through the wrapper's buffer.
            if (!is.markSupported()) {
                toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
            } else {
                toRestore = is;
            }

            // If a parser reads more than the 5242880-byte limit past the mark, the mark may be
            // lost and reset can throw IOException.
            toRestore.mark(5242880);

            int i = 0;

            for (int size = parsers.size(); i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                int orientation;
                try {
                    orientation = parser.getOrientation(toRestore, byteArrayPool);
                } finally {
                    // Rewind the stream for the caller or the next parser
                    toRestore.reset();
                }
                // Example: parsers answering -1 and then 6 make the method return 6, and any third
                // parser is never asked.
                if (orientation != -1) {
                    return orientation;
                }
            }

            return -1;
        }
    }

    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            InputStream toRestore;
            if (!is.markSupported()) {
                toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
            } else {
                toRestore = is;
            }

            toRestore.mark(5242880);

            int i = 0;

            for (int size = parsers.size(); i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(toRestore);
                } finally {
                    // Rewind the stream for the caller or the next parser
                    toRestore.reset();
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * No mark or reset happens here: the same buffer object goes to each parser in turn, and null,
     * an empty list or all-UNKNOWN answers give UNKNOWN.
     */
    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int i = 0;

            for (int size = parsers.size(); i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);
                ImageHeaderParser.ImageType type = parser.getType(buffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }
}
