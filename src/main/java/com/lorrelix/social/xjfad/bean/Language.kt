package com.lorrelix.social.xjfad.bean

/** The languages the social module shows its texts in. */
enum class Language { ZH, UG, KAZ, RU, RKZ }
