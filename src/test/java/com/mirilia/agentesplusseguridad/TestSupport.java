package com.mirilia.agentesplusseguridad;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import webservice.WebService;

/** What the tests share: the web-service stand-in, and waiting for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the web-service stand-in (once) and puts its seed data back. */
    static void servidor() throws Exception {
        WebService.start();
        WebService.reset();
    }

    /** Runs the main looper until the condition holds, letting background threads (AsyncTask, executors) finish. */
    static void esperar(java.util.function.BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A GET on the stand-in, as the app would make it. */
    static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
