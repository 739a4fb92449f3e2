package com.dorbetia.film.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbetia.film.api.FilmSearchApi
import com.dorbetia.film.bean.SearchHotWordTypeEnum
import com.dorbetia.library.log.L
import com.dorbetia.live.base.api.ZvodRetrofit
import kotlinx.coroutines.launch

/** Fills the search bar's rotating hints with the film hot words; on failure it keeps its own hint. */
fun HomeFilmSearchView.loadHotWordHints(owner: LifecycleOwner) {
    owner.lifecycleScope.launch {
        runCatching { ZvodRetrofit.proxy2(FilmSearchApi::class.java).hotWords(SearchHotWordTypeEnum.FILM.type) }
            .onSuccess { list -> setHints(list.map { it.word }.filter { it.isNotBlank() }) }
            .onFailure { L.e("HomeFilmSearchView", "hot words: $it") }
    }
}
