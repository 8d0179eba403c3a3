/*
 * Holds a yes/no answer typed at the console, created and filled by the reflective input composer.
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
public class ConfirmationInput {

    /**
     * Mandatory, and asked for again until the input exactly equals one of the four listed
     * letters, each case given separately.
     */
    @InputField(displayText = "Is the repository name correct?", isNullable = false, mustEqualTo = {"Y", "y", "N", "n"})
    private String confirm;
}
