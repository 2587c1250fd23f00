/*
 * Holds an optional message and an optional payload as one response body. The secondary
 * constructors fill one side only, and the companion builds the standard success reply.
 */
package weldanor.nsumedia.ncl.dto.response

import weldanor.nsumedia.ncl.dto.constants.MessageConstant
import io.swagger.v3.oas.annotations.media.Schema

/**
 * Response message model.
 */
@Schema(description = "Response message model")
class ResponseDTO<T>
constructor(@field:Schema(description = "Information message") val message: String?,
            @field:Schema(description = "Response data") val content: T?) {

    constructor(message: String) : this(message, null)

    constructor(content: T) : this(null, content)

    /**
     * The success reply carries the SUCCESS_REQUEST name as its message, with null content typed
     * as Unit.
     */
    companion object {
        /**
         * Builder of success response.
         *
         * @return success response.
         */
        fun buildSuccessResponse(): ResponseDTO<Unit> = ResponseDTO(MessageConstant.SUCCESS_REQUEST.name)
    }

}
