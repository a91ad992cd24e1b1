/*
 * Checks that both GZPluginAndroid classes, in the cipher and fan packages, produce and accept
 * Base64 text of gzip-compressed UTF-8, by round-tripping against the JDK's own gzip and Base64
 * helpers.
 */
package com.ObreVik;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GZPluginAndroidTest {
    /**
     * The accented and CJK characters make the round trip fail unless both sides encode the text
     * as UTF-8.
     */
    private static final String TEXT = "Fantastic Chefs: crème brûlée, 寿司 x3";

    private static String gunzip(String base64) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream before the bytes are read writes the gzip trailer; without the close
        // the output is incomplete and does not decompress.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @Test
    public void compressGivesBase64OfGzip() throws Exception {
        assertEquals(TEXT, gunzip(com.ObreVik.cipher.GZPluginAndroid.GZcompress(TEXT)));
        assertEquals(TEXT, gunzip(com.ObreVik.fan.GZPluginAndroid.GZcompress(TEXT)));
    }

    @Test
    public void decompressReadsGzipBase64() throws Exception {
        assertEquals(TEXT, com.ObreVik.cipher.GZPluginAndroid.GZdecompress(gzip(TEXT)));
        assertEquals(TEXT, com.ObreVik.fan.GZPluginAndroid.GZdecompress(gzip(TEXT)));
    }
}
