package com.weldania.x7game;

/**
 * Empty and final, so it declares nothing and cannot be subclassed.
 */
public final class FinalStub {
}
