package unnamed;

import android.app.Activity;

import com.eldavik.gmp.hnjxy.share.SocialShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 微信好友、微信朋友圈、QQ、QQ空间分享（友盟分享）
 */
public class SharePlatforms {

	public static SharePlatform forWeixin(Activity activity) {
		return new UmengPlatform(activity, SHARE_MEDIA.WEIXIN);
	}

	public static SharePlatform forWeixinCircle(Activity activity) {
		return new UmengPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public static SharePlatform forQQ(Activity activity) {
		return new UmengPlatform(activity, SHARE_MEDIA.QQ);
	}

	public static SharePlatform forQzone(Activity activity) {
		return new UmengPlatform(activity, SHARE_MEDIA.QZONE);
	}

	private static class UmengPlatform implements SharePlatform {
		private final Activity activity;
		private final SHARE_MEDIA media;

		UmengPlatform(Activity activity, SHARE_MEDIA media) {
			this.activity = activity;
			this.media = media;
		}

		@Override
		public void share(SocialShareBean shareBean, final ShareListener listener) {
			UMWeb web = new UMWeb(shareBean.getUrl());
			web.setTitle(shareBean.getTitle());
			web.setDescription(shareBean.getContent());
			if (StringUtils.isNotEmpty(shareBean.getIcon())) {
				web.setThumb(new UMImage(activity, shareBean.getIcon()));
			}
			new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
				}

				@Override
				public void onResult(SHARE_MEDIA platform) {
					listener.onSuccess();
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					listener.onFailure(t.getMessage());
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					listener.onCancel();
				}
			}).share();
		}
	}
}
