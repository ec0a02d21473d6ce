package app.newtip.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One red-dot counter: the kind of news it counts and how many new items there are.
 */
public class NewTipCounter {
    public final String type;
    public final AtomicInteger count;

    public NewTipCounter(String type, int count) {
        this.type = type;
        this.count = new AtomicInteger(count);
    }
}
