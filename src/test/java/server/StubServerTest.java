package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The stand-in server, reached by its host names through the JVM's hosts file (pom.xml): log reports and a paged product API list. */
public class StubServerTest {

    @Test
    public void postedReportLandsInTheLog() throws Exception {
        String report = "{\"ev\":\"in\",\"did\":\"test-" + System.nanoTime() + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL("http://log.appmaker.example/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(report.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        assertTrue(Files.readAllLines(new File("target/stub-server/log.jsonl").toPath()).contains(report));
    }

    @Test
    public void discoverListPagesTheChannelsVideos() throws Exception {
        JsonObject page2 = get("http://api.appmaker.example/product/v2/discoverList/211_77_77_7/1/4/-1");
        assertEquals(0, page2.get("status").getAsInt());
        JsonObject plate = page2.getAsJsonArray("info").get(0).getAsJsonObject();
        assertEquals(2, plate.getAsJsonArray("videos").size()); // 6 games in channel 211_77_77
        assertTrue(plate.get("lastPage").getAsBoolean());
        assertFalse(get("http://api.appmaker.example/product/v2/discoverList/211_77_77/0/4/-1").getAsJsonArray("info")
                .get(0).getAsJsonObject().get("lastPage").getAsBoolean());
    }

    private static JsonObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
