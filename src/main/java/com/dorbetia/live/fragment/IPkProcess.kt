/*
 * Callback contract for PK stages. Implementers must handle starting, cancelling and status
 * updates, while the punishment and beautify hooks default to no-ops.
 */
package com.dorbetia.live.fragment

import com.dorbetia.live.bean.socket.PKStatus

interface IPkProcess {
    fun pk(isFirstPk: Boolean, tag: String)
    fun cancelPk()
    fun updatePkStatus(pkStatus: PKStatus, justScore: Boolean, tag: String)
    fun pkStatusChange(pkStage: Int)
    fun pkStatusChange(pkStatus: PKStatus)
    // 惩罚挑战相关
    fun pkPunishCancelable() {}
    fun pkPunishCancel() {}
    fun pkPunishExecute(id: Int) {}

    /**
     * PK美颜
     */
    fun pkBeautify(id: Int) {
    }

    /**
     * 取消PK美颜
     */
    fun pkBeautifyCancel() {

    }
}
