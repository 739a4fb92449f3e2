package com.dorbetia.live.faceunity

import com.faceunity.core.enumeration.FUAITypeEnum
import com.faceunity.core.faceunity.FUAIKit

/**
 * The beauty data bound to the renderer: the face model and the one PK/AR effect slot.
 */
object FaceUnityDataManager {
    /** The effect in the PK/AR slot, null when empty. */
    var currentEffect: Any? = null
        private set
    var boundRenderer = false
        private set

    fun loadData() {
        boundRenderer = false
    }

    fun loadAiFace() {
        FUAIKit.getInstance().loadAIProcessor("ai_face_processor.bundle", FUAITypeEnum.FUAITYPE_FACEPROCESSOR)
    }

    fun bindCurrentRenderer() {
        boundRenderer = true
    }

    fun bindCurrentEffectWithProp() {
        currentEffect?.let { selectPkOrAREffect(it) }
    }

    fun selectPkOrAREffect(prop: Any) {
        currentEffect = prop
    }

    fun removePkOrAREffect() {
        currentEffect = null
    }
}
