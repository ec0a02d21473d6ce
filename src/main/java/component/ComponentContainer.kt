package component

/**
 * The components of one screen, each told of the screen's lifecycle steps in the order added.
 */
class ComponentContainer {
    private val components = ArrayList<LifecycleComponent>()

    fun addComponent(component: LifecycleComponent) {
        components.add(component)
    }

    fun restart() = components.forEach { it.onRestart() }

    fun resume() = components.forEach { it.onResume() }

    fun pause() = components.forEach { it.onPause() }

    fun stop() = components.forEach { it.onStop() }

    fun destroy() {
        components.forEach { it.onDestroy() }
        components.clear()
    }
}
