package com.seldenix.ssp.ad.http.action;

import com.seldenix.ssp.ad.http.ActionListener;
import com.seldenix.ssp.ad.http.HttpException;

/**
 *
 * Network request executed once, the main frame class.
 * <p>Subclasses implement {@link #request()} to perform the network request and
 * {@link #switchResult(String)} to convert the response into the result data, and may
 * override {@link #onSuccess(Object)} and {@link #onFail(HttpException)}.
 * <p>The results are passed on to
 * {@link com.seldenix.ssp.ad.http.ActionListener#onSuccess(Object)} and
 * {@link com.seldenix.ssp.ad.http.ActionListener#onFailed(int, String)}.
 *
 */
public abstract class BaseAction<T> {
    protected ActionListener<T> mListener;
    public BaseAction(ActionListener<T> listener) {
        mListener = listener;
    }


    /**
     * 请求和解析结果都执行
     * @return
     */
    T process() throws Exception {
        // Runs on the executor thread. Request or parse exceptions propagate to ActionProcessor,
        // which turns them into onFail.
        String result = request();
        try {
            return switchResult(result);
        } catch (Exception e) {
            //解析出现异常
            throw e;
        }
    }

    /**
     * Each call creates a new ActionProcessor, so calling start twice sends the request twice.
     */
    public final void start() {
        ActionProcessor.execute(this);
    }

    /**
     * Performs the request
     */
    protected abstract String request() throws Exception;

    /**
     * Parsing the results of a request
     * @param result Request the results of the Json
     * @return
     * @throws Exception
     */
    protected abstract T switchResult(String result) throws Exception;

    /**
     * Passes the result of a successful request to the listener
     * @param data
     */
    protected void onSuccess(T data) {
        // With a null listener, both callbacks do nothing.
        if (null != mListener) {
            mListener.onSuccess(data);
        }
    }

    /**
     * Passes the failure of a request to the listener
     */
    protected void onFail(HttpException exception) {
        if (null != mListener) {
            mListener.onFailed(exception.getErrorCode(), exception.getMessage());
        }
    }
}
