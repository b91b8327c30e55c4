package app.annotation

/**
 * Works on type use target.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class
/**
 * Annotates type usages and is kept in class files, but reflection cannot see it.
 */
TypeUseMarker(
)
