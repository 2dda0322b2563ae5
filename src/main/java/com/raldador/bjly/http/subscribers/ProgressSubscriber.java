/*
 * RxJava Subscriber that wraps a request with a loading dialog and shared error handling. onStart
 * posts a show message to a ProgressDialogHandler, and onNext, onCompleted and onError each post a
 * dismiss. Results and errors are passed on to the SubscriberOnNextListener whenever one is set.
 * Because the dialog is cancelable, cancelling it reaches onCancelProgress, which unsubscribes
 * this subscriber. When needShowErrorMsg is set, onError also shows a toast chosen by the
 * exception type.
 */
package com.raldador.bjly.http.subscribers;

import android.content.Context;

import com.raldador.bjly.R;
import com.raldador.bjly.http.api.ApiException;
import com.raldador.bjly.http.progress.ProgressCancelListener;
import com.raldador.bjly.http.progress.ProgressDialogHandler;
import com.raldador.bjly.util.Util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Subscriber;

/**
 * 描述:封装正常请求的Subscriber
 */
public class ProgressSubscriber<T> extends Subscriber<T>
        implements ProgressCancelListener {
    /**
     * 回调方法类
     */
    private SubscriberOnNextListener mSubscriberOnNextListener;
    /**
     * 信息dialog
     */
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Both are true with the two-argument constructor; the four-argument one lets callers turn off
     * the dialog or the error toast.
     */
    private boolean needShowDialog, needShowErrorMsg;

    public ProgressSubscriber(Context context
            , SubscriberOnNextListener mSubscriberOnNextListener) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        needShowDialog = true;
        needShowErrorMsg = true;
        // Creating the handler here binds it to the calling thread's Looper, so the subscriber
        // must be built on a thread that has one, usually the main thread.
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    public ProgressSubscriber(Context context
            , SubscriberOnNextListener mSubscriberOnNextListener, boolean needShowDialog, boolean needShowErrorMsg) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        this.needShowDialog = needShowDialog;
        this.needShowErrorMsg = needShowErrorMsg;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    /**
     * 显示dialog
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Sending a message instead of touching the dialog directly lets these callbacks fire
            // from any thread.
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * 隐藏dialog
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * 订阅开始时调用，显示dialog
     */
    @Override
    public void onStart() {
        if(needShowDialog) {
            showProgressDialog();
        }
    }

    /**
     * 完成，隐藏dialog
     */
    @Override
    public void onCompleted() {
        // Often follows the dismiss already posted by onNext. The second dismiss is a no-op
        // because the handler only acts on a non-null dialog.
        dismissProgressDialog();
    }

    /**
     * 对错误进行统一处理
     * 隐藏dialog,显示错误信息
     *
     * @param e 错误
     */
    @Override
    public void onError(Throwable e) {
        Util.d("ProgressSubscriber", "onError: "+e.getMessage());
        dismissProgressDialog();
        if(mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(e);
        }

        if(needShowErrorMsg) {
            // Both connect and socket timeouts give the timeout text, and ConnectException gives
            // the network-error text. An ApiException shows its own message, which for one built
            // from a result code is the generic unknown-error text. Anything else gives the
            // unavailable text.
            if (e instanceof ConnectTimeoutException) {
                Util.toastShort(context, R.string.net_time_out);
            } else if (e instanceof SocketTimeoutException) {
                Util.toastShort(context, R.string.net_time_out);
            } else if (e instanceof ConnectException) {
                Util.toastShort(context, R.string.net_exception);
            } else if (e instanceof ApiException) {
                Util.toastShort(context, e.getMessage());
            } else {
                Util.toastShort(context, R.string.net_unAvailable);
            }
        }
    }

    /**
     * 将onNext方法中的返回结果交给Activity或Fragment自己处理
     *
     * @param t 创建Subscriber时的泛型类型
     */
    @Override
    public void onNext(T t) {
        // The dialog is dismissed on the first item, before onCompleted, so it is already gone
        // when the listener runs.
        dismissProgressDialog();

        if(mSubscriberOnNextListener != null){
            mSubscriberOnNextListener.onNext(t);
        }
    }

    /**
     * 取消ProgressDialog的时候回调
     */
    @Override
    public void onCancelProgress() {
        // Unsubscribing stops further events reaching this subscriber after the user cancels the
        // dialog.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
