package app.list;

/**
 * A row that takes items of any type.
 */
public abstract class ViewHolderBase extends DataRowHolder<Object> {
}
