/*
 * Callback contract that adds a list-valued onSuccess to ActionListener's callbacks.
 */
package com.seldenix.ssp.ad.http;

import java.util.List;

public interface ActionListListener<T> extends ActionListener{
    public void onSuccess(List<T> data);
}
