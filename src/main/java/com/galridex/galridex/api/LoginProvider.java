/*
 * External sign-in providers; each constant's name forms the auth URL segment.
 */
package com.galridex.galridex.api;

public enum LoginProvider {
    facebook,
    google
}
