/*
 * Dispatches messages on the presenter's handler by their what code: 4000 carries a result Bundle,
 * 1 carries an error string, and 4 marks a timeout. Results and errors first cancel any pending
 * timeout message. A timeout reports ERROR_TIMEOUT and then releases the presenter.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;
import com.unionpay.utils.PackageGuard;

final class PaymentPresenterCallback
    implements Handler.Callback
{

    final PaymentPresenter presenter;

    PaymentPresenterCallback(PaymentPresenter paymentpresenter)
    {
        presenter = paymentpresenter;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        switch(message.what)
        {
        // Codes 2 and 3 and any unknown code are not handled here.
        case 2:
        case 3:
        default:
            // Returning false lets the Handler's own handleMessage run as well.
            return false;

        case 4000: 
            // Removing message 4 keeps a pending timeout from firing after a result has arrived.
            presenter.handler.removeMessages(4);
            Bundle bundle = (Bundle)message.obj;
            PaymentPresenter.handleResultBundle(presenter, bundle);
            return false;

        case 4:
            PackageGuard.log("uppay", "timeout");
            PaymentPresenter.handleError(presenter, message.arg1, UPSEInfoResp.ERROR_TIMEOUT);
            PaymentPresenter.release(presenter);
            return false;

        case 1:
            presenter.handler.removeMessages(4);
            PackageGuard.log("uppay", "msg error");
            // obj must be a String for this code, or the cast throws ClassCastException.
            String error = (String)message.obj;
            PaymentPresenter.handleError(presenter, message.arg1, error);
            return false;
        }
    }
}
