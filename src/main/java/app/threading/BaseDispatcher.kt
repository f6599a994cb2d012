package app.threading

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base class of [HandlerDispatcher].
 */
@OptIn(InternalCoroutinesApi::class)
abstract class BaseDispatcher : MainCoroutineDispatcher(), Delay
