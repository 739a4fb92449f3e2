package com.dorbetia.live.widget.room.visibility

/**
 * A room view whose visibility several parts ask for, each under a priority: the highest
 * priority's ask wins, and removing it gives the view back to the others.
 */
interface IRoomVisibilityPriorityView {
    fun setVisibilityPriority(visibility: Int, priority: Int)

    fun removeVisibility(priority: Int)
}
