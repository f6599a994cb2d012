/*
 * RxJava's no-op action, no-op consumer and missing-error consumer, exposed under several names so
 * callers can pass whichever name they use to subscribe.
 */
package functions

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/** RxJava's stock callbacks for subscribe(onNext, onError, onComplete, onSubscribe). */
object RxConsumers {
    @JvmField
    val EMPTY_ACTION: Action = Functions.EMPTY_ACTION

    @JvmField
    val EMPTY_CONSUMER: Consumer<Any> = Functions.emptyConsumer()

    /** Reports an error nobody handles to RxJavaPlugins. */
    @JvmField
    val ON_ERROR_MISSING: Consumer<Throwable> = Functions.ON_ERROR_MISSING

    /**
     * Every field below is the very same object as one of the three above, so identity checks
     * between aliases hold.
     */
    @JvmField val emptyAction = EMPTY_ACTION
    @JvmField val onComplete = EMPTY_ACTION
    @JvmField val ON_COMPLETE = EMPTY_ACTION
    @JvmField val emptyConsumer = EMPTY_CONSUMER
    @JvmField val onSubscribe = EMPTY_CONSUMER
    @JvmField val ON_SUBSCRIBE = EMPTY_CONSUMER
    @JvmField val onErrorMissing = ON_ERROR_MISSING
    @JvmField val onError = ON_ERROR_MISSING
    @JvmField val ON_ERROR = ON_ERROR_MISSING
    @JvmField val DEFAULT_ERROR = ON_ERROR_MISSING
    @JvmField val ERROR_CONSUMER = ON_ERROR_MISSING
    @JvmField val ERROR_HANDLER = ON_ERROR_MISSING
}
