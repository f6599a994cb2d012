package app.popup2

/**
 * Wraps loadBlurredBackground so it can be passed to MapUtils.postDelayed.
 */
class DismissPopupAction(val popUp: UserInfoPopup) : () -> Unit {
    override fun invoke() = UserInfoPopup.loadBlurredBackground(popUp)
}
