/*
 * Holds the commit message typed at the console; the reflective input composer creates it through
 * the no-argument constructor and sets its annotated field.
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
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CommitMessageInput {

    /**
     * Nullable, so pressing Enter leaves it null; input longer than 100 characters is asked for
     * again.
     */
    @InputField(displayText = "Enter commit message: (default 'first commit')", maxLength = 100)
    private String commitMessage;
}
