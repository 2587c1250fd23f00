package weldanor.nsumedia.ncl.example

import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.runApplication
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RestController
import weldanor.nsumedia.ncl.dto.response.ResponseDTO
import weldanor.nsumedia.ncl.starter.annotation.WithUser
import weldanor.nsumedia.ncl.starter.dto.UserPrincipal

/**
 * Example application that runs the starter as its users do.
 */
@SpringBootApplication
open class ExampleApplication

/**
 * Starts the example application.
 */
fun main(args: Array<String>) {
    // Passing the arguments through lets Spring Boot read property overrides such as
    // --ncl-starter.jwtSecret=... given on the command line.
    runApplication<ExampleApplication>(*args)
}

/**
 * Endpoints that show the starter's user resolution and response model.
 */
@RestController
open class ExampleController {

    /**
     * Answers the user of the request's JWT token, or null content without one.
     */
    @GetMapping("/user")
    open fun user(@WithUser user: UserPrincipal?): ResponseDTO<UserPrincipal?> = ResponseDTO(user)

    /**
     * Answers the success response.
     */
    @GetMapping("/ping")
    open fun ping(): ResponseDTO<Unit> = ResponseDTO.buildSuccessResponse()
}
