package app

import androidx.activity.ComponentActivity

/** Base de las actividades de la app: una ComponentActivity (Compose y `viewModels()`). */
open class ActivityBase : ComponentActivity()
