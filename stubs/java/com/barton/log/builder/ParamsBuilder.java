// Stand-in for the Barton analytics SDK's ParamsBuilder: the params of one event.
package com.barton.log.builder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public static ParamsBuilder newInstance() { return new ParamsBuilder(); }

    public ParamsBuilder append(String key, String value) {
        params.put(key, value);
        return this;
    }

    // Values may be any object at run time (Gson fills a raw HashMap with Doubles).
    public ParamsBuilder append(HashMap<String, String> map) {
        if (map != null) for (Map.Entry<String, ?> e : map.entrySet()) params.put(e.getKey(), String.valueOf(e.getValue()));
        return this;
    }

    public Map<String, String> params() { return params; }
}
