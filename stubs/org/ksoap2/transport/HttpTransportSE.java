// Stand-in for kSOAP2's HTTP transport (org.ksoap2.transport.HttpTransportSE): POSTs the envelope's
// request to the URL over HttpURLConnection and hands the reply back to the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    /** Connect timeout and read timeout, each (as kSOAP2's default). */
    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Calls the service: POSTs the request with the SOAPAction and the given HeaderProperty headers, then reads
     * the reply into the envelope. A timeout throws SocketTimeoutException; an HTTP error, a SOAP
     * Fault or an unreadable reply throws IOException.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope, List headers) throws IOException {
        byte[] request = envelope.writeRequest();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            if (headers != null) {
                for (Object header : headers) {
                    connection.setRequestProperty(((HeaderProperty) header).key, ((HeaderProperty) header).value);
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " without a reply from " + url);
            }
            byte[] reply = readAll(in);
            try {
                // A SOAP Fault comes with HTTP 500: reading it throws with the fault's code and text.
                envelope.readResponse(reply);
            } catch (IOException e) {
                if (status == 200) {
                    throw e;
                }
                throw new IOException("HTTP " + status + " from " + url + ": " + e.getMessage(), e);
            }
            if (status != 200) {
                throw new IOException("HTTP " + status + " from " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
