// Stand-in for the Android support library (not served by Maven Central) that material-dialogs 0.9.6.0 calls: it hands on to AndroidX.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** A list view: an AndroidX RecyclerView inside, with the support library's adapter, layout manager and scroll listener. */
public class RecyclerView extends FrameLayout {
    private final androidx.recyclerview.widget.RecyclerView list;
    private LayoutManager layoutManager;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new androidx.recyclerview.widget.RecyclerView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView rv, int dx, int dy) {
                // Only onScrolled is passed on; scroll-state changes reach no listener here,
                // whereas the support library's RecyclerView also calls onScrollStateChanged.
                for (OnScrollListener l : scrollListeners) l.onScrolled(RecyclerView.this, dx, dy);
            }
        });
    }

    public void setAdapter(Adapter<?> adapter) {
        list.setAdapter(adapter == null ? null : adapter.bridge);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        list.setLayoutManager(layoutManager == null ? null : layoutManager.manager);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {
        final androidx.recyclerview.widget.RecyclerView.LayoutManager manager;

        LayoutManager(androidx.recyclerview.widget.RecyclerView.LayoutManager manager) {
            this.manager = manager;
        }

        public boolean canScrollVertically() {
            return manager.canScrollVertically();
        }

        public void scrollToPosition(int position) {
            manager.scrollToPosition(position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return holder == null ? -1 : holder.getAdapterPosition();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * The bridge does not forward getItemViewType, so onCreateViewHolder always gets viewType
         * 0 here, whereas the support library's Adapter lets a subclass supply its own view types.
         */
        final androidx.recyclerview.widget.RecyclerView.Adapter<Holder> bridge = new androidx.recyclerview.widget.RecyclerView.Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(Adapter.this.onCreateViewHolder(parent, viewType));
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                Adapter.this.onBindViewHolder((VH) holder.vh, position);
            }

            @Override
            public int getItemCount() {
                return Adapter.this.getItemCount();
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            bridge.notifyDataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            bridge.notifyItemChanged(position);
        }

        public final void notifyItemInserted(int position) {
            bridge.notifyItemInserted(position);
        }
    }

    static final class Holder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        final ViewHolder vh;

        Holder(ViewHolder vh) {
            super(vh.itemView);
            this.vh = vh;
            vh.holder = this;
        }
    }
}
