package weldanor.nsumedia.ncl.starter.dto

/**
 * User principal model.
 */
class UserPrincipal(
    /**
     * User name
     */
    var userName: String?,
    /**
     * User identifier
     */
    var userId: String?
)
