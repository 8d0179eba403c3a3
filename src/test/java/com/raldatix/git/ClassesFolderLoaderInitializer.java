package com.raldatix.git;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The packaged jar runs in a URLClassLoader, whose URLs the no-argument Reflections of
 * ConsoleDataConfiguration scans; a test JVM's class loader has none. This gives a test's context the
 * same: a URLClassLoader over the classes folders of the test classpath.
 */
public class ClassesFolderLoaderInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    @Override
    @SneakyThrows
    public void initialize(ConfigurableApplicationContext context) {
        List<URL> folders = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (new File(entry).isDirectory()) {
                folders.add(new File(entry).toURI().toURL());
            }
        }
        Thread thread = Thread.currentThread();
        thread.setContextClassLoader(new URLClassLoader(folders.toArray(new URL[0]), thread.getContextClassLoader()));
    }
}
