/*
 * Routes messages on the session's handler by their what code: 4000 delivers a result Bundle, 1
 * delivers an error string, and 4 signals a timeout. A result or error cancels the queued timeout
 * first, while a timeout reports ERROR_TIMEOUT and releases the session.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.PackageGuard;

final class PaymentSessionCallback
    implements Handler.Callback
{

    final PaymentSession session;

    PaymentSessionCallback(PaymentSession paymentsession)
    {
        session = paymentsession;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        switch(message.what)
        {
        // Codes 2 and 3 and any unlisted code are left unhandled.
        case 2:
        case 3:
        default:
            // false lets the Handler's own handleMessage still run after this callback.
            return false;

        case 4000: 
            // Dropping message 4 stops the timeout from firing once the result is in.
            session.handler.removeMessages(4);
            Bundle bundle = (Bundle)message.obj;
            PaymentSession.handleResultBundle(session, bundle);
            return false;

        case 4:
            PackageGuard.log("uppay", "timeout");
            PaymentSession.handleError(session, message.arg1, UPSEInfoResp.ERROR_TIMEOUT);
            PaymentSession.release(session);
            return false;

        case 1:
            session.handler.removeMessages(4);
            PackageGuard.log("uppay", "msg error");
            // obj has to be a String for code 1, or this cast throws ClassCastException.
            String error = (String)message.obj;
            PaymentSession.handleError(session, message.arg1, error);
            return false;
        }
    }
}
