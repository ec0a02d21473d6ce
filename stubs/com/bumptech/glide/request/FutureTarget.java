// Replacement of Glide's FutureTarget, written from the callers: a load whose result is waited for.
package com.bumptech.glide.request;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}
