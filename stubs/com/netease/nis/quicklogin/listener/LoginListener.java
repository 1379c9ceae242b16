// Stand-in for NetEase Yidun quick login's auth-page listener: by default an unticked privacy box
// is not intercepted.
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public class LoginListener {
    public boolean onDisagreePrivacy(TextView privacyText, Button loginButton) {
        return false;
    }
}
