package com.dorbetia.live.bean.socket.usertask

import com.google.gson.annotations.SerializedName

/** The account [accountId] completed the task [taskId] (message 11100). */
class UserTaskCompleteMsg(
    @SerializedName("task_id") val taskId: String = "",
    @SerializedName("account_id") val accountId: String = "",
)
