package com.dorbetia.million.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.million.dao.ModelDAO
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.http.GET

/** A 3D model of the garage: its type, the model file and its version. */
class ModelConfig(val type: Int = 0, val url: String = "", val version: Int = 0)

interface ModelConfigApi {
    @GET("api/million/model_config/")
    fun modelConfig(): Observable<List<ModelConfig>>
}

/** Loads the garage's 3D model configs from the server and keeps them (ModelDAO). */
class ModelConfigViewModel : ViewModel() {
    val modelConfigLiveData = BaseLiveData<List<ModelConfig>>()

    fun get3dModelConfig() {
        ZvodRetrofit.proxy2(ModelConfigApi::class.java).modelConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ configs ->
                configs.forEach { ModelDAO.saveModelConfig(it) }
                modelConfigLiveData.setValue(configs)
            }, { modelConfigLiveData.errorLiveData.value = it })
    }
}
