/*
 * Holds a string and a PendingIntent and writes them to a Parcel in SafeParcelable layout: field 1
 * is the version, field 2 the string and field 3 the intent. CREATOR holds a zzbc instance, which
 * the platform uses to rebuild objects from a parcel.
 */
package com.google.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "UserChallengeRequestCreator")
public final class zzbb extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbb> CREATOR = new zzbc();
    public final int zza;
    @SafeParcelable.Field(id = 2)
    public final String zzb;
    @SafeParcelable.Field(id = 3)
    public final PendingIntent zzc;

    public zzbb(int versionCode, String str, PendingIntent pendingIntent) {
        // The version is fixed at 1 whatever versionCode is passed.
        this.zza = 1;
        // checkNotNull throws NullPointerException on null and otherwise returns its argument, so
        // neither field is ever null.
        this.zzb = Preconditions.checkNotNull(str);
        this.zzc = Preconditions.checkNotNull(pendingIntent);
    }

    public zzbb(String str, PendingIntent pendingIntent) {
        this(1, str, pendingIntent);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned header position is needed by finishObjectHeader to write the total length.
        // The field ids written between the two calls match the annotations.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.zza);
        SafeParcelWriter.writeString(parcel, 2, this.zzb, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.zzc, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
