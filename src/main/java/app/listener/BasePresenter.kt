package app.listener

open class BasePresenter<T : BaseView> {
    var view: T? = null
    var compositeDisposable = eb.a_2(0)


    fun addDisposable(disposable: eb.b_2) {
        compositeDisposable.c(disposable)
    }

    open fun attachView(mRootView: T) {
        view = mRootView
    }

    /**
     * Throws when view is null, that is, before attachView or after detachView.
     */
    fun checkViewAttached() {
        if (view == null) throw ViewNotAttachedException()
    }

    open fun detachView() {
        view = null
        if (!compositeDisposable.b()) {
            val disposables = compositeDisposable
            if (!disposables.c) {
                // 清空已添加的订阅，容器仍可继续使用
                val resources = synchronized(disposables) {
                    // Rechecked under the lock because the flag may change after the unlocked
                    // check. The set is detached inside the lock and handed off outside it.
                    if (disposables.c) {
                        return
                    }
                    val set = disposables.b
                    disposables.b = null
                    set
                }
                disposables.e(resources)
            }
        }
    }

    class ViewNotAttachedException : RuntimeException(
        "Please call IPresenter.attachView(IBaseView) " + "before" + " requesting data to the IPresenter"
    )
}
