package com.dallevan.model;

/**
 * One entry of the call log; a run of calls of one type from one number is one entry with a count.
 */
public class CallLogEntry {

    private String id;
    private String number;
    private String name;
    private long date;
    private int duration;
    private int type;
    private int count = 1;
    /** Set once a caller lookup has started, so it is not sent again. */
    private boolean request;
    /** Set when the lookup found the number in the shared contacts. */
    private boolean caller;

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public boolean isCaller() {
        return caller;
    }

    public void setCaller(boolean caller) {
        this.caller = caller;
    }

}
