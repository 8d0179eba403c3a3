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
public class UsernamePasswordInput {

    @InputField(displayText = "Enter username", isNullable = false)
    private String username;
    /**
     * A personal access token, read hidden when a console is available; up to 100 characters.
     */
    @InputField(displayText = "Enter password", isNullable = false, isPassword = true, maxLength = 100)
    private String password;
}
