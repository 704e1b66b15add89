/*
 * Plain holder for one video edit: a start and stop mark with the duration derived from them, a
 * file name, a current position and a message text. `reset` clears only the two marks.
 */
package com.evrifen.videoringtone.ringingcall;

public class VideoTrimInfo{

    private int start = 0;
    private int stop = 0;
    private String filename;
    private int currentTime = 0;//currenPosition lúc edit video
    private String messageText;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    /**
     * Clears only the range; the file name, current time and message text are kept.
     */
    public void reset() {
        stop = 0;
        start = 0;
    }

    /**
     * Valid only when stop is strictly greater than start, so the all-zero state after `reset` is
     * invalid.
     */
    public boolean isValid() {
        return stop > start;
    }

    /**
     * For start 1500 and stop 4000 this returns 2500; there is no check here, so an invalid range
     * gives zero or a negative value.
     */
    public int getDuration() {
        return stop - start;
    }

}
