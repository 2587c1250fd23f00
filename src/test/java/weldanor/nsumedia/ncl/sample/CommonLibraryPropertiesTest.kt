/*
 * Checks how the JwtUserWebConfig auto-configuration reacts to the ncl-starter.jwtSecret property,
 * with each run starting a fresh context from the shared runner.
 */
package weldanor.nsumedia.ncl.sample

import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.boot.autoconfigure.AutoConfigurations
import org.springframework.boot.test.context.runner.ApplicationContextRunner
import weldanor.nsumedia.ncl.starter.config.JwtUserWebConfig

class CommonLibraryPropertiesTest {

    private val runner = ApplicationContextRunner().withConfiguration(AutoConfigurations.of(JwtUserWebConfig::class.java))

    @Test
    fun `blank secret stops the start and no secret registers nothing`() {
        // A whitespace-only secret must fail startup, and the failure must name jwtSecret.
        runner.withPropertyValues("ncl-starter.jwtSecret= ").run {
            assertThat(it).hasFailed()
            assertThat(it.startupFailure).hasStackTraceContaining("jwtSecret")
        }
        // With no secret set, the context starts but holds no JwtUserWebConfig bean.
        runner.run { assertThat(it).doesNotHaveBean(JwtUserWebConfig::class.java) }
    }
}
