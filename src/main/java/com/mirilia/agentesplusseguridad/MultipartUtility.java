/*
 * Builds a multipart/form-data body part by part on an open HttpURLConnection. The constructor
 * connects and opens the output stream, so addFormField and addFilePart send each part as soon as
 * they are called. finish must be called last: it writes the closing boundary and reads the reply.
 * Text goes through a UTF-8 PrintWriter while file bytes go straight to the underlying stream, so
 * the writer is flushed around each file to keep the bytes in order.
 */
package com.mirilia.agentesplusseguridad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends a multipart/form-data POST: text fields and files are written as they are added, and
 * finish() closes the body and returns the server's reply. Meant for background threads.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL) throws IOException {
        // The boundary separates the parts and must not appear inside any field value or file.
        boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        // Allows 60 s to connect and 90 s to read, longer than the app's form posts, to leave time
        // for uploads.
        httpConn.setConnectTimeout(60000);
        httpConn.setReadTimeout(90000);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream opens the connection, so the constructor can throw IOException for
        // network failures as well as for a bad URL.
        outputStream = httpConn.getOutputStream();
        // Autoflush acts only on println, printf and format, not on append, which is why each
        // method calls flush itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
        writer.append(LINE_FEED);
        // A null value is sent as an empty field.
        writer.append(value == null ? "" : value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // The content type is guessed from the file's extension. When the extension is unknown,
        // the part is labelled application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // This flush must come before the raw bytes so that the part headers reach the stream
        // ahead of the file content.
        writer.flush();

        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        outputStream.flush();
        // The CRLF ends the file's bytes so that the next "--" boundary starts on its own line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /** Closes the body and returns the reply; an HTTP error status is an IOException. */
    public String finish() throws IOException {
        // The final boundary has a trailing "--", which marks the end of the body. Closing the
        // writer also closes outputStream.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        // Only 200 is accepted. Any other status, including other 2xx codes, disconnects and
        // throws with the code in the message.
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("El servidor respondió " + status);
        }
        StringBuilder response = new StringBuilder();
        try (InputStream in = httpConn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        }
        httpConn.disconnect();
        return response.toString();
    }
}
