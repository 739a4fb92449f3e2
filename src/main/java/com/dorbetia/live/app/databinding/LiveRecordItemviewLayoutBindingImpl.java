/*
 * Binds a StreamerReportItem totals object to six RecordItemView cells inside a ConstraintLayout
 * row. The constructor maps seven views from the root, clears their tags and calls invalidateAll.
 * That call sets a dirty bit and asks for a rebind, while setTotal stores the item and sets
 * another bit. executeBindings later reads and clears the bits under the object lock, then pulls
 * each formatted value from the item and pushes it into its cell. The views therefore change only
 * on that pass, never inside setTotal.
 */
package com.dorbetia.live.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LiveRecordItemviewLayoutBindingImpl extends LiveRecordItemviewLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public LiveRecordItemviewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root layout and 1 to 6 are the record cells.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LiveRecordItemviewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cells go to super in its parameter order, which is not slot order (3, 1, 6, 4, 5,
        // 2).
        super(bindingComponent, root, 0
            , (com.dorbetia.live.home.view.RecordItemView) bindings[3]
            , (com.dorbetia.live.home.view.RecordItemView) bindings[1]
            , (com.dorbetia.live.home.view.RecordItemView) bindings[6]
            , (com.dorbetia.live.home.view.RecordItemView) bindings[4]
            , (com.dorbetia.live.home.view.RecordItemView) bindings[5]
            , (com.dorbetia.live.home.view.RecordItemView) bindings[2]
            );
        this.itemAudience.setTag(null);
        this.itemDuration.setTag(null);
        this.itemExp.setTag(null);
        this.itemGemstone.setTag(null);
        this.itemLove.setTag(null);
        this.itemNewFans.setTag(null);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and replaces any pending bits, since one full
                // pass covers them all.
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
        // 9 is the "total" variable id
        if (9 == variableId) {
            setTotal((com.dorbetia.live.home.bean.StreamerReportItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTotal(@Nullable com.dorbetia.live.home.bean.StreamerReportItem Total) {
        this.mTotal = Total;
        synchronized(this) {
            // Bit 0x1 marks a new total; OR keeps a pending full-invalidation bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset under the lock, so a setTotal racing this pass sets a fresh bit and
            // gets another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalAudiences = null;
        java.lang.String totalFormatDuration = null;
        int totalGem = 0;
        java.lang.String totalFreeGift = null;
        // mTotal is read once, so all six values come from the same item even if setTotal runs
        // meanwhile.
        com.dorbetia.live.home.bean.StreamerReportItem total = mTotal;
        java.lang.String totalExp = null;
        java.lang.String totalFans = null;

        // Mask 0x3 takes either bit, so a new total or a full invalidation rebinds all six cells.
        // With a null total the strings stay null and the gem count stays 0, and these are pushed
        // as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                if (total != null) {
                    // read total.audiences()
                    totalAudiences = total.audiences();
                    // read total.gem
                    totalGem = total.getGem();
                    // read total.freeGift()
                    totalFreeGift = total.freeGift();
                    // read total.formatDuration()
                    totalFormatDuration = total.formatDuration();
                    // read total.exp()
                    totalExp = total.exp();
                    // read total.fans()
                    totalFans = total.fans();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemAudience.setRecordItemValue(totalAudiences);
            this.itemDuration.setRecordItemValue(totalFormatDuration);
            this.itemExp.setRecordItemValue(totalExp);
            // Gem is passed as an int, unlike the other values, which are strings.
            this.itemGemstone.setRecordItemValue(totalGem);
            this.itemLove.setRecordItemValue(totalFreeGift);
            this.itemNewFans.setRecordItemValue(totalFans);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
