/* Stand-in for an unnamed SDK started in MainStartActivity.onCreate: a no-op. */
package qoz.dmrt.hcjku;

import android.content.Context;

public class uiav {
    public static void init(Context context) {
    }
}
