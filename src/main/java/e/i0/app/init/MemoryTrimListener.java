/*
 * Callback interface that receives a memory trim level when memory runs low.
 */
package e.i0.app.init;

/**
 * 监听内存过低
 *
 */
public interface MemoryTrimListener {

    void onTrimMemory(int level);
}
