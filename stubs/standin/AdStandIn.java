// Shared by the five ad SDK stand-ins (com.qq.e, com.bytedance.sdk.openadsdk, com.bytedance.msdk, com.kwad.sdk, com.anythink): main-looper answers and the placeholder ad view.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {
    private AdStandIn() {
    }

    /** The SDKs answer their callers on the main looper. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A solid "Ad" view in the SDK's colour: a click on it runs click, its "×" runs close (when given), show runs once it is on screen. */
    public static View view(Context context, int color, int textColor, Runnable show, Runnable click, Runnable close) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(textColor);
        ad.setBackgroundColor(color);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(120);
        return view(context, ad, textColor, show, click, close);
    }

    /** The same around a content view of the media's own. */
    public static View view(Context context, View ad, int textColor, Runnable show, Runnable click, Runnable close) {
        FrameLayout frame = new FrameLayout(context);
        ad.setOnClickListener(v -> click.run());
        frame.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        if (close != null) {
            TextView x = new TextView(context);
            x.setText("×");
            x.setTextColor(textColor);
            x.setPadding(16, 0, 16, 0);
            x.setOnClickListener(v -> close.run());
            frame.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        onScreen(frame, show);
        return frame;
    }

    /** Runs show (posted) once the view is on screen. */
    public static void onScreen(View view, Runnable show) {
        if (view.isAttachedToWindow()) {
            post(show);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
