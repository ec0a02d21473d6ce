/*
 * Adapts a list of items, preceded by header views, to a RecyclerView. Positions below the header
 * count map to header view types counted up from a large negative base. The rest map to items,
 * whose view type comes from ListPositionedItemBase or ViewTypeItem and otherwise defaults to 0.
 * register stores, per view type, the holder class, a constructor argument and a recycled-view
 * pool size. onCreateViewHolder builds the holder by reflection and asks it for its view, and each
 * bind passes the holder the item index with the headers subtracted. Most other register and set
 * methods just forward to register or setData.
 */
package app.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.list.ListPositionedItemBase;

/**
 * A RecyclerView adapter over a list of items, with header views first. Each item's view type
 * ({@link ViewTypeItem}) picks the holder class registered for it; the holder is built by
 * reflection, with the registered parameter as its enclosing instance when one is given.
 */
public class DataAdapter<T> extends RecyclerView.Adapter<DataAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Header i gets -1073741824 + i. onCreateViewHolder treats any type below this base plus the
     * header count as a header, so registered item types must stay at or above that.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private List<T> mItems = new ArrayList<>();
    private final List<View> mHeaders = new ArrayList<>();
    /**
     * Three maps keyed by view type, filled together by register; registering a type again
     * overwrites all three entries.
     */
    private final SparseArray<Class<?>> mHolderClasses = new SparseArray<>();
    private final SparseArray<Object> mHolderParams = new SparseArray<>();
    private final SparseIntArray mCacheSizes = new SparseIntArray();
    private OnItemClickListener mOnItemClickListener;

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Null for header rows; the bind and attach methods check it so headers are skipped.
         */
        final DataRowHolder<Object> holder;

        Holder(View view, DataRowHolder<Object> holder) {
            super(view);
            this.holder = holder;
        }
    }

    /**
     * Pool sizes are pushed only in onAttachedToRecyclerView, so a type registered after the
     * adapter is attached gets its size only at the next attach.
     */
    public void register(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        mHolderClasses.put(viewType, holderClass);
        mHolderParams.put(viewType, param);
        mCacheSizes.put(viewType, cacheSize);
    }

    public void register(Class<?> holderClass) {
        // Registers type 0, the type items get when they declare none, with a pool size of 0, so
        // once attached the shared pool keeps no spare views of that type.
        register(0, null, holderClass, 0);
    }

    public void registerViewHolder(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void registerItemView(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void registerHolder(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void registerViewType(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    /**
     * Also uses a pool size of 0 for the type.
     */
    public void registerViewHolder(int viewType, Class<?> holderClass) {
        register(viewType, null, holderClass, 0);
    }

    public void registerItemType(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void registerClass(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void addViewType(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void addViewHolder(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void addViewHolderClass(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void setViewHolderClass(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void addMultiType(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    /**
     * This overload registers a view type; it sets no items.
     */
    public void setData(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    public void registerType(int viewType, Object param, Class<?> holderClass, int cacheSize) {
        register(viewType, param, holderClass, cacheSize);
    }

    /**
     * Adds rather than replaces; setHeaders is the replacing form.
     */
    public void setHeaderView(View view) {
        addHeaderView(view);
    }

    public void addHeaderView(View view) {
        // Each header added shifts every item's adapter position up by one.
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    /** The header views become just the given one (none for null). */
    public void setHeaders(View view) {
        mHeaders.clear();
        if (view != null) {
            mHeaders.add(view);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The adapter shows the given list itself, so later changes to it show after a notify. */
    public void setData(List<T> items) {
        // callers hand on a missing list as null: no items
        mItems = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setDataSet(List<T> items) {
        setData(items);
    }

    public void setLabels(List<T> items) {
        setData(items);
    }

    /** The RecyclerView adapter itself, for callers that reach it as list.adapter. */
    public DataAdapter<T> getAdapter() {
        return this;
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void setList(List<T> items) {
        setData(items);
    }

    public void setDataList(List<T> items) {
        setData(items);
    }

    public void setItemList(List<T> items) {
        setData(items);
    }

    public void refreshList(List<T> items) {
        setData(items);
    }

    /** The adapter's own list takes the given items (such as a copy of it), so it stays the list its callers edit. */
    public void updateList(List<T> items) {
        // Copying first matters when items is mItems itself or a view of it: otherwise clear would
        // empty the source before addAll. mItems must be mutable, because after setData with an
        // unmodifiable list, clear throws.
        List<T> next = new ArrayList<>(items);
        mItems.clear();
        mItems.addAll(next);
        notifyDataSetChanged();
    }

    public void updateData(List<T> items) {
        setData(items);
    }

    public void updateDataList(List<T> items) {
        setData(items);
    }

    public void updateItem(int position, T item) {
        // position is an item index without headers; refreshItem adds the header count, e.g. with
        // 2 headers item 3 is notified at adapter position 5.
        mItems.set(position, item);
        refreshItem(position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + mHeaders.size());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // The getters return the live list, not a copy, so edits made through them show only after
        // a notify.
        return mItems;
    }

    public List<T> getEntities() {
        return getData();
    }

    public List<T> getItems() {
        return mItems;
    }

    public List<T> getList() {
        return mItems;
    }

    public List<T> getDataList() {
        return mItems;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        // Headers count as rows, so this is the header count plus the item count.
        return mHeaders.size() + mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 2 headers, positions 0 and 1 give the base and base+1, and position 2 reads
        // item 0.
        if (position < mHeaders.size()) {
            return HEADER_TYPE_BASE + position;
        }
        Object item = mItems.get(position - mHeaders.size());
        // ListPositionedItemBase is checked first, so an item that is both types takes its view
        // type from that one.
        if (item instanceof ListPositionedItemBase) {
            return ((ListPositionedItemBase) item).getViewType();
        }
        return item instanceof ViewTypeItem ? ((ViewTypeItem) item).getViewType() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Copies every registered pool size into the RecyclerView's shared recycled-view pool.
        for (int i = 0; i < mCacheSizes.size(); i++) {
            recyclerView.getRecycledViewPool().setMaxRecycledViews(mCacheSizes.keyAt(i), mCacheSizes.valueAt(i));
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header types run from the base to the base plus header count minus one; viewType minus
        // the base gives the header's index.
        if (viewType < HEADER_TYPE_BASE + mHeaders.size()) {
            return new Holder(mHeaders.get(viewType - HEADER_TYPE_BASE), null);
        }
        Class<?> cls = mHolderClasses.get(viewType);
        if (cls == null) {
            // An item type with no holder class fails here at creation rather than showing a blank
            // row.
            throw new IllegalStateException("no view holder registered for view type " + viewType);
        }
        // The holder class must extend DataRowHolder; the cast is unchecked, so a class that does
        // not fails here with ClassCastException.
        DataRowHolder<Object> holder = (DataRowHolder<Object>) newInstance(cls, mHolderParams.get(viewType));
        View view = holder.createView(LayoutInflater.from(parent.getContext()), parent);
        holder.mCurrentView = view;
        Holder viewHolder = new Holder(view, holder);
        if (mOnItemClickListener != null) {
            // The position is read when the click happens, so it stays current after moves, and
            // headers are subtracted to give the item index. While a row is being removed,
            // getAdapterPosition returns -1, so the listener then gets a negative index. Only
            // holders created after setOnItemClickListener get this handler.
            view.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, viewHolder.getAdapterPosition() - mHeaders.size()));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder viewHolder, int position, @NonNull List<Object> payloads) {
        // Headers and full binds go to the two-argument method; only item rows that carry payloads
        // get a partial update.
        if (payloads.isEmpty() || viewHolder.holder == null) {
            onBindViewHolder(viewHolder, position);
        } else {
            viewHolder.holder.showDataPartial(position - mHeaders.size(), mItems.get(position - mHeaders.size()), payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull Holder viewHolder) {
        // Attach and detach are forwarded to item holders only, since header rows have none.
        if (viewHolder.holder != null) {
            viewHolder.holder.onViewAttackedFromWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull Holder viewHolder) {
        if (viewHolder.holder != null) {
            viewHolder.holder.onViewDetachedFromWindow();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder viewHolder, int position) {
        if (viewHolder.holder != null) {
            // position minus the header count is the item index, e.g. with one header, position 1
            // shows item 0.
            viewHolder.holder.showData(position - mHeaders.size(), mItems.get(position - mHeaders.size()));
        }
    }

    private static Object newInstance(Class<?> cls, Object param) {
        try {
            // With a param, a declared one-argument constructor whose parameter type accepts it is
            // used; for an inner holder class, that is the constructor taking its enclosing
            // instance. With no param, or when no such constructor matches, the no-arg constructor
            // is used.
            if (param != null) {
                for (Constructor<?> c : cls.getDeclaredConstructors()) {
                    Class<?>[] types = c.getParameterTypes();
                    if (types.length == 1 && types[0].isInstance(param)) {
                        // setAccessible lets private and package-private holder constructors be
                        // called.
                        c.setAccessible(true);
                        return c.newInstance(param);
                    }
                }
            }
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            // A constructor that itself throws arrives as InvocationTargetException, which is also
            // a ReflectiveOperationException, so it is rethrown here with the class name.
            throw new IllegalStateException("cannot create view holder " + cls.getName(), e);
        }
    }
}
