package reactive

/** RxJava's Observable, under the name its callers import. */
typealias ObservableRequest<T> = io.reactivex.Observable<T>
