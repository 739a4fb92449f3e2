/*
 * Passes a chosen picture's absolute path and dimensions to the activity's picture handler.
 */
package com.lorrelix.social.live

import java.io.File

class PictureResultHandler(val activity: LiveChatActivity) :
  (File, Int, Int) -> Unit {
  override fun invoke(
    file: File,
    width: Int,
    height: Int
  ) {
    activity.handlePicture(file.absolutePath, width, height)
  }
}
