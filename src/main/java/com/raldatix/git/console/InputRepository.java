package com.raldatix.git.console;

/**
 * Interface for user to obtain data. Its descendants are found using reflection in {@link com.raldatix.git.console.configuration.ConsoleDataConfiguration}
 * @see com.raldatix.git.console.configuration.ConsoleDataConfiguration
 * @param <E> Model that characterizes the data we need
 */
public interface InputRepository<E> {
    /**
     * Each call prompts the user again and returns a newly filled instance of E.
     */
    E readData();
}
