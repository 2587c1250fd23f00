package weldanor.nsumedia.ncl.starter.config.property

import javax.validation.constraints.NotBlank
import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.boot.context.properties.ConstructorBinding
import org.springframework.validation.annotation.Validated

/**
 * Information about JWT secret.
 */
@Validated
@ConstructorBinding
@ConfigurationProperties(prefix = "ncl-starter")
class CommonLibraryProperties(
    /**
     * JWT secret
     */
    @field:NotBlank
    val jwtSecret: String
)
