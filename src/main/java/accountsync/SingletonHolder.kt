package accountsync

/**
 * Holds one lazily created instance and the factory that makes it; the service clears the factory
 * once the instance exists.
 */
class SingletonHolder<T, A, B, C>(var creator: ((A, B, C) -> T)?) {

    @Volatile
    var instance: T? = null
}
