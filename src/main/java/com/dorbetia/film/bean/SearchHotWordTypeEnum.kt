package com.dorbetia.film.bean

/**
 * 搜索热词分类【1=>视频、2=>文案】
 */
enum class SearchHotWordTypeEnum(val type: Int, val desc: String) {

    /**
     * Codes run 1 to 4; desc is only a label, not the code.
     */
    VIDEO(1, "VIDEO"), //1视频

    TEXT(2, "文案"), //2文案

    LIVE(3, "直播"), //3直播

    FILM(4, "长视频点映") //4长视频点映
}
