/*
 * Subclasses supply onNext and may extend onError; the kept Disposable lets them cancel the
 * subscription later.
 */
package io.bhex.baselib.observer;

import io.bhex.baselib.utils.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that keeps its subscription and, when asked to, shows an error's message as a toast.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final boolean showErrorToast;
    protected Disposable disposable;

    public BaseObserver(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored for subclasses, which can dispose of it to stop the stream.
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // A null error, or one without a message, shows nothing.
        if (showErrorToast && e != null && e.getMessage() != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
