package com.dorbetia.live.base.event

/** Posted when the user type that IM is logged in as changes. */
class IMLoginTypeChange
