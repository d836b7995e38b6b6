package com.bradelia.consumer.main.lookfor

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The look-for tab lists the stand-in's category groups; a category opens pro search for it,
 * a wrapper lists the categories it wraps, and a genre opens its page of sub-genres.
 */
@Config(qualifiers = "w360dp-h1200dp")
class LookForTest : BrowseAppTest() {

    @Test
    fun groupsWrappersAndGenresOpenProSearch() {
        val host = lookForTab().supportFragmentManager.fragments.filterIsInstance<HostFragment>().single()
        fun shown(): Fragment? = host.childFragmentManager.findFragmentById(R.id.fragment_container)
        fun top(): RecyclerView = shown()!!.requireView().findViewById(R.id.request_top_list)
        waitFor { shown() is MainRequestLookForFragment && shown()?.view != null && top().adapter!!.itemCount == 3 }

        // A group's category opens pro search for it.
        val popular = top().row("熱門服務").findViewById<RecyclerView>(R.id.group_category_list)
        popular.row("居家清潔").performClick()
        assertEquals("10", nextScreen().category().id)

        // A wrapper (wrapper_type 2) shows the categories it wraps; one opens pro search.
        popular.row("居家服務").performClick()
        waitFor { shown() is WrapperCategoryFragment && shown()?.view != null }
        val wrapper = shown()!!.requireView()
        assertEquals("居家服務", wrapper.findViewById<TextView>(R.id.txt_category).text.toString())
        assertEquals(listOf("居家清潔", "冷氣清洗", "水電維修"), wrapper.findViewById<RecyclerView>(R.id.listview_wrapper).rowTexts())
        wrapper.findViewById<RecyclerView>(R.id.listview_wrapper).row("冷氣清洗").performClick()
        assertEquals("11", nextScreen().category().id)

        // Back, tapped twice before the list returns, goes back to the list, which stays; the
        // genre 居家 opens its sub-genres from the stand-in.
        repeat(2) { wrapper.findViewById<View>(R.id.btn_back).performClick() }
        waitFor { shown() is MainRequestLookForFragment && shown()?.view != null && top().adapter!!.itemCount == 3 }
        top().row("居家").findViewById<RecyclerView>(R.id.genre_list).row("居家").performClick()
        waitFor { shown() is MainGenreFragment && shown()?.view != null }
        val genre = shown()!!.requireView()
        assertEquals("居家", genre.findViewById<TextView>(R.id.text_genre).text.toString())
        val subgenres = genre.findViewById<RecyclerView>(R.id.listview_subgenre)
        subgenres.row("水電修繕").findViewById<RecyclerView>(R.id.group_category_list).row("水電維修").performClick()
        assertEquals("12", nextScreen().category().id)
    }
}
