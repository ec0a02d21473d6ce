// Stand-in for the main-thread block monitor's no-op build: start() starts nothing.
package e.r.d.a;

public class BlockMonitor {
    public static void start() {
    }
}
