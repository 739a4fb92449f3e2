package com.dorbetia.live.base.utils.language

import com.dorbetia.base.language.Language
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.base.language.MultiLanguage as AppLanguage

/** The live module's view of the app's language. */
object MultiLanguage {
    @JvmStatic fun isZh() = AppLanguage.getLanguage() == Language.ZH
    @JvmStatic fun isUg() = AppLanguage.getLanguage() == Language.UG
    @JvmStatic fun isKz() = AppLanguage.getLanguage() == Language.KZ
    @JvmStatic fun isRu() = AppLanguage.getLanguage() == Language.RU
    @JvmStatic fun isRkz() = AppLanguage.getLanguage() == Language.RKZ

    /** Embeds the text right-to-left (RLE ... PDF) when the app's layout is right-to-left. */
    @JvmStatic
    fun rtl(text: String?): String = if (GlobalDirectionUtil.isRtl()) "\u202B${text.orEmpty()}\u202C" else text.orEmpty()
}
