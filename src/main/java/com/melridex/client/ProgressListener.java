/*
 * Base class for progress callbacks; it holds a RUN, WAIT or STOP status that starts at RUN and a
 * default interval of 500 that subclasses may override.
 */
package com.melridex.client;

public abstract class ProgressListener {
    private ProType status = ProType.RUN;

    public void setStatus(ProType status){
        this.status = status;
    }

    public ProType getStatus(){
        return status;
    }
    public enum ProType{
        RUN,WAIT,STOP
    }

    public long progressInterval() {
        return 500;
    }

    public abstract void onProgress(long progress, long count , long total);
}
