/*
 * Runs the film search and holds its state as LiveData. search() records the keyword in history,
 * switches to the results pane and clears the old result, then fills searchResult or searchError
 * from the API. Hot words load separately. The history lives in shared preferences as one
 * newline-joined string, read at creation and rewritten on each search or clear.
 */
package com.dorbetia.film.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.film.api.FilmItem
import com.dorbetia.film.api.FilmSearchApi
import com.dorbetia.film.bean.SearchHotWordTypeEnum
import com.dorbetia.library.log.L
import com.dorbetia.live.base.DorbetiaApp
import com.dorbetia.live.base.api.ZvodRetrofit
import kotlinx.coroutines.launch

/**
 * The film search screen's state: which pane shows (tips or results), the keyword searched, the hot
 * words, the search history (kept on the device) and the results.
 */
class FilmSearchViewModel : ViewModel() {
    /**
     * This is a getter, so each use asks ZvodRetrofit for the proxy again.
     */
    private val api: FilmSearchApi get() = ZvodRetrofit.proxy2(FilmSearchApi::class.java)
    /**
     * Mode 0 is the private mode.
     */
    private val prefs = DorbetiaApp.getInstance().getSharedPreferences("film_search", 0)

    /** True shows the tips pane, false the results pane. */
    val filmSearchView = MutableLiveData<Boolean>()
    val searchKeyWord = MutableLiveData<String?>()
    val filmHotWords = MutableLiveData<List<String>>()
    /**
     * Seeded from storage when the view model is created, so the saved history is available at
     * once.
     */
    val filmSearchHistory = MutableLiveData<List<String>>(readHistory())
    /** The films found for the last keyword; null while a search runs. */
    val searchResult = MutableLiveData<List<FilmItem>?>()
    /** The last search's failure message, or null. */
    val searchError = MutableLiveData<String?>()

    fun switchSearchView(showTips: Boolean) {
        filmSearchView.value = showTips
    }

    fun search(keyword: String, keywordType: String, from: String) {
        searchKeyWord.value = keyword
        saveHistory(keyword)
        switchSearchView(false)
        // Null marks a search in progress. It is set before searchError is cleared, and the
        // results pane treats null as searching whatever the error holds.
        searchResult.value = null
        searchError.value = null
        // Runs in viewModelScope on the main dispatcher, so the results are set directly with
        // value.
        viewModelScope.launch {
            runCatching { api.search(keyword, keywordType, from) }
                .onSuccess { searchResult.value = it }
                .onFailure {
                    L.e(TAG, "search: $it")
                    // Falls back to the exception's text when it has no message. The error is set
                    // before the empty list so the pane sees both together.
                    searchError.value = it.message ?: it.toString()
                    searchResult.value = emptyList()
                }
        }
    }

    fun loadHotWords() {
        viewModelScope.launch {
            // Drops blank words. On failure the earlier hot words stay.
            runCatching { api.hotWords(SearchHotWordTypeEnum.FILM.type) }
                .onSuccess { list -> filmHotWords.value = list.map { it.word }.filter { it.isNotBlank() } }
                .onFailure { L.e(TAG, "loadHotWords: $it") }
        }
    }

    fun clearHistory() {
        // Removes the key instead of writing an empty value; both read back as no history.
        prefs.edit().remove(KEY_HISTORY).apply()
        filmSearchHistory.value = emptyList()
    }

    private fun saveHistory(keyword: String) {
        // Puts the keyword first, drops its earlier copy and keeps the newest 10. For example,
        // history [b, a] with keyword a gives [a, b].
        val list = (listOf(keyword) + readHistory().filter { it != keyword }).take(MAX_HISTORY)
        prefs.edit().putString(KEY_HISTORY, list.joinToString("\n")).apply()
        filmSearchHistory.value = list
    }

    /**
     * Drops empty pieces, so a missing or empty stored value reads as no history.
     */
    private fun readHistory(): List<String> =
        prefs.getString(KEY_HISTORY, null)?.split("\n")?.filter { it.isNotEmpty() }.orEmpty()

    companion object {
        private const val TAG = "FilmSearchViewModel"
        private const val KEY_HISTORY = "history"
        private const val MAX_HISTORY = 10
    }
}
