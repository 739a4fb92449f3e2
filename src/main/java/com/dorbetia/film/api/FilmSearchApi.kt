/*
 * Declares the film search endpoints as suspend Retrofit calls that return JSON lists. Gson maps
 * the lists onto the two data classes below by their field names.
 */
package com.dorbetia.film.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/** The film module's search calls. */
interface FilmSearchApi {
    /** Hot words of one category ([com.dorbetia.film.bean.SearchHotWordTypeEnum.type]). */
    @GET("/api/search/hot_words/")
    suspend fun hotWords(@Query("type") type: Int): List<HotWord>

    /** Films whose title holds the keyword. */
    @GET("/api/film/search/")
    suspend fun search(
        @Query("keyword") keyword: String,
        @Query("keyword_type") keywordType: String,
        @Query("from") from: String,
    ): List<FilmItem>
}

/**
 * With a default for every parameter, Kotlin adds a no-argument constructor, so Gson leaves absent
 * fields at these values instead of null.
 */
data class HotWord(
    @SerializedName("word") val word: String = "",
    @SerializedName("type") val type: Int = 0,
)

/**
 * Uses the same defaults. An empty desc makes the results pane show the title alone.
 */
data class FilmItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("cover") val cover: String = "",
    @SerializedName("desc") val desc: String = "",
)
