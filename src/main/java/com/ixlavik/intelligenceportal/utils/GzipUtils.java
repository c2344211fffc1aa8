/*
 * Turns Base64 text holding gzip data back into a String: decompressString decodes the Base64,
 * gunzipStream inflates it into an in-memory buffer, and the bytes become a String. Any failure,
 * such as bad Base64 or a corrupt gzip stream, is printed and returns null instead of throwing.
 */
package com.ixlavik.intelligenceportal.utils;

import codec.base64.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public abstract class GzipUtils {

    public static String decompressString(String content) {
        try {
            byte[] bytes = Base64Util.decode(content.getBytes());
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
            gunzipStream(bytearrayinputstream, zipBytes);
            byte[] plainBytes = zipBytes.toByteArray();
            zipBytes.flush();
            zipBytes.close();
            bytearrayinputstream.close();
            // The bytes are decoded with the platform default charset.
            return new String(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    
    private static void gunzipStream(InputStream inputstream, OutputStream outputstream)
            throws Exception {
        GZIPInputStream gzinputstream = new GZIPInputStream(inputstream);
        int len = 1024;
        byte buffer[] = new byte[1024];
        for (;;) {
            // read can return fewer than 1024 bytes, so only the i bytes actually read are
            // written; -1 marks the end of the stream.
            int i = gzinputstream.read(buffer, 0, len);
            if (i == -1) {
                break;
            }
            outputstream.write(buffer, 0, i);
        }
        gzinputstream.close();
    }

}
