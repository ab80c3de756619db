/*
 * Shows a progress dialog with the given text when the subscription starts and dismisses it when
 * the stream completes or fails.
 */
package io.bhex.baselib.observer;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.disposables.Disposable;

public abstract class ProgressDialogObserver<T> extends BaseObserver<T> {
    public Context context;
    private String LoadingText;
    private ProgressDialog loadingDialog = null;

    public ProgressDialogObserver(Context context,String loadingText){
        super(true);
        this.context=context;
        this.LoadingText=loadingText;
    }


    public ProgressDialogObserver(Context context){
        this(context,"");
    }

    @Override
    public void onComplete() {
        super.onComplete();
        closeLoading();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        closeLoading();
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // The dialog is created once and reused, so a repeat subscribe shows the same dialog again
        // with the current text.
        if(loadingDialog==null){
            loadingDialog = new ProgressDialog(context);
        }
        loadingDialog.setMessage(LoadingText);
        loadingDialog.show();
    }

    public void closeLoading(){
        // Nothing is dismissed when context is null; otherwise only a dialog that is showing is
        // dismissed.
        if(context!=null){
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
