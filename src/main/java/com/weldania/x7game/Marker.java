package com.weldania.x7game;

/**
 * Declares no members, so implementing it adds nothing to implement.
 */
public interface Marker {
}
