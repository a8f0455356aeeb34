package app.core;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import provider.Provider;

/**
 * Providers are resolved on the first get, and providers added after that are resolved straight
 * away.
 */
class SetProvider<T> implements Provider<Set<T>> {

    private volatile Set<T> resolved = null;
    private volatile Set<Provider<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    SetProvider(Collection<Provider<T>> setOfProviders) {
        pending.addAll(setOfProviders);
    }

    static SetProvider<?> of(Collection<Provider<?>> providersCollection) {
        //The collection is expected to be a Set; it is cast so that its providers can be treated as Provider<Object>.
        @SuppressWarnings("unchecked") Set<Provider<Object>> providers = (Set<Provider<Object>>) (Set) providersCollection;
        return new SetProvider<>(providers);
    }

    /**
     * Runs only once, from get under the lock, after resolved has been created; pending is null
     * afterwards.
     */
    private synchronized void populate() {
        for(Provider<T> p : pending) {
            resolved.add(p.get());
        }
        //Discard the pending providers so they can't be resolved again.
        pending = null;
    }

    /**
     * Holding the lock keeps a provider from being added to pending while populate is walking and
     * discarding it.
     */
    synchronized void add(Provider<T> f) {
        //We will synchronize over this object in populate: lock it for the duration to ensure we don't add at the same time
        Set target = resolved;
        Object v;
        if(target == null) {
            //Lazy population. Put the Provider into pending directly so it doesn't get resolved too soon
            target = pending;
            v = f;
        } else {
            //It seems like population has already happened. Resolve immediately
            v = f.get();
        }
        target.add(v);
    }

    @Override
    public Set<T> get() {
        // pending is nulled only once populate has finished, so a thread that finds it set waits
        // for the lock instead of reading a set still being filled; populate still runs once.
        if (pending != null) {
            synchronized (this) {
                if (resolved == null) {
                    resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    populate();
                }
            }
        }
        // Callers get a read-only view, so the set changes only through add.
        return Collections.unmodifiableSet(resolved);
    }
}
