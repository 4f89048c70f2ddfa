/* Stand-in for an unnamed SDK started in MainStartActivity.onCreate: a no-op. */
package bm.ysm.adjr;

import android.content.Context;

public class a {
    public static void z(Context context) {
    }
}
