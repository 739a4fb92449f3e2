package com.dorbetia.million.dao

import com.blankj.utilcode.util.SPUtils
import com.dorbetia.million.viewmodel.ModelConfig
import com.google.gson.Gson

/** The 3D model configs of the garage, kept by model type. */
object ModelDAO {
    private val sp get() = SPUtils.getInstance("million_model_config")

    fun saveModelConfig(config: ModelConfig) {
        sp.put(config.type.toString(), Gson().toJson(config))
    }

    /** The saved config of a model type, or null. */
    fun getModelConfig(type: Int): ModelConfig? =
        sp.getString(type.toString(), null)?.let { runCatching { Gson().fromJson(it, ModelConfig::class.java) }.getOrNull() }
}
