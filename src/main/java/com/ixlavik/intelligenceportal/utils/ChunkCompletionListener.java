/*
 * Moves playback on when a chunk's audio finishes. If the finished chunk belongs to an older
 * request, nothing happens. Otherwise it advances the player's index and starts the next chunk if
 * that chunk is ready and the player's state is 0, or stops the player after the last chunk.
 */
package com.ixlavik.intelligenceportal.utils;

import android.media.MediaPlayer;

/**
 * 音频片段播放状态监听
 */
final class ChunkCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final VoicePlayer player;
    final AudioChunk chunk;
    
    ChunkCompletionListener(VoicePlayer player, AudioChunk chunk) {
        this.player = player;
        this.chunk = chunk;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        if (chunk.getGroupId().equals(player.currentId)) {
            player.chunkIndex++;
            if (player.chunkIndex < player.audioChunks.size()) {
                final AudioChunk chunk = player.audioChunks.get(player.chunkIndex);
                if (chunk.isReady() && player.state == 0) {
                    player.state = 1;
                    player.playChunk(chunk);
                }
            } else {
                player.stop();
            }
        }
    }
}
