// Replacement of SVGAPlayer's SVGAParser, written from the callers: opens an SVGA file (zlib protobuf or zip with movie.spec) and reads the movie's size, fps and frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Every decode here runs on the calling thread: the stream is read and parsed before the method
 * returns, and only the result is posted to the main thread, whereas SVGAPlayer parses on its own
 * worker threads.
 */
public class SVGAParser {
    private static final SVGAParser shared = new SVGAParser();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static SVGAParser shareParser() {
        return shared;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try {
            // callers name assets from the assets root, as "/" + file
            decodeFromInputStream(context.getAssets().open(name.startsWith("/") ? name.substring(1) : name), name, callback, true);
        } catch (Exception e) {
            deliver(null, callback);
        }
    }

    /**
     * Called on the main thread, url.openStream() hits Android's network-on-main-thread rule, and
     * the catch turns that into onError; SVGAPlayer downloads in the background instead.
     */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        File cached = SVGACache.cacheDir == null ? null
                : new File(SVGACache.cacheDir, Integer.toHexString(url.toString().hashCode()) + ".svga");
        try {
            if (cached != null && !cached.exists()) {
                try (InputStream in = url.openStream(); FileOutputStream out = new FileOutputStream(cached)) {
                    out.write(readAll(in));
                }
            }
            decodeFromInputStream(cached != null ? new FileInputStream(cached) : url.openStream(),
                    url.toString(), callback, true);
        } catch (Exception e) {
            if (cached != null) cached.delete();
            deliver(null, callback);
        }
    }

    /**
     * cacheKey is ignored in this stub, while SVGAPlayer uses it as the key of its decoded-file
     * cache.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        SVGAVideoEntity entity = null;
        try {
            entity = parse(readAll(inputStream));
        } catch (Exception ignored) {
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        deliver(entity, callback);
    }

    private static void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        Runnable r = () -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static SVGAVideoEntity parse(byte[] bytes) throws Exception {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (!e.getName().endsWith("movie.spec")) continue;
                    JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                    JSONObject box = movie.optJSONObject("viewBox");
                    return new SVGAVideoEntity(box == null ? 0 : box.optDouble("width", 0),
                            box == null ? 0 : box.optDouble("height", 0), movie.optInt("fps"), movie.optInt("frames"));
                }
            }
            throw new IOException("movie.spec not found");
        }
        byte[] movie = readAll(new InflaterInputStream(new ByteArrayInputStream(bytes)));
        // MovieEntity: field 2 = MovieParams {1: viewBoxWidth float, 2: viewBoxHeight float, 3: fps, 4: frames}
        byte[] params = null;
        for (Proto p = new Proto(movie); p.next(); ) if (p.field == 2 && p.wire == 2) params = p.bytes;
        float[] values = new float[5];
        if (params != null) {
            for (Proto p = new Proto(params); p.next(); ) {
                if (p.field < 1 || p.field > 4) continue;
                values[p.field] = p.wire == 5 ? Float.intBitsToFloat((int) p.varint) : p.varint;
            }
        }
        return new SVGAVideoEntity(values[1], values[2], (int) values[3], (int) values[4]);
    }

    /** Reads the fields of one protobuf message. */
    private static final class Proto {
        final byte[] buf;
        int pos, field, wire;
        long varint;
        byte[] bytes;

        Proto(byte[] buf) {
            this.buf = buf;
        }

        boolean next() {
            if (pos >= buf.length) return false;
            long key = readVarint();
            field = (int) (key >>> 3);
            wire = (int) (key & 7);
            if (wire == 0) {
                varint = readVarint();
            } else if (wire == 5) {
                varint = (buf[pos] & 0xff) | (buf[pos + 1] & 0xff) << 8 | (buf[pos + 2] & 0xff) << 16 | (buf[pos + 3] & 0xffL) << 24;
                pos += 4;
            } else if (wire == 1) {
                pos += 8;
            } else if (wire == 2) {
                int len = (int) readVarint();
                bytes = java.util.Arrays.copyOfRange(buf, pos, pos + len);
                pos += len;
            } else {
                pos = buf.length;
                return false;
            }
            return true;
        }

        private long readVarint() {
            long result = 0;
            for (int shift = 0; pos < buf.length; shift += 7) {
                byte b = buf[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) break;
            }
            return result;
        }
    }
}
