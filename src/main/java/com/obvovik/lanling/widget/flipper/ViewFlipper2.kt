/*
 * Fills a ViewFlipper from a FlipperAdapter and advances it on per-child delays posted to the
 * view, not on ViewFlipper's own flip interval. Setting an adapter registers this flipper's
 * FlipperObserver with the adapter's AdapterDataObservable. Through that observable, a data change
 * rebuilds every child and an insertion adds one view. After the last child's delay, the flipper
 * reports onFlipped and calls the adapter's onDataChanged instead of flipping on.
 */
package com.obvovik.lanling.widget.flipper

import android.content.Context
import android.content.res.TypedArray
import android.database.Observable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ViewFlipper
import com.obvovik.lanling.R.styleable

class ViewFlipper2 : ViewFlipper {
    var viewFlippedListener: ViewFlippedListener? = null

    private val observer: FlipperObserver = FlipperObserver()

    /**
     * Held through an unchecked cast to Any? so items from getItem can be passed straight back to
     * createView.
     */
    private var adapter: FlipperAdapter<Any?>? = null

    private var emptyView: View? = null

    private val cycleTask = Runnable { notifyViewFlipped(this) }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // With a null context, no attributes are read and no empty view exists.
        val arr: TypedArray? = context?.obtainStyledAttributes(attrs, styleable.ViewFlipper2)
        arr?.let {
            // Attribute 0: layout shown while the adapter provides no views
            if (arr.hasValue(0)) {
                val emptyLayoutId = arr.getResourceId(0, 0)
                emptyView = LayoutInflater.from(context).inflate(emptyLayoutId, null)
            }
        }

        arr?.recycle()
    }

    /**
     * Pending flip and cycle tasks are removed so nothing fires after detach. If super throws
     * IllegalArgumentException, they stay posted and only stopFlipping runs.
     */
    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
            removeCallbacks(autoFlipTask)
            removeCallbacks(cycleTask)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            stopFlipping()
        }
    }

    private val autoFlipTask = Runnable { flipToNext(this) }

    fun setAdapter(adapter: FlipperAdapter<*>) {
        if (this.adapter == adapter) {
            return
        }
        // The old adapter is unregistered first so its later changes no longer rebuild this
        // flipper. The early return for an equal adapter avoids registering the same observer
        // twice, which android.database.Observable rejects.
        this.adapter?.dataObservable?.unregisterObserver(observer)
        this.adapter = adapter as FlipperAdapter<Any?>
        adapter.dataObservable.registerObserver(observer)
        rebuildViews()
    }

    override fun showNext() {
        super.showNext()
        flipperShowNext?.run()
        viewFlippedListener?.onFlippedTo(this.displayedChild)
        scheduleAutoFlip()
    }

    var flipperShowNext: Runnable? = null

    private fun rebuildViews() {
        stopFlipping()
        removeAllViews()
        adapter?.let {
            for (position in 0 until it.getCount()) {
                val item: Any? = it.getItem(position)
                addView(it.createView(item))
            }
            // The empty view is added only when the adapter yields no views; with no adapter,
            // nothing is added at all.
            if (childCount > 0) {
                flipperShowNext?.run()
                viewFlippedListener?.onFlippedTo(this.displayedChild)
                scheduleAutoFlip()
            } else {
                emptyView?.let {
                    addView(it)
                }
            }
        }
    }

    /**
     * Supplies the items, their views and display delays to the flipper.
     * [createView] is also called when [AdapterDataObservable.dispatchItemInserted]
     * inserts an item, and the resulting view is added to the flipper.
     */
    abstract class FlipperAdapter<T> {
        val dataObservable = AdapterDataObservable()

        abstract fun getCount(): Int
        abstract fun onDataChanged()
        abstract fun getItem(position: Int): T
        abstract fun createView(item: T): View
        abstract fun getDelay(position: Int): Long?

        class AdapterDataObservable : Observable<FlipperObserver>() {
            fun onDataChanged() {
                for (observer in mObservers) {
                    onAdapterChanged(observer.owner)
                }
            }

            // The new view is inserted at the current index and then shown, pushing the old view
            // forward. For example, when showing child 2 of 4, the inserted view becomes child 2
            // and the old one child 3. position picks the item, not the slot.
            fun onItemInserted(position: Int) {
                for (observer in mObservers) {
                    val flipper: ViewFlipper2 = observer.owner
                    if (flipper.emptyView?.parent == flipper) {
                        Log.w("BuglyLogUtil", "class: ViewFlipper2  ,key: NullPointerException  ,line: 73")
                        flipper.removeView(flipper.emptyView)
                    }
                    val adapter: FlipperAdapter<Any?> =
                        flipper.adapter ?: continue
                    val item: Any? = adapter.getItem(position)
                    val view: View = adapter.createView(item)
                    flipper.stopFlipping()
                    val curLevel = flipper.getDisplayedChild()
                    flipper.addView(view, curLevel);
                    flipper.setDisplayedChild(curLevel)
                    flipper.scheduleAutoFlip()
                    flipper.viewFlippedListener?.onFlippedTo(flipper.getDisplayedChild())
                }
            }
        }
    }

    inner class FlipperObserver {
        val owner: ViewFlipper2
            get() = this@ViewFlipper2
    }

    companion object {
        fun onAdapterChanged(flipper: ViewFlipper2) {
            flipper.rebuildViews()
        }

        /**
         * Runs after the last child's delay. The adapter's onDataChanged is its own abstract hook,
         * separate from dataObservable.onDataChanged, which rebuilds.
         */
        fun notifyViewFlipped(flipper: ViewFlipper2) {
            flipper.viewFlippedListener?.onFlipped()
            flipper.adapter?.onDataChanged()
        }

        fun flipToNext(flipper: ViewFlipper2) {
            flipper.showNext()
        }
    }

    /**
     * Both tasks are cleared first so at most one is pending. With three children and 1000 ms
     * delays, children 0 and 1 each post autoFlipTask, while child 2 is last and posts cycleTask,
     * so no flip back to 0 is scheduled here. A null delay schedules nothing, and with no children
     * neither branch matches.
     */
    private fun scheduleAutoFlip() {
        removeCallbacks(autoFlipTask)
        removeCallbacks(cycleTask)
        if (displayedChild == childCount - 1) {
            this.removeCallbacks(autoFlipTask)
            val delay = adapter?.getDelay(displayedChild) ?: return
            postDelayed(cycleTask, delay)
        } else if (displayedChild < childCount) {
            val delay = adapter?.getDelay(displayedChild) ?: return
            this.postDelayed(autoFlipTask, delay)
        }
    }

    interface ViewFlippedListener {
        fun onFlipped()
        fun onFlippedTo(position: Int)
    }
}
