// Replacement for the maker's mvp library.
package com.imhanjie.app.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.imhanjie.app.network.request.RequestManager;
import com.imhanjie.app.network.request.RequestOwner;

import org.greenrobot.eventbus.EventBus;

/** A presenter on EventBus while its owner lives; its requests are cancelled on destroy. */
public class BasePresenter<V> implements RequestOwner, LifecycleObserver {

    private final V view;

    /** The view is the owner when it is a LifecycleOwner. */
    public BasePresenter(V view) {
        this(view, view instanceof LifecycleOwner ? (LifecycleOwner) view : null);
    }

    public BasePresenter(V view, LifecycleOwner owner) {
        this.view = view;
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public V getView() {
        return view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance().cancel(this);
    }
}
