/*
 * Keeps the report's picked files in pick order and shows them with a trailing add cell. Adding or
 * deleting a file rebinds every cell and then calls the item-count listener so the screen can
 * react. Tapping the add cell calls the pick listener.
 */
package com.dorbetia.live.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorbetia.live.R
import java.io.File

/**
 * The report's photos and videos (at most [MAX_NUM]), each with a delete button, and an add cell
 * while there is room; [radius] rounds the cells' corners.
 */
class ReportUpLoadPhotoAdapter(private val radius: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** A picked file: its path, type and extension. */
    class PhotoInfo(val path: String, val mimeType: String, val extension: String) {
        /**
         * Any type starting with "video", such as "video/mp4", counts as a video and shows the
         * video mark.
         */
        val isVideo: Boolean get() = mimeType.startsWith("video")
    }

    val imagePathList = arrayListOf<PhotoInfo>()
    private var pickImgListener: (() -> Unit)? = null
    private var itemNumChangeListener: (() -> Unit)? = null

    fun setPickImgListener(listener: () -> Unit) {
        pickImgListener = listener
    }

    fun setItemNumChangeListener(listener: () -> Unit) {
        itemNumChangeListener = listener
    }

    fun addPhotoOrVideo(path: String, mimeType: String, extension: String) {
        // At the cap the file is dropped and no listener is called.
        if (imagePathList.size >= MAX_NUM) return
        imagePathList.add(PhotoInfo(path, mimeType, extension))
        notifyDataSetChanged()
        itemNumChangeListener?.invoke()
    }

    /**
     * The add cell is always the last position: 3 files give 4 cells, and 4 files give 4 cells
     * with no add cell.
     */
    override fun getItemCount(): Int = imagePathList.size + if (imagePathList.size < MAX_NUM) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_upload_photo, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder.itemView
        // Past the list's end, getOrNull gives null, and that null marks the add cell.
        val info = imagePathList.getOrNull(position)
        val photo = v.findViewById<ImageView>(R.id.iv_photo)
        v.findViewById<View>(R.id.tv_add).visibility = if (info == null) View.VISIBLE else View.GONE
        v.findViewById<View>(R.id.iv_delete).visibility = if (info == null) View.GONE else View.VISIBLE
        v.findViewById<View>(R.id.tv_video).visibility = if (info?.isVideo == true) View.VISIBLE else View.GONE
        photo.clipToOutline = radius > 0
        if (info == null) {
            photo.setImageDrawable(null)
            v.setOnClickListener { pickImgListener?.invoke() }
        } else {
            Glide.with(photo).load(File(info.path)).into(photo)
            // Clears the add cell's click listener, which a recycled holder may still carry.
            v.setOnClickListener(null)
            v.findViewById<View>(R.id.iv_delete).setOnClickListener {
                // Removes the object captured at bind time rather than a position, so the right
                // file goes even after earlier removals have shifted the cells.
                imagePathList.remove(info)
                notifyDataSetChanged()
                itemNumChangeListener?.invoke()
            }
        }
    }

    companion object {
        const val MAX_NUM = 4
    }
}
