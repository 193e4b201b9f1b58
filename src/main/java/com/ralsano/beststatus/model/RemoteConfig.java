package com.ralsano.beststatus.model;

/**
 * Each field is filled from the JSON key named in its annotation. Everything, including the
 * advertise settings, is held as a String; callers parse it. Unset fields are null.
 */
public class RemoteConfig
{
	@b.b.c.v.a_2
	@b.b.c.v.c_2("version")
	private String version;

	@b.b.c.v.a_2
	@b.b.c.v.c_2("smart_banner_id")
	private String smartBannerId;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("interstitial_id")
	private String interstitialId;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("rewarded_video_id")
	private String rewardedVideoId;

	@b.b.c.v.a_2
	@b.b.c.v.c_2("advertise")
	private String advertise;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("banner_advertise")
	private String bannerAdvertise;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("full_advertise")
	private String fullAdvertise;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("video_advertise")
	private String videoAdvertise;
	@b.b.c.v.a_2
	@b.b.c.v.c_2("token")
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
