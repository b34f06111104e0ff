/*
 * Copies a library TransactionParams and adds one extra entry, p24_method_ref_id, to the map built
 * by toMap. If that put throws, the exception is swallowed and the map is returned without the
 * entry.
 */
package com.galridex.galridex.api;

import pl.welrilin.p24lib.e.a;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;

public class TransactionParamsExtended extends TransactionParams {

    private final String methodRefId;

    public TransactionParamsExtended(final TransactionParams transactionParams, final String methodRefId) {
        super(transactionParams);
        this.methodRefId = methodRefId;
    }

    @Override
    public a toMap() {
        a map = super.toMap();
        try {
            map.put("p24_method_ref_id", methodRefId);
        } catch (Exception ex) {
            ex.toString();
        }
        return map;

    }
}
