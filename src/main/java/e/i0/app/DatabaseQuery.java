/*
 * Callback that reads from the given app database and returns a value of type V.
 */
package e.i0.app;

import com.obvovik.base.AppDatabase;

/**
 * 数据库查询操作
 *
 */
public interface DatabaseQuery<V> {
    V query(AppDatabase db);
}
