package com.dorbetia.base.language

/** The app's languages, by their locale code. */
enum class Language(val code: String) {
    UG("ug"), KZ("kk"), ZH("zh"), RU("ru"), RKZ("rkz");

    companion object {
        fun of(code: String?): Language? = values().firstOrNull { it.code.equals(code, true) }
    }
}
