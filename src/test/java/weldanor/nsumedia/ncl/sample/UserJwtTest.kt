/*
 * Exercises @WithUser resolution both through a full Spring Boot context, with the secret property
 * and MockMvc, and through a standalone MockMvc that registers the resolver by hand. Tokens are
 * HS256-signed over the secret's bytes, so a token made with another secret fails verification.
 * The auto-configured resolver then raises JwtParsingException, which surfaces wrapped by the
 * servlet layer. The hand-registered resolver instead answers null content for the same token.
 */
package weldanor.nsumedia.ncl.sample

import com.fasterxml.jackson.databind.ObjectMapper
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.get
import org.springframework.test.web.servlet.setup.MockMvcBuilders
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.util.NestedServletException
import weldanor.nsumedia.ncl.dto.response.ResponseDTO
import weldanor.nsumedia.ncl.starter.annotation.WithUser
import weldanor.nsumedia.ncl.starter.dto.UserPrincipal
import weldanor.nsumedia.ncl.starter.exception.JwtParsingException
import weldanor.nsumedia.ncl.starter.handler.JWTUserTokenHandlerMethodArgumentResolver

const val SECRET = "test-secret"

/**
 * Yields a full Authorization header value whose user_name and user_id claims appear as userName
 * and userId in the expected JSON.
 */
fun token(secret: String) = "Bearer " + Jwts.builder().claim("user_name", "ann").claim("user_id", "7")
    .signWith(SignatureAlgorithm.HS256, secret.toByteArray()).compact()

@SpringBootApplication
open class SampleApplication

@RestController
open class UserController {
    @GetMapping("/user")
    open fun user(@WithUser user: UserPrincipal?) = ResponseDTO(user)
}

@SpringBootTest(properties = ["ncl-starter.jwtSecret=$SECRET"])
@AutoConfigureMockMvc
class UserJwtTest(@Autowired val mvc: MockMvc, @Autowired val mapper: ObjectMapper) {

    private val userJson = """{"message":null,"content":{"userName":"ann","userId":"7"}}"""

    @Test
    fun `registered resolver fills the user from the token`() {
        // The true flag makes the JSON comparison strict, so any extra or missing field fails it.
        mvc.get("/user") { header("Authorization", token(SECRET)) }.andExpect { content { json(userJson, true) } }
        // Without the header the user is null, yet both message and content still serialize as
        // null.
        mvc.get("/user").andExpect { content { json("""{"message":null,"content":null}""", true) } }
        // The resolver's exception reaches the test wrapped in NestedServletException, so its
        // cause is what gets checked.
        val failure = assertThrows<NestedServletException> {
            mvc.get("/user") { header("Authorization", token("other-secret")) }
        }
        assertTrue(failure.cause is JwtParsingException)
    }

    @Test
    fun `success response carries its message`() {
        assertEquals("""{"message":"SUCCESS_REQUEST","content":null}""",
            mapper.writeValueAsString(ResponseDTO.buildSuccessResponse()))
    }

    @Test
    fun `older resolver logs a bad token and gives null`() {
        val standalone = MockMvcBuilders.standaloneSetup(UserController())
            .setCustomArgumentResolvers(JWTUserTokenHandlerMethodArgumentResolver(SECRET)).build()
        standalone.get("/user") { header("Authorization", token(SECRET)) }.andExpect { content { json(userJson, true) } }
        // A token with a bad signature gives null content here rather than an exception.
        standalone.get("/user") { header("Authorization", token("other-secret")) }
            .andExpect { content { json("""{"message":null,"content":null}""", true) } }
    }
}
