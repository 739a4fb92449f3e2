/*
 * Adds a member-call form of isSafeMode to ChatInfo.
 */
package com.lorrelix.social.xjfad.api

fun ChatInfo.isSafeMode() = isSafeMode(this)
