/*
 * Captures List<SyllableBean> as a runtime type for the JSON parsing in loadSyllables.
 */
package syllable.study

import com.google.gson.reflect.TypeToken
import com.telriro.word.ui.index.model.SyllableBean

class SyllableListTypeToken : TypeToken<List<SyllableBean>>()
