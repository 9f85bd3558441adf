/*
 * Getters for a type code, a page name, a start time, a duration and a LogFilter.
 */
package com.velbeno.gifshow.log;

public interface LogConfig {

    int getType();

    String getPageName();

    long getStartTime();

    long getDuration();

    LogFilter getFilter();

}
