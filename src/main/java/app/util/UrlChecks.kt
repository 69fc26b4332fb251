package app.util

import streaming.StreamUrls

/**
 * True for an HLS playlist URL: the player neither re-tries such a URL as HLS nor probes it as
 * MPEG-TS.
 */
fun String.isBlockedUrl(): Boolean = StreamUrls.isHls(this)
