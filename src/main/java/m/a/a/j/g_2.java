package m.a.a.j;

/**
 * Called by ImageRequestConfig when a local placeholder is used instead of an empty url; the callers
 * show no work for it to do.
 */
public class g_2 {
    public static void a() {
    }

    /**
     * True when any of the values is null or empty.
     */
    public static boolean a(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
