package component

/**
 * A part of a screen that follows the screen's lifecycle.
 */
interface LifecycleComponent {
    fun onRestart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
