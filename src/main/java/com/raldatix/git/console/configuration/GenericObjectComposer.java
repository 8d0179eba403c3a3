package com.raldatix.git.console.configuration;

import com.raldatix.git.console.annotations.InputClass;
import com.raldatix.git.console.annotations.InputField;

import java.io.Console;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

/**
 * Class that creates a typed instance of a generic type
 */
class GenericObjectComposer {

    /**
     * One Scanner per standard input stream: a Scanner buffers the lines after the one it returns.
     */
    private static Scanner scanner;
    private static InputStream scannerInput;

    /**
     * Creation of an instance of a generic type
     * @param genericType Type to instantiate
     * @return New instance of genericType
     */
    @SneakyThrows
    static Object composeObject(Class genericType) {
        displayInputClass(genericType);
        // The model needs an accessible no-argument constructor.
        Object genericInstance = genericType.newInstance();
        // Only fields declared directly on the model are prompted; inherited ones are skipped, and
        // the JVM does not guarantee source order.
        List<Field> fields = Arrays.stream(genericType.getDeclaredFields())
                .filter(x -> x.isAnnotationPresent(InputField.class))
                .peek(x -> x.setAccessible(true))
                .collect(Collectors.toList());

        for (Field field : fields) {
            Object data = getFieldData(field);
            // Input is always a String or null, so annotated fields must be String-typed or set
            // throws.
            field.set(genericInstance, data);
        }

        return genericInstance;
    }

    /**
     * Display the class's display text if it is annotated as {@link InputClass}
     * @param genericType Type of the model
     */
    private static void displayInputClass(Class genericType) {
        InputClass inputClass = (InputClass) genericType.getDeclaredAnnotation(InputClass.class);
        if (inputClass != null) {
            System.out.println(inputClass.displayText());
        }
    }

    /**
     * Compose the output asking the user to provide data for a specific field, import the user input and validate it
     * @param field Field to fill in
     * @return Object of appropriate type containing the user input and valid value
     */
    private static Object getFieldData(Field field) {
        InputField inputField = field.getAnnotation(InputField.class);
        String capture = inputField.displayText();
        String[] mustEqual = inputField.mustEqualTo();

        if (inputField.isNullable()) {
            // No space is inserted, so the hint follows the display text directly.
            capture += "(press 'Enter' to skip)";
        }

        // Mirrors the check below, so options are shown exactly when they are enforced.
        boolean hasMustEqual = (mustEqual.length > 1) && (mustEqual[0].length() > 0);
        if (hasMustEqual) {
            capture = String.format("%s (%s)", capture, String.join("/", mustEqual));
        }

        String data = inputField.isPassword() ? readPasswordField(capture) : readRegularField(capture);
        // Empty input skips all other checks: null for nullable fields, otherwise a new prompt.
        if (data.isEmpty() && inputField.isNullable()) {
            return null;
        } else if (data.isEmpty() && !inputField.isNullable()) {
            System.out.println("Field is mandatory!");
            // Every rejection prompts again by recursion, adding one stack frame per failed
            // attempt.
            return getFieldData(field);
        }

        // Matching is exact and case-sensitive, which is why ConfirmationInput lists both cases.
        boolean inputMatchesAny = !hasMustEqual || Arrays.asList(mustEqual).contains(data);
        if (!inputMatchesAny) {
            System.out.println("Input must match to one of the options: ");
            Arrays.stream(mustEqual).forEach(x -> System.out.printf("- %s\n", x));
            return getFieldData(field);
        }

        // Length counts UTF-16 chars; the default limit is 50.
        if (data.length() > inputField.maxLength()) {
            System.out.printf("Input should not exceed %s characters\n", inputField.maxLength());
            return getFieldData(field);
        }
        // With the default minLength of -1 this check never applies.
        if (inputField.minLength() > 0 && data.length() < inputField.minLength()) {
            System.out.printf("Input should have at least %s characters\n", inputField.minLength());
            return getFieldData(field);
        }

        return data;
    }

    /**
     * Import user input and dispaly the output for the user to see
     * @param capture Text shown to the user
     * @return User input
     */
    private static String readRegularField(String capture) {
        System.out.println();
        System.out.println(capture);
        if (scanner == null || scannerInput != System.in) {
            scannerInput = System.in;
            scanner = new Scanner(System.in);
        }
        // nextLine throws NoSuchElementException once standard input is closed.
        return scanner.nextLine();
    }

    /**
     * Import user input and hide it using {@link Console}
     * @param capture Text shown to the user
     * @return User input
     */
    private static String readPasswordField(String capture) {
        // System.console is null when the JVM has no interactive terminal, such as under
        // redirected input.
        Console console = System.console();
        if (console == null) {
            // no console available, so the input is read visibly
            System.out.println("***WARNING***");
            System.out.println("Data entered won't be hidden");
            return readRegularField(capture);
        }
        System.out.println();
        System.out.println(capture);
        // readPassword returns null at end of stream, which makes the String constructor throw.
        char[] data = console.readPassword();
        return new String(data);
    }
}
