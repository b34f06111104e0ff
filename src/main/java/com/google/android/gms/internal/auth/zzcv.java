/*
 * A zzdc flag whose zza parses a String into a Long. It returns null when the text is not a valid
 * long and throws ClassCastException for input that is not a String.
 */
package com.google.android.gms.internal.auth;

public final class zzcv extends zzdc {
    public zzcv(zzcz source, String name, Long defaultValue, boolean flag) {
        super(source, name, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        try {
            return Long.valueOf(Long.parseLong((String) obj));
        } catch (NumberFormatException e) {
            String flagName = super.zzc();
            new StringBuilder().append("Invalid long value for ").append(flagName).append(": ").append((String) obj);
            return null;
        }
    }
}
