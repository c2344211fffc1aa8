/*
 * Holds one piece of a text that has been split for speech: its text, the path of its audio file
 * once made, a ready flag and the id of the play request it belongs to. Every accessor is
 * synchronized, so values written on one thread are seen by readers on another.
 */
package com.ixlavik.intelligenceportal.utils;

public final class AudioChunk {
    private String filePath = null;
    
    private String text = null;
    
    private boolean ready = false;
    
    private String groupId;
    

    public synchronized final String getFilePath() {
        return filePath;
    }

    public synchronized final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public synchronized final String getText() {
        return text;
    }

    public synchronized final void setText(String text) {
        this.text = text;
    }

    public synchronized final boolean isReady() {
        return ready;
    }

    /**
     * There is no way to clear the flag, so a chunk stays ready once it has been marked.
     */
    public synchronized final void markReady() {
        ready = true;
    }

    public synchronized final String getGroupId() {
        return groupId;
    }

    public synchronized final void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
