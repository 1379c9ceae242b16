/*
 * Parcelable result from the game service, filled either from JSON or from a Parcel. In JSON,
 * errorCode and confId default to -1 when absent, and adult is only read when "isAdult" is
 * present. writeToParcel and the Parcel constructor must keep the same field order and types, or
 * values shift into the wrong fields.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

public class ServiceResult implements Parcelable {
	public static final Creator<ServiceResult> CREATOR;
	public static ChangeQuickRedirect changeQuickRedirect;
	public boolean adult;
	public String bgUrl;
	public int confId;
	public int errorCode;
	public String extension;
	public String openSession = "";
	public String pid;
	public String payInfo = "";

	public ServiceResult(JSONObject json) {
		this.errorCode = json.optInt("errorCode", -1);
		if (json.has("isAdult")) {
			this.adult = json.optBoolean("isAdult", false);
		}
		this.pid = json.optString("pid");
		this.bgUrl = json.optString("bgUrl");
		// The JSON key is spelled "extention" while the field is extension, so renaming either
		// side breaks the mapping.
		this.extension = json.optString("extention");
		this.confId = json.optInt("confId", -1);
		// Pay info comes from the "pi" key and defaults to an empty string.
		this.payInfo = json.optString("pi", "");
		this.openSession = json.optString("openSession");
	}

	public ServiceResult(Parcel in) {
		this.errorCode = in.readInt();
		// Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
		this.adult = in.readByte() != (byte) 0;
		this.pid = in.readString();
		this.bgUrl = in.readString();
		this.extension = in.readString();
		this.confId = in.readInt();
		this.payInfo = in.readString();
		this.openSession = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The write order here mirrors the Parcel constructor field for field.
		if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 168, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
			dest.writeInt(this.errorCode);
			dest.writeByte((byte) (this.adult ? 1 : 0));
			dest.writeString(this.pid);
			dest.writeString(this.bgUrl);
			dest.writeString(this.extension);
			dest.writeInt(this.confId);
			dest.writeString(this.payInfo);
			dest.writeString(this.openSession);
		}
	}

	static {
		// createFromParcel makes two redirect checks, one for the Object signature and one for the
		// typed variant, before building the result from the Parcel.
		CREATOR = new Creator() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public Object[] newArray(int size) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 170, new Class[]{Integer.TYPE}, Object[].class);
				if (!result.isSupported) {
					return new ServiceResult[size];
				}
				return (Object[]) result.result;
			}

			public Object createFromParcel(Parcel source) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 171, new Class[]{Parcel.class}, Object.class);
				if (result.isSupported) {
					return result.result;
				}
				PatchProxyResult typedResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 169, new Class[]{Parcel.class}, ServiceResult.class);
				if (!typedResult.isSupported) {
					return new ServiceResult(source);
				}
				return (ServiceResult) typedResult.result;
			}
		};
	}
}
