package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list row: {@link DataAdapter} creates it by reflection, asks it once for its view and then shows
 * each item it is bound to.
 */
public abstract class DataRowHolder<T> {

    public View mCurrentView;

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void showData(int position, T data);

    /** Shows a change given as payloads; by default the whole item again. */
    public void showDataPartial(int position, T data, List<Object> payloads) {
        showData(position, data);
    }

    public void onViewAttackedFromWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
