/*
 * Defines Lottie cache directories under the app's resource directory and a map of load states
 * keyed by URL, and wraps a lookup of that map in an RxJava Single. When no state is stored for
 * the URL, the subscribe body returns without signalling the emitter.
 */
package app.init2;

import app.moment.photo.CollectionUtils;

import app.util.CommonUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ImageCacheLoader {

    /**
     * Evaluated when the class is first loaded, so CommonUtils.getAppContext must already work by
     * the time this class is touched.
     */
    public static final String CACHE_DIR = CollectionUtils.getResourceDir(CommonUtils.getAppContext(),true);
    public static final String AIRBNB_LOADER_DIR = CACHE_DIR + File.separator + "airbnb_loader";
    public static final String IMAGES_DIR = CACHE_DIR + File.separator + "images";

    public static final ImageCacheLoader INSTANCE = new ImageCacheLoader();

    /**
     * A plain HashMap keyed by URL, read in observeLoad from whatever thread subscribes.
     */
    public Map<String, LoadState> loaders = new HashMap<>();

    public static class LoadState {

    }

    public static Single<LottieResult<LottieComposition>> observeLoad(final String url) {
        return Single.create((SingleOnSubscribe<LottieResult<LottieComposition>>) emitter -> {
            LoadState state = INSTANCE.loaders.get(url);
            if (state != null) {
                new StringBuilder().append(AIRBNB_LOADER_DIR).append(File.separator);
                // always fails with a NullPointerException
                throw null;
            }
        });
    }

}
