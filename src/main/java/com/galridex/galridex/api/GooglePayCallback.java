/*
 * Turns a Google Pay registration request into a blocking transaction registration on a background
 * thread. Parameters come from three sources: the OnlinePayment (merchant, CRC, id, amount,
 * currency, hook URL), the activity's current cart id, and the signed-in client's email, name and
 * phone. The result is always reported through the registrar callback, never returned.
 */
package com.galridex.galridex.api;

import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.api.beans.cart.OnlinePayment;

import java.util.Locale;

import pl.welrilin.p24lib.google_pay.GooglePayTransactionRegistrar;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.register.TrnRegister;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterResult;

/**
 * Registers a Welrilin transaction when Google Pay asks for a token, using the amount, merchant
 * and hook URL carried by OnlinePayment.
 */
public class GooglePayCallback implements GooglePayTransactionRegistrar {

    public final OnlinePayment onlinePayment;
    public final DirectActivity activity;

    public GooglePayCallback(final DirectActivity activity, final OnlinePayment _onlinePayment) {
        onlinePayment = _onlinePayment;
        this.activity = activity;
    }

    @Override
    public void register(String methodRefId, GooglePayTransactionRegistrarCallback registrarCallback) {

        // The callback is invoked from this new thread, not from the thread that called register.
        new Thread(() -> {
            try {
                // sessionId is the payment id and description is the current cart id; country is
                // fixed to PL and language follows the device locale. A null anywhere in
                // activity.getCartSession().getCart() throws inside the try and ends as a cancel.
                TransactionParams transactionParams = new TransactionParams.Builder()
                        .merchantId(onlinePayment.getMerchant())
                        .crc(onlinePayment.getCrcKey())
                        .sessionId(onlinePayment.getId().toString())
                        .amount(onlinePayment.getAmount())
                        .currency(onlinePayment.getCurrency())
                        .country("PL")
                        .description(activity
                                .getCartSession()
                                .getCart()
                                .getId()
                                .toString())
                        .email(activity.getClient().getEmail())
                        .client(activity.getClient().getName())
                        .phone(activity.getClient().getPhone())
                        .urlStatus(onlinePayment.getHookUrl())
                        .language(Locale.getDefault().getLanguage())
                        .build();

                // Wrapping the parameters in TransactionParamsExtended adds the Google Pay
                // methodRefId to the registered fields; setSandbox(false) selects the non-sandbox
                // service.
                TrnRegisterResult trnRegisterResult = TrnRegister.registerTransaction(
                        TrnRegisterParams.create(new TransactionParamsExtended(transactionParams, methodRefId))
                                .setSandbox(false)
                );

                // A result without a token is reported as a cancel, the same as any exception
                // thrown above.
                if (trnRegisterResult.getToken() != null) {
                    registrarCallback.onTransactionRegistered(trnRegisterResult.getToken());
                } else {
                    registrarCallback.onTransactionRegisterCanceled();
                }
            } catch (Exception ex) {
                registrarCallback.onTransactionRegisterCanceled();
                ex.toString();
            }
        }).start();
    }
}
