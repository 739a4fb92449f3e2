/*
 * A chat is in safe mode only when safeMode equals 1.
 */
package com.lorrelix.social.xjfad.api

fun isSafeMode(chat: ChatInfo) = chat.safeMode == 1
