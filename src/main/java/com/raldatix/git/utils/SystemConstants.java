/*
 * Gives the running application's home directory, as Spring Boot's ApplicationHome locates it.
 */
package com.raldatix.git.utils;

import java.io.File;

import lombok.SneakyThrows;

import org.springframework.boot.system.ApplicationHome;

public class SystemConstants {

    @SneakyThrows
    public static File getCurrentJarLocation() {
        return new ApplicationHome().getDir();
    }

}
