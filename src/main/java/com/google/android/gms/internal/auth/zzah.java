/*
 * Subclass of zza where zzb and zzc both throw UnsupportedOperationException, so callers reach
 * working code only through subclasses that override them.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;

public abstract class zzah extends com.google.android.gms.auth.account.zza {
    @Override
    public void zzb(Account account) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(boolean flag) {
        throw new UnsupportedOperationException();
    }
}
