// Stand-in for the Aliyun log service: the project, store, tags and batching settings of a producer.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logstore;
    final Map<String, String> tags = new LinkedHashMap<>();
    private String topic;
    private int packetLogBytes;
    private int packetLogCount;
    private int packetTimeout;
    private int maxBufferLimit;
    private int sendThreadCount;
    private int persistent;
    private String persistentFilePath;
    private int persistentForceFlush;
    private int persistentMaxFileCount;
    private int persistentMaxFileSize;
    private int persistentMaxLogCount;

    /**
     * Unlike the Aliyun producer, which signs its uploads with the access key pair, this stub
     * drops accessKeyId and accessKeySecret.
     */
    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId, String accessKeySecret) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public int getPacketLogBytes() { return packetLogBytes; }
    public void setPacketLogBytes(int v) { packetLogBytes = v; }
    public int getPacketLogCount() { return packetLogCount; }
    public void setPacketLogCount(int v) { packetLogCount = v; }
    public int getPacketTimeout() { return packetTimeout; }
    public void setPacketTimeout(int v) { packetTimeout = v; }
    public int getMaxBufferLimit() { return maxBufferLimit; }
    public void setMaxBufferLimit(int v) { maxBufferLimit = v; }
    /**
     * The thread count and persistence settings are only stored here, whereas the Aliyun producer
     * sends and buffers logs by them.
     */
    public void setSendThreadCount(int v) { sendThreadCount = v; }
    public void setPersistent(int v) { persistent = v; }
    public String getPersistentFilePath() { return persistentFilePath; }
    public void setPersistentFilePath(String v) { persistentFilePath = v; }
    public int getPersistentForceFlush() { return persistentForceFlush; }
    public void setPersistentForceFlush(int v) { persistentForceFlush = v; }
    public int getPersistentMaxFileCount() { return persistentMaxFileCount; }
    public void setPersistentMaxFileCount(int v) { persistentMaxFileCount = v; }
    public int getPersistentMaxFileSize() { return persistentMaxFileSize; }
    public void setPersistentMaxFileSize(int v) { persistentMaxFileSize = v; }
    public int getPersistentMaxLogCount() { return persistentMaxLogCount; }
    public void setPersistentMaxLogCount(int v) { persistentMaxLogCount = v; }
}
