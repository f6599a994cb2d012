package app.request

import app.listener.BasePresenter
import app.model.DetailService
import app.word.callback.WordSwipeCallback

class DetailPresenter2 : BasePresenter<WordSwipeCallback>(){


    /**
     * Created on first access and reused; obtainModel always returns this one instance.
     */
    private val serviceLazy by lazy { DetailService() }

    fun obtainModel():DetailService{
        return serviceLazy
    }

}
