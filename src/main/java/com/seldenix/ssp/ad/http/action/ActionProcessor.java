/*
 * Runs one BaseAction off the calling thread and hands its outcome back through the main looper.
 * The constructor wraps action.process() in an ActionFuture that ExecutorManager runs. When the
 * future completes, done() turns the value or exception into a message for one static handler
 * bound to the main looper. The handler calls finish, onPostFail or onCancelled on the owning
 * processor, and these forward to the action's onSuccess or onFail. Both the cancelled flag and
 * the future's state are checked at delivery, so a cancel suppresses success and failure
 * callbacks.
 */
package com.seldenix.ssp.ad.http.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldenix.ssp.ad.http.HttpException;
import com.seldenix.ssp.ad.manager.ExecutorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a {@link BaseAction} on the executor and delivers its result on the main thread.
 *
 */
public class ActionProcessor<RT> {
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_POST_CANCEL = 0x3;
    private static final int MESSAGE_POST_FAIL = 0x4;

    /**
     * Shared by every processor; each message carries its owning processor, so one handler serves
     * all instances.
     */
    private static final Handler mHandler = new InternalHandler(Looper.getMainLooper());

    /**
     * cancel sets this before cancelling the future, so isCancelled reports true even when the
     * future had already completed and its cancel returned false.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private ActionFuture mFuture;
    private BaseAction<RT> mAction;

    static <T> void execute(BaseAction<T> action) {
        new ActionProcessor<T>(action).execute();
    }

    private ActionProcessor(final BaseAction<RT> action) {
        mFuture = new ActionFuture(new Callable<RT>() {
            @Override
            public RT call() throws Exception {
                return action.process();
            }
        });
        mAction = action;
    }

    private void execute() {
        ExecutorManager.execute(mFuture);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mFuture.isCancelled() || mCancelled.get();
    }

    private RT postResult(RT result) {
        finish(result);
        return result;
    }

    /**
     * Runs on the main thread. A cancel that lands after the worker finished still turns the
     * result into onCancelled, which reports failure code 801 instead of success.
     */
    private void finish(RT data) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(data);
        }
    }

    private void onCancelled() {
        HttpException httpException = new HttpException(801);
        mAction.onFail(httpException);
    }

    private void onPostExecute(RT data) {
        if (!isCancelled()) {
            mAction.onSuccess(data);
        }
    }

    /**
     * Turns the failure into an HttpException in one of three ways. An HttpException is used
     * directly. Otherwise an HttpException cause is taken, which covers an ExecutionException
     * wrapping what process() threw. Anything else is wrapped with code 501. Nothing is delivered
     * once cancelled.
     */
    private void onPostFail(Exception e) {
        if (!isCancelled()) {
            HttpException httpException;
            if (e instanceof HttpException) {
                httpException = (HttpException) e;
            } else if (e.getCause() != null && e.getCause() instanceof HttpException) {
                httpException = (HttpException) e.getCause();
            } else {
                httpException = new HttpException(501, e);
            }
            mAction.onFail(httpException);
        }
    }

    protected void onProgressUpdate(int progress) {
        isCancelled();
    }

    public class ActionFuture extends FutureTask<RT> {
        ActionFuture(Callable<RT> callable) {
            super(callable);
        }

        /**
         * Runs on whichever thread completes the future, so it only posts a message. The outcome
         * picks the message: a CancellationException posts a cancel, any other exception posts a
         * failure, and a normal value posts a result.
         */
        @Override
        protected void done() {
            super.done();
            RT result;
            try {
                result = get();
            } catch (InterruptedException e) {
                mHandler.obtainMessage(MESSAGE_POST_FAIL,
                        new AsyncTaskResult<RT>(ActionProcessor.this, e))
                        .sendToTarget();
                e.printStackTrace();
                return;
            } catch (ExecutionException e) {
                mHandler.obtainMessage(MESSAGE_POST_FAIL,
                        new AsyncTaskResult<RT>(ActionProcessor.this, e))
                        .sendToTarget();
                e.printStackTrace();
                return;
            } catch (CancellationException e) {
                mHandler.obtainMessage(MESSAGE_POST_CANCEL,
                        new AsyncTaskResult<RT>(ActionProcessor.this, e))
                        .sendToTarget();
                e.printStackTrace();
                return;
            } catch (Exception e) {
                mHandler.obtainMessage(MESSAGE_POST_FAIL,
                        new AsyncTaskResult<RT>(ActionProcessor.this, e))
                        .sendToTarget();
                e.printStackTrace();
                return;
            }
            mHandler.obtainMessage(MESSAGE_POST_RESULT,
                    new AsyncTaskResult<RT>(ActionProcessor.this, result))
                    .sendToTarget();
        }

    }

    private static class InternalHandler extends Handler {
        InternalHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.mTask.finish(result.mData);
                    break;

                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mProgress);
                    break;

                case MESSAGE_POST_FAIL:
                    result.mTask.onPostFail(result.mException);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.mTask.onCancelled();
                    break;
            }
        }
    }

    /**
     * Message payload. Each constructor fills the task and only one of exception, progress or
     * data, and handleMessage reads the field that matches msg.what.
     */
    @SuppressWarnings("RawUseOfParameterizedType")
    static class AsyncTaskResult<RT> {
        final ActionProcessor mTask;
        int mProgress;
        Exception mException;
        RT mData;

        AsyncTaskResult(ActionProcessor task, Exception exception) {
            mTask = task;
            mException = exception;
        }

        AsyncTaskResult(ActionProcessor task, int progress) {
            mTask = task;
            mProgress = progress;
        }

        AsyncTaskResult(ActionProcessor task, RT data) {
            mTask = task;
            mData = data;
        }
    }
}
