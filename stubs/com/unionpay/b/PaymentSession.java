// Stand-in for UnionPay's SE-pay PaymentSession (outside SDK, not served here): it keeps its handler and
// drops results and errors.
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;

class PaymentSession {
    Handler handler;

    static void handleResultBundle(PaymentSession target, Bundle result) {}

    static void handleError(PaymentSession target, int code, String error) {}

    static void release(PaymentSession target) {}
}
