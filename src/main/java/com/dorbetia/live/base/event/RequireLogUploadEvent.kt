package com.dorbetia.live.base.event

/** The server asks for the app's log files (home socket message 100000). */
class RequireLogUploadEvent
