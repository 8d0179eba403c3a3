/*
 * Exposes a single RestTemplate bean that other components can have injected for HTTP calls.
 */
package com.raldatix.git.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class ApplicationHelperBeans {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
