package com.raldatix.git;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.raldatix.git.console.InputRepository;
import com.raldatix.git.model.console.UsernamePasswordInput;
import com.raldatix.git.runner.Runner;
import com.raldatix.git.service.GitHubRepositoryCreationService;
import com.raldatix.git.service.GitLocalProjectService;
import com.raldatix.git.service.GithubLoginService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class GitInitApplicationTests {

    @MockBean
    private GithubLoginService loginService;
    @MockBean
    private GitHubRepositoryCreationService creationService;
    @MockBean
    private GitLocalProjectService localProjectService;
    @Autowired
    private ApplicationContext context;
    @Autowired
    private Runner runner;

    @Test
    void startRegistersInputRepositoriesAndRunnerChainsTheThreeSteps() {
        assertThat(context.getBeansOfType(InputRepository.class)).containsOnlyKeys("usernamePasswordRepository",
                "repositoryNameRepository", "confirmationRepository", "commitMessageRepository");

        UsernamePasswordInput credentials = new UsernamePasswordInput("alice", "token");
        when(loginService.login()).thenReturn(credentials);
        when(creationService.createRepositoryUrl(credentials)).thenReturn("https://alice:token@github.com/alice/demo.git");
        runner.run();
        verify(localProjectService).process("https://alice:token@github.com/alice/demo.git");
    }
}
