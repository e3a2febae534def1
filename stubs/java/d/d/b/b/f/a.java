// Stand-in for the Play-services security provider call (not served by any registry here): lets the caller go on.
package d.d.b.b.f;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
