/*
 * Plain settings for the ad selectors: an ID per provider, a debug flag, and the minimum seconds
 * between full-screen ads.
 */
package com.belrovex.unity_ad;

public class ADConf {
	public boolean debug = false;
	public int fullAdIntervalSec = 30;
	public String mogoID = "";
	
	public String baiduID = "";
	public String baiduSec = "";
	
	public String feiwoID = "";
	
	public String mobile7ID = "";
	public String mobile7Channel = "mumayi";

}
