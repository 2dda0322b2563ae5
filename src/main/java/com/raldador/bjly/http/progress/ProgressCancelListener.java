/*
 * Single callback for when the user cancels a progress dialog.
 */
package com.raldador.bjly.http.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
