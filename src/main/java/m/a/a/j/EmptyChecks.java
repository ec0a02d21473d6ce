package m.a.a.j;

public class EmptyChecks {
    /**
     * Called by ImageRequestConfig when a local placeholder is used instead of an empty url; the
     * callers show no work for it to do.
     */
    public static void onEmptyUrl() {
    }

    /**
     * True when any of the values is null or empty.
     */
    public static boolean anyEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
