package app.xtream

// Last remembered account access: expiry date, server clock offset and when it was recorded.
data class AccesoRecordado(
    val expDate: Long?,
    val desfaseDelServidorSeg: Long?,
    val cuandoSeg: Long,
)
