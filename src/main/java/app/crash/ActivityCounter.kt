/*
 * Counts started activities: every start sets enPrimerPlano to true and increments
 * contadorPantalla, and every stop decrements it.
 */
package app.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valronia.player.App

class ActivityCounter(private val app: App) : Application.ActivityLifecycleCallbacks {
	override fun onActivityStarted(activity: Activity) {
		app.enPrimerPlano = true
		app.contadorPantalla++
	}

	override fun onActivityStopped(activity: Activity) {
		// The guard keeps the count at zero when a stop arrives without a matching start.
		if (app.contadorPantalla > 0) app.contadorPantalla--
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	override fun onActivityResumed(activity: Activity) {
	}

	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, estado: Bundle) {
	}

	override fun onActivityDestroyed(activity: Activity) {
	}
}
