/*
 * Turns the bearer JWT in a request into a UserPrincipal for controller parameters marked with
 * WithUser. Spring checks supportsParameter before calling resolveArgument, which returns null
 * when there is no header or the token fails.
 */
package weldanor.nsumedia.ncl.starter.handler

import weldanor.nsumedia.ncl.starter.annotation.WithUser
import weldanor.nsumedia.ncl.starter.dto.UserPrincipal
import io.jsonwebtoken.Jwts
import org.slf4j.LoggerFactory
import org.springframework.core.MethodParameter
import org.springframework.web.bind.support.WebDataBinderFactory
import org.springframework.web.context.request.NativeWebRequest
import org.springframework.web.method.support.HandlerMethodArgumentResolver
import org.springframework.web.method.support.ModelAndViewContainer
import javax.servlet.http.HttpServletRequest

/**
 * The UTF-8 bytes of jwtSecret are the key used to verify token signatures.
 */
class JWTUserTokenHandlerMethodArgumentResolver(private val jwtSecret : String) : HandlerMethodArgumentResolver
{
	private val log = LoggerFactory.getLogger(this.javaClass)

	override fun resolveArgument(parameter : MethodParameter,
								 mavContainer : ModelAndViewContainer?,
								 webRequest : NativeWebRequest,
								 binderFactory : WebDataBinderFactory?) : UserPrincipal?
	{
		try
		{
			val httpServletRequest = webRequest.nativeRequest as HttpServletRequest
			// replace strips every "Bearer " occurrence, not only a leading one; an absent header
			// returns null before any parsing.
			val authorizationHeader = httpServletRequest.getHeader("Authorization")
				?.replace("Bearer ", "")
				?: return null
			val claims = Jwts.parser().setSigningKey(jwtSecret.toByteArray()).parseClaimsJws(authorizationHeader)
				.body
			// A missing claim becomes the string "null", because toString is called on a null map
			// value.
			return UserPrincipal(
				claims["user_name"].toString(),
				claims["user_id"].toString())
		}
		catch(th : Throwable)
		{
			// Any Throwable, such as an expired token or a bad signature, is logged and turned
			// into a null argument.
			log.error(th.localizedMessage)
		}
		return null
	}

	// The declared type must be exactly UserPrincipal; subtypes and supertypes do not match.
	override fun supportsParameter(parameter : MethodParameter) : Boolean =
		parameter.hasParameterAnnotation(WithUser::class.java) && parameter.parameterType == UserPrincipal::class.java
}
