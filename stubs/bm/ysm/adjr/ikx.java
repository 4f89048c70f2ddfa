/* Stand-in for an unnamed SDK started in MainStartActivity.onCreate: a no-op. */
package bm.ysm.adjr;

public class ikx {
    public static void kd() {
    }
}
