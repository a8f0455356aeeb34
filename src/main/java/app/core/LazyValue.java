/*
 * Computes a provider's value at most once: the first get takes the instance lock, re-checks the
 * field, stores the result in a volatile field and drops the provider, so later calls return the
 * cached value without locking.
 */
package app.core;

import provider.Provider;

public class LazyValue<T> implements Provider<T> {
    /**
     * Sentinel that tells "not computed yet" apart from a computed null, so a null result is also
     * cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> provider;
    
    public LazyValue(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        Object val = this.instance;
        Object newValue;
        if (val == UNINITIALIZED) {
            synchronized (this) {
                val = this.instance;
                if (val == UNINITIALIZED) {
                    Provider<T> p = provider;
                    val = newValue = p.get();
                    this.instance = newValue;
                    this.provider = null;
                }
            }
        }
        return (T) val;
    }
}
