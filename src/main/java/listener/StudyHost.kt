package listener

/**
 * The activity hosting the study fragments: a fragment that is done names itself (its class name)
 * and hands over its result JSON, and the host opens the next step.
 */
interface StudyHost {
    fun onFragmentNavigate(uri: String, data: String)
}
