package com.weldania.x7game;

/**
 * Empty class: it declares no fields or methods, only the type itself.
 */
public class Stub {
}
