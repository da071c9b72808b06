/*
 * Drives PsalmActivity and SearchActivity under Robolectric. The tests cover how verse lists start
 * at a given verse, how rhythm marks turn into italic spans, the text/score show-mode cycle, and
 * copying to the clipboard. Audio tests run an AudioServer on this machine, poll the main looper
 * until the download dialog closes, then read menu visibility through the menu and visible
 * helpers. Each test builds its own activities from intents that carry the psalm id, description
 * and start verse.
 */
package nl.velneto.psalmen

import android.app.AlertDialog
import android.app.SearchManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.preference.PreferenceManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.AudioServer

@RunWith(RobolectricTestRunner::class)
class PsalmActivityTest {
    /**
     * Built first so its context can make the intents and reach the shared preferences that each
     * opened activity reads.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Only the audio tests start a server, so it stays null otherwise; the After method closes it
     * so the next test can bind the port again.
     */
    private var server: AudioServer? = null

    @After
    fun stopServer() {
        server?.close()
    }

    /** Opens a psalm from the main grid, as a tap does. */
    private fun open(psalmId: Int, startVerse: Int = 0) = Robolectric.buildActivity(PsalmActivity::class.java,
        Intent(main, PsalmActivity::class.java).putExtra(MainActivity.PARAMETER_PSALM_ID, psalmId)
            .putExtra(MainActivity.PARAMETER_PSALM_DESC, "Psalm $psalmId").putExtra(MainActivity.PARAMETER_START_VERSE, startVerse)).setup()

    private fun verses(activity: PsalmActivity) = activity.findViewById<ListView>(R.id.verses_list)

    /**
     * Calls both callbacks in the order the framework does, so item visibility set while preparing
     * is reflected in the returned menu.
     */
    private fun menu(activity: PsalmActivity) = MenuBuilder(activity).also {
        activity.onCreateOptionsMenu(it)
        activity.onPrepareOptionsMenu(it)
    }

    /**
     * Keeps the four audio items in this fixed order, so each test can compare the visible set as
     * a list.
     */
    private fun visible(menu: MenuBuilder) = listOf(R.id.menu_download, R.id.menu_play, R.id.menu_pause, R.id.menu_stop)
        .filter { menu.findItem(it).isVisible }

    @Test
    fun versesFromTheStartVerseWithRhythmMarks() {
        val list = verses(open(23).get())
        // Psalm 23 has two verses, and each gives a header row and a line row: 4 items.
        assertEquals(4, list.adapter.count)
        assertEquals("Vers 1", list.adapter.getItem(0).toString())
        val text = list.adapter.getItem(1) as Spanned
        assertEquals("Regel 23.1 ritme", text.toString())
        // single() fails unless exactly one StyleSpan exists, and that span must cover just the
        // word shown in italics.
        val italic = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals("ritme", text.subSequence(text.getSpanStart(italic), text.getSpanEnd(italic)).toString())

        val fromVerse2 = verses(open(23, 2).get())
        assertEquals(listOf("Vers 2", "Regel 23.2 zonder"), (0 until fromVerse2.adapter.count).map { fromVerse2.adapter.getItem(it).toString() })
        // sections lists the verse numbers of the headers shown; starting at verse 2 leaves only
        // 2.
        assertEquals(listOf<Any?>(2), (fromVerse2.adapter as VersesListAdapter).sections.toList())
        // A start verse past the psalm's last verse gives an empty list rather than an error.
        assertEquals(0, verses(open(23, 3).get()).adapter.count)
    }

    @Test
    fun showRhythmOffGivesPlainText() {
        // Stored before the activity is built, so the list is filled without rhythm marks from the
        // start.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("show_rhythm", false).commit()
        val text = verses(open(23).get()).adapter.getItem(1) as Spanned
        assertEquals("Regel 23.1 ritme", text.toString())
        // The item is still a Spanned, but it holds no italic span.
        assertEquals(0, text.getSpans(0, text.length, StyleSpan::class.java).size)
    }

    @Test
    fun scoreImageAndShowModeCycle() {
        val activity = open(5).get()
        val score = activity.findViewById<ImageView>(R.id.score_image)
        assertNotNull(score.drawable)
        // Re-reads both visibilities on every call, so each check sees the current state.
        val shown = { listOf(verses(activity).visibility, score.visibility) }
        // The menu item cycles through three modes: text only, score only, both, then back to text
        // only.
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
        shadowOf(activity).clickMenuItem(R.id.menu_show_music)
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
        shadowOf(activity).clickMenuItem(R.id.menu_show_music)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), shown())
        shadowOf(activity).clickMenuItem(R.id.menu_show_music)
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
    }

    @Test
    fun copyPutsTheVersesOnTheClipboard() {
        val activity = open(7).get()
        shadowOf(activity).clickMenuItem(R.id.menu_copy_text)
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0)
        // Each header and each line ends with a newline, so the copied text ends with one too;
        // rhythm marks do not appear.
        assertEquals("Vers 1\nRegel 7.1 ritme\nVers 2\nRegel 7.2 zonder\n", clip.text.toString())
        // The HTML flavour keeps the italic part as an i element.
        assertTrue(clip.htmlText.contains("<i>ritme</i>"))
    }

    private fun download(activity: PsalmActivity) {
        shadowOf(activity).clickMenuItem(R.id.menu_download)
        // Bounds the wait at ten seconds so a download that never ends cannot hang the test.
        val deadline = System.currentTimeMillis() + 10000
        do {
            // The sleep gives the download time to progress off the main thread, and idle then
            // runs whatever it has posted back to the main looper.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (ShadowDialog.getLatestDialog().isShowing && System.currentTimeMillis() < deadline)
    }

    @Test
    fun downloadThenPlayPauseAndStop() {
        // The served folder lives under the app's cache directory, so it is discarded with the
        // test environment.
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "server").apply { mkdirs() }
        // 5000 patterned bytes let the length check below show that the whole body arrived.
        File(folder, "023r60ds.mp3").writeBytes(ByteArray(5000) { it.toByte() })
        server = AudioServer(folder)
        // ShadowMediaPlayer needs media info for any data source it is given; this provider gives
        // each one a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val controller = open(23)
        val activity = controller.get()
        assertEquals(listOf(R.id.menu_download), visible(menu(activity)))

        download(activity)
        // The download is stored in the app's files directory under the served name with an "mp"
        // prefix, and its length must match what was served.
        assertEquals(5000L, activity.getFileStreamPath("mp023r60ds.mp3").length())
        assertEquals(listOf(R.id.menu_play), visible(menu(activity)))

        shadowOf(activity).clickMenuItem(R.id.menu_play)
        assertEquals(listOf(R.id.menu_pause, R.id.menu_stop), visible(menu(activity)))
        shadowOf(activity).clickMenuItem(R.id.menu_pause)
        assertEquals(listOf(R.id.menu_play, R.id.menu_stop), visible(menu(activity)))
        // Reads the private mPlayer field by reflection, so renaming that field breaks this test.
        val player = PsalmActivity::class.java.getDeclaredField("mPlayer").apply { isAccessible = true }.get(activity) as MediaPlayer
        // Pausing and resuming the activity while playback is paused must not restart playback.
        controller.pause().resume()
        assertFalse(player.isPlaying)
        shadowOf(activity).clickMenuItem(R.id.menu_play)
        controller.pause()
        // An activity pause during playback pauses the player, so the menu offers play and stop.
        assertEquals(listOf(R.id.menu_play, R.id.menu_stop), visible(menu(activity)))
        controller.resume()
        // Resume restarts the playback that the activity pause interrupted.
        assertTrue(player.isPlaying)
        assertEquals(listOf(R.id.menu_pause, R.id.menu_stop), visible(menu(activity)))
        shadowOf(activity).clickMenuItem(R.id.menu_stop)
        assertEquals(listOf(R.id.menu_play), visible(menu(activity)))
    }

    @Test
    fun missingMp3ShowsAnErrorAndLeavesNoFile() {
        // This folder is never filled, so every request gets a 404.
        server = AudioServer(File(RuntimeEnvironment.getApplication().cacheDir, "empty"))
        val activity = open(24).get()
        download(activity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Afspelen niet mogelijk", shadowOf(dialog).title)
        // A failed download must leave no partial file behind, so download stays the only audio
        // action offered.
        assertFalse(activity.getFileStreamPath("mp024r60ds.mp3").exists())
        assertEquals(listOf(R.id.menu_download), visible(menu(activity)))
    }

    @Test
    fun rhythmicPsalm161OffersNoAudio() {
        // For id 161, none of the four audio actions is visible, whatever has been downloaded.
        assertEquals(emptyList<Int>(), visible(menu(open(161).get())))
    }

    @Test
    fun searchFindsTheVersesIgnoringCaseAndOpensOne() {
        val controller = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "23.1 RITME")).setup()
        val search = controller.get()
        assertEquals("Zoekterm: 23.1 RITME", search.findViewById<TextView>(R.id.query_text).text.toString())
        val list = search.findViewById<ListView>(R.id.search_match_list)
        val rows = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as TextView).text.toString() }
        // Each match gives a header row reading "Psalm N : verse" followed by its matching line,
        // in ascending psalm order.
        assertEquals(listOf("Psalm 23 : 1", "Regel 23.1 ritme", "Psalm 123 : 1", "Regel 123.1 ritme"), rows)
        // Row 3 is a line row, not a header, and it still opens its psalm at the matching verse.
        list.performItemClick(list.adapter.getView(3, null, list), 3, 3)
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(123, intent.getIntExtra(MainActivity.PARAMETER_PSALM_ID, 0))
        assertEquals(1, intent.getIntExtra(MainActivity.PARAMETER_START_VERSE, 0))

        // A new search intent without a query refills the same ListView, so list still reads the
        // current adapter.
        controller.newIntent(Intent(Intent.ACTION_SEARCH))
        // The expected count assumes every text from 1 to LastHymnId matches with two verses, and
        // each verse gives two rows.
        assertEquals(Constants.LastHymnId * 2 * 2, list.adapter.count)
    }
}
