/*
 * Builds a git remote URL that carries the GitHub credentials, so git can authenticate from the
 * URL itself.
 */
package com.raldatix.git.utils;

import com.raldatix.git.model.console.UsernamePasswordInput;

import java.nio.charset.StandardCharsets;

import org.springframework.web.util.UriUtils;

public class LinkNormalizationUtils {

    /**
     * Добавляет к ссылке имя пользователя и пароль пользователя github
     * @param usernamePasswordInput {@link UsernamePasswordInput}
     * @param originalLink ссылка на GitHub
     * @return нормализованная ссылка
     */
    public static String normalize(UsernamePasswordInput usernamePasswordInput, String originalLink) {
        String noPrefixLink = originalLink;
        if (originalLink.startsWith("http://")) {
            noPrefixLink = originalLink.substring(7, originalLink.length());
        } else if (originalLink.startsWith("https://")) {
            noPrefixLink = originalLink.substring(8, originalLink.length());
        }

        String baseLink = String.format("https://%s:%s@%s", UriUtils.encode(usernamePasswordInput.getUsername(), StandardCharsets.UTF_8),
                UriUtils.encode(usernamePasswordInput.getPassword(), StandardCharsets.UTF_8), noPrefixLink);
        return baseLink + ".git";
    }

}
