package app.crash

import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.speech.RecognizerIntent
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.FfmpegLibrary
import java.security.MessageDigest
import java.util.Locale

object DeviceUtils {

	fun isFireTv(context: Context): Boolean = runCatching {
		context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") ||
			   Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
	}.getOrDefault(false)


	fun isTelevision(context: Context): Boolean = runCatching {
		val pm = context.packageManager
		val hasLeanback = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)


		hasLeanback || isFireTv(context) ||
			(context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)
				?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
	}.getOrDefault(false)


	fun isFormatSupported(format: String, isFfmpegExtension: Boolean): Boolean {
		if (isFfmpegExtension && runCatching { FfmpegLibrary.supportsFormat(format) }.getOrDefault(false)) {
			return true
		}
		return false
	}

	fun isSmallTablet(context: Context): Boolean = runCatching {
		if (isTelevision(context)) {
			return false
		}
		val config = context.resources.configuration
		val smallestWidthDp = config.smallestScreenWidthDp
		smallestWidthDp < 600
	}.getOrDefault(false)

	fun getUiScale(context: Context): Float =
		if(isFireTv(context)) 0.76f else 1.0f

	// Cache: la firma de la app no cambia en runtime, se computa una sola vez
	@Volatile
	private var cachedSignature: String? = null

	fun getAppSignatureHash(context: ContextWrapper): String? {
		cachedSignature?.let { return it }
		return runCatching {
			val pm = context.packageManager
			@Suppress("DEPRECATION")
			val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				val pi = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
				pi.signingInfo?.apkContentsSigners?.let { signers ->
					if (signers.isEmpty()) null else signers[0].toByteArray()
				}
			} else {
				val pi = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
				pi.signatures?.let { sigs ->
					if (sigs.isEmpty()) null else sigs[0].toByteArray()
				}
			} ?: return null

			val md = MessageDigest.getInstance("SHA-256")
			val digest = md.digest(signatures)
			digest.joinToString("") { "%02x".format(it) }
		}.getOrNull()?.also { cachedSignature = it }
	}

	/**
	 * Checks if the text contains a word in a context-sensitive manner,
	 * ensuring the word is not part of a larger string.
	 */
	fun containsWord(text: String?, word: String): Boolean {
		// An empty word is found at every position, so the search below would never end.
		if (text == null || word.isEmpty()) {
			return false
		}
		// Lowercase the text for consistent searching
		val lowercasedText = text.lowercase(Locale.ROOT)

		var index = lowercasedText.indexOf(word)
		while (index != -1) {
			// Check character before the word
			val charBefore = if (index == 0) ' ' else lowercasedText[index - 1]

			// Check character after the word
			val afterIndex = index + word.length
			val charAfter =
				if (afterIndex < lowercasedText.length) lowercasedText[afterIndex] else ' '

			// Check if the surrounding characters are not letters
			if (!charBefore.isLetter() && !charAfter.isLetter()) {
				return true
			}

			// Find the next occurrence of the word
			index = lowercasedText.indexOf(word, index + 1)
		}
		return false
	}

	fun createSpeechIntent(): Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
		putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
		putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
		putExtra(RecognizerIntent.EXTRA_PROMPT, "Decí qué querés buscar")
		putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
	}

	val TV_BRANDS = arrayOf(
		"", "thomson"
	)

	internal val keyBytes: ByteArray = byteArrayOf()
	
	/**
	 * Construye la clave combinando con nuestro "salt" local
	 */
	fun buildKey(): String {
		val result = CharArray(64)
		for (i in 0 until 64) {
			val k = (keyBytes[i].toInt() and 0xFF) xor (59 + i * 5 and 0xFF)
			result[i] = k.toChar()
		}
		return String(result)
	}

	inline fun StringBuilder.appendField(label: String, value: String) {
		append(label)
		append(": ")
		append(value)
		append('\n')
	}
}
