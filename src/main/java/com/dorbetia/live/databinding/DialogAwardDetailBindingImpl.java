/*
 * Implements the data binding for the award detail dialog, which declares no bound variables. It
 * maps the dialog's views into the superclass fields and keeps only a dirty flag. The public
 * constructor has mapBindings walk the root and fill a four-slot array, and the private
 * constructor casts those slots to their view types and passes them to the superclass.
 * executeBindings only clears the flag and touches no view.
 */
package com.dorbetia.live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorbetia.live.R;
import com.dorbetia.live.base.widget.CircleIndicator;
import com.dorbetia.live.base.widget.FontTextView;
import com.dorbetia.live.base.widget.HeightWrapContentViewPager;

public class DialogAwardDetailBindingImpl extends DialogAwardDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array. Slot 0 holds the root
        // ConstraintLayout, as the private constructor's casts show, so these IDs take slots 1 to
        // 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gift_wall_award_title, 1);
        sViewsWithIds.put(R.id.award_view_pager, 2);
        sViewsWithIds.put(R.id.award_indicator, 3);
    }

    private long mDirtyFlags = -1L;

    public DialogAwardDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three views with IDs. sIncludes is null because
        // no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogAwardDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (CircleIndicator) bindings[3]
            , (HeightWrapContentViewPager) bindings[2]
            , (FontTextView) bindings[1]
            );
        // Clearing the root's tag removes the marker used while mapping. setRootTag then records
        // this binding on the root view.
        this.awardGiftRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit. Setting it makes hasPendingBindings return true until
                // executeBindings resets the flags to 0.
                mDirtyFlags = 0x1L;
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
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
