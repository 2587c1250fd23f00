package weldanor.nsumedia.ncl.dto.constants

/**
 * Constants of common messages.
 */
enum class MessageConstant {
    /**
     * Success request identifier
     */
    SUCCESS_REQUEST,
    /**
     * Failed request identifier
     */
    FAILED_REQUEST
}
