package app.annotation

/**
 * Works on class targets.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class
/**
 * BINARY retention keeps it in class files, but reflection cannot see it.
 */
ClassMarker(
)
