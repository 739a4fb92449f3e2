package com.dorbetia.weibo.widget.chat.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.dorbetia.weibo.widget.chat.EmojiBridge
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.xjfad.R

/** One page of the emoji panel: a grid of its package's items. */
class EmojiPageHolder(val grid: RecyclerView) : RecyclerView.ViewHolder(grid)

private fun emojiPage(context: Context, columns: Int) = EmojiPageHolder(RecyclerView(context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    layoutManager = GridLayoutManager(context, columns)
})

/** A grid of emoji items: [bind] fills a cell (inflated from social_item_emoji) for the item at a position. */
private class EmojiGridAdapter(val items: List<EmojiItem?>, val bind: (View, EmojiItem?, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.social_item_emoji, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, items[position], position)
}

private fun View.showEmoji(item: EmojiItem?, asText: Boolean) {
    val text = findViewById<TextView>(R.id.emoji_text)!!
    val image = findViewById<ImageView>(R.id.emoji_image)!!
    text.showGone(asText)
    image.showGone(!asText)
    if (asText) text.text = item?.url ?: "+" else Glide.with(image).load(item?.url).into(image)
}

/** The built-in and the recent emoji: a tap hands the emoji (and its position) to [onClick]. */
class EmojiViewHolderDelegate(private val onClick: (EmojiItem, Int) -> Unit) : ItemViewDelegate<LocalEmojiPackage, EmojiPageHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) = emojiPage(context, 7)

    override fun onBindViewHolder(holder: EmojiPageHolder, item: LocalEmojiPackage) {
        holder.grid.adapter = EmojiGridAdapter(item.items) { view, emoji, position ->
            view.showEmoji(emoji, true)
            view.setOnClickListener { emoji?.let { onClick(it, position) } }
        }
    }
}

/**
 * A GIF package: a tap sends the GIF, a long press previews it. The user's own GIFs (the
 * favorites, kept up to date from [favorites]) start with an "add" cell that opens the editor.
 */
class GifViewHolderDelegate(
    private val bridge: EmojiBridge,
    favorites: LiveData<EmojiPackage>,
    owner: LifecycleOwner
) : ItemViewDelegate<EmojiPackage, EmojiPageHolder>() {
    private var favorite: EmojiPackage? = null

    init {
        favorites.observe(owner) {
            favorite = it
            val adapter = runCatching { adapter }.getOrNull() ?: return@observe
            val index = adapter.items.indexOfFirst { p -> p is EmojiPackage && p.type == EmojiPackageType.FAVORITE }
            if (index >= 0) adapter.notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) = emojiPage(context, 4)

    override fun onBindViewHolder(holder: EmojiPageHolder, item: EmojiPackage) {
        val isFavorite = item.type == EmojiPackageType.FAVORITE
        val gifs = if (isFavorite) listOf(null) + (favorite ?: item).items else item.items
        holder.grid.adapter = EmojiGridAdapter(gifs) { view, gif, _ ->
            view.showEmoji(gif, gif == null)
            view.setOnClickListener { if (gif == null) bridge.launchAdd() else bridge.sendGifEmoji(gif) }
            view.setOnLongClickListener {
                gif?.let { bridge.showPreview(view, EmojiItemGif(it.url, item.type)) }
                gif != null
            }
        }
    }
}

/** The tab of the page at [position]: an emoji, a clock for the recent ones, a heart for the user's own, or the package's first GIF. */
fun createEmojiGifTabView(adapter: MultiTypeAdapter, position: Int, inflater: LayoutInflater): View {
    val pkg = adapter.items.getOrNull(position) as? EmojiPackage
    val view = inflater.inflate(R.layout.social_item_emoji, null, false)
    when (pkg?.type) {
        EmojiPackageType.EMOJI -> view.showEmoji(pkg.items.firstOrNull(), true)
        EmojiPackageType.RECENT_EMOJI -> view.showEmoji(EmojiItem("🕘", "recent"), true)
        EmojiPackageType.FAVORITE -> view.showEmoji(EmojiItem("❤", "favorite"), true)
        else -> view.showEmoji(pkg?.items?.firstOrNull(), false)
    }
    return view
}
