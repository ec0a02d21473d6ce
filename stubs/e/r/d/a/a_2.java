// Stand-in for the main-thread block monitor's no-op build (minified): a() starts nothing.
package e.r.d.a;

public class a_2 {
    public static void a() {
    }
}
