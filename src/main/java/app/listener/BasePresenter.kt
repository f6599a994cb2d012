package app.listener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : BaseView> {
    var view: T? = null
    var compositeDisposable = CompositeDisposable()


    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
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
        if (!compositeDisposable.isDisposed()) {
            // 清空已添加的订阅，容器仍可继续使用
            compositeDisposable.clear()
        }
    }

    class ViewNotAttachedException : RuntimeException(
        "Please call IPresenter.attachView(IBaseView) " + "before" + " requesting data to the IPresenter"
    )
}
