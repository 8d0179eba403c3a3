/*
 * Turns a project into a git repository and pushes it. It first writes a bundled .gitignore into
 * the application's home directory, then runs git init, remote add, add, commit and push one after
 * another as child processes in the process's working directory. The URL passed in becomes the
 * origin remote, and the commit message is read from the console.
 */
package com.raldatix.git.service;

import com.raldatix.git.GitInitApplication;
import com.raldatix.git.repository.CommitMessageRepository;
import com.raldatix.git.utils.SystemConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GitLocalProjectService {

    private static final String DEFAULT_COMMIT_MESSAGE = "first commit";
    @Autowired
    private CommitMessageRepository commitMessageRepository;

    public void process(String url) {
        copyGitIgnoreFile();
        // Команды передаются массивом аргументов, чтобы сообщение коммита оставалось одним аргументом
        List<String[]> commands = new ArrayList<>();
        commands.add(new String[]{"git", "init"});
        commands.add(new String[]{"git", "remote", "add", "origin", url});
        commands.add(new String[]{"git", "add", "."});
        // A null message falls back to the default; an empty one is passed to git unchanged.
        String commitMessage = commitMessageRepository.readData().getCommitMessage();
        if (commitMessage == null) {
            commitMessage = DEFAULT_COMMIT_MESSAGE;
        }
        commands.add(new String[]{"git", "commit", "-m", commitMessage});
        // Pushes the branch named master, so this step succeeds only if the local branch created
        // by git init has that name.
        commands.add(new String[]{"git", "push", "origin", "master"});
        commands.forEach(command -> {
            try {
                // git's error output is shown with its output, and a failed step stops the rest
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) System.out.println(line);
                }
                // waitFor runs after the output has been read to its end, so the child cannot
                // stall on a full pipe; a non-zero exit is wrapped below and escapes forEach,
                // skipping the remaining commands.
                if (process.waitFor() != 0) {
                    throw new IllegalStateException(String.format("git %s exited with code %d", command[1], process.exitValue()));
                }
            } catch (Exception e) {
                throw new RuntimeException("Error occurred during git operation", e);
            }
        });
    }

    @SneakyThrows
    private void copyGitIgnoreFile() {
        String path = SystemConstants.getCurrentJarLocation().getPath();
        String filename = ".gitignore";
        File file = new File(path + File.separatorChar + filename);
        System.out.printf("Copying .gitignore to %s\n", file);
        // An existing .gitignore is always replaced; the copy below also overwrites the freshly
        // created empty file.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        // Reads gitignore.txt from the classpath root.
        try (InputStream gitignore = GitInitApplication.class.getResourceAsStream("/gitignore.txt")) {
            Files.copy(gitignore, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

}
