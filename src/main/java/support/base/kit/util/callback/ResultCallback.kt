package support.base.kit.util.callback

/** A callback.ResultCallback to extend, overriding onSuccess and onError. */
abstract class ResultCallback<T> : callback.ResultCallback<T>
