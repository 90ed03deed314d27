/*
 * Sends one JSON body by POST and maps the reply to the RemoteService contract: the response bytes
 * on any 2xx, null on other codes so the batch is kept, and ServiceUnavailableException carrying
 * the Retry-After header on 503.
 */
package com.braroto.lumberjack.networks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * POSTs the JSON body to the endpoint over HTTP or HTTPS.
 */
public class HttpService implements RemoteService {

    @Override
    public byte[] performRequest(String endpointUrl, JSONObject body, SSLSocketFactory socketFactory)
            throws ServiceUnavailableException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpointUrl).openConnection();
        try {
            // The socket factory applies only to HTTPS connections; a plain HTTP URL ignores it.
            if (null != socketFactory && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            // Gives up quickly when the host can't be reached within 2 s, but waits up to 30 s for
            // the answer.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // UTF-8 matches the charset named in the Content-Type header.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // Blocks until the status line arrives; IOExceptions from connecting or reading reach
            // the caller.
            int code = connection.getResponseCode();
            if (HttpURLConnection.HTTP_UNAVAILABLE == code) {
                throw new ServiceUnavailableException("Service unavailable", connection.getHeaderField("Retry-After"));
            }
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toByteArray();
        } finally {
            // Runs on every path, including the 503 throw and the null return.
            connection.disconnect();
        }
    }
}
