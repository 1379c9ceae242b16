// Stand-in for androidx.core's ContextCompat (its AAR is on a repository these machines do not
// reach): the called member, answered by the platform.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
