/* Stand-in for the device microphone: Robolectric's audio-record shadow fed from a sound file (16-bit
   mono PCM WAV), then silence, delivered no faster than the recorder's sample rate allows, as a real
   microphone would. */
package servers.speech;

import android.media.AudioRecord;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowAudioRecord;

public class Microphone {
    static final int WAV_HEADER = 44;

    /** Every AudioRecord opened from now on hears the sound file once, then silence. */
    public static void play(File wav) throws IOException {
        final byte[] sound = Files.readAllBytes(wav.toPath());
        // the shadow asks for the source on every read: each recorder keeps its own
        final Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources =
                Collections.synchronizedMap(new WeakHashMap<AudioRecord, ShadowAudioRecord.AudioRecordSource>());
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> new ShadowAudioRecord.AudioRecordSource() {
            final long bytesPerSecond = record.getSampleRate() * 2L;
            long started;
            long delivered;

            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                if (started == 0) {
                    started = System.currentTimeMillis();
                }
                for (int i = 0; i < size; i++) {
                    long at = WAV_HEADER + delivered + i;
                    audioData[offset + i] = at < sound.length ? sound[(int) at] : 0;
                }
                delivered += size;
                long due = started + delivered * 1000 / bytesPerSecond - System.currentTimeMillis();
                if (due > 0) {
                    try {
                        Thread.sleep(due);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return size;
            }
        }));
    }
}
