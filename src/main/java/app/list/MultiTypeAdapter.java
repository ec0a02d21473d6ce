package app.list;

/**
 * The adapter the screens build: holder classes registered per view type.
 */
public class MultiTypeAdapter<T> extends DataAdapter<T> {
}
