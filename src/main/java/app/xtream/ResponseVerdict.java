package app.xtream;

/** How the no-action probe reads a status code: refused (404), server not answering, or look at the body (2xx). */
public enum ResponseVerdict {
    RECHAZADO,
    SERVIDOR_NO_RESPONDE,
    MIRAR_EL_CUERPO
}
