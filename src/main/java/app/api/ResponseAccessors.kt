package app.api

import retrofit2.Response

/** The forms in which the repositories and paging sources read Retrofit's Response. */
val <T> Response<T>.data: T? get() = body()
val <T> Response<T>.body: T? get() = body()
val Response<*>.meta: Response<*> get() = this
val Response<*>.code: Int get() = code()
val Response<*>.message: String get() = message()
