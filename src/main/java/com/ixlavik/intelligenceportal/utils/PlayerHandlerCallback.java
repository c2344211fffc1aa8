/*
 * Starts chunks when the player's handler delivers a message. Message 2 plays the chunk at the
 * current index. Message 3 plays it if the index is still in range and otherwise stops the player.
 * Returning false lets the handler's own handleMessage run afterwards.
 */
package com.ixlavik.intelligenceportal.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 语音播放处理
 */
final class PlayerHandlerCallback implements Handler.Callback {
    
    final VoicePlayer player;
    
    PlayerHandlerCallback(VoicePlayer player) {
        this.player = player;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
        {
            // There is no range check here, so a sender of message 2 must keep chunkIndex inside
            // audioChunks.
            AudioChunk audioChunk = player.audioChunks.get(player.chunkIndex);
            player.playChunk(audioChunk);
        }
        break;
        case 3:
        {
            if (player.chunkIndex < player.audioChunks.size()) {
                final AudioChunk audioChunk = player.audioChunks.get(player.chunkIndex);
                player.playChunk(audioChunk);
            } else {
                player.stop();
            }
        }
        break;
        default:
            break;
        }
        return false;
    }
}
