/*
 * A single isEnabled check, returned by LogConfig.getFilter.
 */
package com.velbeno.gifshow.log;

public interface LogFilter {

    boolean isEnabled();

}
