/*
 * Fills an audience row from its CallTargetItem. setAccount marks the account dirty and asks for a
 * rebind. executeBindings then clears the dirty bits under the lock and writes the name and the
 * call button. Slot indices tie the views to the base fields: 0 is the row, 1 the name, 2 the
 * button and 3 the avatar.
 */
package com.dorbetia.live.push.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.dorbetia.live.bean.call.CallTargetItem;
import com.dorbetia.live.push.BR;
import com.dorbetia.live.push.R;

public class ItemAudienceCallableBindingImpl extends ItemAudienceCallableBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The avatar is the only view found by id; mapBindings fills the other slots from the
        // layout itself.
        sViewsWithIds.put(R.id.bziv_avatar, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Bit 0x1 means the account changed and 0x2 means everything is invalid; the constructor's
     * invalidateAll replaces this all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemAudienceCallableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemAudienceCallableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dorbetia.live.widget.BzRankAvatarView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnCall.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the account variable is known here; any other id returns false, so the caller can
        // tell it was not set.
        if (BR.account == variableId) {
            setAccount((CallTargetItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAccount(@Nullable CallTargetItem Account) {
        this.mAccount = Account;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.account);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so no field change
        // ever triggers a rebind.
        return false;
    }

    // The name, and the call button: "call", or "cancel" with the seconds an open call has left.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallTargetItem account = mAccount;
        if ((dirtyFlags & 0x3L) != 0) {
            String name = account != null ? account.getNickname() : null;
            // A null account gives a null name and a ttl of 0. With a ttl of 15, the button shows
            // live_call_btn_cancel formatted with 15 and is selected. With a ttl of 0, it shows
            // live_call_btn_call and is not selected.
            int ttl = account != null ? account.getTtl() : 0;
            this.tvName.setText(name);
            this.btnCall.setText(ttl > 0
                    ? getRoot().getContext().getString(R.string.live_call_btn_cancel, ttl)
                    : getRoot().getContext().getString(R.string.live_call_btn_call));
            this.btnCall.setSelected(ttl > 0);
        }
    }
}
