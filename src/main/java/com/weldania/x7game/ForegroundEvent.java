/*
 * Wraps one boolean, foreground, set by the constructor and left writable afterwards.
 */
package com.weldania.x7game;

public class ForegroundEvent {
    public boolean foreground;
    public ForegroundEvent(boolean foreground) {
        this.foreground = foreground;
    }
}
