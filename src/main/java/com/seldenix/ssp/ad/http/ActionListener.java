package com.seldenix.ssp.ad.http;

/**
 * This is the interface to return network result.
 *
 * <br> <h3>Notice</h3>
 * The callbacks are delivered on the main thread, so if you spend a lot of time in
 * {@link #onSuccess(T)}, please handle it on a new thread.
 *
 */
public interface ActionListener<T> {
    /**
     * Obtain the results of success when returned to this method
     * @param object
     */
    void onSuccess(T object);

    /**
     * Request failed to return results to the method
     * @param errorCode Error code of the failure
     * @param errorMessage Error message
     */
    void onFailed(int errorCode, String errorMessage);
}
