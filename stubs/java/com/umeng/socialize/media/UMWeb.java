package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK: a web page to share (link, title, description, thumbnail).
 */
public class UMWeb {

    public final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    /** The text handed to the sharing app: description, link and thumbnail address. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{description, url, thumb == null ? null : thumb.url}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }
}
