/*
 * Holds one ad reply from the server. Gson fills the annotated fields from JSON, and the
 * Parcelable half lets the object travel as an Intent extra to the ad screen. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must use the same order and the same
 * types. One mismatched slot shifts every value after it. The two Bitmap fields have no
 * @SerializedName, so JSON can only match them by their field names.
 */
package com.dallero.sdk.api;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdObject implements Parcelable
{
	/**
	 * Bitmaps travel through the Parcel with writeParcelable and readParcelable, and a null
	 * written there reads back as null.
	 */
	private Bitmap endPicBitmap;

	private Bitmap iconBitmap;
	@SerializedName("time")
	private String time;
	@SerializedName("date")
	private String date;
	/**
	 * The server status code. AdRequester classifies it with ErrorCodes.serverResponseType to
	 * choose between showing the ad and broadcasting a failure.
	 */
	@SerializedName("responseCode")
	private int responseCode;
	@SerializedName("responseMessage")
	private String responseMessage;


	@SerializedName("id")
	private int adId;

	@SerializedName("type")
	private int adType;

	@SerializedName("logo")
	private String logoUrl;

	@SerializedName("name")
	private String advName;

	@SerializedName("link")
	private String advLink;

	@SerializedName("endPic")
	private String endPicUrl;

	@SerializedName("action")
	private String action;

	@SerializedName("actionType")
	private int actionType;

	@SerializedName("packageName")
	private String packageName;

	@SerializedName("forceLink")
	private int forceLink;

	@SerializedName("multimediaId")
	private int multimediaId;

	@SerializedName("orientation")
	private int orientation;

	@SerializedName("startPicUrl")
	private String startPicUrl;

	@SerializedName("startPicOrientation")
	private int startPicOrientation;

	/**
	 * The JSON key "tariff" is held here under the name bid and read back through getBid.
	 */
	@SerializedName("tariff")
	private int bid;

	/**
	 * Gson uses this no-argument constructor when it builds the object from JSON. The Parcel
	 * constructor below is reached only through CREATOR.
	 */
	public AdObject()
	{
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. adType occupies two slots
	 * because it is written twice, so both reads must stay in step with both writes.
	 */
	protected AdObject(Parcel in)
	{
		adId = in.readInt();
		time = in.readString();
		responseMessage = in.readString();
		responseCode = in.readInt();
		orientation = in.readInt();
		logoUrl = in.readString();
		advName = in.readString();
		advLink = in.readString();
		adType = in.readInt();
		endPicUrl = in.readString();
		adType = in.readInt();
		actionType = in.readInt();
		action = in.readString();
		packageName = in.readString();
		multimediaId = in.readInt();
		forceLink = in.readInt();
		date = in.readString();
		// Passing Bitmap's class loader lets readParcelable rebuild the Bitmap objects written by
		// writeParcelable.
		endPicBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		iconBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		bid = in.readInt();
		startPicUrl = in.readString();
		startPicOrientation = in.readInt();
	}

	public int getAdType()
	{
		return adType;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public String getAdvLink()
	{
		return advLink;
	}

	public String getEndPicUrl()
	{
		return endPicUrl;
	}

	/**
	 * Zero declares that the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() { return 0; }

	public String getAction()
	{
		return action;
	}

	public int getActionType()
	{
		return actionType;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public int getResponseCode() { return responseCode; }

	public int getMultimediaId()
	{
		return multimediaId;
	}

	public int getAdId() { return adId; }

	public String getStartPicUrl()
	{
		return startPicUrl;
	}

	public int getBid()
	{
		return bid;
	}

	public String getPackageName()
	{
		return packageName;
	}

	/**
	 * The labels here do not match the field names; for example, logoUrl prints as mIconUrl. The
	 * Bitmaps print through their default toString, not as image content.
	 */
	@Override
	public String toString()
	{
		return "AdObject{" +
				"mIcon=" + iconBitmap +
				", mEndPic=" + endPicBitmap +
				", time='" + time + '\'' +
				", date='" + date + '\'' +
				", responseCode=" + responseCode +
				", responseMessage='" + responseMessage + '\'' +
				", mId=" + adId +
				", mAdType=" + adType +
				", mIconUrl='" + logoUrl + '\'' +
				", mAdvName='" + advName + '\'' +
				", mAdvLink='" + advLink + '\'' +
				", mAdvEndPicURL='" + endPicUrl + '\'' +
				", mAction='" + action + '\'' +
				", mActionType=" + actionType +
				", packageName='" + packageName + '\'' +
				", hasForceLink=" + forceLink +
				", multimediaId=" + multimediaId +
				", mOrientation=" + orientation +
				", mStartPicUrl='" + startPicUrl + '\'' +
				", mStartPicOrientation=" + startPicOrientation +
				", bid=" + bid +
				'}';
	}

	/**
	 * This order is the contract with the Parcel constructor. A new field must be added at the
	 * same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(adId);
		dest.writeString(time);
		dest.writeString(responseMessage);
		dest.writeInt(responseCode );
		dest.writeInt(orientation);
		dest.writeString(logoUrl);
		dest.writeString(advName);
		dest.writeString(advLink);
		dest.writeInt(adType);
		dest.writeString(endPicUrl);
		dest.writeInt(adType);
		dest.writeInt(actionType);
		dest.writeString(action);
		dest.writeString(packageName);
		dest.writeInt(multimediaId);
		dest.writeInt(forceLink);
		dest.writeString(date);
		dest.writeParcelable(endPicBitmap, flags);
		dest.writeParcelable(iconBitmap, flags);
		dest.writeInt(bid);
		dest.writeString(startPicUrl);
		dest.writeInt(startPicOrientation);
	}

	/**
	 * Android finds this field by the exact name CREATOR when it rebuilds an AdObject from an
	 * Intent extra. createFromParcel and newArray just delegate to the two helper methods above
	 * them.
	 */
	public static final Parcelable.Creator<AdObject> CREATOR = new Parcelable.Creator<AdObject>()
	{
		public AdObject createAdObject(Parcel in)
		{
			return new AdObject(in);
		}

		public AdObject[] createAdObjectArray(int size)
		{
			return new AdObject[size];
		}

		@Override
		public AdObject[] newArray(int size)
		{
			return createAdObjectArray(size);
		}

		@Override
		public AdObject createFromParcel(Parcel in)
		{
			return createAdObject(in);
		}
	};
}
