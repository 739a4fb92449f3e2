package com.dorbetia.live.base.widget.recycler.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RCommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
