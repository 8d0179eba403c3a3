package com.raldatix.git.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.raldatix.git.TestConsole;
import com.raldatix.git.model.console.UsernamePasswordInput;
import com.raldatix.git.runner.Runner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@MockBean(Runner.class)
class GithubServicesTests {

    private static final String NO_RESULTS = "{\"total_count\":0,\"incomplete_results\":false,\"items\":[]}";

    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private GithubLoginService loginService;
    @Autowired
    private GitHubRepositoryCreationService creationService;
    @Autowired
    private GitLocalProjectService localProjectService;

    @Test
    void loginAsksAgainAfterRefusedCredentials() {
        MockRestServiceServer github = MockRestServiceServer.bindTo(restTemplate).build();
        github.expect(requestTo("https://api.github.com"))
                .andExpect(header(HttpHeaders.AUTHORIZATION, basic("alice", "wrong")))
                .andRespond(withStatus(HttpStatus.UNAUTHORIZED));
        github.expect(requestTo("https://api.github.com"))
                .andExpect(header(HttpHeaders.AUTHORIZATION, basic("alice", "token")))
                .andRespond(withSuccess("{}", MediaType.APPLICATION_JSON));

        TestConsole console = TestConsole.answer("alice", "wrong", "alice", "token");
        UsernamePasswordInput credentials = loginService.login();
        assertThat(console.printed()).contains("Credentials entered are incorrect", "Login successful");
        assertThat(credentials.getPassword()).isEqualTo("token");
        github.verify();
    }

    @Test
    void creationAsksAgainForExistingOrRefusedNameAndAfterNoThenReturnsLinkWithEncodedCredentials() {
        MockRestServiceServer github = MockRestServiceServer.bindTo(restTemplate).build();
        github.expect(requestTo(searchUrl("taken")))
                .andRespond(withSuccess("{\"total_count\":1}", MediaType.APPLICATION_JSON));
        github.expect(requestTo(searchUrl("demo"))).andRespond(withSuccess(NO_RESULTS, MediaType.APPLICATION_JSON));
        // Created meanwhile elsewhere: refused, and the name is asked again
        github.expect(requestTo(searchUrl("raced"))).andRespond(withSuccess(NO_RESULTS, MediaType.APPLICATION_JSON));
        github.expect(requestTo("https://api.github.com/user/repos")).andRespond(withStatus(HttpStatus.UNPROCESSABLE_ENTITY));
        github.expect(requestTo(searchUrl("demo"))).andRespond(withSuccess(NO_RESULTS, MediaType.APPLICATION_JSON));
        github.expect(requestTo("https://api.github.com/user/repos"))
                .andExpect(method(HttpMethod.POST))
                .andExpect(header(HttpHeaders.AUTHORIZATION, basic("alice", "p@ss:w/rd%")))
                .andExpect(jsonPath("$.name").value("demo"))
                .andExpect(jsonPath("$.description").value("A demo"))
                .andRespond(withStatus(HttpStatus.CREATED).contentType(MediaType.APPLICATION_JSON)
                        .body("{\"id\":1,\"html_url\":\"https://github.com/alice/demo\"}"));

        TestConsole console = TestConsole.answer("taken", "", "demo", "", "N", "raced", "", "Y", "demo", "A demo", "Y");
        String link = creationService.createRepositoryUrl(new UsernamePasswordInput("alice", "p@ss:w/rd%"));
        assertThat(console.printed()).contains("Repository with name [taken] already exists");
        assertThat(link).isEqualTo("https://alice:p%40ss%3Aw%2Frd%25@github.com/alice/demo.git");
        github.verify();
    }

    @Test
    void pushSendsFolderWithGitignoreToMasterUnderEnteredOrDefaultMessageAndStopsOnFailure(@TempDir Path remotes) throws Exception {
        Path folder = Path.of(System.getProperty("user.dir"));
        // Surefire's working directory under target/, never the checkout
        assertThat(folder.getFileName()).hasToString("test-run");

        Path entered = publish(folder, remotes.resolve("entered.git"), "Initial import");
        assertThat(git(entered, "log", "-1", "--format=%s", "master")).isEqualTo("Initial import\n");
        assertThat(git(entered, "ls-tree", "--name-only", "master")).isEqualTo(".gitignore\nhello.txt\n");

        Path empty = publish(folder, remotes.resolve("empty.git"), "");
        assertThat(git(empty, "log", "-1", "--format=%s", "master")).isEqualTo("first commit\n");

        FileSystemUtils.deleteRecursively(folder.resolve(".git"));
        TestConsole console = TestConsole.answer("");
        assertThatThrownBy(() -> localProjectService.process(remotes.resolve("missing.git").toString()))
                .hasRootCauseMessage("git push exited with code 128");
        assertThat(console.printed()).contains("does not appear to be a git repository");
    }

    private Path publish(Path folder, Path remote, String commitMessage) throws Exception {
        FileSystemUtils.deleteRecursively(folder.resolve(".git"));
        Files.writeString(folder.resolve("hello.txt"), "hello\n");
        git(remote, "init", "--bare");
        TestConsole console = TestConsole.answer(commitMessage);
        localProjectService.process(remote.toString());
        console.printed();
        return remote;
    }

    private static String git(Path gitDir, String... arguments) throws Exception {
        String[] command = Stream.concat(Stream.of("git", "--git-dir=" + gitDir), Stream.of(arguments)).toArray(String[]::new);
        // Read to the end of git's output, which it closes when it exits
        return new String(new ProcessBuilder(command).start().getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String searchUrl(String name) {
        return "https://api.github.com/search/repositories?q=%22" + name + "%22+user:alice";
    }

    private static String basic(String username, String password) {
        return "Basic " + HttpHeaders.encodeBasicAuth(username, password, StandardCharsets.UTF_8);
    }
}
