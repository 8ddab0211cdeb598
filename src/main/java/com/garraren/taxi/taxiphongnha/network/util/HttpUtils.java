/*
 * Builds and runs HTTP requests over HttpURLConnection: GET appends parameters to the URL's query,
 * POST writes them as a body, and the execute methods read the response as UTF-8 text through
 * IOUtil. Every connection comes from getHttpConnection, which sets the shared timeouts and
 * headers and may first change a process-wide keep-alive property. Errors inside the request
 * methods are printed and turn into a null result instead of an exception; only a null URL throws.
 * openTlsSocket is separate from these and returns a raw TLS socket that has passed a hostname
 * check.
 */
package com.garraren.taxi.taxiphongnha.network.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    /**
     * Both limits are in milliseconds, so connecting and each read may each wait up to 10 seconds.
     */
    public static final int TIMEOUT_CONNECTION = 10000;
    public static final int TIMEOUT_READ = 10000;

    /**
     * Opens a TLS socket to host:443 that also checks that the server's certificate names that
     * host, which a plain SSLSocket does not.
     */
    public static Socket openTlsSocket(String host) throws IOException {
        SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, 443);
        // From Android N the handshake itself checks the hostname; on older versions getSession
        // runs the handshake and the default verifier checks the name afterwards, and the socket
        // is closed before throwing so it is not left open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SSLParameters params = socket.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(params);
        } else if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException(host);
        }
        return socket;
    }

    /**
     * Returns null instead of throwing when the URL cannot be parsed or opened. The connection is
     * only configured, not yet connected, so callers can still set the method and add headers.
     */
    public static HttpURLConnection getHttpConnection(final String url) {
        if (url == null) {
            throw new IllegalArgumentException("'url' must not be null.");
        }

        HttpURLConnection conn = null;
        try {
            HttpUtils.disableConnectionReuseIfNecessary();
            URL parsedUrl = new URL(url);

            if (url.startsWith("https://")) {
                conn = (HttpsURLConnection) parsedUrl.openConnection();
            } else {
                conn = (HttpURLConnection) parsedUrl.openConnection();
            }
            // Asks the server for a body without content coding, so the stream can be read as
            // plain bytes.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(TIMEOUT_CONNECTION);
            conn.setReadTimeout(TIMEOUT_READ);
            conn.setUseCaches(true);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return conn;
    }

    public static InputStream executeHttpGETMethodStream(String rawUrl,
                                                         HttpParamsList headers, HttpParamsList params) {
        if (rawUrl == null) {
            throw new IllegalArgumentException("'url' must not be null.");
        }
        InputStream stream = null;
        try {
            // A null connection from the builder, or an error status that makes getInputStream
            // throw, is caught below and yields a null stream.
            URLConnection conn = createHttpGETUrlConnection(rawUrl, headers,
                    params);
            stream = conn.getInputStream();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return stream;
    }

    public static HttpURLConnection createHttpGETUrlConnection(String rawUrl,
                                                               HttpParamsList headers, HttpParamsList params) {

        try {
            String url = rawUrl;

            if (params != null) {
                String paramStr = "";
                int index = 0;
                boolean hasParam = false;
                if (rawUrl.indexOf("?") > 0) {
                    hasParam = true;
                }
                for (HttpParam param : params) {
                    String kvp = param.getKey() + "=" + param.getValue();
                    if (index == 0) {
                        if (hasParam) {
                            paramStr = "&" + kvp;
                        } else {
                            paramStr = "?" + kvp;
                        }

                    } else {
                        paramStr += "&" + kvp;
                    }
                    index++;
                }
                url = rawUrl + paramStr;
            }
            Log.w("HttpUtils", "executeHttpGETMethodStream->url=" + url);

            // If the connection could not be opened and headers are given, the null dereference
            // below is caught and null is returned.
            HttpURLConnection conn = HttpUtils.getHttpConnection(url);
            if (headers != null) {
                for (HttpParam header : headers) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 for a null connection or for one that is not an HTTP connection.
     */
    public static int getResponseCode(URLConnection conn) throws IOException {
        if (HttpURLConnection.class.isInstance(conn)) {
            return ((HttpURLConnection) conn).getResponseCode();
        } else if (HttpsURLConnection.class.isInstance(conn)) {
            return ((HttpsURLConnection) conn).getResponseCode();
        }
        return -1;
    }

    public static String executeHttpGETMethod(String url,
                                              HttpParamsList headers, HttpParamsList params) {
        if (url == null) {
            throw new IllegalArgumentException("'url' must not be null.");
        }
        // A null stream makes readStringWithLine return null, so a failed request gives a null
        // string; the stream is closed after reading.
        InputStream s = executeHttpGETMethodStream(url, headers, params);

        String str = IOUtil.readStringWithLine(s, true);
        return str;
    }

    public static InputStream executeHttpPOSTMethodStream(String url,
                                                          HttpParamsList headers, HttpParamsList params)
    {
        if (url == null) {
            throw new IllegalArgumentException("'url' must not be null.");
        }
        InputStream stream = null;

        try {
            URLConnection conn = createHttpPOSTUrlConnection(url, headers,
                    params);
            stream = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    public static String executeHttpPOSTMethod(String url,
                                               HttpParamsList headers, HttpParamsList params) {
        // Unlike the GET variant, this also rejects an empty URL.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("'url' must not be null.");
        }

        InputStream is = HttpUtils.executeHttpPOSTMethodStream(url, headers,
                params);
        String sr = IOUtil.readStringWithLine(is, true);
        return sr;
    }

    public static HttpURLConnection createHttpPOSTUrlConnection(String url,
                                                                HttpParamsList headers, HttpParamsList params)
    {
        try {
            HttpURLConnection connection = HttpUtils.getHttpConnection(url);
            // The method, headers and output mode must be set before getOutputStream opens the
            // connection, because request properties can no longer be changed after that.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("charset", "utf-8");

            if (headers != null) {
                for (HttpParam header : headers) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            connection.setDoOutput(true);

            // With no params no body is written, and the request goes out only when the caller
            // asks for the response.
            if (params != null) {
                String postParams = params.toPostContent();
                Log.w("HttpUtils", "executePost url=" + url);
                Log.w("HttpUtils", "executePost params=" + postParams);

                // The length counts UTF-8 bytes, not characters, so a body "a=é" gives 4.
                byte[] data = postParams.getBytes("UTF-8");
                int contentLength = data.length;
                Log.w("HttpUtils", "executePost Content-Length=" + contentLength);
                // On the Honeycomb releases the body is streamed with a fixed length and a form
                // Content-Type is set. Other versions send an explicit Content-Length header and
                // get a Content-Type only from the caller's headers.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
                    connection.setFixedLengthStreamingMode(contentLength);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    PrintWriter out = new PrintWriter(
                            connection.getOutputStream());
                    out.print(postParams);
                    out.close();
                } else {
                    connection.setRequestProperty("Content-Length",
                            contentLength + "");
                    DataOutputStream wr = new DataOutputStream(
                            connection.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    wr.close();
                }
            }
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getLastName(String rawUrl) {
        if (rawUrl == null) {
            return null;
        }
        int index = rawUrl.lastIndexOf("/");
        if (index < 0) {
            return rawUrl;
        }

        return rawUrl.substring(index + 1, rawUrl.length());
    }

    /**
     * The property is process-wide, so on Froyo and earlier it turns off keep-alive for every
     * later connection in the process, not just the next one.
     */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Null-safe; any connection that is not an HTTP connection is left as it is.
     */
    public static void closeConnection(URLConnection conn) {
        if (conn != null && conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        } else if (conn != null && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).disconnect();
        }
    }

    public static Map<String, String> getParamsFromUrl(String rawUrl) {
        // Without a "?", indexOf gives -1, so parsing starts at 0 and the whole string is read as
        // pairs; a null rawUrl throws NullPointerException.
        String paramsContent = rawUrl.substring(rawUrl.indexOf("?") + 1);
        if (paramsContent != null) {
            String[] paramsStr = paramsContent.split("&");
            if (paramsStr != null) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                for (String paramStr : paramsStr) {
                    // Pieces without a value are skipped, and only the text up to a second "=" is
                    // kept, so "x=1&y&z=2=3&w=" gives {x=1, z=2}. Values are not decoded, and a
                    // repeated key keeps its last value.
                    String[] kvt = paramStr.split("=");
                    if (kvt != null && kvt.length > 1) {
                        paramsMap.put(kvt[0], kvt[1]);
                    }
                }

                return paramsMap;
            }
        }

        return null;
    }
}
