/*
 * Boots the Spring application, passing ConsoleDataConfiguration as an extra source so it scans
 * for InputRepository interfaces and registers their proxies as beans.
 */
package com.raldatix.git;

import com.raldatix.git.console.configuration.ConsoleDataConfiguration;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GitInitApplication {

	public static void main(String[] args) {
		SpringApplication.run(new Class[]{GitInitApplication.class, ConsoleDataConfiguration.class}, args);
	}

}
