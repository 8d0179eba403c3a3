/*
 * Once Spring Boot starts, runs the console workflow in a fixed order: login returns credentials
 * GitHub has accepted, the creation step uses them to make a remote repository and return a push
 * URL, and the local step commits and pushes the working directory to that URL.
 */
package com.raldatix.git.runner;

import com.raldatix.git.model.console.UsernamePasswordInput;
import com.raldatix.git.service.GitHubRepositoryCreationService;
import com.raldatix.git.service.GitLocalProjectService;
import com.raldatix.git.service.GithubLoginService;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class Runner implements CommandLineRunner {

    @Autowired
    private GithubLoginService githubLoginService;

    @Autowired
    private GitHubRepositoryCreationService creationService;

    @Autowired
    private GitLocalProjectService gitLocalProjectService;

    @Override
    @SneakyThrows
    public void run(String... args) {
        UsernamePasswordInput usernamePasswordInput = githubLoginService.login();
        var url = creationService.createRepositoryUrl(usernamePasswordInput);
        gitLocalProjectService.process(url);
    }

}
