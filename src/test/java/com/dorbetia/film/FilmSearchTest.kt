/*
 * Robolectric tests of film search. They drive FilmSearchActivity and the film tab's search bar
 * against BackendStub, then check views, recorded requests and view-model state. setUp starts and
 * resets BackendStub before each test, so BackendStub.requests holds only this test's calls.
 * Backend answers arrive asynchronously, so each test polls with settle before asserting.
 * openSearch builds the activity with an optional "word" extra, and the small extensions look up
 * views, the view model and the texts of a tag row.
 */
package com.dorbetia.film

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendStub
import com.dorbetia.film.home.HomeFilmSearchView
import com.dorbetia.film.search.FilmSearchActivity
import com.dorbetia.film.search.FilmSearchViewModel
import com.dorbetia.live.R
import com.dorbetia.live.base.tab.HomeTab
import com.dorbetia.live.home.MainActivity
import com.dorbetia.live.widget.search.TagView
import com.google.android.flexbox.FlexboxLayout
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilmSearchTest {

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Idles the main looper up to 200 times, sleeping 10 ms between rounds, and returns as soon as
     * the condition holds. It never fails on timeout, so every caller asserts on its own after it.
     */
    private fun settle(until: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    private fun openSearch(word: String?): FilmSearchActivity {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FilmSearchActivity::class.java)
        // The extra is added only when word is non-null, so openSearch(null) starts the page with
        // no given word.
        if (word != null) intent.putExtra("word", word)
        return Robolectric.buildActivity(FilmSearchActivity::class.java, intent).setup().get()
    }

    /**
     * The `!!` makes a missing id fail at the lookup with a NullPointerException, not at a later
     * use.
     */
    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun FilmSearchActivity.input() = v<EditText>(R.id.search_toolbar_input)
    /**
     * Asks the activity's own ViewModelStore, so an instance already stored there for this class
     * is returned rather than a new one.
     */
    private fun FilmSearchActivity.model() = ViewModelProvider(this)[FilmSearchViewModel::class.java]
    /**
     * Each child is cast to TagView, so any other child type throws ClassCastException.
     */
    private fun FilmSearchActivity.tags(id: Int) = v<FlexboxLayout>(id).let { l ->
        (0 until l.childCount).map { (l.getChildAt(it) as TagView).textView.text.toString() }
    }

    @Test
    fun filmTabBarShowsHotWordsAndOpensSearchWithTheShownHint() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.select(HomeTab.FILM)
        val bar = main.v<View>(R.id.home_content).let { (it as android.view.ViewGroup).getChildAt(0) as HomeFilmSearchView }
        // The bar first shows the first hot word, "Caravan".
        settle { bar.getHintText() == "Caravan" }
        assertEquals("Caravan", bar.getHintText())
        // Moving the looper clock 3 seconds ahead lets the bar rotate to the next hot word,
        // "Tianshan".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals("Tianshan", bar.getHintText())
        bar.performClick()
        // The click started an activity, and the shadow hands back that intent so its target and
        // extra can be checked.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FilmSearchActivity::class.java.name, next.component?.className)
        assertEquals("Tianshan", next.getStringExtra("word"))
    }

    @Test
    fun keywordSearchShowsResultsSavesHistoryAndTagsSearchAgain() {
        val activity = openSearch("Snow")
        assertEquals("Snow", activity.input().hint.toString())
        activity.input().setText("caravan")
        activity.v<View>(R.id.search_toolbar_search).performClick()
        val list = activity.v<android.widget.LinearLayout>(R.id.film_result_list)
        // The BackendStub search for "caravan" yields two rows.
        settle { list.childCount > 0 }
        assertEquals(View.VISIBLE, activity.v<View>(R.id.filmSearchResult).visibility)
        assertEquals(View.INVISIBLE, activity.v<View>(R.id.filmSearchTips).visibility)
        assertEquals(2, list.childCount)
        // Recorded requests begin with the method and path, so a prefix match checks the keyword
        // parameter.
        assertTrue(BackendStub.requests.any { it.startsWith("GET /api/film/search/?keyword=caravan") })
        // The hint given stays when hot words come.
        assertEquals("Snow", activity.input().hint.toString())

        // A history tag searches again with its type; the keyword shows in the bar.
        activity.model().switchSearchView(true)
        // switchSearchView(true) brings back the tips view, where the saved history renders as
        // tags.
        settle { activity.tags(R.id.tagsHistory).isNotEmpty() }
        assertEquals(listOf("caravan"), activity.tags(R.id.tagsHistory))
        assertEquals(listOf("Caravan", "Tianshan", "Snow"), activity.tags(R.id.tagsHotWords))
        // Child 1 is "Tianshan", by the order asserted just above. Its search returns one row.
        activity.v<FlexboxLayout>(R.id.tagsHotWords).getChildAt(1).performClick()
        settle { list.childCount == 1 }
        assertEquals("Tianshan", activity.input().text.toString())
        // A hot-word tag sends a URL-encoded keyword_type value on the request, and this checks
        // only that the value is present.
        assertTrue(BackendStub.requests.last().contains("keyword_type=%E6%90%9C%E7%B4%A2%E7%83%AD%E8%AF%8D"))

        // The clear button empties the history.
        activity.model().switchSearchView(true)
        // layout_left clears the history; idle runs the posted updates before the checks.
        activity.v<View>(R.id.layout_left).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.v<View>(R.id.tagsHistory).visibility)
        assertEquals(emptyList<String>(), activity.model().filmSearchHistory.value)
    }

    @Test
    fun emptyKeywordGoesBackToTipsWithAHotWordHint() {
        val activity = openSearch(null)
        // With no word given, the hint comes from the hot words once they load, so the test waits
        // for a non-empty hint.
        settle { activity.input().hint?.isNotEmpty() == true }
        // Any of the three hot words is accepted, because the test does not pin which one is
        // picked.
        assertTrue(activity.input().hint.toString() in listOf("Caravan", "Tianshan", "Snow"))
        activity.input().setText("nothing-like-this")
        activity.v<View>(R.id.search_toolbar_search).performClick()
        val state = activity.v<TextView>(R.id.film_result_state)
        // A keyword that matches nothing ends in the empty-result state text.
        settle { state.text.toString() == "No films found" }
        assertEquals("No films found", state.text.toString())
        // Searching with empty text returns to the tips view instead of sending a search.
        activity.input().setText("")
        activity.v<View>(R.id.search_toolbar_search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.v<View>(R.id.filmSearchTips).visibility)
        assertEquals(View.INVISIBLE, activity.v<View>(R.id.filmSearchResult).visibility)
    }
}
