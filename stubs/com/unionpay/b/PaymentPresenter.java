// Stand-in for UnionPay's SE-pay PaymentPresenter (outside SDK, not served here): it keeps its handler and
// drops results and errors.
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;

class PaymentPresenter {
    Handler handler;

    static void handleResultBundle(PaymentPresenter target, Bundle result) {}

    static void handleError(PaymentPresenter target, int code, String error) {}

    static void release(PaymentPresenter target) {}
}
