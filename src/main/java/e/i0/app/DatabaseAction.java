/*
 * Callback that performs write work against the given app database.
 */
package e.i0.app;

import com.obvovik.base.AppDatabase;

/**
 * 数据库事务操作
 *
 */
public interface DatabaseAction {

    void execute(AppDatabase db);
}
