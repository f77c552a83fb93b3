package com.PrileLor.classic;

import cn.sharesdk.framework.Platform;

// 分享时通知调用者做一些操作
public interface ShareContentCustomizeCallback {

	/**
	 * 分享时回调
	 * 
	 * 参数platform标识要被分享的平台对象<br>
	 * 参数shareParams表示要被分享的内容。
	 */
	void onShare(Platform platform, Platform.ShareParams shareParams);

}
