package app.paging

import retrofit2.Response

// The response parts the paging sources read as properties.
val <T> Response<T>.body: T? get() = body()
val <T> Response<T>.meta: Response<T> get() = this
val Response<*>.code: Int get() = code()
val Response<*>.message: String get() = message()
