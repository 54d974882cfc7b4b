/*
 * Checked IOException with a fixed message, signalling that the Google Advertising ID could not be
 * obtained.
 */
package com.weldania.x7game;

import java.io.IOException;

/**
 * Exception to be thrown when Google Advertising Id is not found.
 */
public class GaidNotFoundException extends IOException {

    public GaidNotFoundException() {
        super("Google Advertising Id is not found! Check google service for sure GAID is available.");
    }

}
