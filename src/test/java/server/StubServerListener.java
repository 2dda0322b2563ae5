package server;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server (stubs/server) before the first test of the JVM and stops it after the last (pom.xml: surefire listener). */
public class StubServerListener extends RunListener {
    private StubServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Another test run on this machine may hold port 80: wait for it to end (up to 10 minutes).
        for (int i = 0; ; i++) {
            try {
                server = StubServer.start();
                return;
            } catch (java.net.BindException e) {
                if (i >= 600 || !String.valueOf(e.getMessage()).contains("in use")) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @Override
    public void testRunFinished(Result result) {
        server.stop();
    }
}
