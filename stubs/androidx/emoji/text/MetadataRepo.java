// Replacement of androidx.emoji's MetadataRepo, written from the callers: the emoji typeface with the font's bytes.
package androidx.emoji.text;

import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MetadataRepo {
    private final Typeface typeface;
    private final ByteBuffer metadata;

    private MetadataRepo(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    /**
     * Unlike the library, which parses the font's metadata, this stub copies the bytes unread, so
     * any stream is accepted.
     */
    public static MetadataRepo create(Typeface typeface, InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = inputStream.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            inputStream.close();
        }
        return new MetadataRepo(typeface, ByteBuffer.wrap(out.toByteArray()));
    }

    public static MetadataRepo create(Typeface typeface, ByteBuffer byteBuffer) {
        return new MetadataRepo(typeface, byteBuffer.duplicate());
    }
}
