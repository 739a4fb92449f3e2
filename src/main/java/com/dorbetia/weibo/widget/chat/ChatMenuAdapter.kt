/*
 * Shows each MenuData as a row inflated from social_item_chat_menu, with its label and top icon,
 * and runs its click action on tap. The list is fixed at construction, and rows are inflated with
 * the caller's inflater.
 */
package com.dorbetia.weibo.widget.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrelix.social.xjfad.R

/** The entries of the chat's "more" panel (album, camera), each with its icon, label and action. */
class ChatMenuAdapter(private val inflater: LayoutInflater, private val items: List<MenuData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.social_item_chat_menu, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menu = items[position]
        (holder.itemView as TextView).apply {
            setText(menu.text)
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, menu.icon, 0, 0)
            setOnClickListener { menu.click() }
        }
    }
}
