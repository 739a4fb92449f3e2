package retrofit2.live.http

/**
 * The response's list sits under [value] in its data object; the call returns that list.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ListData(val value: String)
