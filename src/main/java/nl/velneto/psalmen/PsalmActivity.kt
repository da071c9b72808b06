/*
 * Shows one psalm's verses and score image, and plays, pauses, stops and downloads an MP3
 * accompaniment for it. onCreate reads preferences and then intent extras, picks a layout by
 * comparing display width and height, and fills the verses list and score. Menu actions move the
 * MediaPlayer through the PlayMode states NotPlaying, Playing and Paused. updateMp3PlayerMenuItems
 * turns that state, and whether the audio file exists in either storage location, into the set of
 * visible menu items. Downloads run in an AsyncTask that writes the file named by savedFileName;
 * both that name and the URL depend on the rhythmic and slow preferences, so changing settings
 * changes which file is played.
 */
package nl.velneto.psalmen

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.text.Html
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

import nl.velneto.psalmen.model.AppContext
import nl.velneto.psalmen.viewhelpers.ActionBarHelper

class PsalmActivity : AppCompatActivity() {
    private var mProgressDialog: ProgressDialog? = null
    private var mPlayer: MediaPlayer? = null
    /**
     * Chooses between the app's external files directory and internal storage for the MP3.
     * updateMp3PlayerMenuItems can flip it when the file exists only in the other location.
     */
    private var mUseExternalStorage = false
    /**
     * Zero means the intent carried no psalm id, and onCreate then stops early.
     */
    private var mPsalmId = 0
    private var mStartVerse = 0
    private var mPortrait = false

    /**
     * Holds one of the SHOW_MODE constants, cycled by changeAndApplyShowMode.
     */
    private var mShowMode = SHOW_MODE_TEXT
    private var mIsRythmic = false
    private var mIsSlow = false
    private var mShowRhythm = false
    private var mVersion: String? = null

    /**
     * These are captured in onPrepareOptionsMenu and stay null until the menu is prepared, so
     * every update uses safe calls.
     */
    private var mDownloadMenuItem: MenuItem? = null
    private var mPlayMenuItem: MenuItem? = null
    private var mPauseMenuItem: MenuItem? = null
    private var mStopMenuItem: MenuItem? = null
    private var mMusicMenuItem: MenuItem? = null
    private var mVersesList: ListView? = null
    private var mPlayMode: PlayMode? = null
    /**
     * Marks a pause made by onPause rather than by the user, so onResume restarts only that kind
     * of pause.
     */
    private var mPausedOnLeave = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_psalm)
        // Preferences must be read before ParseIntentParameters, because a version passed in the
        // intent overrides the preferred version.
        GetUserPreferences()

        // Without a psalm id, none of the steps below run: no player, verses list or score is set
        // up.
        if (!ParseIntentParameters()) return

        ActionBarHelper.setup(this, true)

        // Keeps the display awake while verses are read or audio plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val display = windowManager.defaultDisplay
        val size = Point().also { point ->
            display.getSize(point)
        }
        // A 1080x1920 display gives portrait, which starts with text only; landscape starts with
        // text and score side by side.
        mPortrait = size.x < size.y
        mShowMode = if (mPortrait) SHOW_MODE_TEXT else SHOW_MODE_TEXT_AND_MUSIC
        InitializeMediaPlayer()
        InitializeProgressDialog()
        initializeVersesList()
        updateVersesList()
        findViewById<ImageView>(R.id.score_image).also { scoreImage ->
            showScore(scoreImage, mPsalmId)
            AdaptUiForScreenOrientation(scoreImage)
        }
        applyShowMode()
    }

    /**
     * This player is never prepared. play() replaces it with a prepared one whenever the state is
     * NotPlaying.
     */
    private fun InitializeMediaPlayer() {
        mPlayMode = PlayMode.NotPlaying
        mPlayer = MediaPlayer()
        mPlayer?.setOnCompletionListener(completionListener)
    }

    private fun GetUserPreferences() {
        val storageMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        PreferenceManager.getDefaultSharedPreferences(this).let {
            // External storage is used only if the preference allows it and the storage is mounted
            // at that moment.
            mUseExternalStorage = it.getBoolean("use_external_storage", true) && storageMounted
            mIsRythmic = it.getBoolean("play_rythmic", true)
            mIsSlow = it.getBoolean("play_slow", false)
            mVersion = it.getString("psalm_version", "1773")
            mShowRhythm = it.getBoolean("show_rhythm", true)
            AppContext.initFromPreferences(this)
        }
    }

    /**
     * Portrait stacks the list above the score with weights 7 and 3. Landscape uses zero widths,
     * so the 6:4 weights alone split the width: 60% list, 40% score.
     */
    private fun AdaptUiForScreenOrientation(scoreImage: ImageView) {
        mVersesList!!.visibility = View.VISIBLE
        val content = findViewById<LinearLayout>(R.id.content2)
        if (mPortrait) {
            content.orientation = LinearLayout.VERTICAL
            mVersesList!!.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 7f
            )
            scoreImage.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3f
            )
            scoreImage.maxWidth = 40000
        } else {
            content.orientation = LinearLayout.HORIZONTAL
            mVersesList!!.layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                6f
            )
            scoreImage.layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                4f
            )
            // Caps the score width at 400 px in landscape; the portrait value of 40000 leaves it
            // effectively unbounded.
            scoreImage.maxWidth = 400
        }
    }

    private fun InitializeProgressDialog() {
        mProgressDialog = ProgressDialog(this).also { dialog ->
            dialog.setMessage("MP3 Downloaden...")
            dialog.isIndeterminate = false
            dialog.max = 100
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }
    }

    /**
     * Returns false when the psalm id extra is missing or 0. The version extra replaces the
     * preference only when it is present.
     */
    private fun ParseIntentParameters(): Boolean {
        mPsalmId = intent.getIntExtra(MainActivity.PARAMETER_PSALM_ID, 0)
        if (mPsalmId == 0) return false
        intent.getStringExtra(MainActivity.PARAMETER_PSALM_VERSION)?.also {
            mVersion = it
        }
        mStartVerse = intent.getIntExtra(MainActivity.PARAMETER_START_VERSE, 0)
        title = intent.getStringExtra(MainActivity.PARAMETER_PSALM_DESC)
        return true
    }

    override fun onPause() {
        super.onPause()
        // Pauses audio while the activity is not in the foreground and records the state as
        // Paused. onResume plays on only what was paused here, not what the user paused.
        if (mPlayMode == PlayMode.Playing) {
            mPlayMode = PlayMode.Paused
            mPlayer!!.pause()
            mPausedOnLeave = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after every resume, so a later user pause is not undone by the next
        // resume.
        if (mPlayMode == PlayMode.Paused && mPausedOnLeave) play()
        mPausedOnLeave = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's native resources when the activity is destroyed; the state is reset
        // with it.
        mPlayer?.release()
        mPlayMode = PlayMode.NotPlaying
    }

    private fun showScore(image: ImageView, psalmId: Int) {
        try {
            // Asset names are not padded, so psalm 23 loads "score/psalm23.png". If the asset is
            // missing, the IOException is logged and the image stays empty.
            val stream = assets.open("score/psalm$psalmId.png")
            val bufStream = BufferedInputStream(stream)
            image.setImageBitmap(BitmapFactory.decodeStream(bufStream))
            bufStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun changeAndApplyShowMode() {
        // Cycles TEXT (0), MUSIC (1), TEXT_AND_MUSIC (2) and back to TEXT; this relies on the
        // three constants being 0 to 2.
        mShowMode += 1
        if (mShowMode >= 3) mShowMode = SHOW_MODE_TEXT
        applyShowMode()
    }

    /**
     * The score is shown in MUSIC and TEXT_AND_MUSIC, and the verses in TEXT and TEXT_AND_MUSIC,
     * so the two views are never both hidden.
     */
    private fun applyShowMode() {
        findViewById<ImageView>(R.id.score_image).also { scoreView ->
            if (mShowMode == SHOW_MODE_MUSIC || mShowMode == SHOW_MODE_TEXT_AND_MUSIC) {
                scoreView.visibility = View.VISIBLE
            } else {
                scoreView.visibility = View.GONE
            }
        }
        findViewById<ListView>(R.id.verses_list).also { versesView ->
            if (mShowMode == SHOW_MODE_TEXT || mShowMode == SHOW_MODE_TEXT_AND_MUSIC) {
                versesView.visibility = View.VISIBLE
            } else {
                versesView.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_psalm, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.menu_copy_text -> {
                copyTextToClipboard()
                return true
            }

            R.id.menu_show_music -> {
                changeAndApplyShowMode()
                return true
            }

            R.id.menu_settings -> {
                // Opens settings with a request code so that onActivityResult can reload what the
                // settings affect.
                val intent = Intent(this, PrefActivity::class.java)
                startActivityForResult(intent, ADAPT_SETTINGS_REQUEST)
            }

            R.id.menu_download -> {
                doDownload()
                return true
            }

            R.id.menu_play -> {
                play()
                return true
            }

            R.id.menu_pause -> {
                pauseMusic()
                return true
            }

            R.id.menu_stop -> {
                stopMusic()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from settings re-reads preferences. That can change the audio file
        // name, which menu items are shown, and how verses are rendered.
        if (requestCode == ADAPT_SETTINGS_REQUEST && resultCode == RESULT_OK) {
            GetUserPreferences()
            updateMp3PlayerMenuItems()
            updateVersesList()
        }
    }

    private fun copyTextToClipboard() {
        // Each adapter item is cast to SpannableStringBuilder. Any failure, including a failed
        // cast, ends in the catch block and shows a toast instead of crashing.
        val textList = mVersesList ?: return
        try {
            val adapter = textList.adapter
            val lastIndex = adapter.count - 1
            val spanText = SpannableStringBuilder()
            // With an empty adapter, lastIndex is -1, the range is empty and an empty text is
            // copied.
            for (i in 0..lastIndex) {
                spanText.append(adapter.getItem(i) as SpannableStringBuilder).appendln()
            }
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val plainTitle: CharSequence = this.title
            val plainText: CharSequence = spanText.toString()
            // The clip carries both plain text and an HTML form built from the spans, so pasting
            // keeps the formatting where the target supports HTML.
            val htmlText: String = Html.toHtml(spanText)
            clipboard.setPrimaryClip(ClipData.newHtmlText(plainTitle, plainText, htmlText))
        } catch (e: Exception) {
            val context = applicationContext
            val info = "Er ging iets fout bij het plaatsen van de tekst op het klembord"
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
        }
    }

    private fun initializeVersesList() {
        mVersesList = findViewById<ListView>(R.id.verses_list)
        // No dividers, a transparent selector and no choice mode make the list display-only.
        mVersesList!!.dividerHeight = 0
        mVersesList!!.setSelector(android.R.color.transparent)
        mVersesList!!.choiceMode = ListView.CHOICE_MODE_NONE
        mVersesList!!.isFastScrollEnabled = true
    }

    private fun updateVersesList() {
        // Rebuilds the adapter with the current version, start verse and rhythm flag. mVersion is
        // set by GetUserPreferences or by the intent before this runs.
        mVersesList?.also { verseList ->
            verseList.adapter = VersesListAdapter(this, mVersion!!, mPsalmId, mStartVerse, mShowRhythm)
        }
    }

    private fun doDownload() {
        // Parameters are the file name at index 0 and the URL at index 1. doInBackground reads
        // only the URL and derives its output file itself.
        DownloadFile().execute(savedFileName(), downloadUrl())
    }

    /**
     * From NotPlaying, this builds and prepares a fresh player from the saved file; from Paused,
     * start() resumes; from Playing, it does nothing. Errors are only logged and leave the state
     * unchanged.
     */
    private fun play() {
        var fis: FileInputStream? = null
        try {
            if (mPlayMode == PlayMode.Playing) return
            if (mPlayMode == PlayMode.NotPlaying) {
                // Uses the storage flag that updateMp3PlayerMenuItems may have switched to
                // wherever the file was actually found.
                fis = FileInputStream(savedFilePath(mUseExternalStorage))
                mPlayer?.release()
                mPlayer = MediaPlayer()
                mPlayer?.setDataSource(fis.fd)
                mPlayer?.prepare()
                mPlayer?.isLooping = false
                mPlayer?.setOnCompletionListener(completionListener)
                fis.close()
            }
            mPlayer!!.start()
            mPlayMode = PlayMode.Playing
            updateMp3PlayerMenuItems()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fis?.close()
        }
    }

    private fun pauseMusic() {
        if (mPlayMode == PlayMode.Playing) {
            mPlayer!!.pause()
            mPlayMode = PlayMode.Paused
            updateMp3PlayerMenuItems()
        }
    }

    private fun stopMusic() {
        // reset() returns the player to its idle state. Because the state becomes NotPlaying, the
        // next play() builds a new prepared player.
        mPlayer!!.reset()
        mPlayMode = PlayMode.NotPlaying
        updateMp3PlayerMenuItems()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Item references are refreshed each time the menu is prepared, then synced to the current
        // play state.
        mDownloadMenuItem = menu.findItem(R.id.menu_download)
        mPlayMenuItem = menu.findItem(R.id.menu_play)
        mPauseMenuItem = menu.findItem(R.id.menu_pause)
        mStopMenuItem = menu.findItem(R.id.menu_stop)
        mMusicMenuItem = menu.findItem(R.id.menu_show_music)
        updateMp3PlayerMenuItems()
        // The music toggle is hidden in landscape, where text and score are both shown from the
        // start.
        if (!mPortrait) mMusicMenuItem?.isVisible = false
        return true
    }

    private fun updateMp3PlayerMenuItems() {
        // For psalm id 161 with rhythmic playback, every audio item is hidden whatever the play
        // state.
        if (mPsalmId == 161 && mIsRythmic) {
            mDownloadMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mPlayMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mPauseMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mStopMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
        } else if (mPlayMode == PlayMode.Playing) {
            mDownloadMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mPlayMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mPauseMenuItem?.apply {
                isVisible = true
                isEnabled = true
            }
            mStopMenuItem?.apply {
                isEnabled = true
                isVisible = true
            }
        } else if (mPlayMode == PlayMode.Paused) {
            mDownloadMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mPlayMenuItem?.apply {
                isEnabled = true
                isVisible = true
            }
            mPauseMenuItem?.apply {
                isEnabled = false
                isVisible = false
            }
            mStopMenuItem?.apply {
                isEnabled = true
                isVisible = true
            }
        } else {
            // When idle, the preferred location is checked first and then the other one. For
            // example, if external is preferred but the file is only internal, the flag becomes
            // false, Play is shown and Download is hidden.
            var canPlay = savedFilePath(mUseExternalStorage).exists()
            if (!canPlay) {
                if (savedFilePath(!mUseExternalStorage).exists()) {
                    mUseExternalStorage = !mUseExternalStorage
                    canPlay = true
                }
            }
            mDownloadMenuItem?.isEnabled = !canPlay
            mDownloadMenuItem?.isVisible = !canPlay
            mPlayMenuItem?.isEnabled = canPlay
            mPlayMenuItem?.isVisible = canPlay
            mPauseMenuItem?.isEnabled = false
            mPauseMenuItem?.isVisible = false
            mStopMenuItem?.isEnabled = false
            mStopMenuItem?.isVisible = false
        }
    }

    /**
     * External paths sit under getExternalFilesDir(null). Internal paths use getFileStreamPath,
     * the same place openFileOutput writes to in the download.
     */
    private fun savedFilePath(useExternalStorage: Boolean): File {
        if (useExternalStorage) {
            val externalDir = getExternalFilesDir(null)
            return File(externalDir, savedFileName())
        }
        return getFileStreamPath(savedFileName())
    }

    /**
     * For psalm 23, rhythmic and not slow gives "mp023r60ds.mp3", rhythmic and slow gives
     * "mp023-rit.mp3", and isometric and slow gives "mp023-iso.mp3".
     */
    private fun savedFileName(): String {
        if (mIsRythmic) {
            return if (mIsSlow) String.format("mp%1\$s-rit.mp3", psalmIdString())
            else String.format("mp%1\$sr60ds.mp3", psalmIdString())
        } else {
            return if (mIsSlow) String.format("mp%1\$s-iso.mp3", psalmIdString())
            else String.format("mp%1\$s-iso-60.mp3", psalmIdString())
        }
    }

    private fun downloadUrl(): String {
        val psalmIdStr: String = psalmIdString()
        return if (mIsRythmic) {
            // For ids 162 and 163 in rhythmic mode, the "-rit" file is fetched even when not slow,
            // while the local name still follows savedFileName.
            if (mIsSlow || mPsalmId == 162 || mPsalmId == 163)
                "https://audio.psalmapp.example/mp3/psalmen/$psalmIdStr-rit.mp3"
            else
                "https://audio.psalmapp.example/mp3/psalmen/${psalmIdStr}r60ds.mp3"
        } else {
            if (mIsSlow) "https://audio.psalmapp.example/mp3/psalmen/$psalmIdStr-iso.mp3"
            else "https://audio.psalmapp.example/mp3/psalmen/$psalmIdStr-iso-60.mp3"
        }
    }

    // Zero-pads the psalm id to three digits
    private fun psalmIdString(): String {
        val psalmIdStr = mPsalmId.toString()
        // 23 gives "00023".substring(2) = "023", 5 gives "0005".substring(1) = "005", and 150
        // gives "000150".substring(3) = "150".
        return "000$psalmIdStr".substring(psalmIdStr.length)
    }

    /**
     * Playing to the end returns the state to NotPlaying, so the next play() rebuilds the player,
     * and the menu again shows Play.
     */
    private val completionListener = MediaPlayer.OnCompletionListener {
        mPlayMode = PlayMode.NotPlaying
        updateMp3PlayerMenuItems()
    }

    /**
     * Shows the progress dialog on the UI thread, copies the URL's content to the saved file in
     * the background, then dismisses the dialog and reports any error through mDownloadError.
     */
    private inner class DownloadFile : AsyncTask<String?, Int?, String?>() {
        private var mDownloadError: String? = null

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            super.onPreExecute()
            mProgressDialog!!.show()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: String?): String? {
            val urlString = params[1]
            mDownloadError = null
            var stream: InputStream? = null
            var outStream: OutputStream? = null
            try {
                val url = URL(urlString)
                val conn = url.openConnection()
                conn.connect()

                // The reported length is the divisor for the percentage. With 2,048,000 bytes and
                // 1,024,000 read, progress is 50.
                val fileSize: Int = conn.contentLength
                var totalReadCount: Long = 0
                val inStream: InputStream = url.openStream()
                stream = BufferedInputStream(inStream)

                // Internal storage uses openFileOutput in private mode, which writes the same file
                // savedFilePath(false) points to.
                outStream = if (!mUseExternalStorage)
                    openFileOutput(savedFileName(), MODE_PRIVATE)
                else {
                    FileOutputStream(savedFilePath(true))
                }

                val buffer = ByteArray(1024)
                var nbrReadBytes = stream.read(buffer)
                while (nbrReadBytes != -1) {
                    totalReadCount += nbrReadBytes.toLong()
                    publishProgress((100 * totalReadCount / fileSize).toInt())
                    outStream.write(buffer, 0, nbrReadBytes)
                    nbrReadBytes = stream.read(buffer)
                }
                outStream.flush()
                outStream.close()
                stream.close()
            } catch (e: Exception) {
                // A FileNotFoundException, as thrown for a missing remote file, gets the not-found
                // message; every other failure gets the storage-space message.
                mDownloadError = if (e is FileNotFoundException)
                    "De orgelbegeleiding kon niet worden gevonden"
                else
                    "Downloaden van de begeleiding is mislukt. Is er voldoende opslagruimte?"
                e.message?.let { Log.println(Log.ERROR, "Error downloading", it) }
            } finally {
                outStream?.close()
                stream?.close()
            }
            // The result is not used; success or failure is carried only by mDownloadError.
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onProgressUpdate(vararg progress: Int?) {
            super.onProgressUpdate(*progress)
            // The value is a percentage that fits the dialog maximum of 100 set in
            // InitializeProgressDialog.
            mProgressDialog!!.setProgress(progress[0]!!)
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: String?) {
            try {
                mProgressDialog?.dismiss()
                if (mDownloadError != null) {
                    val alertDialog = AlertDialog.Builder(this@PsalmActivity).create()
                    alertDialog.setTitle("Afspelen niet mogelijk")
                    alertDialog.setMessage(mDownloadError)
                    alertDialog.show()
                    // Deletes the possibly partial file, so the following menu update offers
                    // Download again instead of Play.
                    savedFilePath(mUseExternalStorage).delete()
                }
            } catch (e: Exception) {
                e.message?.let { Log.println(Log.ERROR, "Error downloading", it) }
            }
            updateMp3PlayerMenuItems()
        }
    }

    companion object {
        /**
         * Request code that ties the settings result to the reload in onActivityResult.
         */
        const val ADAPT_SETTINGS_REQUEST = 1

        /**
         * These values must stay 0 to 2 in this order, because changeAndApplyShowMode increments
         * and wraps them.
         */
        const val SHOW_MODE_TEXT = 0
        const val SHOW_MODE_MUSIC = 1
        const val SHOW_MODE_TEXT_AND_MUSIC = 2
    }
}
