/*
 * Implements the callable-audience list binding by recording which inputs changed in mDirtyFlags
 * and applying them to the views in executeBindings. setAdapter and invalidateAll set flag bits
 * and request a rebind. executeBindings then takes and clears the flags under the object lock,
 * reads the adapter's item count once, and shows either the list or the empty image.
 */
package com.dorbetia.live.push.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorbetia.live.push.BR;
import com.dorbetia.live.push.R;

public class DialogAudienceCallableListBindingImpl extends DialogAudienceCallableListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without binding expressions get a slot in the bindings array by id: back button at
        // 3, title at 4, refresh layout at 5. mapBindings fills slots 0 to 2 from the layout
        // itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.layout_refresh, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // 0x1L: adapter changed, 0x2L: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogAudienceCallableListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogAudienceCallableListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.dorbetia.live.base.widget.refresh.PullRefreshLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.dorbetia.live.base.widget.FontTextView) bindings[4]
            );
        // Once the fields hold these views, the tags that let mapBindings find them are no longer
        // needed, so they are cleared.
        this.ivEmpty.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvCallableList.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings applies the adapter state, even
        // before any adapter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The adapter is the only variable known here. Any other id leaves the binding unchanged
        // and returns false.
        if (BR.adapter == variableId) {
            setAdapter((com.dorbetia.live.push.dialog.AudienceCallableListDialog.AudienceCallableAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.dorbetia.live.push.dialog.AudienceCallableListDialog.AudienceCallableAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change inside the adapter's data does not trigger
        // a rebind. After the item count changes, call setAdapter or invalidateAll again to update
        // the visibility.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared in one locked step. A setAdapter arriving mid-pass
            // therefore sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorbetia.live.push.dialog.AudienceCallableListDialog.AudienceCallableAdapter adapter = mAdapter;
        boolean hasItems = false;
        int emptyVisibility = 0;
        int listVisibility = 0;
        int itemCount = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // a missing adapter counts as an empty list
                    if (adapter != null) {
                        itemCount = adapter.getItemCount();
                    }
                    // For example, an adapter with 3 items gives hasItems true, so the empty image
                    // is GONE and the list is VISIBLE. A null adapter or 0 items gives the
                    // reverse.
                    hasItems = (itemCount) > (0);
                if((dirtyFlags & 0x3L) != 0) {
                    if(hasItems) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }

                    // the empty image shows only while the list has no items
                    emptyVisibility = ((hasItems) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    listVisibility = ((hasItems) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivEmpty.setVisibility(emptyVisibility);
            // The adapter is set on the RecyclerView on every pass, including null when none is
            // bound.
            this.rvCallableList.setAdapter(adapter);
            this.rvCallableList.setVisibility(listVisibility);
        }
    }
}
