/*
 * Holds one game's play-time usage and passes it between components as a Parcelable. The first ten
 * fields, from versionCode to userId, are written and read in a fixed order; the reply fields
 * after them are never parceled and are lost across a parcel copy. AntiAddictionNotifier reads
 * remainingMillis, mode, name and userId from it.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class UsageRecord implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;



    public long elapsedTime;

    public long endTime;

    public String name;

    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    public boolean visitorMode;

    public long userId;
    /**
     * Value 1 is read as visitor mode by AntiAddictionNotifier, separately from visitorMode.
     */
    public int mode;

    public long lastUpdate;

    /**
     * Converted to whole minutes by integer division when alert texts are formatted.
     */
    public long remainingMillis;

    public long startTime;
    public int versionCode;
    /** Fields of a play-time or heartbeat reply (not parceled). */
    public long serverTimeStamp;
    public long leftMillis;
    public long fuid;
    public long totalMillis;
    public long usedMillis;
    public String packageName;
    public int retCode;
    public int limitType;
    public boolean cached;

    public static final Creator<UsageRecord> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;



        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 258, new Class[]{Parcel.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            PatchProxyResult typedProxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 256, new Class[]{Parcel.class}, UsageRecord.class);
            if (typedProxy.isSupported) {
                return (UsageRecord) typedProxy.result;
            }
            return new UsageRecord(parcel);
        }



        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(size)}, this, changeQuickRedirect, false, 257, new Class[]{Integer.TYPE}, Object[].class);
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return new UsageRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public UsageRecord() {
    }

    /**
     * Sets both name and packageName to the same value; only name survives parceling.
     */
    public UsageRecord(String packageName) {
        this.name = packageName;
        this.packageName = packageName;
    }

    /**
     * Must read the same fields in the same order as writeToParcel; adding a field means changing
     * both methods together.
     */
    public UsageRecord(Parcel parcel) {
        this.versionCode = parcel.readInt();
        this.name = parcel.readString();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.remainingMillis = parcel.readLong();
        this.lastUpdate = parcel.readLong();
        this.elapsedTime = parcel.readLong();
        // Any nonzero byte counts as true.
        this.visitorMode = parcel.readByte() != 0;
        this.mode = parcel.readInt();
        this.userId = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 255, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The sequence here defines the wire layout the Parcel constructor expects.
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.name);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.remainingMillis);
        parcel.writeLong(this.lastUpdate);
        parcel.writeLong(this.elapsedTime);
        parcel.writeByte(this.visitorMode ? (byte) 1 : 0);
        parcel.writeInt(this.mode);
        parcel.writeLong(this.userId);
    }
}
