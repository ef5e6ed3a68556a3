// Replacement for the maker's network library.
package com.imhanjie.app.network.request;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/** Keeps each owner's running requests to cancel them together. */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private final Map<RequestOwner, CompositeDisposable> requests = new HashMap<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(RequestOwner owner, Disposable disposable) {
        requests.computeIfAbsent(owner, key -> new CompositeDisposable()).add(disposable);
    }

    public synchronized void cancel(RequestOwner owner) {
        CompositeDisposable disposables = requests.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
