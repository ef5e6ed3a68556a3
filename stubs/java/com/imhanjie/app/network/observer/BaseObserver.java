// Replacement for the maker's network library.
package com.imhanjie.app.network.observer;

import android.widget.Toast;

import com.imhanjie.app.core.view.LoadingView;
import com.imhanjie.app.network.model.BaseResponse;
import com.imhanjie.app.network.request.RequestManager;
import com.imhanjie.app.network.request.RequestOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import dorvidor.app.pureweather.App;

/** Passes results to onSuccess, failed responses and errors to onFailure, then calls onFinish. */
public abstract class BaseObserver<T> implements Observer<T> {

    private final RequestOwner owner;
    private final LoadingView loadingView;

    public BaseObserver(RequestOwner owner) {
        this(owner, null);
    }

    public BaseObserver(RequestOwner owner, LoadingView loadingView) {
        this.owner = owner;
        this.loadingView = loadingView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        RequestManager.getInstance().add(owner, d);
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && !((BaseResponse<?>) t).isSuccess()) {
            onFailure(((BaseResponse<?>) t).msg);
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
        onComplete();
    }

    @Override
    public void onComplete() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        onFinish();
    }

    public abstract void onSuccess(T t);

    /** Shows the message as a short toast; callers that stay silent override it. */
    public void onFailure(String msg) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
    }
}
