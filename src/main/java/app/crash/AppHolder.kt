/*
 * Exposes App.instance to Java callers as a static getInstance method.
 */
package app.crash

import com.valronia.player.App

object AppHolder {
	@JvmStatic
	fun getInstance(): App = App.instance
}
