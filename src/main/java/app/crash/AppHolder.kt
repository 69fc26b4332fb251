package app.crash

import com.valronia.player.App

object AppHolder {
	fun getInstance(): App = App.instance
}
