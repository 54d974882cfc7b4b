/*
 * Collects string request parameters, lets a ParamFilter replace them once (such as the signer in
 * ApiService), and serializes them with keys in a fixed order. Builder fills a map and build hands
 * that map over. toQuery and toRawQuery walk the keys from sortedKeys and join key=value pairs
 * with '&'.
 */
package com.weldania.x7game;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private Map<String, String> params;
    /**
     * Set after a filter succeeds; from then on applyFilter returns without filtering again.
     */
    private boolean built = false;

    public static class Builder {
        private final Map<String, String> params;

        public Builder() {
            this.params = new HashMap<>();
        }

        public Builder put(String name, String value) {
            params.put(name, value);
            return this;
        }

        /**
         * Stored via string concatenation, so 5 becomes 5 and 2.5 becomes 2.5 as text.
         */
        public Builder put(String name, Number value) {
            params.put(name, value + "");
            return this;
        }

        public Builder putJson(String name, Object value, Gson gson) {
            params.put(name, gson.toJson(value));
            return this;
        }

        public Builder putAll(Map<String, String> p) {
            params.putAll(p);
            return this;
        }

        /**
         * The RequestParams takes the builder's own map, not a copy, so later put calls on this
         * builder also change it.
         */
        public RequestParams build() {
            RequestParams rp = new RequestParams();
            rp.params = params;
            return rp;
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestParams applyFilter(RequestParams.ParamFilter filter) {
        if (built) return this;
        if (filter != null) {
            HashMap<String, String> map = new HashMap<>();
            // The filter fills map from the current params and returns true to have map replace
            // them; on false the old params stay and a later call may try again.
            if (filter.filter(this, map)) {
                params = map;
                built = true;
            }
        }
        return this;
    }

    /**
     * 转成url参数字符串
     */
    public String toQuery(boolean ascending) {
        StringBuilder params = new StringBuilder();
        for (String key : sortedKeys(ascending)) {
            if (key == null || key.length() == 0) {
                continue;
            }
            String v = this.params.get(key);
            params.append(String.format("%s=%s", urlEncode(key), v == null ? "" : urlEncode(v)));
            params.append("&");
        }
        // Drops the trailing '&'. Example: {b=x y, a=1} ascending gives a=1&b=x+y, since
        // URLEncoder writes a space as '+'; an empty map gives an empty string.
        return params.length() > 0 ? params.toString().substring(0, params.length() - 1) : "";
    }

    /**
     * 转成原始参数字符串
     */
    public String toRawQuery(boolean ascending) {
        StringBuilder params = new StringBuilder();
        for (String key : sortedKeys(ascending)) {
            if (key == null || key.length() == 0) {
                continue;
            }
            String v = this.params.get(key);
            // Keys and values are trimmed but not percent-encoded, so {b= x , a=1} gives a=1&b=x,
            // and a null value gives key= with nothing after it.
            params.append(String.format("%s=%s", key.trim(), v == null ? "" : v.trim()));
            params.append("&");
        }
        return params.length() > 0 ? params.toString().substring(0, params.length() - 1) : "";
    }

    private String urlEncode(String src) {
        try {
            return URLEncoder.encode(src.trim(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src.trim();
    }

    private List<String> sortedKeys(boolean ascending) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Compares char by char, and on a shared prefix the shorter key comes first, giving a,
        // appId, sign, with uppercase before lowercase.
        Collections.sort(keys, (o1, o2) -> {
            int len = Math.min(o1.length(), o2.length());
            for (int i = 0; i < len; i++) {
                if (o1.charAt(i) < o2.charAt(i)) {
                    return -1;
                }
                if (o1.charAt(i) > o2.charAt(i)) {
                    return 1;
                }
            }
            return Integer.compare(o1.length(), o2.length());
        });
        if (!ascending) {
            Collections.reverse(keys);
        }
        return keys;
    }

    public interface ParamFilter {
        boolean filter(RequestParams originParams, HashMap<String, String> destParams);
    }
}
