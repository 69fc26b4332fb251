/*
 * Lists the settings dialog's sections in the order its menu shows them, each with the label and
 * icon the menu draws.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The sections of the settings dialog (SettingsScreensKt.SettingsContent), in menu order.
 */
enum class SettingsMenuSection(val label: String, val icon: ImageVector) {
    /**
     * Declaration order is the menu order and sets each entry's ordinal, so moving an entry here
     * moves it in the menu and changes any ordinal-based index.
     */
    Cuenta("Mi cuenta", Icons.Filled.AccountCircle),
    Preferencias("Preferencias", Icons.Filled.Tune),
    Vod("Dise\u00f1o VOD", Icons.Filled.ViewCarousel),
    ControlParental("Control parental", Icons.Filled.Lock),
    Historial("Historial", Icons.Filled.DeleteSweep),
    Actualizacion("Actualizaci\u00f3n", Icons.Filled.SystemUpdate),
    Debug("Debug", Icons.Filled.BugReport),
}
