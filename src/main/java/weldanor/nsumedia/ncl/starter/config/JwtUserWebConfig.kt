/*
 * Registers a Spring MVC argument resolver that builds a user from the request's JWT, only when
 * ncl-starter.jwtSecret is set. It passes the resolver the secret bound in
 * CommonLibraryProperties.
 */
package weldanor.nsumedia.ncl.starter.config

import weldanor.nsumedia.ncl.starter.config.property.CommonLibraryProperties
import weldanor.nsumedia.ncl.starter.handler.UserJwtHandlerMethodArgumentResolver
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Configuration
import org.springframework.web.method.support.HandlerMethodArgumentResolver
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer

/**
 * JWT token parameter user resolver provides.
 */
@Configuration
@EnableConfigurationProperties(CommonLibraryProperties::class)
@ConditionalOnProperty("ncl-starter.jwtSecret")
open class JwtUserWebConfig : WebMvcConfigurer {

    /**
     * Because this is field injection, props is filled after construction, before Spring MVC asks
     * for argument resolvers.
     */
    @Autowired
    private lateinit var props: CommonLibraryProperties

    override fun addArgumentResolvers(resolvers: MutableList<HandlerMethodArgumentResolver>) {
        // The secret string is copied into the resolver here, so later changes to props do not
        // reach it.
        resolvers.add(UserJwtHandlerMethodArgumentResolver(props.jwtSecret))
        super.addArgumentResolvers(resolvers)
    }

}
