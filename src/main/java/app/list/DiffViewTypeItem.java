package app.list;

/**
 * An item that can tell whether another stands for the same thing, and whether it shows the same.
 */
public interface DiffViewTypeItem<T> extends ViewTypeItem {

    default boolean isSameItem(T other) {
        return equals(other);
    }

    default boolean isSameItemContent(T other) {
        return equals(other);
    }
}
