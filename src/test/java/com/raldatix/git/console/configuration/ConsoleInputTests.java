package com.raldatix.git.console.configuration;

import static org.assertj.core.api.Assertions.assertThat;

import com.raldatix.git.TestConsole;
import com.raldatix.git.model.console.RepositoryNameInput;
import com.raldatix.git.model.console.UsernamePasswordInput;
import com.raldatix.git.repository.ConfirmationRepository;
import com.raldatix.git.repository.RepositoryNameRepository;
import com.raldatix.git.repository.UsernamePasswordRepository;
import com.raldatix.git.runner.Runner;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;

@SpringBootTest
@MockBean(Runner.class)
class ConsoleInputTests {

    @Autowired
    private RepositoryNameRepository repositoryNameRepository;
    @Autowired
    private ConfirmationRepository confirmationRepository;
    @Autowired
    private UsernamePasswordRepository usernamePasswordRepository;

    @Test
    void mandatoryFieldIsAskedAgainAndEmptyOptionalFieldStaysNull() {
        TestConsole console = TestConsole.answer("", "demo", "");
        RepositoryNameInput input = repositoryNameRepository.readData();
        assertThat(console.printed()).contains("Field is mandatory!");
        assertThat(input.getRepositoryName()).isEqualTo("demo");
        assertThat(input.getRepositoryDescription()).isNull();
    }

    @Test
    void answerOutsideTheOptionsIsAskedAgain() {
        TestConsole console = TestConsole.answer("yes", "n");
        String confirm = confirmationRepository.readData().getConfirm();
        assertThat(console.printed()).contains("Is the repository name correct? (Y/y/N/n)", "Input must match to one of the options");
        assertThat(confirm).isEqualTo("n");
    }

    @Test
    void descriptionOverOneHundredCharactersIsRefused() {
        TestConsole console = TestConsole.answer("demo", "d".repeat(101), "d".repeat(100));
        RepositoryNameInput input = repositoryNameRepository.readData();
        assertThat(console.printed()).contains("Input should not exceed 100 characters");
        assertThat(input.getRepositoryDescription()).hasSize(100);
    }

    @Test
    void twoFieldsAreAnsweredFromOneRedirectedStream() {
        TestConsole console = TestConsole.answer("alice", "secret");
        UsernamePasswordInput input = usernamePasswordRepository.readData();
        assertThat(console.printed()).contains("Data entered won't be hidden");
        assertThat(input.getUsername()).isEqualTo("alice");
        assertThat(input.getPassword()).isEqualTo("secret");
    }
}
