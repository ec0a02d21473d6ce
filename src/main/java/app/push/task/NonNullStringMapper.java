/*
 * RxJava mapping function that casts each item to String and throws NullPointerException with the
 * message "it" for null; a single shared instance serves all callers.
 */
package app.push.task;

import io.reactivex.functions.Function;

import java.util.Objects;

public final class NonNullStringMapper implements Function<Object, String> {
    public static final NonNullStringMapper INSTANCE = new NonNullStringMapper();

    @Override
    public final String apply(Object obj) {
        String it = (String) obj;
        Objects.requireNonNull(it, "it");
        return it;
    }

    private NonNullStringMapper() {
    }
}
