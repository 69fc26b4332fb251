package app.ui

/** The sections of the other settings dialog (the class SettingsContent), in menu order. */
enum class SettingsSection {
    Cuenta,
    Listas,
    Preferencias,
    DisenoVod,
    Parental,
    Historial,
    Version,
    Debug,
    Cerrar,
    Salir,
}
