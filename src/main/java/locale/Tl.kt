package locale

import text.TextLocalizer

/** This text with the app's configured wording (TextLocalizer). */
fun String.tl(): String = TextLocalizer.localize(this)
