/*
 * A LoginListener2 for a cancel-or-confirm choice that keeps a center, a context and a GameOpenid,
 * and passes each choice to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.LoginListener2;
import com.xy.common.xysdk.data.GameOpenid;

public class CallbackAdapter implements LoginListener2 {
    final XYLoginCenter center;
    final Context context;
    final GameOpenid openid;

    CallbackAdapter(XYLoginCenter center, Context context, GameOpenid openid) {
        this.center = center;
        this.context = context;
        this.openid = openid;
    }

    /**
     * Neither handler gets any arguments, so the three fields set in the constructor are the only
     * state each one carries.
     */
    @Override
    public void onCancel() {
        Utils.rL(new Object[]{this, 99, 1779428501713L});
    }

    @Override
    public void onConfirm() {
        Utils.rL(new Object[]{this, 100, 1779428501714L});
    }
}
