package com.belrovex.unity_ad.mogo;

/**
 * 这是一个实现该接口，应用可以知道更新的积分数
 */
public interface ICustomMogoOfferPointCallBack {
	 
    /**
     * 返回updatePoints后的积分
     * @param points 更新后的积分
     */
    public void updatePoint(long points);
}
