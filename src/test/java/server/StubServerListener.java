package server;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server (stubs/server) before the first test of the JVM and stops it after the last (pom.xml: surefire listener). */
public class StubServerListener extends RunListener {
    private StubServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        server = StubServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        server.stop();
    }
}
