package app.list;

/**
 * An item of a {@link DataAdapter}: its view type picks the registered holder class.
 */
public interface ViewTypeItem {
    int getViewType();
}
