package com.dorbetia.live.event.definition

import com.dorbetia.live.utils.definition.DefinitionLevel

/** The streamer chose another push definition. */
class DefinitionChangeEvent(val level: DefinitionLevel)
