/*
 * Reads an InputStream into a UTF-8 string in one of two ways, and closes streams, readers and
 * sockets while ignoring errors from close. Both readers return null for null input or for any
 * read error, discarding whatever was already read. They close the stream only when isClose is
 * true.
 */
package com.garraren.taxi.taxiphongnha.network.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;

public class IOUtil {
    public static String readStringWithOutLine(InputStream inputStream, boolean isClose) {
        if (inputStream == null) {
            return null;
        }
        InputStreamReader inr = null;
        BufferedReader br = null;
        try {
            inr = new InputStreamReader(inputStream, "UTF-8");
            br = new BufferedReader(inr);
            StringBuilder builder = new StringBuilder();
            String read;
            // readLine drops line terminators, so "a\nb\r\nc" comes back as "abc".
            while ((read = br.readLine()) != null) {
                builder.append(read);
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e("IOUtil", "ReadString exception: " + e.getMessage());
        } finally {
            // The stream is closed before the readers that wrap it; with isClose false, all three
            // stay open for the caller.
            if (isClose) {
                closeStreamSilently(inputStream, null);
                closeStreamSilently(inr);
                closeStreamSilently(br);
            }
        }
        return null;
    }

    /**
     * Collects the whole stream, then decodes it once as UTF-8, so a multibyte character split
     * across reads stays whole.
     */
    public static String readStringWithLine(InputStream inputStream, boolean isClose) {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Bytes are copied in chunks of up to 8192, and line breaks are kept because the data
            // is never split into lines.
            byte[] b = new byte[8192];
            int readBytes = 0;
            while ((readBytes = inputStream.read(b)) != -1) {
                bytes.write(b, 0, readBytes);
            }
            String read = bytes.toString("UTF-8");
            return read;
        } catch (Exception e) {
            Log.e("IOUtil", "ReadString exception: " + e.getMessage());
        } finally {
            if (isClose) {
                // Only the caller's stream is closed; the in-memory byte buffer needs no closing.
                closeStreamSilently(inputStream, null);
            }
        }
        return null;
    }

    /**
     * Null is ignored and any exception from close is swallowed.
     */
    public static void closeStreamSilently(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeStreamSilently(InputStream is, OutputStream os) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeSocketSilently(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
