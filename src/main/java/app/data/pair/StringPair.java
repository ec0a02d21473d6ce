package app.data.pair;

/**
 * Immutable pair of strings. Neither field is checked for null.
 */
public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /** The picked entry's key: the first value. */
    public String getKey() {
        return first;
    }
}
