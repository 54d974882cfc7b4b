package com.weldania.x7game;

/**
 * The empty JSON object returned by calls that only report success.
 */
public final class EmptyResponse {
}
