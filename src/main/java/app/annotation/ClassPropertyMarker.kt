package app.annotation

/**
 * Works on Class and property targets.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
@Repeatable
annotation class
/**
 * SOURCE retention drops it at compile time, and it may be repeated on one target.
 */
ClassPropertyMarker(
)
