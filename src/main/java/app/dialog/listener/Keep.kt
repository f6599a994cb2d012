package app.dialog.listener

/**
 * Marks a screen that receives EventBus events: the base activity and fragment register it while it lives.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Keep
