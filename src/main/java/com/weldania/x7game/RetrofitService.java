package com.weldania.x7game;

/**
 * Implemented by the Retrofit service interfaces that ApiService creates.
 */
public interface RetrofitService {
}
