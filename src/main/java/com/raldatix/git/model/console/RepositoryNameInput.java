/*
 * Holds a repository name and description typed at the console, each annotated field filled by the
 * reflective input composer.
 */
package com.raldatix.git.model.console;

import com.raldatix.git.console.annotations.InputField;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 *
 * @see com.raldatix.git.console.configuration.ConsoleDataConfiguration
 * @see com.raldatix.git.console.annotations.InputClass
 * @see InputField
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class RepositoryNameInput {

    /**
     * Mandatory: an empty line is rejected and asked for again.
     */
    @InputField(displayText = "Enter repository name", isNullable = false)
    private String repositoryName;
    /**
     * Optional, Enter gives null; above 100 characters is asked for again.
     */
    @InputField(displayText = "Enter description", maxLength = 100)
    private String repositoryDescription;
}
