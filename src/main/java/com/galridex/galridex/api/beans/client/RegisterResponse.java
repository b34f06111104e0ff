/*
 * Registration reply carrying only the status, message and code from AbstractResponse.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractResponse;

public class RegisterResponse extends AbstractResponse {
}
