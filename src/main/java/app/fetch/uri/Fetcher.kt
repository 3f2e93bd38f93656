package app.fetch.uri

import request.Options

/** Turns [data] into the form a loader reads, or null when this fetcher doesn't handle it. */
interface Fetcher<T, R> {
    fun fetch(data: T, options: Options): R?
}
