/*
 * Exposes the host name and base URL read once from X7Properties when the class loads.
 */
package com.weldania.x7game;

import com.weldania.x7game.platform.X7Properties;

public class ApiConfig {
    public static final String hostName = X7Properties.getHostName(false);
    public static final String baseUrl = X7Properties.getBaseUrl(false, 1);
}
