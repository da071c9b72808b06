/*
 * Three states of audio playback: playing, paused or not playing.
 */
package nl.velneto.psalmen

enum class PlayMode {
    Playing,
    Paused,
    NotPlaying
}
