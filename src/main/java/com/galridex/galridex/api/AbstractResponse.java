package com.galridex.galridex.api;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every answer of the server comes in. A false status is a business error, told
 * apart by code (one of Constants.ErrorCodes or Constants.AddressErrorCodes). The fields are
 * protected because ReplaceItemInItemSetResponse writes them directly; subclasses keep their
 * payload under "data".
 */
public class AbstractResponse {

    @SerializedName("status")
    protected boolean status;

    @SerializedName("message")
    protected String message;

    @SerializedName("code")
    protected String code;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
