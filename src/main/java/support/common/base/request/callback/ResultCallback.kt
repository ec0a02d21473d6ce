package support.common.base.request.callback

/** A result callback to extend, overriding only what is needed. */
abstract class ResultCallback<T> : callback.ResultCallback<T>
