/*
 * Reads little-endian 16-bit PCM from a wrapped stream and returns Speex-encoded bytes, with the
 * encoder header placed once before the first frame. When no bytes are pending, read pulls one
 * full 3840-byte frame and encodes it into outputBuffer. It then hands that packet out over as
 * many calls as the caller's buffer sizes require, and pendingLength tracks the unread tail.
 */
package com.eltanix.platform.speex.encoder;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class SpeexInputStream extends InputStream {
    public SpeexInputStream(InputStream in) {
        super();
        this.in = in;
        speex = SpeexEncoder.getInstance();
    }
	private int pendingLength = 0;
	private InputStream in;

	private SpeexEncoder speex = null ;

	private byte[] headerBuffer = new byte[300];

	byte[] outputBuffer = new byte[2800];

	private boolean headerWritten = false ;
	private byte[] singleByte = new byte[1];
	private byte[] inputBuffer = new byte[3840];
	int position = 0;
	private int outputLength = 0;
	@Override
	public final int read() throws IOException {
		// The byte is masked to 0..255, so -1 means only end of stream.
		if (read(singleByte, 0, 1) == 1) {
			return ((int) singleByte[0]) & 0xFF;
		} else
			return -1;
	}

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int numBytes)
            throws IOException {
        int actuallyNumbers = 0;

        // A new packet is built only after the previous one has been fully handed out, and
        // outputLength restarts at 0 so the offsets below count from the start of the buffer.
        if (this.pendingLength <= 0) {
            outputLength = 0;
            int offsetForHeader = 0;
            byte[] encodedData = new byte[1024];

            if(!headerWritten){
                int headerSize = speex.getHeader(headerBuffer) ;
                System.out.println("headersize::"+headerSize) ;

                Log.i("buffer",SpeexEncoder.bytesToString(headerBuffer));

                outputLength += headerSize ;
                // Here outputLength - headerSize is 0, so the header sits at the start of the
                // buffer and the encoded frame follows it.
                System.arraycopy(headerBuffer, 0, outputBuffer, outputLength -headerSize,headerSize);
                headerWritten = true;
                offsetForHeader = headerSize ;
            }

            // 读满一帧原始音频数据
            int count = 0;
            // Loops because in.read may return fewer bytes than requested; end of stream before
            // the frame is full returns -1 and drops the partial frame.
            while (count < inputBuffer.length){
                actuallyNumbers = in.read(this.inputBuffer,count, inputBuffer.length-count);
                if(actuallyNumbers == -1){
                    return actuallyNumbers;
                }else{
                    count += actuallyNumbers;
                }
            }

            // The 3840 bytes give 1920 shorts, which is the SIZE that encodeFrame passes to the
            // encoder.
            short[] shortsData = SpeexEncoder.toShortArray(inputBuffer);

            int encodedLength = speex.encodeFrame(shortsData, encodedData) ;
            if(encodedLength < 0) {
                Log.i("Return data size",String.valueOf(encodedLength));
                return -1;
            }else{
                outputLength += encodedLength ;
                Log.i("Return data size",String.valueOf(encodedLength));
                Log.i("buffer",SpeexEncoder.bytesToString(encodedData));
                System.arraycopy(encodedData, 0, outputBuffer, outputLength -encodedLength , encodedLength);
            }
        }

        // With outputLength 100, three calls with numBytes 40 copy from offsets 0, 40 and 80,
        // return 40, 40 and 20, and leave pendingLength at 60, 20 and then 0.
        if (this.pendingLength <= 0) {
            if (numBytes >= outputLength) {
                numBytes = outputLength;
                System.arraycopy(outputBuffer, 0, buffer, offset, numBytes);
            } else {
                System.arraycopy(outputBuffer, 0, buffer, offset, numBytes);
                this.pendingLength = outputLength - numBytes;
            }
        } else {
            if (numBytes >= pendingLength) {
                numBytes = pendingLength;
                System.arraycopy(outputBuffer, outputLength - pendingLength,
                        buffer, offset, pendingLength);
                this.pendingLength = 0;
            } else {
                System.arraycopy(outputBuffer, outputLength - pendingLength,
                        buffer, offset, numBytes);
                this.pendingLength -= numBytes;
            }
        }

        return numBytes;
    }

    @Override
    public final void close() throws IOException {
        // in is set to null in finally, so the reference is dropped even if close throws.
        try {
            if (in != null) {
                in.close();
            }
        } finally {
            in = null;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        close();
    }
}
