/*
 * Gson-mapped configuration record whose fields take their values from the JSON keys named in each
 * SerializedName: a version, ad unit identifiers, several advertise strings and a token. Every
 * field is marked Expose, so it is still included when Gson handles only exposed fields. A key
 * missing from the JSON leaves its field null. There are only getters, so values come solely from
 * deserialization.
 */
package com.ralsano.beststatus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoteConfig
{
	@Expose
	@SerializedName("version")
	private String version;

	@Expose
	@SerializedName("smart_banner_id")
	private String smartBannerId;
	@Expose
	@SerializedName("interstitial_id")
	private String interstitialId;
	@Expose
	@SerializedName("rewarded_video_id")
	private String rewardedVideoId;

	@Expose
	@SerializedName("advertise")
	private String advertise;
	@Expose
	@SerializedName("banner_advertise")
	private String bannerAdvertise;
	@Expose
	@SerializedName("full_advertise")
	private String fullAdvertise;
	@Expose
	@SerializedName("video_advertise")
	private String videoAdvertise;
	@Expose
	@SerializedName("token")
	private String token;

	public String getAdvertise()
	{
		return advertise;
	}
	public String getBannerAdvertise()
	{
		return bannerAdvertise;
	}
	public String getFullAdvertise()
	{
		return fullAdvertise;
	}
	public String getInterstitialId()
	{
		return interstitialId;
	}
	public String getRewardedVideoId()
	{
		return rewardedVideoId;
	}
	public String getSmartBannerId()
	{
		return smartBannerId;
	}
	public String getToken()
	{
		return token;
	}
	public String getVersion()
	{
		return version;
	}
	public String getVideoAdvertise()
	{
		return videoAdvertise;
	}
}
