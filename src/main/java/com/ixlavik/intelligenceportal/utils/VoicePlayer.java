/*
 * Speaks text by splitting it into chunks of up to 30 characters, handing synthesis to a
 * background task and playing each chunk's audio file in order through MediaPlayer. init must run
 * first to set the instance, context and temp folder. The completion listener and handler callback
 * share package-visible state with this class: chunkIndex, audioChunks, currentId and state, which
 * is 0 while a chunk plays, 1 when the next chunk may start and 2 after stop. Chunks tagged with
 * another id are ignored.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 语音播放（支持长文本）
 */
public final class VoicePlayer {


    private static VoicePlayer instance;

    /**
     * Returns null until init has run.
     */
    public static VoicePlayer getInstance() {
        return instance;
    }

    private static Context context;

    public static void init(Context context) {
        VoicePlayer.context = context;
        instance = new VoicePlayer();
        VoicePlayer.tempDir = context.getCacheDir() + "/intelligencetempvoice";
        VoicePlayer.clearTempFiles();
    }

    static String tempDir;

    /**
     * Creates the folder if it is absent and deletes the files directly inside it. File.delete
     * fails on a non-empty subfolder, so such folders remain.
     */
    private static void clearTempFiles() {
        final File tmpFolder = new File(tempDir);
        if (!tmpFolder.exists()) {
            tmpFolder.mkdirs();
        }
        final File[] files = tmpFolder.listFiles();
        if (files != null) {
            for (final File file : files) {
                file.delete();
            }
        }
    }

    private int chunkSize = 30;

    private AsyncTask<Object, Object, Boolean> synthTask = null;

    private MediaPlayer mediaPlayer = null;

    private String currentText;

    /**
     * Only texts not seen before add to this count; repeats are not added.
     */
    private int totalChars;

    String currentId;

    /**
     * Maps every text ever played to its id, so replaying the same text reuses that id. Entries
     * are never removed.
     */
    private Map<String, String> idCache = new HashMap<String, String>();

    private ImageView currentView;

    private List<String> textChunks;

    List<AudioChunk> audioChunks;

    int chunkIndex = 0;

    int state;

    /**
     * The handler uses the looper of the thread that constructs the player, which is the thread
     * calling init.
     */
    Handler handler = new Handler(new PlayerHandlerCallback(this));

    private void synthesize(final String text) {
        state = 1;
        currentText = text;
        currentId = UUID.randomUUID().toString();
        // A fresh UUID is made each time but replaced by the cached id when the text has been seen
        // before.
        if (idCache.containsKey(currentText)) {
            currentId = idCache.get(currentText);
        } else {
            idCache.put(currentText, currentId);
            totalChars += currentText.length();
        }
        textChunks = new ArrayList<String>();
        audioChunks = new ArrayList<AudioChunk>();
        int end = 0;
        int start = 0;
        int j = 0;
        while (j < currentText.length()) {
            // Adds chunkSize, or for the final piece whatever is left. For example, a 70-character
            // text gives chunks 0-30, 30-60 and 60-70.
            end += currentText.length() < chunkSize + end ? currentText.length() - end : chunkSize;
            final String chunk = currentText.substring(start, end);
            textChunks.add(chunk);
            final AudioChunk audioChunk = new AudioChunk();
            audioChunk.setText(chunk);
            audioChunk.setGroupId(currentId);
            audioChunks.add(audioChunk);
            j += chunkSize;
            start = end;
        }

        if (end < currentText.length()) {
            final String chunk = currentText.substring(end, currentText.length());
            textChunks.add(chunk);
            final AudioChunk audioChunk = new AudioChunk();
            audioChunk.setText(chunk);
            audioChunk.setGroupId(currentId);
            audioChunks.add(audioChunk);
        }

        chunkIndex = 0;
        // Only one synthesis task is kept; the earlier one is cancelled with interruption allowed
        // before the new one starts.
        if (synthTask != null) {
            synthTask.cancel(true);
        }
        state = 1;
        synthTask = new VoiceSynthTask(this);
        final Object[] params = new Object[] {};
        if (!(synthTask instanceof AsyncTask)) {
            synthTask.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) synthTask, params);
        }
    }

    /**
     * Starts a chunk only if it belongs to the current request, is marked ready and state is 1.
     * state becomes 0 before playback, so a second call cannot start another player over it. If
     * MediaPlayer.create returns null, state stays 0 and nothing plays.
     */
    public final void playChunk(final AudioChunk audioChunk) {
        if (audioChunk.getGroupId().equals(currentId) && audioChunk.isReady()) {
            if (state == 1) {
                state = 0;
                final String filename = audioChunk.getFilePath();
                final Uri uri = Uri.fromFile(new File(filename));
                mediaPlayer = MediaPlayer.create(context, uri);
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new ChunkCompletionListener(this, audioChunk));
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * 播放语音
     *
     * @param text
     * @param view
     */
    public final void play(final String text, final ImageView view) {

        if (currentView != null) {
            currentView.setBackgroundResource(R.drawable.ico_nosound);
        }
        view.setBackgroundResource(R.drawable.ico_sound);

        // When stopped, the new text starts. Otherwise, a tap on the button already playing stops
        // it, and stop resets that button's icon. A tap on another button stops the current text
        // and starts the new one.
        if (state == 2) {
            currentView = view;
            synthesize(text);
        } else {
            if (view.equals(currentView)) {
                stop();
            } else {
                stop();
                currentView = view;
                synthesize(text);
            }
        }
    }

    /**
     * 停止播放
     */
    public final void stop() {
        if (currentView != null) {
            currentView.setBackgroundResource(R.drawable.ico_nosound);
        }
        // State 2 keeps playChunk (which needs 1) and the completion listener (which needs 0) from
        // starting further chunks.
        state = 2;
        if (synthTask != null) {
            synthTask.cancel(true);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }
}
