package com.bradelia.consumer.profile

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.bradelia.consumer.R
import com.bradelia.consumer.common.photo_view.VideoAndPhotoViewActivity
import com.bradelia.consumer.main.lookfor.BrowseAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A pro found in pro search opens their profile with photos, ratings, feedbacks, FAQ and
 * service info, and the photos open the viewer; a pro the stand-in doesn't know shows "profile not
 * found" and the profile closes.
 */
@Config(qualifiers = "w360dp-h4000dp")
class ProfileTest : BrowseAppTest() {

    /** 水電維修 in pro search, then its first pro, 安心水電工程行. */
    private fun profile(): ProfileActivity {
        val search = proSearch("12", "水電維修", "plumbing")
        search.findViewById<RecyclerView>(R.id.list_pro_search).row("安心水電工程行").performClick()
        val profile = open<ProfileActivity>(nextScreen())
        waitFor { profile.findViewById<TextView>(R.id.toolbar_title).text.toString() == "安心水電工程行" }
        return profile
    }

    @Test
    fun profileShowsThePro_photosOpenTheViewer() {
        val profile = profile()
        val page = profile.findViewById<RecyclerView>(R.id.profile_view)
        val texts = page.rowTexts()
        listOf("相片 (3)", "水電維修 的評價", "4 則評價", "跳電問題找到原因，很專業。", "到府檢測要收費嗎？",
            "安心水電工程行", "統一編號", "24681357", "室內配線技術士", "僱用紀錄", "(2)")
            .forEach { assertTrue("$it not shown in $texts", it in texts) }
        // A question the pro left unanswered is not shown.
        assertFalse("可以開發票嗎？" in texts)

        // The second photo by sort order is 浴室漏水修繕完工; it opens the viewer there.
        val photos = page.row("相片 (3)").findViewById<RecyclerView>(R.id.list_photo)
        photos.layOut()
        photos.layoutManager!!.findViewByPosition(1)!!.performClick()
        val viewer = Robolectric.buildActivity(VideoAndPhotoViewActivity::class.java, nextScreen()).setup().get()
        waitFor { viewer.findViewById<TextView>(R.id.text_position).text.toString() == "2 / 3" }
        assertEquals("浴室漏水修繕完工", viewer.findViewById<TextView>(R.id.text_description).text.toString())
    }

    @Test
    fun unknownPro_showsProfileNotFoundAndCloses() {
        val creator = ProfileCreator.Builder().setServiceId("999").setCategoryId("12")
            .setCategoryName("水電維修").setFromProSearch(true).build()
        val profile = open<ProfileActivity>(Intent(app, ProfileActivity::class.java)
            .putExtra(ProfileActivity.BUNDLE_PROFILE_CREATOR, creator))
        var dialog: MaterialDialog? = null
        waitFor {
            dialog = ShadowDialog.getLatestDialog() as? MaterialDialog
            dialog?.findViewById<TextView>(R.id.md_text_title)?.text?.toString() == "找不到該公司"
        }
        dialog!!.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(profile.isFinishing)
    }
}
