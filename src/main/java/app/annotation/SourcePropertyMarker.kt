package app.annotation

/**
 * Works only on property targets.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class
/**
 * It is dropped at compile time, and the compiler rejects it anywhere but a property.
 */
SourcePropertyMarker(
)
