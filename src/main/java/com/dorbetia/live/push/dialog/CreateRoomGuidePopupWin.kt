/*
 * Shows one of three first-use guide dialogs over the live push setup screen, chosen by type: 1
 * for the room title field, 2 for the cover picker, 3 for the category row. show posts its work to
 * the layout root so the view rectangles are read after the pending layout pass. Types 1 and 3
 * build a custom highlight rectangle from two views' global visible rects and mirror its
 * horizontal bounds in RTL. Type 2 highlights the cover view directly as the anchor. Each type
 * then hands its highlight, text and placement rules to CommonGuideDialog.Builder and shows the
 * result on the given fragment.
 */
package com.dorbetia.live.push.dialog

import android.graphics.BzRect
import android.graphics.Rect
import android.view.Gravity

import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog
import com.dorbetia.live.extension.dp
import com.dorbetia.live.push.R
import com.dorbetia.live.push.databinding.LivePushLayoutBinding
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect

/**
 * type picks which guide to show, and pushLayoutBinding supplies the views it points at; any type
 * other than 1, 2 or 3 makes show do nothing.
 */
class CreateRoomGuidePopupWin(
    val type: Int,
    val pushLayoutBinding: LivePushLayoutBinding
) {

    /**
     * Posting to the root queues the block until after the views have been laid out, so
     * getGlobalVisibleRect returns real positions instead of empty rects from a view that is not
     * yet measured.
     */
    fun show(fragment: BaseFragment) = pushLayoutBinding.root.post {
        when (type) {
            1 -> {
                // The title field's global visible rect is the base for the highlight, and the
                // edit icon's rect widens it horizontally.
                val anchor = getGlobalVisibleRect(pushLayoutBinding.etRoomTitle)
                val rect = Rect(anchor)
                // Trimming top and bottom by the field's padding keeps the highlight on the text
                // line. For example, a rect of (40,300,600,380) with 10 px padding on each side
                // becomes (40,310,600,370).
                rect.top += pushLayoutBinding.etRoomTitle.paddingTop
                rect.bottom -= pushLayoutBinding.etRoomTitle.paddingBottom
                val arrowTouchRect = getGlobalVisibleRect(pushLayoutBinding.ivEditTitle)
                // In RTL the edit icon sits on the left, so the highlight runs from the icon's
                // left edge to the field's right edge. In LTR it runs from the field's left edge
                // to the icon's right edge; an icon right of 660 gives (40,310,660,370) in the
                // example above. The boolean passed to BzRect follows the layout direction.
                val highLight = if (GlobalDirectionUtil.isRtl()) {
                    BzRect(
                        Rect(
                            arrowTouchRect.left,
                            rect.top,
                            rect.right,
                            rect.bottom
                        ), true
                    )
                } else {
                    BzRect(
                        Rect(
                            rect.left,
                            rect.top,
                            arrowTouchRect.right,
                            rect.bottom
                        ), false,
                    )
                }
                // The hint sits below the highlight, with a centred arrow whose text is centred on
                // it and pushed 12dp further down.
                CommonGuideDialog.Builder(
                    highLight = CommonGuideDialog.HighLight(
                        spot = highLight,
                        xOffset = 12.dp,
                        yOffset = 12.dp,
                    ),
                    constraint = CommonGuideDialog.Constraint.TOP_TO_BOTTOM,
                    arrow = CommonGuideDialog.Arrow(
                        alignSide = CommonGuideDialog.ArrowConstraintSide.ANCHOR,
                        horizontalConstraint = CommonGuideDialog.HorizontalConstraint.CENTER_HORIZONTAL,
                        0
                    ),
                    content = CommonGuideDialog.Content(
                        text = R.string.live_push_title_guide.getString(),
                        gravity = Gravity.CENTER_HORIZONTAL,
                        alignSide = CommonGuideDialog.ContentConstraintSide.ARROW,
                        horizontalConstraint = CommonGuideDialog.HorizontalConstraint.CENTER_HORIZONTAL,
                        horizontalOffset = 0,
                        verticalOffset = 12.dp
                    )
                ).build().show(fragment)
            }
            // Here the cover view itself is the anchor, so no rect is computed. The text is
            // start-aligned to the parent with a 12dp inset, and this is the only type that sets
            // no arrow.
            2 -> {
                CommonGuideDialog.Builder(
                    highLight = CommonGuideDialog.HighLight(
                        anchor = pushLayoutBinding.roomCoverAddLayout,
                        xOffset = 6.dp,
                        yOffset = 6.dp,
                    ),
                    constraint = CommonGuideDialog.Constraint.TOP_TO_BOTTOM,
                    content = CommonGuideDialog.Content(
                        text = R.string.live_push_cover_guide.getString(),
                        gravity = Gravity.START,
                        alignSide = CommonGuideDialog.ContentConstraintSide.PARENT,
                        horizontalConstraint = CommonGuideDialog.HorizontalConstraint.START,
                        horizontalOffset = 12.dp,
                    ),
                ).build().show(fragment)
            }
            // Same scheme as type 1, but the whole category row is used without padding trimming,
            // and the label view supplies the far horizontal edge.
            3 -> {
                val anchor = getGlobalVisibleRect(pushLayoutBinding.llClassify)
                val arrowTouchRect = getGlobalVisibleRect(pushLayoutBinding.tvClassify)
                val highLight = if (GlobalDirectionUtil.isRtl()) {
                    BzRect(
                        Rect(
                            arrowTouchRect.left,
                            anchor.top,
                            anchor.right,
                            anchor.bottom
                        ), true
                    )
                } else {
                    BzRect(
                        Rect(
                            anchor.left,
                            anchor.top,
                            arrowTouchRect.right,
                            anchor.bottom
                        ), false,
                    )
                }
                CommonGuideDialog.Builder(
                    highLight = CommonGuideDialog.HighLight(
                        spot = highLight,
                        xOffset = 12.dp,
                        yOffset = 12.dp,
                    ),
                    constraint = CommonGuideDialog.Constraint.TOP_TO_BOTTOM,
                    content = CommonGuideDialog.Content(
                        text = R.string.live_push_classify_guide.getString(),
                        gravity = Gravity.START,
                        alignSide = CommonGuideDialog.ContentConstraintSide.ARROW,
                        horizontalConstraint = CommonGuideDialog.HorizontalConstraint.CENTER_HORIZONTAL,
                        horizontalOffset = 0,
                        verticalOffset = 12.dp,
                    ),
                ).build().show(fragment)
            }
        }
    }
}
