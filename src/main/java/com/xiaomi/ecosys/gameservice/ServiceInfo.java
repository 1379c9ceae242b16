/*
 * Wraps an int type and a UsageRecord as a Parcelable so both can be passed in one object.
 * writeToParcel writes the type then the record, and the Parcel constructor reads them back in
 * that order, with CREATOR calling that constructor.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ServiceInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Required Parcelable factory; the raw Creator type makes both methods return Object and
     * Object[].
     */
    public static final Creator<ServiceInfo> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;



        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 254, new Class[]{Parcel.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            // A second proxy check with a typed result comes before falling back to the Parcel
            // constructor.
            PatchProxyResult typedProxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 252, new Class[]{Parcel.class}, ServiceInfo.class);
            if (typedProxy.isSupported) {
                return (ServiceInfo) typedProxy.result;
            }
            return new ServiceInfo(parcel);
        }



        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(size)}, this, changeQuickRedirect, false, 253, new Class[]{Integer.TYPE}, Object[].class);
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return new ServiceInfo[size];
        }
    };

    public int type;

    /**
     * Written with writeParcelable, which also accepts null and reads it back as null.
     */
    public UsageRecord record;

    @Override
    public int describeContents() {
        return 0;
    }

    public ServiceInfo() {
    }

    public ServiceInfo(int type, UsageRecord record) {
        this.type = type;
        this.record = record;
    }

    /**
     * Read order must mirror writeToParcel: int type first, then the nested record.
     */
    public ServiceInfo(Parcel parcel) {
        this.type = parcel.readInt();
        // UsageRecord's class loader is passed so the nested record can be unmarshalled.
        this.record = (UsageRecord) parcel.readParcelable(UsageRecord.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 251, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parcel.writeInt(this.type);
        parcel.writeParcelable(this.record, flags);
    }
}
