package app.annotation

/**
 * Works on type use target with SOURCE retention.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class
/**
 * A type-use marker that the compiler discards, so it never reaches class files.
 */
TypeUseSourceMarker(
)
