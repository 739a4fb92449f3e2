package com.lorrelix.social.xjfad.api

/**
 * The social module's logged-in account.
 */
data class AccountInfo(
    val uid: String = "",
    val name: String = "",
    val avatar: String = "",
    val token: String = "",
)
