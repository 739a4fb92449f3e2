package com.dorbetia.live.ui

/** The live identity's one-to-one chat page, as the app knows it. */
interface ILiveChatActivity
