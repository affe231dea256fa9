/*
 * Starts the stub more-apps server in a child JVM on the first call, reads its printed base URL,
 * and sets that URL as the APIClient property on every call; the class lock stops concurrent
 * callers from starting two servers.
 */
package com.ixterix.tabla;

import com.ixterix.retrofit.APIClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/** Starts the replacement more-apps server from stubs/ once per test run and points the app at it. */
final class TestServer {
    private static String baseUrl;

    static synchronized void pointAppAtServer() throws IOException {
        if (baseUrl == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            final Process server = new ProcessBuilder(java, "stubs/moreapps/MoreAppsServer.java", "0", "stubs/moreapps")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Blocks until the server prints its first line. Port "0" lets the OS pick a free
            // port, so this line is the only place that port shows.
            baseUrl = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        }
        System.setProperty(APIClient.BASE_URL_PROPERTY, baseUrl);
    }

    private TestServer() {
    }
}
