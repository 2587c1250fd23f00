/*
 * Fills controller parameters that are marked with WithUser and typed UserPrincipal. The resolver
 * strips the Bearer text from the Authorization header, checks the token with the secret's bytes,
 * and copies two claims. Any failure becomes a JwtParsingException.
 */
package weldanor.nsumedia.ncl.starter.handler

import weldanor.nsumedia.ncl.starter.annotation.WithUser
import weldanor.nsumedia.ncl.starter.dto.UserPrincipal
import weldanor.nsumedia.ncl.starter.exception.JwtParsingException
import io.jsonwebtoken.Claims
import io.jsonwebtoken.Jwts
import javax.servlet.http.HttpServletRequest
import org.springframework.core.MethodParameter
import org.springframework.web.bind.support.WebDataBinderFactory
import org.springframework.web.context.request.NativeWebRequest
import org.springframework.web.method.support.HandlerMethodArgumentResolver
import org.springframework.web.method.support.ModelAndViewContainer

/**
 * User JWT token argument resolver.
 */
class UserJwtHandlerMethodArgumentResolver(private val jwtSecret: String) : HandlerMethodArgumentResolver {

    override fun resolveArgument(
        parameter: MethodParameter,
        mavContainer: ModelAndViewContainer?,
        webRequest: NativeWebRequest,
        binderFactory: WebDataBinderFactory?
    ): UserPrincipal? {
        try {
            val httpServletRequest = webRequest.nativeRequest as HttpServletRequest
            // With no header, the argument resolves to null instead of failing. The replace call
            // removes every "Bearer " substring, not only a leading one.
            val authorizationHeader =
                httpServletRequest.getHeader("Authorization")?.replace("Bearer ", "") ?: return null

            val claims: Claims = Jwts.parser().setSigningKey(jwtSecret.toByteArray()).parseClaimsJws(
                authorizationHeader
            ).body

            // A missing claim becomes the text "null", because toString on a null value returns
            // that string.
            return UserPrincipal(
                claims["user_name"].toString(),
                claims["user_id"].toString()
            )
        } catch (e: Throwable) {
            // Catching Throwable also wraps a failed cast and any signature or expiry error,
            // keeping only the message.
            throw JwtParsingException(e.localizedMessage)
        }
    }

    override fun supportsParameter(parameter: MethodParameter): Boolean {
        return parameter.hasParameterAnnotation(WithUser::class.java)
                && parameter.parameterType == UserPrincipal::class.java
    }

}
