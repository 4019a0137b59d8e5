package com.eldavik.gmp.hnjxy.share;

import java.io.Serializable;

/**
 * 分享内容：标题、内容、图标地址、链接
 */
public class SocialShareBean implements Serializable {

    private final String title;
    private final String content;
    private final String icon;
    private final String url;

    public SocialShareBean(String title, String content, String icon, String url) {
        this.title = title;
        this.content = content;
        this.icon = icon;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
