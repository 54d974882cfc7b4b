package com.weldania.x7game;

/**
 * A response whose body is not read: ResponseConverter closes it and returns an empty instance.
 */
public class IgnoredResponse {
}
