// Stand-in for the Aliyun log service: one log entry, its fields in order.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public Map<String, String> getContent() {
        return content;
    }

    public void putContent(String key, String value) {
        content.put(key, value);
    }
}
