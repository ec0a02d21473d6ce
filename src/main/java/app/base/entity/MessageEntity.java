/*
 * A plain holder for one stored chat message. Its public fields are read and written directly,
 * with no checks and no defaults beyond Java's zero, false and null.
 */
package app.base.entity;

/**
 * One row of the message table.
 */
public class MessageEntity {
    public String id;
    public String localId;
    public String cid;
    public String senderUid;
    public String targetUid;
    public int type;
    public long time;
    public String content;
    public boolean mentionAll;
    public boolean mentioned;
    public String mentionListString;
    public int ioType;
    public int status;
    public int idType;
    public String chatId;
    public int syncPoint;
    public int payloadVersion;
    public long displayTime;
    public boolean invisible;
    public boolean invisibleLastContent;
    public int readReceipt;
    public String text;
    public String attributes;
}
