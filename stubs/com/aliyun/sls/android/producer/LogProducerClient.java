// Stand-in for the Aliyun log service: logs are kept on this machine, with the config's topic and tags, and reported as sent; nothing is uploaded.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class LogProducerClient {
    private static final AtomicLong requestIds = new AtomicLong();
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    /** The logs kept, each with the topic and tags it was sent with. */
    public final List<Map<String, String>> sentLogs = new CopyOnWriteArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        Map<String, String> entry = new LinkedHashMap<>(config.tags);
        if (config.getTopic() != null) entry.put("__topic__", config.getTopic());
        entry.putAll(log.getContent());
        sentLogs.add(entry);
        if (callback != null) {
            callback.onCall(LogProducerResult.LOG_PRODUCER_OK.ordinal(), String.valueOf(requestIds.incrementAndGet()), null,
                    entry.toString().length(), entry.toString().length());
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
