package com.raldatix.git;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Answers the program's prompts with the given lines on standard input and records what it prints.
 */
public class TestConsole {

    private static final PrintStream STANDARD_OUTPUT = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public static TestConsole answer(String... lines) {
        TestConsole console = new TestConsole();
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(console.printed, true, StandardCharsets.UTF_8));
        return console;
    }

    /**
     * Gives standard output back and returns what was printed meanwhile.
     */
    public String printed() {
        System.setOut(STANDARD_OUTPUT);
        return printed.toString(StandardCharsets.UTF_8);
    }
}
