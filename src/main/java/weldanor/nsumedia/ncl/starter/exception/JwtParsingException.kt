package weldanor.nsumedia.ncl.starter.exception

/**
 * Exception if jwt parser has broken.
 */
class JwtParsingException(message: String) : RuntimeException(message)
