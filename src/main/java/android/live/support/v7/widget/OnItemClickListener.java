package android.live.support.v7.widget;

/** A tap on an AdapterCompact item. */
public interface OnItemClickListener<M> {
    void onItemClick(M m, int pos);
}
