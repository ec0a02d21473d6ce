package component

/**
 * A screen that takes lifecycle components.
 */
interface ComponentHost {
    fun addComponent(component: LifecycleComponent)
}
