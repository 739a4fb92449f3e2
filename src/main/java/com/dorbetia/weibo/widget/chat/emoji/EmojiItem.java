package com.dorbetia.weibo.widget.chat.emoji;

/** One emoji: a built-in one's url is its character, a GIF's its image url; tag names it. */
public class EmojiItem {
    private final String url;
    private final String tag;

    public EmojiItem(String url, String tag) {
        this.url = url;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }
}
