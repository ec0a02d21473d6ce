package app.room.events;

/**
 * A fully no-op implementation of {@link Runnable}.
 */
public final class NoOpRunnable implements Runnable {
    /**
     * Shared stateless instance. The private constructor keeps it the only one.
     */
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
    public final void run() {
        // no-op
    }
}
