package com.dorbetia.live.push.base.bean

/** What is being published. */
enum class PublishType { VIDEO, AUDIO, PARTY, FILM }
