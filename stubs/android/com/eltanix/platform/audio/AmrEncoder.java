/* Stand-in for the device's AMR-NB encoder behind the hidden platform class android.media.AmrInputStream
   (a MediaCodec "audio/3gpp" codec that the host lacks). Robolectric puts it in place of that class
   (named in robolectric.properties). It reads 16-bit PCM at 8 kHz in 20 ms frames and writes AMR
   storage-format frames without coded speech: a loud frame becomes a 12.2 kbit/s frame (header 0x3C
   and 31 bytes of the frame's samples, coarsely taken), a quiet one a NO_DATA frame (0x7C), as an
   encoder with discontinuous transmission does. */
package com.eltanix.platform.audio;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.media.AmrInputStream", isInAndroidSdk = false)
public class AmrEncoder {
    static final int FRAME_BYTES = 320;
    static final int SPEECH_HEADER = 0x3C;
    static final int NO_DATA_HEADER = 0x7C;
    static final int SPEECH_PAYLOAD = 31;
    static final int QUIET_LEVEL = 300;

    private InputStream pcm;
    private final byte[] frame = new byte[FRAME_BYTES];
    private final byte[] out = new byte[1 + SPEECH_PAYLOAD];
    private int outLength;
    private int outPosition;
    private boolean ended;

    @Implementation
    protected void __constructor__(InputStream inputStream) {
        pcm = inputStream;
    }

    @Implementation
    protected int read(byte[] b, int offset, int length) throws IOException {
        if (outPosition >= outLength) {
            if (ended || !encodeFrame()) {
                return -1;
            }
        }
        int n = Math.min(length, outLength - outPosition);
        System.arraycopy(out, outPosition, b, offset, n);
        outPosition += n;
        return n;
    }

    @Implementation
    protected void close() throws IOException {
        pcm.close();
    }

    /** Reads one frame of PCM (the last one may be short) and encodes it; false at the end. */
    private boolean encodeFrame() throws IOException {
        int got = 0;
        while (got < FRAME_BYTES) {
            int count = pcm.read(frame, got, FRAME_BYTES - got);
            if (count < 0) {
                ended = true;
                break;
            }
            if (count == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            got += count;
        }
        if (got == 0) {
            return false;
        }
        int samples = got / 2;
        long sum = 0;
        for (int i = 0; i < samples; i++) {
            sum += Math.abs((short) ((frame[i * 2 + 1] << 8) | (frame[i * 2] & 0xFF)));
        }
        outPosition = 0;
        if (samples == 0 || sum / samples < QUIET_LEVEL) {
            out[0] = (byte) NO_DATA_HEADER;
            outLength = 1;
            return true;
        }
        out[0] = (byte) SPEECH_HEADER;
        for (int i = 0; i < SPEECH_PAYLOAD; i++) {
            out[1 + i] = frame[(i * samples / SPEECH_PAYLOAD) * 2 + 1];
        }
        outLength = 1 + SPEECH_PAYLOAD;
        return true;
    }
}
