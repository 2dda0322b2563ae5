package com.raldador.bjly;

import static com.raldador.bjly.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldador.bjly.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app's session reports, coming to the foreground and leaving it, as the log server receives them. */
@RunWith(RobolectricTestRunner.class)
public class SessionReportTest {

    /** This device's session reports ("in"/"out" without a game) in the stand-in log server's file. */
    private static List<JSONObject> reports(String did) {
        List<JSONObject> mine = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File("target/stub-server/log.jsonl").toPath(), StandardCharsets.UTF_8)) {
                JSONObject report = new JSONObject(line);
                if (did.equals(report.optString("did")) && report.optString("ev").matches("in|out") && !report.has("gid")) mine.add(report);
            }
        } catch (Exception notYet) {
            // no report written yet
        }
        return mine;
    }

    @Test
    public void foregroundAndBackgroundAreReported() {
        String did = MyApplication.getDID();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> reports(did).size() == 1);
        assertEquals("in", reports(did).get(0).optString("ev"));

        long shown = System.currentTimeMillis();
        idleUntil(() -> System.currentTimeMillis() - shown > 1100);
        // the user leaves the app
        splash.pause().stop();
        idleUntil(() -> reports(did).size() == 2);
        JSONObject out = reports(did).get(1);
        assertEquals("out", out.optString("ev"));
        assertTrue(out.optLong("dr") >= 1);
    }
}
