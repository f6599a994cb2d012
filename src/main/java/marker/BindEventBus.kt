package marker

/**
 * Marks a screen that receives EventBus events, like [app.dialog.listener.Keep]: the bases register either.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindEventBus
