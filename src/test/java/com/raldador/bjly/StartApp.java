package com.raldador.bjly;

import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raldador.bjly.activity.MainActivity;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.util.AJInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start (README): the app run as a device runs it from its launcher icon, on the stand-in server. The host's part
 * only: it launches the manifest's launcher activity, grants the permissions the app asks for, runs the looper and
 * opens each activity the app starts; the app's own classes do the rest. Each screen reached is saved as
 * target/screens/N-Name.png and the list is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final List<String> reached = new ArrayList<>();

    @Test
    public void start() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);

        // The permission dialog: the user allows everything the app asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        shot(splash);

        Activity main = open(started(MainActivity.class));
        // the home tab's first plates, before the picture
        settle(() -> ((ViewGroup) main.findViewById(R.id.lyContentRecommend)).getChildCount() > 1);
        shot(main);

        WebActivity web = (WebActivity) open(started(WebActivity.class));
        shot(web);
        // The game page's script (assets/301/index.html) tells the bridge it is ready once it runs. Robolectric's
        // WebView runs no JavaScript, so the host makes the page's two calls, on the WebView's JavaBridge thread.
        android.webkit.WebView[] page = new android.webkit.WebView[1];
        settle(() -> (page[0] = webViewIn(web.getWindow().getDecorView())) != null
                && shadowOf(page[0]).getJavascriptInterface("admanager") != null);
        AJInterface admanager = (AJInterface) shadowOf(page[0]).getJavascriptInterface("admanager");
        Thread bridge = new Thread(() -> {
            admanager.has_bridge(1);
            admanager.hideloading();
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        settle(() -> web.findViewById(R.id.loadingUI).getVisibility() == View.GONE);
        reached.add("WebActivity (game)");
        shot(web);

        // The more-games box, from the park icon (closeGame), with its pictures loaded; then its close button's handler.
        web.findViewById(R.id.park_anim).performClick();
        settle(() -> false);
        reached.add("WebActivity (moregame)");
        shot(web);
        web.closemoregameUI(null);
        // The exit page, from the top-right exit (closeGame2).
        web.findViewById(R.id.exitbtn_bigtouch).performClick();
        settle(() -> web.findViewById(R.id.newExitGameLayout).getVisibility() == View.VISIBLE);
        reached.add("WebActivity (exit)");
        shot(web);

        System.out.println("The start reached: " + String.join(" -> ", reached));
        assertTrue(reached.contains("WebActivity"));
    }

    /** Runs the looper and real time until done or 5 s have passed; the picture shows what is there by then. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The system WebView the game page is in (X5's WebView holds one when it falls back). */
    private static android.webkit.WebView webViewIn(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the activity an intent names, as the system does when the app starts it. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        reached.add(type.getSimpleName());
        return activity;
    }

    /** Draws the activity's window at 720x1280 into target/screens/N-Name.png. */
    private void shot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = reached.get(reached.size() - 1).replace(" (", "-").replace(")", "");
        try (FileOutputStream out = new FileOutputStream(new File(dir, reached.size() + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
