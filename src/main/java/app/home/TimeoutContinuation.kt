package app.home

/**
 * Named only by ApkInstallAction kind 2, which hands the text that [holder] keeps to its callback
 * and reads it again afterwards.
 */
class TimeoutContinuation(@JvmField val holder: Holder) {
    class Holder(@JvmField var value: String)
}
