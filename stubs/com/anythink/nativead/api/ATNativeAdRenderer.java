// Stand-in for the TopOn SDK (com.anythink): the media's drawing of a native ad (its content view).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer {
    View createView(Context context);
}
