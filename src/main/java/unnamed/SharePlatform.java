package unnamed;

import com.eldavik.gmp.hnjxy.share.SocialShareBean;

/**
 * 一个第三方分享平台
 */
public interface SharePlatform {
	void share(SocialShareBean shareBean, ShareListener listener);
}
