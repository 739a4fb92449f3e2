/*
 * Holds a list of items of type M for a RecyclerView and binds each non-null item through the
 * subclass's bindViewHolder. Items go in and out through addItem, addItems, setData, remove and
 * clear, which change only the backing list; none of them calls a notify method, so the caller
 * tells RecyclerView about each change. getItemCount and onBindViewHolder read the same list. A
 * click listener, when set, is reached through perfItemClick. Helpers inflate item layouts without
 * attaching them and format or wrap text for right-to-left languages.
 */
package android.live.support.v7.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbetia.live.base.utils.language.MultiLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter 兼容类
 */
@SuppressWarnings("unused")
public abstract class AdapterCompact<M, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * The only list the adapter reads; setData copies the given items into it instead of keeping
     * the caller's list.
     */
    private List<M> mList = new ArrayList<>();

    private OnItemClickListener<M> clickListener;

    public final void setClickListener(OnItemClickListener<M> onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public final void perfItemClick(M m, int pos) {
        if (clickListener != null) {
            clickListener.onItemClick(m, pos);
        }
    }

    public abstract void bindViewHolder(V holder, M m, int pos);

    public final M getItem(int position) {
        // Positions at or past the size return null instead of throwing; with 3 items, position 3
        // gives null.
        if (position >= getItemCount()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public final int getItemCount() {
        return mList.size();
    }

    @Override
    public final void onBindViewHolder(V holder, int position) {
        M m = getItem(position);
        if (m != null) {
            bindViewHolder(holder, m, position);
        }
    }

    public final View inflate(ViewGroup parent, @LayoutRes int id) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    public final void addItem(@NonNull M m) {
        mList.add(m);
    }

    public final void addItem(int position, @NonNull M m) {
        // A position past the end appends instead; with 2 items, position 5 adds at index 2.
        if (mList.size() > position) {
            mList.add(position, m);
        } else {
            addItem(m);
        }

    }

    public final void addItems(@NonNull List<M> items) {
        mList.addAll(items);
    }

    public final void remove(int position) {
        if (mList.size() > position) {
            mList.remove(position);
        }
    }

    public final void clear() {
        mList.clear();
    }

    public final void setData(@Nullable List<M> data) {
        clear();
        if (data != null) {
            mList.addAll(data);
        }
    }

    public final String format(String text, Object... args) {
        return String.format(text, args);
    }

    public final String rtl(String text) {
        return MultiLanguage.rtl(text);
    }

}
