package app.ui

/**
 * Which side panel of the VOD player is open.
 */
enum class TrackMode { Ninguno, Audio, Subtitulos, Episodios }
