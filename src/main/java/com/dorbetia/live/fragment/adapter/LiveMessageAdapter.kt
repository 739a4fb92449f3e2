/*
 * Holds the room's chat comments as white single-line rows. add appends one and tells the
 * RecyclerView about just that insertion. A row reads "nickname: comment", or only the comment
 * when the nickname is empty.
 */
package com.dorbetia.live.fragment.adapter

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.bean.socket.Comment

/**
 * The room's chat lines, newest last.
 */
class LiveMessageAdapter : RecyclerView.Adapter<LiveMessageAdapter.VH>() {
    val list = mutableListOf<Comment>()

    class VH(val textView: FontTextView) : RecyclerView.ViewHolder(textView)

    fun add(comment: Comment) {
        list.add(comment)
        // Notifying only the new last position lets the list animate one insertion instead of
        // rebinding every row.
        notifyItemInserted(list.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(FontTextView(parent.context).apply {
        setTextColor(Color.WHITE)
        setPadding(0, 4, 0, 4)
    })

    override fun onBindViewHolder(holder: VH, position: Int) {
        val comment = list[position]
        holder.textView.text = if (comment.nickname.isEmpty()) comment.comment else "${comment.nickname}: ${comment.comment}"
    }

    /**
     * Reads the backing list directly, so an out-of-range position throws.
     */
    fun getItem(position: Int): Comment = list[position]

    override fun getItemCount() = list.size
}
