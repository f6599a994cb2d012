package app.threading

import app.scope.BaseScope
import app.scope.Scope

/**
 * Base class of [HandlerDispatcher].
 */
abstract class BaseDispatcher : BaseScope(), Scope
