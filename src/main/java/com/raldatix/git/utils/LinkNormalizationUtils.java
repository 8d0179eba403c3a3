package com.raldatix.git.utils;

import com.raldatix.git.model.console.UsernamePasswordInput;

public class LinkNormalizationUtils {

    /**
     * Добавляет к ссылке имя пользователя и пароль пользователя github
     * @param usernamePasswordInput {@link UsernamePasswordInput}
     * @param originalLink ссылка на GitHub
     * @return нормализованная ссылка
     */
    public static String normalize(UsernamePasswordInput usernamePasswordInput, String originalLink) {
        String noPrefixLink = null;
        if (originalLink.startsWith("http://")) {
            noPrefixLink = originalLink.substring(7, originalLink.length());
        } else if (originalLink.startsWith("https://")) {
            noPrefixLink = originalLink.substring(8, originalLink.length());
        }

        String baseLink = String.format("https://%s:%s@%s", usernamePasswordInput.getUsername(), usernamePasswordInput.getPassword(), noPrefixLink);
        return baseLink + ".git";
    }

}
