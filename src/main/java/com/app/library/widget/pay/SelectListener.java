/*
 * Receives the payment type chosen in PayTypeLayout, including the current one at registration.
 */
package com.app.library.widget.pay;

public interface SelectListener {
    void onListener(PayType payType);
}
