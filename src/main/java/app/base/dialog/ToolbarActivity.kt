/*
 * Adds toolbar handling to LifecycleActivity. initToolbar installs the layout's toolbar as the
 * action bar with an up indicator, and the home item goes back. Other menu items are debounced to
 * one accepted click per second before reaching onDebounceOptionsItemSelected.
 */
package app.base.dialog

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R

abstract class ToolbarActivity : LifecycleActivity() {

    companion object {
        const val MIN_CLICK_DELAY_TIME: Int = 1000
        const val DEFAULT_HOME_AS_UP_INDICATOR_RES = R.drawable.icon_toolbar_action_back_light
    }

    var mToolBar: Toolbar? = null

    private var mLastClickTime = 0L

    var mSlideBackDistance = 0f

    /**
     * Reading this has a side effect: it stores the time only when more than 1000 ms have passed
     * since the last accepted click. Example: with the last click at 5000, a read at 5600 is
     * invalid and stores nothing, and a read at 6001 is valid and stores 6001.
     */
    private val isInvalidClick: Boolean
        get() {
            val current = System.currentTimeMillis()
            if (current - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                mLastClickTime = current
                return false
            }
            return true
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun initToolbar(homeAsUpIndicatorRes: Int = DEFAULT_HOME_AS_UP_INDICATOR_RES) {
        mToolBar = findViewById(R.id.toolbar)
        if (mToolBar != null) {
            setSupportActionBar(mToolBar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(homeAsUpIndicatorRes)
            }
        }

        // The title is cleared even when no toolbar view was found.
        title = ""

    }

    fun disableBackIcon() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            // A click too close to the last one goes to the plain superclass handling rather than
            // the debounced hook.
            if (isInvalidClick) {
                super.onOptionsItemSelected(item)
            } else {
                onDebounceOptionsItemSelected(item)
            }
        }
    }

    /**
     * Toolbar菜单项点击的去抖处理，子类可重写此方法
     */
    open fun onDebounceOptionsItemSelected(item: MenuItem?): Boolean {
        return super.onOptionsItemSelected(item!!)
    }

    fun setToolbarNavigationIcon(@DrawableRes resId: Int) {
        mToolBar?.setNavigationIcon(resId)
    }

    fun setToolbarElevation(elevation: Int) {
        // The elevation argument is in dp and is converted to pixels.
        supportActionBar?.elevation = CommonUtils.dpToPx(elevation).toFloat()

    }


}
