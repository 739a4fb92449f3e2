package com.dorbetia.live.fragment

/** The streamer's camera go-live screen, as the room's other parts know it. */
interface ICameraLivePushFragment
