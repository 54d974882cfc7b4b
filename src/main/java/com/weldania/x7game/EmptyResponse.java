package com.weldania.x7game;

/**
 * The empty JSON object that calls reporting only success return.
 */
public final class EmptyResponse {
}
