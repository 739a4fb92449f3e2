package com.dorbetia.honour.decoration.bean

/** The kinds of decoration that the mall sells. */
enum class DecorationType {
    Headdress,
}
