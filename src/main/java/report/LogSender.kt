package report

/** Sends one log report (a JSON text); true when it was delivered. */
interface LogSender {
    fun send(payload: String): Boolean
}
