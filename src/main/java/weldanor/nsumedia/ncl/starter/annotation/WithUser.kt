package weldanor.nsumedia.ncl.starter.annotation

/**
 * This annotation need for JWT token parameter user resolver.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class WithUser
