package app.core.base;

import com.obvovik.base.AppDatabase;

/**
 * One piece of work on a user's database; its result is handed back as is.
 */
public interface DatabaseCall {
    Object call(AppDatabase database) throws Exception;
}
