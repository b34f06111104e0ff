package pl.welrilin.p24lib.c;

import android.content.Intent;

import java.io.Serializable;

/**
 * Reads back the result that BaseActivity.finishWithResult put into the result Intent.
 */
public class a {

    public static final String RESULT_KEY = "p24_result";

    /**
     * The stored result (TransferResult, GooglePayResult, RpcResult or RegisterCardResult), or null
     * when the Intent carries none.
     */
    public static Serializable parseResult(Intent data) {
        return data.getSerializableExtra(RESULT_KEY);
    }
}
